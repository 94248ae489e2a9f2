package app.event;

import com.veldato.module.common.Model.ChannelItem;

/**
 * A channel was taken from a recommended group and is to be subscribed.
 */
public class ChannelChangedEvent {

    private final ChannelItem channelItem;

    public ChannelChangedEvent(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ChannelItem getChannelItem() {
        return channelItem;
    }
}

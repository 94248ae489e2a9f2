/*
 * Holds three separate ChannelItem lists: subscribed channels, and the channels in use split into
 * fixed and not fixed. Nothing here keeps the lists disjoint or checks each item's fixed flag
 * against the list it sits in. Each list is stored and returned by reference and is null until
 * set.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ChannelHome {

    private List<ChannelItem> subscribeList;
    private List<ChannelItem> using_FixedChannel;
    private List<ChannelItem> using_NotFixedChannel;

    public List<ChannelItem> getSubscribeList() {
        return subscribeList;
    }

    public List<ChannelItem> getUsing_FixedChannel() {
        return using_FixedChannel;
    }

    public List<ChannelItem> getUsing_NotFixedChannel() {
        return using_NotFixedChannel;
    }

    public void setSubscribeList(List<ChannelItem> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public void setUsing_FixedChannel(List<ChannelItem> using_FixedChannel) {
        this.using_FixedChannel = using_FixedChannel;
    }

    public void setUsing_NotFixedChannel(List<ChannelItem> using_NotFixedChannel) {
        this.using_NotFixedChannel = using_NotFixedChannel;
    }
}

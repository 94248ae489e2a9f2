/*
 * Groups a list of ChannelItem under one channel_type_name; ChannelMatrix holds a list of these
 * groups. The list is stored and returned by reference, so changes made through either side are
 * shared.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ChannelBean {

    private List<ChannelItem> channelList;
    private String channel_type_name;

    public List<ChannelItem> getChannelList() {
        return channelList;
    }

    public String getChannel_type_name() {
        return channel_type_name;
    }

    public void setChannelList(List<ChannelItem> channelList) {
        this.channelList = channelList;
    }

    public void setChannel_type_name(String channel_type_name) {
        this.channel_type_name = channel_type_name;
    }

}

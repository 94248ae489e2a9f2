/*
 * Plain data holder that groups a list of ChannelItem entries under one channel type, given by a
 * type id and a name; the getters and setters only read or replace fields, with no checks.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ChannelModel {
    /**
     * The setter stores the caller's list reference as given, so it is null until set and changes
     * to that list show here.
     */
    private List<ChannelItem> channel_list;


    private String channel_type_name;
    private String channel_typeid;

    public List<ChannelItem> getChannel_list() {
        return channel_list;
    }

    public String getChannel_type_name() {
        return channel_type_name;
    }

    public String getChannel_typeid() {
        return channel_typeid;
    }

    public void setChannel_list(List<ChannelItem> channel_list) {
        this.channel_list = channel_list;
    }

    public void setChannel_type_name(String channel_type_name) {
        this.channel_type_name = channel_type_name;
    }

    public void setChannel_typeid(String channel_typeid) {
        this.channel_typeid = channel_typeid;
    }
}

/*
 * Pairs a menuid and templateid with a flat list of ChannelItem. ChannelMatrix groups its items in
 * ChannelBean objects, but this list holds the items directly, stored and returned by reference.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ChannelCombine {

    private String menuid;
    private String templateid;
    private List<ChannelItem> channel;

    public List<ChannelItem> getChannel() {
        return channel;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setChannel(List<ChannelItem> channel) {
        this.channel = channel;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}

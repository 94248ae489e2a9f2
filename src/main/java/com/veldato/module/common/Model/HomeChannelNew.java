/*
 * Pairs a menu id and a template id with one ChannelHome object and a default channel id string,
 * as four plain getter and setter pairs.
 */
package com.veldato.module.common.Model;

public class HomeChannelNew {
    private ChannelHome channel;
    /**
     * Stored apart from channel; nothing here checks that this id names a channel inside it.
     */
    private String defaultChannelId;
    private String menuid;
    private String templateid;

    public ChannelHome getChannel() {
        return this.channel;
    }

    public String getDefaultChannelId() {
        return this.defaultChannelId;
    }

    public String getMenuid() {
        return this.menuid;
    }

    public String getTemplateid() {
        return this.templateid;
    }

    public void setChannel(ChannelHome channel) {
        this.channel = channel;
    }

    public void setDefaultChannelId(String defaultChannelId) {
        this.defaultChannelId = defaultChannelId;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}

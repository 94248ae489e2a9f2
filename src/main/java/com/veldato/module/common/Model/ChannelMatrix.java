/*
 * Pairs a menuid and templateid with a list of ChannelBean groups, giving two levels: each group's
 * type name, then the ChannelItem list inside it. The list is stored and returned by reference,
 * not copied.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ChannelMatrix {

    private String menuid;
    private String templateid;
    private List<ChannelBean> channel;


    public List<ChannelBean> getChannel() {
        return channel;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setChannel(List<ChannelBean> channel) {
        this.channel = channel;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

}

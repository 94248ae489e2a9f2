/*
 * Describes a menu's channel set: a menu id, a template id and three ChannelItem lists, named
 * subscribe, fixed and not-fixed. The lists are stored and returned by reference with no copying,
 * so edits made through a getter change the bean.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class HomeChannel {
    private String menuid;
    private List<ChannelItem> subscribeList;
    private String templateid;
    /**
     * The two using_ lists are separate fields; nothing here stops an item from appearing in both,
     * or in subscribeList as well.
     */
    private List<ChannelItem> using_FixedChannel;
    private List<ChannelItem> using_NotFixedChannel;

    public String getMenuid() {
        return this.menuid;
    }

    public List<ChannelItem> getSubscribeList() {
        return this.subscribeList;
    }

    public String getTemplateid() {
        return this.templateid;
    }

    public List<ChannelItem> getUsing_FixedChannel() {
        return this.using_FixedChannel;
    }

    public List<ChannelItem> getUsing_NotFixedChannel() {
        return this.using_NotFixedChannel;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setSubscribeList(List<ChannelItem> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setUsing_FixedChannel(List<ChannelItem> using_FixedChannel) {
        this.using_FixedChannel = using_FixedChannel;
    }

    public void setUsing_NotFixedChannel(List<ChannelItem> using_NotFixedChannel) {
        this.using_NotFixedChannel = using_NotFixedChannel;
    }
}

/*
 * Describes one channel node: identifiers, display text, an icon and an outside url, fixed,
 * show_home and deleteflag flags, sort and state ints, one template id per content kind, and
 * timestamps. children holds nested ChannelItem objects, so one instance can root a tree whose
 * depth is limited only by the data, while parent_channelid and parent_channel_name point upward
 * as plain strings. Every method is a plain getter or setter, so nothing keeps the children and
 * parent ids consistent. Being Serializable, an instance is written together with its whole
 * children tree.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;
import java.util.List;

public class ChannelItem implements Serializable {

    private String channel_name;
    private String channel_type_name;
    private String channel_typeid;
    private String channelid;
    /**
     * Serialization walks this list recursively, so every nested item and the List implementation
     * must be serializable, and each level of nesting adds stack depth; a null list is kept as
     * null.
     */
    private List<ChannelItem> children;
    private String compid;
    private int content_type;
    /**
     * countChildren is not computed from children; serializing throws NotSerializableException if
     * the object stored here does not implement Serializable.
     */
    private Object countChildren;
    private long createtime;
    private boolean deleteflag;
    /**
     * desc and description are independent fields, and setting one leaves the other unchanged.
     */
    private String desc;
    private String description;
    /**
     * fixed and show_home read false until their setters are called.
     */
    private boolean fixed;
    private String icon_url;
    private String menuid;
    /**
     * oreder is a String here, unlike the Object field of the same name in Banner, so a numeric
     * value has to arrive as text.
     */
    private String oreder;
    private String outside_url;

    private String parent_channel_name;
    private String parent_channelid;
    private boolean show_home;
    /**
     * sort and state accept any int; the class imposes no ordering, so sorting siblings by sort is
     * left to callers.
     */
    private int sort;
    private int state;
    /**
     * One template id per content kind: article, channel, chat, live, outside, picture, special
     * and video. They are independent of one another and any of them may be null.
     */
    private String templateid_article;
    private String templateid_channel;
    private String templateid_chat;
    private String templateid_live;
    private String templateid_outside;
    private String templateid_picture;
    private String templateid_special;
    private String templateid_video;

    private long updatetime;

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_type_name() {
        return channel_type_name;
    }

    public String getChannel_typeid() {
        return channel_typeid;
    }

    public String getChannelid() {
        return channelid;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this node's subtree
     * directly.
     */
    public List<ChannelItem> getChildren() {
        return children;
    }

    public String getCompid() {
        return compid;
    }

    public int getContent_type() {
        return content_type;
    }

    public Object getCountChildren() {
        return countChildren;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getOreder() {
        return oreder;
    }

    public String getOutside_url() {
        return outside_url;
    }

    public String getParent_channel_name() {
        return parent_channel_name;
    }

    public String getParent_channelid() {
        return parent_channelid;
    }

    /**
     * This boolean getter uses the get prefix; JavaBeans introspection still reports it as the
     * read method of a show_home property.
     */
    public boolean getShow_home() {
        return show_home;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public String getTemplateid_article() {
        return templateid_article;
    }

    public String getTemplateid_channel() {
        return templateid_channel;
    }

    public String getTemplateid_chat() {
        return templateid_chat;
    }

    public String getTemplateid_live() {
        return templateid_live;
    }

    public String getTemplateid_outside() {
        return templateid_outside;
    }

    public String getTemplateid_picture() {
        return templateid_picture;
    }

    public String getTemplateid_special() {
        return templateid_special;
    }

    public String getTemplateid_video() {
        return templateid_video;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_type_name(String channel_type_name) {
        this.channel_type_name = channel_type_name;
    }

    public void setChannel_typeid(String channel_typeid) {
        this.channel_typeid = channel_typeid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChildren(List<ChannelItem> children) {
        this.children = children;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCountChildren(Object countChildren) {
        this.countChildren = countChildren;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setOreder(String oreder) {
        this.oreder = oreder;
    }

    public void setOutside_url(String outside_url) {
        this.outside_url = outside_url;
    }

    public void setParent_channel_name(String parent_channel_name) {
        this.parent_channel_name = parent_channel_name;
    }

    public void setParent_channelid(String parent_channelid) {
        this.parent_channelid = parent_channelid;
    }

    public void setShow_home(boolean show_home) {
        this.show_home = show_home;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTemplateid_article(String templateid_article) {
        this.templateid_article = templateid_article;
    }

    public void setTemplateid_channel(String templateid_channel) {
        this.templateid_channel = templateid_channel;
    }

    public void setTemplateid_chat(String templateid_chat) {
        this.templateid_chat = templateid_chat;
    }

    public void setTemplateid_live(String templateid_live) {
        this.templateid_live = templateid_live;
    }

    public void setTemplateid_outside(String templateid_outside) {
        this.templateid_outside = templateid_outside;
    }

    public void setTemplateid_picture(String templateid_picture) {
        this.templateid_picture = templateid_picture;
    }

    public void setTemplateid_special(String templateid_special) {
        this.templateid_special = templateid_special;
    }

    public void setTemplateid_video(String templateid_video) {
        this.templateid_video = templateid_video;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}

/*
 * Describes one channel entry with type fields, an optional sub list and a selected flag; there is
 * no no-argument constructor, so every instance is created by passing a cover_url.
 */
package com.veldato.module.common.Model;

import java.util.List;

/**
 * 订阅频道model
 */
public class MediaSubscripChannelModel {

    private String type_name;
    private int type;
    private String typeid;
    private List<SubListBean> subList;
    private String cover_url;

    public MediaSubscripChannelModel(String cover_url) {
        this.cover_url = cover_url;
    }

    /**
     * The two-argument form also sets type; the one-argument form leaves type at 0 and type_name,
     * typeid and subList at null.
     */
    public MediaSubscripChannelModel(String cover_url, int type) {
        this.cover_url = cover_url;
        this.type = type;
    }

    /**
     * selected starts false and changes only through setSelected, independent of what either
     * constructor receives.
     */
    private boolean selected;

    public String getCover_url() {
        return cover_url;
    }

    public List<SubListBean> getSubList() {
        return subList;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTypeid() {
        return typeid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubList(List<SubListBean> subList) {
        this.subList = subList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}

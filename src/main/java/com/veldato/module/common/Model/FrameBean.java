/*
 * Holds frame styling as eight strings: six whose names end in _url, plus search_icon and
 * channel_select_color. Each is a plain getter and setter pair with no parsing, so a malformed URL
 * or color string only shows up where the value is used.
 */
package com.veldato.module.common.Model;

public class FrameBean {
    private String bg_logo_url;
    private String center_bg_url;
    /**
     * Kept as raw text; turning it into a color value is left to the caller, which must also cope
     * with null when the field was never set.
     */
    private String channel_select_color;
    private String icon_select_url;
    private String index_page_bg_url;
    private String index_page_logo_url;
    /**
     * Lacks the _url suffix of its neighbours but is typed String like them and stored the same
     * way.
     */
    private String search_icon;
    private String top_bg_url;

    public String getBg_logo_url() {
        return this.bg_logo_url;
    }

    public String getCenter_bg_url() {
        return this.center_bg_url;
    }

    public String getChannel_select_color() {
        return this.channel_select_color;
    }

    public String getIcon_select_url() {
        return this.icon_select_url;
    }

    public String getIndex_page_bg_url() {
        return this.index_page_bg_url;
    }

    public String getIndex_page_logo_url() {
        return this.index_page_logo_url;
    }

    public String getSearch_icon() {
        return this.search_icon;
    }

    public String getTop_bg_url() {
        return this.top_bg_url;
    }

    public void setBg_logo_url(String bg_logo_url) {
        this.bg_logo_url = bg_logo_url;
    }

    public void setCenter_bg_url(String center_bg_url) {
        this.center_bg_url = center_bg_url;
    }

    public void setChannel_select_color(String channel_select_color) {
        this.channel_select_color = channel_select_color;
    }

    public void setIcon_select_url(String icon_select_url) {
        this.icon_select_url = icon_select_url;
    }

    public void setIndex_page_bg_url(String index_page_bg_url) {
        this.index_page_bg_url = index_page_bg_url;
    }

    public void setIndex_page_logo_url(String index_page_logo_url) {
        this.index_page_logo_url = index_page_logo_url;
    }

    public void setSearch_icon(String search_icon) {
        this.search_icon = search_icon;
    }

    public void setTop_bg_url(String top_bg_url) {
        this.top_bg_url = top_bg_url;
    }
}

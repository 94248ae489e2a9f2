/*
 * Holds two icon color strings, one special and one top, each with a getter and setter; nothing
 * validates them, so any string or null passes through.
 */
package com.veldato.module.common.Model;

public class ContentBean {
    private String special_icon_color;
    private String top_icon_color;

    public String getSpecial_icon_color() {
        return this.special_icon_color;
    }

    public String getTop_icon_color() {
        return this.top_icon_color;
    }

    public void setSpecial_icon_color(String special_icon_color) {
        this.special_icon_color = special_icon_color;
    }

    public void setTop_icon_color(String top_icon_color) {
        this.top_icon_color = top_icon_color;
    }
}

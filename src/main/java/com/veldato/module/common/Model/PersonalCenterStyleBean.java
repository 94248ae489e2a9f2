/*
 * Holds three style strings, a back-button icon and two colours, stored and returned as given and
 * null until set.
 */
package com.veldato.module.common.Model;

public class PersonalCenterStyleBean {

    private String icon_btn_back;
    /**
     * The colour fields are plain strings with no format check, so any text is accepted.
     */
    private String color_text;
    private String color_border_textarea;

    public String getColor_border_textarea() {
        return color_border_textarea;
    }

    public String getColor_text() {
        return color_text;
    }

    public String getIcon_btn_back() {
        return icon_btn_back;
    }

    public void setColor_border_textarea(String color_border_textarea) {
        this.color_border_textarea = color_border_textarea;
    }

    public void setColor_text(String color_text) {
        this.color_text = color_text;
    }

    public void setIcon_btn_back(String icon_btn_back) {
        this.icon_btn_back = icon_btn_back;
    }
}

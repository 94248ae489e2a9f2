/*
 * Holds six top-menu settings with a getter and setter each, and a toString that prints all of
 * them; no parsing is done, so the color_ strings and icon_btn_back are returned exactly as set
 * and are not checked.
 */
package com.veldato.module.common.Model;

public class TopMuneBean {

    /**
     * An int defaulting to 0; no unit is applied to it here.
     */
    private int fontSize_text_TopMenu;
    private String color_text_TopMenu;
    private String icon_btn_back;
    private String color_text_cancelSearch;
    private boolean statusBar_isWhite;
    private String color_border_search;

    public int getFontSize_text_TopMenu() {
        return fontSize_text_TopMenu;
    }

    public void setFontSize_text_TopMenu(int fontSize_text_TopMenu) {
        this.fontSize_text_TopMenu = fontSize_text_TopMenu;
    }

    public String getColor_text_TopMenu() {
        return color_text_TopMenu;
    }

    public void setColor_text_TopMenu(String color_text_TopMenu) {
        this.color_text_TopMenu = color_text_TopMenu;
    }

    public String getIcon_btn_back() {
        return icon_btn_back;
    }

    public void setIcon_btn_back(String icon_btn_back) {
        this.icon_btn_back = icon_btn_back;
    }

    public String getColor_text_cancelSearch() {
        return color_text_cancelSearch;
    }

    public void setColor_text_cancelSearch(String color_text_cancelSearch) {
        this.color_text_cancelSearch = color_text_cancelSearch;
    }

    public boolean isStatusBar_isWhite() {
        return statusBar_isWhite;
    }

    public void setStatusBar_isWhite(boolean statusBar_isWhite) {
        this.statusBar_isWhite = statusBar_isWhite;
    }

    public String getColor_border_search() {
        return color_border_search;
    }

    public void setColor_border_search(String color_border_search) {
        this.color_border_search = color_border_search;
    }

    /**
     * Wraps each String field in single quotes but leaves the int and boolean bare; a null string
     * prints as 'null' because string concatenation turns null into that text, so an empty bean
     * prints fontSize_text_TopMenu=0, color_text_TopMenu='null' and so on.
     */
    @Override
    public String toString() {
        return "TopMuneBean{" +
                "fontSize_text_TopMenu=" + fontSize_text_TopMenu +
                ", color_text_TopMenu='" + color_text_TopMenu + '\'' +
                ", icon_btn_back='" + icon_btn_back + '\'' +
                ", color_text_cancelSearch='" + color_text_cancelSearch + '\'' +
                ", statusBar_isWhite=" + statusBar_isWhite +
                ", color_border_search='" + color_border_search + '\'' +
                '}';
    }
}

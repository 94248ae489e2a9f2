/*
 * Holds one menu entry: a name, two icon strings (icon and icon_select) and the isuse flag, each
 * stored and returned as given.
 */
package com.veldato.module.common.Model;

public class MenuItem {

    private String icon_select;
    private String icon;
    private String name;
    /**
     * isuse defaults to false, and its accessors are isIsuse and setIsuse, so the bean property
     * name is isuse.
     */
    private boolean isuse;

    public String getIcon() {
        return icon;
    }

    public String getIcon_select() {
        return icon_select;
    }

    public String getName() {
        return name;
    }

    public boolean isIsuse() {
        return isuse;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_select(String icon_select) {
        this.icon_select = icon_select;
    }

    public void setIsuse(boolean isuse) {
        this.isuse = isuse;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Serializable bean for one menu entry: identifiers, display strings, a sort int, a type int, a
 * nested picture model and two module lists of different element types. All accessors pass values
 * straight through except getMenuidstr, which builds its result from menuid.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing fields or
 * accessors breaks deserialization of objects written before the change.
 */
public class MenuItemNew implements Serializable {

    private String compid;
    private String menuid;
    private String name;
    private String icon;
    private String icon_select;
    private boolean isuse;
    /**
     * sort is stored as given; the class orders nothing by it, and equal or negative values are
     * accepted.
     */
    private int sort;
    private String outside_url;
    private String menu_templateid;
    private String moduleStr;
    private int type;
    private String top_bg_pic_url;
    private XinXuWenPicModel xinxiuwen_pic_json;
    private String menuidstr;
    /**
     * module and moduleNew hold lists of two different element types and are set separately;
     * nothing keeps them in step, and moduleStr is a third, independent string.
     */
    private List<ModuelType> module;

    private List<InteractiveModule> moduleNew;

    public String getCompid() {
        return compid;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_select() {
        return icon_select;
    }

    public String getMenu_templateid() {
        return menu_templateid;
    }

    public String getMenuid() {
        return menuid;
    }

    /**
     * Returns menuid followed by the literal "str", computed on each call: menuid "7" gives
     * "7str", and a null menuid gives "nullstr" through string concatenation.
     */
    public String getMenuidstr() {
        return menuid + "str";
    }

    public List<ModuelType> getModule() {
        return module;
    }

    public List<InteractiveModule> getModuleNew() {
        return moduleNew;
    }

    public String getModuleStr() {
        return moduleStr;
    }

    public String getName() {
        return name;
    }

    public String getOutside_url() {
        return outside_url;
    }

    public int getSort() {
        return sort;
    }

    public String getTop_bg_pic_url() {
        return top_bg_pic_url;
    }

    public int getType() {
        return type;
    }

    public XinXuWenPicModel getXinxiuwen_pic_json() {
        return xinxiuwen_pic_json;
    }

    public boolean isIsuse() {
        return isuse;
    }

    public void setCompid(String compid) {
        this.compid = compid;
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

    public void setMenu_templateid(String menu_templateid) {
        this.menu_templateid = menu_templateid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setMenuidstr(String menuidstr) {
        this.menuidstr = menuidstr;
    }

    public void setModule(List<ModuelType> module) {
        this.module = module;
    }

    public void setModuleNew(List<InteractiveModule> moduleNew) {
        this.moduleNew = moduleNew;
    }

    public void setModuleStr(String moduleStr) {
        this.moduleStr = moduleStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutside_url(String outside_url) {
        this.outside_url = outside_url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTop_bg_pic_url(String top_bg_pic_url) {
        this.top_bg_pic_url = top_bg_pic_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXinxiuwen_pic_json(XinXuWenPicModel xinxiuwen_pic_json) {
        this.xinxiuwen_pic_json = xinxiuwen_pic_json;
    }

}

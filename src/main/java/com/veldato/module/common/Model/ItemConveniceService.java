/*
 * Groups a list of AppActivityVoListBean entries under one type id and type name, each held in a
 * plain getter and setter pair.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ItemConveniceService {
    /**
     * The list reference is stored as given and starts null, so callers must check it before
     * iterating.
     */
    private List<AppActivityVoListBean> appActivityVoList;
    private String type_name;
    private String typeid;

    public List<AppActivityVoListBean> getAppActivityVoList() {
        return this.appActivityVoList;
    }

    public String getType_name() {
        return this.type_name;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public void setAppActivityVoList(List<AppActivityVoListBean> appActivityVoList) {
        this.appActivityVoList = appActivityVoList;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}

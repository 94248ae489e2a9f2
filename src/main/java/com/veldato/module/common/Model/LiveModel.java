/*
 * Groups two lists of LiveItem, normalList and topList; the setters store the given list reference
 * itself, so later changes to that list show through the getters.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class LiveModel {

    private List<LiveItem> normalList;
    private List<LiveItem> topList;

    public List<LiveItem> getNormalList() {
        return normalList;
    }

    public List<LiveItem> getTopList() {
        return topList;
    }

    public void setNormalList(List<LiveItem> normalList) {
        this.normalList = normalList;
    }

    public void setTopList(List<LiveItem> topList) {
        this.topList = topList;
    }
}

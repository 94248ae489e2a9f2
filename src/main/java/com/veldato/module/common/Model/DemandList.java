/*
 * Splits a batch of DemandModel items into a top list and a normal list; both start null and the
 * setters store the caller's list reference as given.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class DemandList {
    private List<DemandModel> normalList;
    private List<DemandModel> topList;

    public List<DemandModel> getNormalList() {
        return this.normalList;
    }

    public List<DemandModel> getTopList() {
        return this.topList;
    }

    public void setNormalList(List<DemandModel> normalList) {
        this.normalList = normalList;
    }

    public void setTopList(List<DemandModel> topList) {
        this.topList = topList;
    }
}

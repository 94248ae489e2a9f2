/*
 * Holds one channel row with its ids, name, sort, state and deleteflag, plus an isCheck flag, each
 * stored and returned as given.
 */
package com.veldato.module.common.Model;

public class PoliticsChannelModel {

    private String compid;
    private String type_id;
    private String type_name;
    /**
     * sort and state are raw ints with no range check.
     */
    private int sort;
    private int state;

    private boolean deleteflag;
    /**
     * isCheck is exposed through isCheck() and setCheck(), so JavaBeans tools see a property named
     * check rather than isCheck; its explicit false matches the default for boolean.
     */
    private boolean isCheck = false;

    public String getCompid() {
        return compid;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}

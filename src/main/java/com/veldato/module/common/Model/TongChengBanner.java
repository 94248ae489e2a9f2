/*
 * Holds one banner record as fourteen private fields, each with one getter and one setter that
 * store and return the value unchanged. The class neither implements Serializable nor overrides
 * equals, hashCode or toString, so two instances with identical fields are still unequal under
 * equals.
 */
package com.veldato.module.common.Model;

public class TongChengBanner {

    private String bannerid;
    /**
     * desc, oreder, token and usercode are typed Object, so a caller must check the runtime type
     * before treating one as a string or number.
     */
    private Object desc;
    private Object oreder;
    /**
     * sort and state are ints that default to 0, so an unset banner cannot be told apart from one
     * explicitly set to 0.
     */
    private int sort;
    private String image_url;
    private String info_name;
    private String title;
    private String infoid;
    private int state;
    private Object token;
    /**
     * Both timestamps are longs defaulting to 0, and neither setter relates one to the other.
     */
    private long create_at;
    private long update_at;
    private Object usercode;
    private String compid;

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public Object getOreder() {
        return oreder;
    }

    public void setOreder(Object oreder) {
        this.oreder = oreder;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getInfo_name() {
        return info_name;
    }

    public void setInfo_name(String info_name) {
        this.info_name = info_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public Object getUsercode() {
        return usercode;
    }

    public void setUsercode(Object usercode) {
        this.usercode = usercode;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }
}

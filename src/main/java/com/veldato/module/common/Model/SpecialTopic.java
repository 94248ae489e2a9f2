/*
 * Holds one topic record as plain fields with getters and setters, plus a list of Article objects
 * under theLatestArticles. Nothing here derives or checks values, and each getter returns exactly
 * what was last set. The class is Serializable, so the Article elements and whatever objects are
 * put in the Object-typed fields must be serializable too for Java serialization of a SpecialTopic
 * to succeed.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape; adding
 * or removing a field changes it, and instances written before the change then fail to read back.
 */
public class SpecialTopic implements Serializable {

    private String specialid;
    private String channelid;
    private String special_head_url;
    private int article_number;
    private String special_name;
    private String special_remark;
    /**
     * Typed as Object, so callers must check or cast the value before using it as a specific type;
     * the same holds for oreder, channel_name and showState.
     */
    private Object desc;
    /**
     * Start and end are independent longs; neither setter compares them, so any ordering a caller
     * needs must be checked by the caller.
     */
    private long expiry_date_start;
    private long expiry_date_end;
    private boolean deleteflag;
    private String compid;
    private long createtime;
    private long updatetime;
    /**
     * A fresh instance reports -1 until setState is called, so a record whose state was never
     * filled counts as invalid under that rule.
     */
    private int state = -1;//是否有效：-1无效，1有效

    /**
     * Read by both getSpecial_remark_flag and isSpecial_remark_flag, which return this same field;
     * it starts false.
     */
    private boolean special_remark_flag = false;
    private Object oreder;


    private int sort;
    private String share_url;
    private Object channel_name;
    private Object showState;
    /**
     * The setter keeps the caller's list object and the getter hands that same object back, so
     * changes made through either side show up in both; null until set.
     */
    private List<Article> theLatestArticles;

    public List<Article> getTheLatestArticles() {
        return theLatestArticles;
    }

    public void setTheLatestArticles(List<Article> theLatestArticles) {
        this.theLatestArticles = theLatestArticles;
    }

    public String getSpecialid() {
        return specialid;
    }

    public void setSpecialid(String specialid) {
        this.specialid = specialid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getSpecial_head_url() {
        return special_head_url;
    }

    public void setSpecial_head_url(String special_head_url) {
        this.special_head_url = special_head_url;
    }

    public int getArticle_number() {
        return article_number;
    }

    public void setArticle_number(int article_number) {
        this.article_number = article_number;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public String getSpecial_remark() {
        return special_remark;
    }

    public void setSpecial_remark(String special_remark) {
        this.special_remark = special_remark;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public long getExpiry_date_start() {
        return expiry_date_start;
    }

    public void setExpiry_date_start(long expiry_date_start) {
        this.expiry_date_start = expiry_date_start;
    }

    public long getExpiry_date_end() {
        return expiry_date_end;
    }

    public void setExpiry_date_end(long expiry_date_end) {
        this.expiry_date_end = expiry_date_end;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public Object getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(Object channel_name) {
        this.channel_name = channel_name;
    }

    public Object getShowState() {
        return showState;
    }

    public void setShowState(Object showState) {
        this.showState = showState;
    }

    public boolean getSpecial_remark_flag() {
        return special_remark_flag;
    }

    public void setSpecial_remark_flag(boolean special_remark_flag) {
        this.special_remark_flag = special_remark_flag;
    }

    /**
     * Returns the same field as getSpecial_remark_flag above, so either name gives the same
     * result.
     */
    public boolean isSpecial_remark_flag() {
        return special_remark_flag;
    }
}

/*
 * Holds one record identified by adid: an owner id, a title, an image address, jump settings with
 * their target ids, a residence time, a validity window, a sort key and special-topic display
 * fields. Every method is a getter or setter that stores or returns the field as given, with no
 * checks. It shares most of Banner's field names, but here state and desc are Object and title is
 * String, where Banner has int, String and Object. Code that copies values between the two types
 * must convert those fields.
 */
package com.veldato.module.common.Model;

public class BootModel {
    private String adid;
    private String compid;
    private String title;
    private String img_url;
    /**
     * jump_type is a raw int; which of articleid, specialid or jump_url it selects is decided by
     * callers, so each of those may be null.
     */
    private int jump_type;
    private String articleid;
    private int content_type;
    private String specialid;
    private String jump_url;
    /**
     * residence_time has no unit given here; it reads 0 when unset, and nothing rejects negatives.
     */
    private int residence_time;
    /**
     * state, desc and oreder accept any object, so their runtime types depend on the code that
     * fills them; cast only after an instanceof check.
     */
    private Object state;
    /**
     * Nothing checks expiry_date_start against expiry_date_end, and both read 0 until set.
     */
    private long expiry_date_start;
    private long expiry_date_end;
    private int sort;
    private long createtime;
    private long updatetime;
    private boolean deleteflag;
    private String special_name;
    private Object desc;
    private Object oreder;
    /**
     * special_remark_flag reads false until its setter is called.
     */
    private boolean special_remark_flag;
    private String special_remark;
    private String special_head_url;

    public String getAdid() {
        return adid;
    }

    public String getArticleid() {
        return articleid;
    }

    public String getCompid() {
        return compid;
    }

    public int getContent_type() {
        return content_type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public Object getDesc() {
        return desc;
    }

    public long getExpiry_date_end() {
        return expiry_date_end;
    }

    public long getExpiry_date_start() {
        return expiry_date_start;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public Object getOreder() {
        return oreder;
    }

    public int getResidence_time() {
        return residence_time;
    }

    public int getSort() {
        return sort;
    }

    public String getSpecial_head_url() {
        return special_head_url;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public String getSpecial_remark() {
        return special_remark;
    }

    /**
     * This boolean getter uses the get prefix rather than is; JavaBeans introspection accepts
     * either for a boolean and reports the property as special_remark_flag.
     */
    public boolean getSpecial_remark_flag() {
        return special_remark_flag;
    }

    public String getSpecialid() {
        return specialid;
    }

    public Object getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public void setExpiry_date_end(long expiry_date_end) {
        this.expiry_date_end = expiry_date_end;
    }

    public void setExpiry_date_start(long expiry_date_start) {
        this.expiry_date_start = expiry_date_start;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setOreder(Object oreder) {
        this.oreder = oreder;
    }

    public void setResidence_time(int residence_time) {
        this.residence_time = residence_time;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecial_head_url(String special_head_url) {
        this.special_head_url = special_head_url;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public void setSpecial_remark(String special_remark) {
        this.special_remark = special_remark;
    }

    public void setSpecial_remark_flag(boolean special_remark_flag) {
        this.special_remark_flag = special_remark_flag;
    }

    public void setSpecialid(String specialid) {
        this.specialid = specialid;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}

/*
 * Holds one user record as eighteen private fields with one getter and one setter each; every
 * accessor stores or returns its field unchanged, and nothing is derived or validated. Two fields
 * are typed Object, and the rest are strings, ints, a long and booleans. The class does not
 * implement Serializable and does not override toString, equals or hashCode.
 */
package com.veldato.module.common.Model;

public class User {

    private String loginType;
    /**
     * The two binding flags use get-prefixed getters, getFlag_binding_weixin and
     * getFlag_binding_qq, while deleteflag uses isDeleteflag; each form returns the stored
     * boolean.
     */
    private boolean flag_binding_weixin;
    /**
     * state, age and sex are plain ints defaulting to 0; no meaning is assigned to particular
     * values here, and negatives are accepted.
     */
    private int state;
    private String phone;
    /**
     * Held as a plain String with no expiry or format attached here; replacing it needs only
     * setToken.
     */
    private String token;
    private long createtime;
    private String head_url;
    private int age;
    private String openid;
    private String userid;
    private boolean deleteflag;
    private boolean flag_binding_qq;
    private int sex;
    private String nickname;
    private String compid;
    /**
     * desc and oreder are typed Object, so callers must check the runtime type before use.
     */
    private Object desc;
    /**
     * Neither accessor transforms it, so getPassword returns exactly what setPassword stored.
     */
    private String password;
    private Object oreder;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean getFlag_binding_weixin() {
        return flag_binding_weixin;
    }

    public void setFlag_binding_weixin(boolean flag_binding_weixin) {
        this.flag_binding_weixin = flag_binding_weixin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public boolean getFlag_binding_qq() {
        return flag_binding_qq;
    }

    public void setFlag_binding_qq(boolean flag_binding_qq) {
        this.flag_binding_qq = flag_binding_qq;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getOreder() {
        return oreder;
    }

    public void setOreder(Object oreder) {
        this.oreder = oreder;
    }
}

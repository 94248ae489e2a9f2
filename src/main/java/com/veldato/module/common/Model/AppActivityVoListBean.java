/*
 * Bean for one services-tab entry: its name, icon and link, a numeric appid, and two flags that
 * decide how it is handled, namely whether it is an in-house app and whether login is needed.
 */
package com.veldato.module.common.Model;

/**
 * One service/activity entry of the services tab. appid 16 opens the native city-wide screen;
 * own apps get appkey and token appended to app_url.
 */
public class AppActivityVoListBean {
    private String activityid;
    private String activity_name;
    private String head_img;
    private String app_url;
    /**
     * Defaults to 0 when absent, which does not match the native city-wide value 16.
     */
    private int appid;
    /**
     * Read through isIs_own_app, a getter named after the field as it stands.
     */
    private boolean is_own_app;
    /**
     * Defaults to false when the reply omits it; its getter is getNeed_login rather than an
     * is-form.
     */
    private boolean need_login;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public boolean isIs_own_app() {
        return is_own_app;
    }

    public void setIs_own_app(boolean is_own_app) {
        this.is_own_app = is_own_app;
    }

    public boolean getNeed_login() {
        return need_login;
    }

    public void setNeed_login(boolean need_login) {
        this.need_login = need_login;
    }
}

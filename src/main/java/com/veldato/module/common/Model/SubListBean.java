/*
 * Plain holder for one row of a subscription list; the getters return what the setters stored and
 * nothing is derived.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

public class SubListBean implements Serializable {
    private String subscriptionid;// 订阅信息id
    private String subscription_name;// 订阅信息名称
    private String cover_url;// 订阅信息头像链接
    /**
     * Accessed as isSub and setSub rather than through the field name, and a new instance reports
     * false.
     */
    private boolean isSub;// 是否订阅
    /**
     * Only this flag has an explicit initializer, but false is also the default for isSub, so both
     * flags start false.
     */
    private boolean haveSub = false;//当前条目主要用来判断  当前列表是否有订阅消息  有就不给错误提示

    public String getSubscriptionid() {
        return subscriptionid;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public boolean isHaveSub() {
        return haveSub;
    }

    public void setHaveSub(boolean haveSub) {
        this.haveSub = haveSub;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public void setSubscriptionid(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }
}

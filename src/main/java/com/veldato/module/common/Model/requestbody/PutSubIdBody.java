/*
 * Request body holding a list of subscription id strings. The constructor and setter store the
 * given list reference itself, so later changes the caller makes to that list show up here.
 */
package com.veldato.module.common.Model.requestbody;

import java.util.List;

public final class PutSubIdBody {
    private List<String> subscriptionidList;

    public PutSubIdBody(List<String> subscriptionidList) {
        this.subscriptionidList = subscriptionidList;
    }

    public final List<String> getSubscriptionidList() {
        return this.subscriptionidList;
    }

    public final void setSubscriptionidList(List<String> subscriptionidList) {
        this.subscriptionidList = subscriptionidList;
    }
}

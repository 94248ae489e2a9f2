/*
 * Request body wrapping one subscription id. Null is accepted and stored without a check.
 */
package com.veldato.module.common.Model.requestbody;

public final class SubscribeIdBody {
    private String subscriptionid;

    public SubscribeIdBody(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    public final String getSubscriptionid() {
        return this.subscriptionid;
    }

    public final void setSubscriptionid(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }
}

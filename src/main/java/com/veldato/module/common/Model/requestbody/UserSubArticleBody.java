/*
 * Paging request body holding a page number, a page size and a list of subscription ids. The extra
 * constructor fills in a page size when the caller leaves it out, then hands off to the
 * three-argument constructor.
 */
package com.veldato.module.common.Model.requestbody;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class UserSubArticleBody {
    private int pageNo;
    private int pageSize;
    private List<String> subscriptionidList;

    public UserSubArticleBody(int pageNo, int pageSize, List<String> subscriptionidList) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.subscriptionidList = subscriptionidList;
    }

    // Uses a page size of 10 when bit 2 of the mask is set
    public UserSubArticleBody(int pageNo, int pageSize, List list, int mask, DefaultConstructorMarker marker) {
        // Only the value-2 bit of mask is tested. A mask of 2 or 3 gives pageSize 10 whatever
        // value was passed, while 0 or 1 keeps the passed pageSize. The marker argument is never
        // read.
        this(pageNo, (mask & 2) != 0 ? 10 : pageSize, list);
    }

    public final int getPageNo() {
        return this.pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final List<String> getSubscriptionidList() {
        return this.subscriptionidList;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setSubscriptionidList(List<String> subscriptionidList) {
        this.subscriptionidList = subscriptionidList;
    }
}

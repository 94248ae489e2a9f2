/*
 * Request body holding one menu id string. Null is rejected at construction and on every set, so
 * getMenuid never returns null.
 */
package com.veldato.module.common.Model.requestbody;

import kotlin.jvm.internal.Intrinsics;

public final class OverdueChannelBody {
    private String menuid;

    public OverdueChannelBody(String menuid) {
        Intrinsics.checkParameterIsNotNull(menuid, "menuid");
        this.menuid = menuid;
    }

    public final String getMenuid() {
        return this.menuid;
    }

    public final void setMenuid(String menuid) {
        Intrinsics.checkParameterIsNotNull(menuid, "<set-?>");
        this.menuid = menuid;
    }
}

/*
 * Request body holding one avatar URL string. The Kotlin runtime null check in the constructor and
 * in the setter keeps the field non-null.
 */
package com.veldato.module.common.Model.requestbody;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeUserHeadUrl {
    private String head_url;

    public ChangeUserHeadUrl(String head_url) {
        // Throws right away when head_url is null, so no instance starts with a null URL.
        Intrinsics.checkParameterIsNotNull(head_url, "head_url");
        this.head_url = head_url;
    }

    public final String getHead_url() {
        return this.head_url;
    }

    public final void setHead_url(String head_url) {
        Intrinsics.checkParameterIsNotNull(head_url, "<set-?>");
        this.head_url = head_url;
    }
}

package com.veldato.module.common.Model.requestbody;

import i.s.c.g_2;

/**
 * Holds a single menuid, set at construction and replaceable only through setMenuid.
 */
public final class OverdueChannelBody {
    private String menuid;

    public OverdueChannelBody(String menuid) {
        g_2.c(menuid, "menuid");
        this.menuid = menuid;
    }

    public final String getMenuid() {
        return this.menuid;
    }

    public final void setMenuid(String menuid) {
        g_2.c(menuid, "<set-?>");
        this.menuid = menuid;
    }
}

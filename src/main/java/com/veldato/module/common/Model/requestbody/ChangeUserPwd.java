package com.veldato.module.common.Model.requestbody;

import i.s.c.g_2;

/**
 * Carries the old and new password together; the constructor takes both, so neither can be left
 * unset when the object is built.
 */
public final class ChangeUserPwd {
    private String newPassword;
    private String oldPassword;

    public ChangeUserPwd(String oldPassword, String newPassword) {
        g_2.c(oldPassword, "oldPassword");
        g_2.c(newPassword, "newPassword");
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public final String getNewPassword() {
        return this.newPassword;
    }

    public final String getOldPassword() {
        return this.oldPassword;
    }

    public final void setNewPassword(String newPassword) {
        g_2.c(newPassword, "<set-?>");
        this.newPassword = newPassword;
    }

    public final void setOldPassword(String oldPassword) {
        g_2.c(oldPassword, "<set-?>");
        this.oldPassword = oldPassword;
    }
}

/*
 * Request body carrying an old and a new password as a pair. The constructor and both setters
 * reject null through the Kotlin runtime check, so both fields stay non-null throughout an
 * instance's life.
 */
package com.veldato.module.common.Model.requestbody;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeUserPwd {
    private String newPassword;
    private String oldPassword;

    public ChangeUserPwd(String oldPassword, String newPassword) {
        // Both checks run before any assignment, so a null in either argument throws and no
        // half-filled object is created.
        Intrinsics.checkParameterIsNotNull(oldPassword, "oldPassword");
        Intrinsics.checkParameterIsNotNull(newPassword, "newPassword");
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
        Intrinsics.checkParameterIsNotNull(newPassword, "<set-?>");
        this.newPassword = newPassword;
    }

    public final void setOldPassword(String oldPassword) {
        Intrinsics.checkParameterIsNotNull(oldPassword, "<set-?>");
        this.oldPassword = oldPassword;
    }
}

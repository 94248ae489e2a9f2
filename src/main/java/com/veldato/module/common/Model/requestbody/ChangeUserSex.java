/*
 * Request body wrapping a single int sex code. Any int is accepted as-is, with no range check.
 */
package com.veldato.module.common.Model.requestbody;

public final class ChangeUserSex {

    private int sex;

    public ChangeUserSex(int sex) {
        this.sex = sex;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }
}

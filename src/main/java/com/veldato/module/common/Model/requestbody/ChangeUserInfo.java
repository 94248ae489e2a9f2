/*
 * Mutable holder for an age and a nickname, both kept as strings. It has no explicit constructor,
 * so both fields stay null until their setters are called.
 */
package com.veldato.module.common.Model.requestbody;

public final class ChangeUserInfo {
    private String age;
    private String nickname;

    public final String getAge() {
        return this.age;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

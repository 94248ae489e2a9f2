package com.veldato.module.common.Model;

/**
 * The signed-in user changed. type is "login" or "logout"; posters pass those literals.
 */
public class RefreshUserEvent {
    private final String type;

    public RefreshUserEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package app.event;

import com.veldato.module.common.Model.User;

/**
 * Carries the user returned by a WeChat login.
 */
public class UserLoginEvent {

    private final User user;

    public UserLoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}

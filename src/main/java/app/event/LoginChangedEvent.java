package app.event;

/**
 * Posted when the login state changes.
 */
public class LoginChangedEvent {

    private boolean loggedIn;

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}

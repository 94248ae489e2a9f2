package app.event;

/**
 * Posted when the login screen is closed without logging in.
 */
public class LoginCancelEvent {
}

package app.event;

/**
 * Posted after the user, token and saved credentials are cleared.
 */
public class LogoutEvent {
}

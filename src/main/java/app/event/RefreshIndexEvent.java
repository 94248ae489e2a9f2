package app.event;

/**
 * Posted when a web page closes, so the service page reloads.
 */
public class RefreshIndexEvent {
}

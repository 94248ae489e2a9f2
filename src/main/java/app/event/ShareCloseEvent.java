package app.event;

/**
 * Posted when the share panel is dismissed.
 */
public class ShareCloseEvent {
}

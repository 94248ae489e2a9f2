package app.event;

/**
 * The locally saved media subscriptions changed.
 */
public class LocalChangeEvent {
}

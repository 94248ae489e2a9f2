package app.event;

/**
 * Posted when a web page closes, so article pages reload their comments.
 */
public class CommentsReloadEvent {
}

package app.event;

/**
 * Posted when a comment was accepted by the server.
 */
public class CommentSuccessEvent {
}

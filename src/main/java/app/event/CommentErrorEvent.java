package app.event;

/**
 * A comment (or ad) request failed; carries the server's reason.
 */
public class CommentErrorEvent {

    private final String message;

    public CommentErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

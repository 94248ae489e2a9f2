package app.event;

/**
 * One of the user's comments was deleted on the server.
 */
public class CommentDeletedEvent {

    private final String commentId;

    public CommentDeletedEvent(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}

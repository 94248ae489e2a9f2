package app.event;

/**
 * The number of comments loaded for a detail page.
 */
public class CommentCountEvent {

    private final int count;

    public CommentCountEvent(int count) {
        this.count = count;
    }
}

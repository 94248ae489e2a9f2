package app.event;

/**
 * A collect/uncollect succeeded on the server (kept apart from ArticleActionEvent).
 */
public class CollectEvent {

    private final String type;
    private final String action;
    private final String articleId;

    public CollectEvent(String type, String action, String articleId) {
        this.type = type;
        this.action = action;
        this.articleId = articleId;
    }

    public String getAction() {
        return action;
    }

    public String getArticleId() {
        return articleId;
    }
}

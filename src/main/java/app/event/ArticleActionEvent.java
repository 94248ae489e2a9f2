/*
 * An immutable carrier set once in the constructor: the action and the id of the article it
 * applies to, which receivers read through the two getters.
 */
package app.event;

/**
 * A like/unlike/collect/uncollect succeeded on the server.
 */
public class ArticleActionEvent {

    private final String type;
    private final String action;
    private final String articleId;

    public ArticleActionEvent(String type, String action, String articleId) {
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

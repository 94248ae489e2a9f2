/*
 * Payload parsed from a notification's extras JSON. MyJPushMessageReceiver reads only content_type
 * and articleid from it to route to an article, and the two uri fields are carried but not read
 * there.
 */
package com.veldato.panjiang.receiver;

public final class PushExtras {
    private String uri_action;
    /**
     * Defaults to "0" so that a payload without content_type still yields a non-null type.
     */
    private String content_type = "0";
    private String articleid;
    private String uri_activity;

    public final String getUri_action() {
        return this.uri_action;
    }

    public final void setUri_action(String uri_action) {
        this.uri_action = uri_action;
    }

    public final String getContent_type() {
        return this.content_type;
    }

    public final void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public final String getArticleid() {
        return this.articleid;
    }

    public final void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public final String getUri_activity() {
        return this.uri_activity;
    }

    public final void setUri_activity(String uri_activity) {
        this.uri_activity = uri_activity;
    }
}

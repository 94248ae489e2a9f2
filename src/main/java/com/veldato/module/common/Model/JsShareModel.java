package com.veldato.module.common.Model;

/**
 * Share data the page sends through nativeShare; it is posted on EventBus as is. image may be empty.
 */
public class JsShareModel {
    private String url;
    private String title;
    private String description;
    private String image;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}

package com.veldato.module.common.Model;

/**
 * One picture of a headline post, given by its URL.
 */
public class HeadLinePostBean {
    private String url;

    public HeadLinePostBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

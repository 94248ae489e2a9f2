/*
 * Plain data holder for one article entry: article id and URL, share URL, title, author code, name
 * and head image, a content type code, a fractional hot_score and an integer hot_score_sort. It
 * has no logic and no Parcelable support, so unlike ReporterModel it cannot be put into a Bundle
 * or Intent as a Parcelable. Every field starts as null, 0 or 0.0 until its setter runs.
 */
package com.veldato.module.common.Model;

public class ReBangModel {

    private String article_url;
    private String articleid;
    private String usercode;
    private String title;
    private String headimg;
    private String username;
    private int content_type;
    /**
     * This is a double, unlike hot_score_sort, so a fractional score keeps its fraction. Nothing
     * here ties the two values together.
     */
    private double hot_score;
    private int hot_score_sort;
    private String share_url;

    public String getArticle_url() {
        return article_url;
    }

    public String getArticleid() {
        return articleid;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getHeadimg() {
        return headimg;
    }

    public double getHot_score() {
        return hot_score;
    }

    public int getHot_score_sort() {
        return hot_score_sort;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHot_score(double hot_score) {
        this.hot_score = hot_score;
    }

    public void setHot_score_sort(int hot_score_sort) {
        this.hot_score_sort = hot_score_sort;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

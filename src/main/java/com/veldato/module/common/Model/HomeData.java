/*
 * Carries one batch of home content: article, top and weight lists of Article, banners, hot items
 * of ReBangModel, special topics, and a hasMore flag. Every list starts null until set, and
 * hasMore reads false by default.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class HomeData {
    private List<Article> article_list;
    private List<Banner> banner_list;
    private boolean hasMore;
    private List<ReBangModel> hot_list;
    private List<SpecialTopic> special_list;
    private List<Article> top_list;
    private List<Article> weight_list;

    public List<Article> getArticle_list() {
        return this.article_list;
    }

    public List<Banner> getBanner_list() {
        return this.banner_list;
    }

    /**
     * The accessor name says rebang while the field is hot_list, so a field-based mapper sees
     * hot_list and a bean-property mapper sees rebang_list; renaming either side changes which
     * name a mapper uses.
     */
    public List<ReBangModel> getRebang_list() {
        return this.hot_list;
    }

    public List<SpecialTopic> getSpecial_list() {
        return this.special_list;
    }

    public List<Article> getTop_list() {
        return this.top_list;
    }

    public List<Article> getWeight_list() {
        return this.weight_list;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setArticle_list(List<Article> article_list) {
        this.article_list = article_list;
    }

    public void setBanner_list(List<Banner> banner_list) {
        this.banner_list = banner_list;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRebang_list(List<ReBangModel> hot_list) {
        this.hot_list = hot_list;
    }

    public void setSpecial_list(List<SpecialTopic> special_list) {
        this.special_list = special_list;
    }

    public void setTop_list(List<Article> top_list) {
        this.top_list = top_list;
    }

    public void setWeight_list(List<Article> weight_list) {
        this.weight_list = weight_list;
    }
}

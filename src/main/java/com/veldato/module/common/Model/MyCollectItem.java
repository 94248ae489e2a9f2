package com.veldato.module.common.Model;

import java.util.List;

/**
 * One page of the user's collected articles (app/personCenter/getMyCollect). list is null until
 * parsed from a response.
 */
public class MyCollectItem {
    private List<Article> list;
    private boolean isLastPage;

    public List<Article> getList() {
        return list;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}

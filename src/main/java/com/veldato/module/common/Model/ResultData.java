package com.veldato.module.common.Model;

import java.util.List;

/**
 * One page of a paged list: {"pageNum", "pageSize", "total", "pages", "isFirstPage",
 * "isLastPage", "list"}.
 */
public class ResultData<T> {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    private boolean isFirstPage;
    private boolean isLastPage;
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public boolean isIsFirstPage() {
        return isFirstPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }
}

package com.veldato.module.common.Model;

import java.util.List;

/**
 * One page of the user's own comments (app/personCenter/getMyComment). list is null until parsed
 * from a response.
 */
public class MyCommentItem {
    private List<CommentBean> list;
    private boolean isLastPage;

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}

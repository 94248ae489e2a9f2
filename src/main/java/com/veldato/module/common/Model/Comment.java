/*
 * Groups comments into two lists, topList and normalList, each null until set, and the getters
 * return the stored lists themselves. topList is declared after the accessors but works like any
 * other field.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class Comment {
    private List<CommentItem> normalList;

    public List<CommentItem> getNormalList() {
        return normalList;
    }

    public List<CommentItem> getTopList() {
        return topList;
    }

    public void setNormalList(List<CommentItem> normalList) {
        this.normalList = normalList;
    }

    public void setTopList(List<CommentItem> topList) {
        this.topList = topList;
    }

    private List<CommentItem> topList;
}

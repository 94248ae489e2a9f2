/*
 * Models one page of a paged listing: the counters total, pageNum, pageSize and pages, two flags
 * for first and last page, and the page's items as a list of the nested ListBean. Every accessor
 * is final and simply reads or writes its field; none of the counters is computed from the others,
 * so they agree only if whoever fills them makes them agree. Both the outer class and ListBean are
 * Serializable, and the list held must be serializable too for the page to serialize.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Declared final, so no subclass can change or extend these accessors.
 */
public final class SubArticleModel  implements  Serializable{

    /**
     * The counters are not checked against each other: total 45 with pageSize 10 would fit pages
     * 5, yet setPages stores whatever it is given.
     */
    private int total;
    private int pageNum;
    private int pageSize;
    private int pages;
    /**
     * Under the JavaBeans naming pattern the accessors isFirstPage and setFirstPage name the
     * property firstPage while the field itself is isFirstPage; isLastPage pairs the same way.
     */
    private boolean isFirstPage;
    private boolean isLastPage;

    /**
     * Null until setList is called; getList returns the same list object that was set, not a copy.
     */
    private List<ListBean> list;


    public final int getTotal() {
        return total;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getPages() {
        return pages;
    }

    public final boolean isFirstPage() {
        return isFirstPage;
    }

    public final boolean isLastPage() {
        return isLastPage;
    }

    public final List<ListBean> getList() {
        return list;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setPages(int pages) {
        this.pages = pages;
    }

    public final void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public final void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public final void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so it needs no enclosing SubArticleModel instance to be created or serialized; each
     * instance holds one list item as string fields, int counters, an int type and a long time.
     */
    public static final class ListBean implements Serializable {
        private String resource;
        private String pic_url;
        private String content;
        private String articleUrl;
        /**
         * An int with no set of allowed values declared here; any number passed to setType is
         * stored.
         */
        private int type;
        private String title;
        private String tablename;
        private String resource_cover_url;
        private String videoId;
        private String originId;
        private String text;
        /**
         * The four counters start at 0 and are plain ints, so a count above 2,147,483,647 cannot
         * be stored.
         */
        private int likeNum;
        private int readNum;
        private int transportNum;
        private int commentNum;
        private String url;
        /**
         * Stored as a long and defaults to 0 until setTime is called.
         */
        private long time;
        private String id;

        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final long getTime() {
            return this.time;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final String getArticleUrl() {
            return this.articleUrl;
        }

        public final void setArticleUrl(String articleUrl) {
            this.articleUrl = articleUrl;
        }

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final String getContent() {
            return this.content;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final int getTransportNum() {
            return this.transportNum;
        }

        public final void setTransportNum(int transportNum) {
            this.transportNum = transportNum;
        }

        public final int getReadNum() {
            return this.readNum;
        }

        public final void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public final int getLikeNum() {
            return this.likeNum;
        }

        public final void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public final int getCommentNum() {
            return this.commentNum;
        }

        public final void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public final String getPic_url() {
            return this.pic_url;
        }

        public final void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public final String getOriginId() {
            return this.originId;
        }

        public final void setOriginId(String originId) {
            this.originId = originId;
        }

        public final String getVideoId() {
            return this.videoId;
        }

        public final void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public final String getText() {
            return this.text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final String getResource() {
            return this.resource;
        }

        public final void setResource(String resource) {
            this.resource = resource;
        }

        public final String getTablename() {
            return this.tablename;
        }

        public final void setTablename(String tablename) {
            this.tablename = tablename;
        }

        public final String getResource_cover_url() {
            return this.resource_cover_url;
        }

        public final void setResource_cover_url(String resource_cover_url) {
            this.resource_cover_url = resource_cover_url;
        }
    }
}

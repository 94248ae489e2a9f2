/*
 * Holds one article record as a flat set of private fields, each read or written only through its
 * own getter and setter, with no validation, conversion or cross-field checks. Every field is a
 * primitive or a String, so Java serialization, enabled by Serializable, writes all of them. The
 * server-side fields sit beside four per-viewer fields (like and collect flags and their counts)
 * that are stored independently, so a caller that toggles a flag must adjust the matching count
 * itself. Unset references read as null, numbers as 0 and flags as false.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

public class Article implements Serializable {

    /**
     * Creation and update times are longs with no unit fixed here, and nothing stops updatetime
     * from being earlier than createtime.
     */
    private long createtime;
    private String source;
    private String comment_url;
    private String share_url;
    private int count_play;
    private String articleid;
    private String article_url;
    /**
     * Each allow_* flag defaults to false, so an instance built without calling these setters
     * reports sharing, collecting, commenting and liking as not allowed.
     */
    private boolean allow_share;
    private String cover_photo;
    /**
     * Nothing checks that expiry_date_start is not after expiry_date_end; any comparison against
     * the current time happens in callers.
     */
    private long expiry_date_end;
    /**
     * state and content_type are raw ints that accept any value, including 0 and negatives, since
     * their setters do no range check.
     */
    private int state;
    private boolean top;
    private String from_source;
    private boolean allow_collect;
    private String title;
    private long updatetime;
    private String author;
    private String digest;
    private boolean allow_comment;
    private String from_articleid;
    private long expiry_date_start;
    /**
     * deleteflag is only stored; no method here filters or hides a deleted article.
     */
    private boolean deleteflag;
    private boolean allow_like;
    private String content;
    private String compid;
    private int content_type;
    private String editor;
    private boolean whetherLike;//是否已经点赞
    private boolean whetherCollect;//是否已经收藏
    private int likeNumber;//点赞数量
    private int commentNumber;//评论数量

    /**
     * Each getter returns the stored String or primitive itself; Strings are immutable, so a
     * caller cannot change the article through a returned value.
     */
    public String getArticle_url() {
        return this.article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The counts are not derived from any collection in this class; they hold whatever the last
     * setter call passed, negatives included.
     */
    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getComment_url() {
        return this.comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCount_play(int count_play) {
        this.count_play = count_play;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setExpiry_date_end(long expiry_date_end) {
        this.expiry_date_end = expiry_date_end;
    }

    public void setExpiry_date_start(long expiry_date_start) {
        this.expiry_date_start = expiry_date_start;
    }

    public void setFrom_articleid(String from_articleid) {
        this.from_articleid = from_articleid;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getArticleid() {
        return this.articleid;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getCompid() {
        return this.compid;
    }

    public String getContent() {
        return this.content;
    }

    public int getContent_type() {
        return this.content_type;
    }

    public int getCount_play() {
        return this.count_play;
    }

    public String getCover_photo() {
        return this.cover_photo;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getEditor() {
        return this.editor;
    }

    public long getExpiry_date_end() {
        return this.expiry_date_end;
    }

    public long getExpiry_date_start() {
        return this.expiry_date_start;
    }

    public String getFrom_articleid() {
        return this.from_articleid;
    }

    public String getFrom_source() {
        return this.from_source;
    }

    public String getSource() {
        return this.source;
    }

    public int getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdatetime() {
        return this.updatetime;
    }

    /**
     * Each allow_* getter uses the is prefix, so JavaBeans introspection names the property from
     * the rest of the name, e.g. isAllow_share gives allow_share.
     */
    public boolean isAllow_collect() {
        return this.allow_collect;
    }

    public boolean isAllow_comment() {
        return this.allow_comment;
    }

    public boolean isAllow_like() {
        return this.allow_like;
    }

    public boolean isAllow_share() {
        return this.allow_share;
    }

    public boolean isDeleteflag() {
        return this.deleteflag;
    }

    public boolean isTop() {
        return this.top;
    }

    /**
     * The is prefix makes these readable by JavaBeans introspection as properties whetherCollect
     * and whetherLike, paired with the matching setters below.
     */
    public boolean isWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(boolean whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public boolean isWhetherLike() {
        return whetherLike;
    }

    public void setWhetherLike(boolean whetherLike) {
        this.whetherLike = whetherLike;
    }

    public void setAllow_collect(boolean allow_collect) {
        this.allow_collect = allow_collect;
    }

    public void setAllow_comment(boolean allow_comment) {
        this.allow_comment = allow_comment;
    }

    public void setAllow_like(boolean allow_like) {
        this.allow_like = allow_like;
    }

    public void setAllow_share(boolean allow_share) {
        this.allow_share = allow_share;
    }
}

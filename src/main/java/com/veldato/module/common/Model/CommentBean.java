/*
 * Holds one comment made by a user together with the Article it was left on, so a single object
 * carries both the comment text and that article's data. Fields are read and replaced through
 * plain accessors with no checks. newsArticleVo is null until set, and createtime is a long with
 * no unit fixed here.
 */
package com.veldato.module.common.Model;

public class CommentBean {
    private String comment_content;//评论内容
    private String commentid;//评论id
    private long createtime;//评论创建时间
    private Article newsArticleVo;//留言文章
    private int type;//留言文章类型
    private String userid;//用户id

    public String getComment_content() {
        return comment_content;
    }

    public String getCommentid() {
        return commentid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public Article getNewsArticleVo() {
        return newsArticleVo;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setNewsArticleVo(Article newsArticleVo) {
        this.newsArticleVo = newsArticleVo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

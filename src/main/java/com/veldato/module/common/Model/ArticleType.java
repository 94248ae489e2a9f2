package com.veldato.module.common.Model;

/**
 * 文章类型: server code of Article.getContent_type() (int). ADVERTISEMENT marks an ad placed into a list by the client.
 */
public class ArticleType {
    public static final int PICTUREANDTEXT = 1;//图文
    public static final int OUTLINK = 2;//外链
    public static final int PICNEWS = 3;//图集
    public static final int VIDEO = 4;//视频
    public static final int AUDIO = 5;//音频
    public static final int LIVEVIDEO = 6;//视频直播
    public static final int LIVEAUDIO = 7;//音频直播
    public static final int DEMAND = 8;//点播 (DemandDetailActivity, articleid = videoid)
    public static final int ADVERTISEMENT = 100;//广告
}

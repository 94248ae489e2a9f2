package com.veldato.module.common.Model;

/**
 * describe :ENUM 文章类型 1.文章 2.外部连接3.媒体融合 4.政务 16.全市融媒体 17.话题 18.广场 19.问政
 */

public class ChannelContentType {
    /**
     * These fields are static but not final, so any code can reassign them, and they cannot be
     * used as switch case labels.
     */
    public static int ARTICLE = 1;
    public static int OUTLINK = 2;
    public static int MEDIACONVERGENCE = 3;
    public static int POLITICS = 4;
    public static int CITYWIDE = 16;
    public static int HUATI = 17;
    public static int GUANGCHANG = 18;
    public static int WENZHENG = 19;
    public static int NEW_GUANGCHANG = 20;
    public static int NEW_WENZHENG = 21;

}

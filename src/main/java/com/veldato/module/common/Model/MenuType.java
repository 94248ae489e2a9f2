package com.veldato.module.common.Model;

/**
 * 底部菜单类型: server code of MenuItemNew.getType() (int); shared kinds use the ChannelContentType codes.
 */
public class MenuType {
    public static final int NEWS = 1;//新闻
    public static final int OUTLINK = 2;//外链
    public static final int MEDIACONVERGENCE = 3;//媒体融合
    public static final int POLITICS = 4;//政务
    public static final int INTERACTIVE = 5;//互动
    public static final int SERVICE = 6;//服务
    public static final int REPORTER_SOCIETY = 7;//记者社区
    public static final int MINE = 8;//我的
    public static final int CITYWIDE = 16;//全市融媒体
}

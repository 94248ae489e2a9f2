package com.veldato.module.common.Model;

/**
 * 频道模板: server code of ChannelItem.getTemplateid_channel() (String, compare with equals()).
 */
public class ChannelTemplate {
    public static final String WATERFALL = "51";//瀑布流
    public static final String JIUGONGE = "52";//九宫格
    public static final String MODULELIKE = "53";//人物点赞
    public static final String XIUWEN_2 = "54";
}

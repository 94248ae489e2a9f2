package com.veldato.module.common.Model;

/**
 * 图集模板: server code of ChannelItem.getTemplateid_picture() (String, compare with equals()).
 */
public class PictureArticleTemplate {
    public static final String TCBP123 = "31";
    public static final String TPBC123 = "32";
}

package com.veldato.module.common.Model;

/**
 * 直播模板: server code of ChannelItem.getTemplateid_live() (String, compare with equals()).
 */
public class LiveAudioOrVideoTemplate {
    public static final String LTCBP = "71";
    public static final String LTPBC = "72";
}

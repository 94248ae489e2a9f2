package com.veldato.module.common.Model;

/**
 * 视频/音频模板: server code of ChannelItem.getTemplateid_video() (String, compare with equals()).
 */
public class VideoorAudioTemplate {
    public static final String LTCBP = "41";
    public static final String LTPBC = "42";
    public static final String LLPRC = "43";
    public static final String LLCRP = "44";
}

package com.veldato.module.common.Model;

/**
 * 外链模板: server code of ChannelItem.getTemplateid_outside() (String, compare with equals()).
 */
public class OutLinkTemplate {
    public static final String LTPBC = "81";
    public static final String LTCBP = "82";
    public static final String EBC = "83";
    public static final String ETC = "84";
}

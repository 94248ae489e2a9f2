package com.veldato.module.common.Model;

/**
 * 图文模板: server code of ChannelItem.getTemplateid_article() (String, compare with equals()).
 */
public class PictureandTextTemplate {
    public static final String LPRC1 = "21"; // 左图右文
    public static final String LCRP1 = "22"; // 左文右图
    public static final String LPRC1OR3 = "23";
    public static final String LCRP1OR3 = "24";
    public static final String TCBP1 = "25"; // 顶文底图
    public static final String TPBC1 = "26"; // 顶图底文
}

/*
 * String codes for news menu templates, "1" through "8", all distinct and compared with equals
 * against server values.
 */
package com.veldato.module.common.Model;

/**
 * 新闻菜单模板: server code of MenuItemNew.getMenu_templateid() (String, compare with equals()).
 */
public class MenuTemplate {
    public static final String Listlike = "1";
    public static final String Matrix = "2";
    public static final String Combine = "3";
    public static final String Xiuwenlike = "4";
    public static final String NewXiuWen = "5";
    public static final String LongliLike = "6";
    public static final String VideoAndLive = "7";
    public static final String NewXiuWen2 = "8";
}

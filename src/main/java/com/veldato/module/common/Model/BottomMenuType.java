package com.veldato.module.common.Model;

/**
 * 底部菜单样式: server code of ConfigNew.BaseConfiguration.getBottom_menu_style_selection() (String).
 */
public class BottomMenuType {
    public static final String LONGLI = "2";
}

package com.veldato.module.common.Model;

/**
 * 互动模块: the entries of MenuItemNew.getModule(), sent by the server as the names below.
 */
public enum ModuelType {
    asking, topic, square, exposure
}

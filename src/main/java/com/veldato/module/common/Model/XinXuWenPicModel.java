/*
 * Holds three picture strings, right_pic, bottom_pic and left_pic, with a getter and setter each;
 * values are returned as set and default to null.
 */
package com.veldato.module.common.Model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so instances serialize with no extra setup; no
 * serialVersionUID is declared.
 */
public class XinXuWenPicModel implements Serializable {

    private String right_pic;
    private String bottom_pic;
    private String left_pic;

    public String getRight_pic() {
        return right_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }

    public String getBottom_pic() {
        return bottom_pic;
    }

    public void setBottom_pic(String bottom_pic) {
        this.bottom_pic = bottom_pic;
    }

    public String getLeft_pic() {
        return left_pic;
    }

    public void setLeft_pic(String left_pic) {
        this.left_pic = left_pic;
    }
}

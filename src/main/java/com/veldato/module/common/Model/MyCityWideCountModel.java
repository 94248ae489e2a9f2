/*
 * Holds four int counters, all, pass, notpass and wait, each 0 until set; nothing keeps all equal
 * to pass + notpass + wait, so after setting pass to 3 and wait to 2, getAll still returns 0 until
 * setAll runs.
 */
package com.veldato.module.common.Model;

public class MyCityWideCountModel {

    private int all;
    private int pass;
    private int notpass;
    private int wait;

    public int getAll() {
        return all;
    }

    public int getNotpass() {
        return notpass;
    }

    public int getPass() {
        return pass;
    }

    public int getWait() {
        return wait;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setNotpass(int notpass) {
        this.notpass = notpass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }
}

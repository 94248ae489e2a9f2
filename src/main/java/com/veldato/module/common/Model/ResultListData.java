/*
 * Generic response envelope with an int code, a boolean status and a list of T, where the caller
 * picks T. result stays null and status stays false until they are set.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class ResultListData<T> {
    private int code;
    private boolean status;
    private List<T> result;

    public int getCode() {
        return code;
    }

    public List<T> getResult() {
        return result;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

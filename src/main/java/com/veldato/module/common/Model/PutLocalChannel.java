/*
 * Wraps a list of channel id strings. The constructor and setter store the given reference as is,
 * without copying, and the getter returns that same reference.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class PutLocalChannel {
    private List<String> channelidList;

    public PutLocalChannel(List<String> channelidList) {
        this.channelidList = channelidList;
    }

    public List<String> getChannelidList() {
        return channelidList;
    }

    public void setChannelidList(List<String> channelidList) {
        this.channelidList = channelidList;
    }
}

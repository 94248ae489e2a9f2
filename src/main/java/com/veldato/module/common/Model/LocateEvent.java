/*
 * Carries one string, latln, stored and returned as given without parsing.
 */
package com.veldato.module.common.Model;

public class LocateEvent {
    private String latln;

    public String getLatln() {
        return latln;
    }

    public void setLatln(String latln) {
        this.latln = latln;
    }
}

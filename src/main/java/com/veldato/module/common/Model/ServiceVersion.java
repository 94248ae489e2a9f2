/*
 * Carries one version record as five plain fields with a getter and setter each; no method checks
 * or derives anything, so whatever is set is returned unchanged, and an instance with no setter
 * calls reports code 0, forced_updates false and null for the three strings.
 */
package com.veldato.module.common.Model;

public class ServiceVersion {

    private int version_code;
    private String version_name;
    private String version_description;
    private String download;
    /**
     * Defaults to false until set, and is read through isForced_updates, the boolean getter form,
     * not a get-prefixed one.
     */
    private boolean forced_updates;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_description() {
        return version_description;
    }

    public void setVersion_description(String version_description) {
        this.version_description = version_description;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public boolean isForced_updates() {
        return forced_updates;
    }

    public void setForced_updates(boolean forced_updates) {
        this.forced_updates = forced_updates;
    }
}

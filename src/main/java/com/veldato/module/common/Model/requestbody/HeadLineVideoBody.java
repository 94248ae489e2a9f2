/*
 * Request body naming a video record by id, table name, video id and an int type. No argument is
 * validated, so any field may be null.
 */
package com.veldato.module.common.Model.requestbody;

public final class HeadLineVideoBody {
    private String id;
    private String tablename;
    private int type;
    private String videoId;

    /**
     * The argument order differs from the field order: videoId comes third and type last. A call
     * such as (id, table, "v1", 2) sets videoId to "v1" and type to 2.
     */
    public HeadLineVideoBody(String id, String tablename, String videoId, int type) {
        this.id = id;
        this.tablename = tablename;
        this.videoId = videoId;
        this.type = type;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTablename() {
        return this.tablename;
    }

    public final int getType() {
        return this.type;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

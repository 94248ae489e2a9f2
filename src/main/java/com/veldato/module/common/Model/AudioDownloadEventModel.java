package com.veldato.module.common.Model;

/**
 * Outcome of an audio download, posted by AudioDownloader. eventType is one of the constants.
 */
public class AudioDownloadEventModel {
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_FAILURE = 1;
    public static final int DOWNLOAD_CANCEL = 2;
    public static final int NO_MORE_SPACE = 3;

    private final int eventType;

    public AudioDownloadEventModel(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}

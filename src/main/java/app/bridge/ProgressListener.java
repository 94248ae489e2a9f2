package app.bridge;

/**
 * Told how far a download has got, in percent (0-100). Called on the download thread.
 */
public interface ProgressListener {
    void onProgress(int percent);
}

package app.core.main.listener;

/**
 * Told when a search has finished loading its results.
 */
public interface OnLoadFinishListener {
    void onLoadFinished();
}

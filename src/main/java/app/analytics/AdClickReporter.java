package app.analytics;

import android.util.Log;

/**
 * Records a click on a list item (article, ad, service, interaction): the event name, the item's
 * id, its title and the URL it opens. Fire and forget: it only writes the click to the log.
 */
public final class AdClickReporter {
    private static final String TAG = "AdClickReporter";

    public static final AdClickReporter INSTANCE = new AdClickReporter();

    private AdClickReporter() {
    }

    public void report(String event, String id, String title, String url) {
        Log.i(TAG, "event=" + event + " id=" + id + " title=" + title + " url=" + url);
    }
}

// Stand-in for the JPush Android client (cn.jpush.android); not the library itself. There is no push service here: init does nothing, no registration id is issued and no message arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The event of a notification the user tapped. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's extras, as JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Would connect to the push service and register the device; there is none, so nothing happens. */
    public static void init(Context context) {
    }
}

// Stand-in for the JPush Android client (cn.jpush.android); not the library itself. There is no push service here: init registers the device (one registration id per device, kept in its preferences) and tells the app's receiver; a tapped notification arrives only from the launcher (push).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    /** The event of a notification the user tapped. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's extras, as JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The broadcast that carries the push service's news to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    /** Registers the device: the same registration id on every start, handed to the app's receiver (onRegister). */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName()).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(EXTRA_REGISTRATION_ID, id));
    }
}

package app.device.identity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this device for this app: the Android ID when the system gives one, otherwise a
 * random UUID made once and kept in the app's preferences. Read only after privacy consent.
 */
public class DeviceIdUtils {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY, id).apply();
        return id;
    }
}

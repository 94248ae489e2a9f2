package app.storage.core.base;

import android.content.Context;

import app.util.ContextHolder;
import app.util.SpUtils;

/**
 * The push settings (JPush registration id, push on/off) shared by the push receiver and the settings screen,
 * kept in the app's preferences (SpUtils) of the application context.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ContextHolder.getContext();
    }

    public String getString(String key, String defValue) {
        return SpUtils.getString(context(), key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return SpUtils.getBoolean(context(), key, defValue);
    }

    public void putString(String key, String value) {
        SpUtils.putString(context(), key, value);
    }

    public void putBoolean(String key, boolean value) {
        SpUtils.putBoolean(context(), key, value);
    }

    public void put(String key, Object value) {
        SpUtils.put(context(), key, value);
    }
}

package app.util;

import android.widget.Toast;

/**
 * A short toast on the application context, for code that holds no Context.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

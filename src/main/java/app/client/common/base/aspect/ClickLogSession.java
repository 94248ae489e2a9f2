package app.client.common.base.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

import java.util.Arrays;

/**
 * The tracing aspect the woven code calls: after a traced method has run (also when it threw),
 * it logs the method and its arguments. Logging only; it never throws into the traced code.
 */
public class ClickLogSession {
    private static final String TAG = "ClickLogSession";
    private static final ClickLogSession INSTANCE = new ClickLogSession();

    public static ClickLogSession aspectOf() {
        return INSTANCE;
    }

    public void afterMethodExecution(JoinPoint joinPoint) {
        try {
            Log.d(TAG, joinPoint.toShortString() + " args=" + Arrays.toString(joinPoint.getArgs()));
        } catch (RuntimeException e) {
            Log.w(TAG, "trace failed", e);
        }
    }
}

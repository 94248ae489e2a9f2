package app.bridge;

import android.os.Build;

/**
 * How a push notification's payload reaches the activity it opens. On Huawei (and Honor) devices
 * JPush delivers through the vendor channel, which puts the payload in the launch URI; elsewhere
 * it comes in the "JMessageExtra" extra.
 */
public class PushUtil {

    public static boolean isUriMessage() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null
                && ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer));
    }
}

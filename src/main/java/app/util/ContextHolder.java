package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.veldato.module.common.base.BaseApplication;

import java.io.File;

import app.bridge.Md5Util;

/**
 * The application context and facts about the installed app, plus the request signature sent
 * with "timestamp" to the login endpoints.
 */
public class ContextHolder {

    public static Context getContext() {
        return BaseApplication.getIns().getApplicationContext();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the app is built debuggable. */
    public static boolean isDebug() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the app runs under Android Studio's Instant Run (its server class is present). */
    public static boolean isInstantRun() {
        try {
            Class.forName("com.android.tools.ir.server.InstantRunContentProvider");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** A content Uri of the file through the app's FileProvider ("<package>.fileprovider"). */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** The request signature: MD5 (lower-case hex) of appKey followed by the timestamp in ms. */
    public static String sign(long timestamp, String appKey) {
        return Md5Util.md5(appKey + timestamp);
    }
}

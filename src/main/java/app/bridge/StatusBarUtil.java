/*
 * Colors the window's status bar and switches its icons to the dark style, picking a path by ROM
 * and API level. applyStatusBarColor first checks isFlymeOs and isMiui, which inspect build
 * strings and a system property, and otherwise branches on SDK version; the vendor and Marshmallow
 * branches set dark icons before coloring. From Lollipop on, the window's own status bar color is
 * set; on KitKat below Marshmallow the window is made translucent and a View of status-bar height
 * is added to the decor view and colored. Every color passes through calculateStatusColor, which
 * folds the alpha into the ARGB value. applyStatusBar reads the two static fields, so they must be
 * set before it is called.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtil {


     /**
      * Read by applyStatusBar; an alpha byte of 0 is treated as opaque by calculateStatusColor.
      */
     public static int statusBarColor;
     /**
      * Multiplied into the color's alpha byte; both fields are static and shared by every caller.
      */
     public static float statusBarAlpha;  //0--1   透明->不透明


    /***
     * 设置设置状态栏颜色
     */
    public static void applyStatusBar(Activity activity){

        applyStatusBarColor(activity.getWindow(),statusBarColor,statusBarAlpha);

    }


    /**
     * 给状态栏着色
     *
     * @param statusColor 着色
     * @param alpha       透明度，0 - 1，0是完全透明，1是完全不透明
     */
    public static void applyStatusBarColor(Window mWindow, int statusColor, @FloatRange(from = 0.0, to = 1.0f) float alpha) {

        // Vendor checks run before the SDK check, so those ROMs always go through
        // setLollipopStatusBar, which itself falls back to the KitKat overlay on older APIs.
        if (isFlymeOs()) {
            setMeizuDarkIcon(mWindow, true);
            setLollipopStatusBar(mWindow, statusColor, alpha);
        } else if (isMiui()) {
            setMiuiDarkIcon(mWindow, true);
            setLollipopStatusBar(mWindow, statusColor, alpha);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMarshmallowDarkIcon(mWindow, true);
                setLollipopStatusBar(mWindow, statusColor, alpha);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The translucent flag lets content draw under the status bar, where
                // setKitKatStatusBar places a colored view.
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // when version is lower M, we handle status bar color by ourself
                ViewGroup decorView = (ViewGroup) mWindow.getDecorView();
                setKitKatStatusBar(decorView, statusColor, alpha);
            } else {
                // Below KitKat, setLollipopStatusBar matches none of its version branches and
                // changes nothing.
                setLollipopStatusBar(mWindow, statusColor, alpha);
            }
        }

    }


    /**
     * 设置 魅族 风格的状态栏字体
     */

    public static boolean setMeizuDarkIcon(Window win, boolean dark) {
        boolean result = false;
        if (win != null) {
            try {
                WindowManager.LayoutParams lp = win.getAttributes();
                // Both fields exist only in that ROM's own LayoutParams; elsewhere
                // getDeclaredField throws, the catch logs, and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null target; the flags value
                // is read from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Setting or clearing only that bit leaves the other vendor flags as they were.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params must be written back with setAttributes for the window to
                // apply them.
                win.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return result;
    }


    /**
     * android6.0动态改变状态栏字体颜色为黑色：
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setMarshmallowDarkIcon(Window window, boolean dark) {

        // The flag is ORed into or masked out of the current visibility, so system UI flags set
        // earlier survive.
        int oldVis = window.getDecorView().getSystemUiVisibility();
        int newVis = oldVis;
        if (dark) {
            newVis = oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        } else {
            newVis = oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//清除黑色字体
        }
        window.getDecorView().setSystemUiVisibility(newVis);

    }


    /***
     * 修改miui状态栏字体颜色
     */

    public static boolean setMiuiDarkIcon(Window window, boolean dark) {

        // Starts true; only a reflection failure or a null window yields false.
        boolean result = true;

        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The class exists only on that ROM; elsewhere forName throws and the method
                // returns false before the visibility step below.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // The second argument is the flag in both calls; the first is the flag to turn
                // dark icons on, or 0 to turn them off.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
                return result;
            }

            try {
                // On Marshmallow and up the platform flag is also set; these calls replace the
                // whole visibility value rather than ORing into it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {

        int result = 0;

        // Looks up the framework's status_bar_height dimension by name; an ID of 0 means it was
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }else{

            //若找不到，采用24dp
            result=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }



    public static void setLollipopStatusBar(Window mWindow, int statusColor, @FloatRange(from = 0.0, to = 1.0f) float alpha) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no visible effect.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(calculateStatusColor(statusColor, alpha));

            int oldVis = mWindow.getDecorView().getSystemUiVisibility();
            // The layout flags let content extend under the bar while keeping insets stable;
            // existing flags are kept by the OR.
            int newVis = oldVis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            mWindow.getDecorView().setSystemUiVisibility(newVis);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//标志是用来告诉系统状态栏是否是透明的
            ViewGroup decorView = (ViewGroup) mWindow.getDecorView();
            setKitKatStatusBar(decorView, statusColor, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int oldVis = mWindow.getDecorView().getSystemUiVisibility();
            int newVis = oldVis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            mWindow.getDecorView().setSystemUiVisibility(newVis);
        }
    }


    /**
     * 在DecorView上添加（或复用）一个状态栏高度的View，并设置其背景色
     */
    public static void setKitKatStatusBar(ViewGroup decorView, int statusColor, @FloatRange(from = 0.0, to = 1.0f) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int calculateStatusColor = calculateStatusColor(statusColor, alpha);
            // android.R.id.custom marks the overlay, so repeated calls find and recolor the same
            // view instead of stacking new ones.
            View statusBarView = decorView.findViewById(android.R.id.custom);
            // No view is added when the computed color is 0, fully transparent black; an existing
            // one is still recolored below.
            if (statusBarView == null && calculateStatusColor != 0) {
                statusBarView = new View(decorView.getContext());
                statusBarView.setId(android.R.id.custom);
                // Full width, with its height from getStatusBarHeight.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                decorView.addView(statusBarView, params);
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(calculateStatusColor);
            }
        }
    }




    public static int calculateStatusColor(int color, @FloatRange(from = 0.0, to = 1.0f) float alpha) {
        int a;
        // A color whose alpha byte is 0 counts as opaque, so a plain RGB int such as 0x3F51B5 gets
        // alpha 0xff.
        if ((0xff000000 & color) == 0x00000000) {
            a = 0xff;
        } else {
            a = color >>> 24;
        }
        // Example: color 0xFF3F51B5 with alpha 0.5 gives a = 127, so the result is 0x7F3F51B5.
        a = (int) (a * alpha);
        // Only the top byte is replaced; the RGB bytes are kept.
        return (color & 0x00ffffff) | (a << 24);
    }




    public static boolean isFlymeOs() {
        // Matches version markers in the fingerprint, in the incremental version, or in the
        // display string, the last case-insensitively.
        return Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();

    }

    public static boolean isMiui() {
        try {
            // Reads a system property through the hidden SystemProperties class by reflection; any
            // failure, including a missing or non-numeric value, ends in the catch and returns
            // false.
            String versionName = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            // Strips v or V so a value such as V12 parses as 12; versions 6 and above count.
            int miui_version_code = Integer.parseInt(versionName.replaceAll("[vV]", ""));
            if (miui_version_code >=6) {
                return true;
            }
        } catch (final Throwable e) {
            return false;
        }
        return false;
    }

}

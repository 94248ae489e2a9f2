/*
 * The helper detects the soft keyboard by watching an activity window's layout, and pads a content
 * view's bottom so it stays clear of the keyboard. The constructor stores the decor and content
 * views and, on KitKat and later, registers a global layout listener on the decor view. On each
 * layout pass the listener compares the bottom of the visible frame with the screen height. A gap
 * becomes bottom padding and calls onKeyboardShown; no gap clears the padding and calls
 * onKeyboardHidden. The class itself never removes the listener, which is kept in a public field.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class KeyboardLayoutHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    public View mDecorView;
    public View mContent;
    /**
     * This flag starts false and is set true only when the visible frame reaches below the
     * measured screen height. Nothing in this class sets it back to false.
     */
    public boolean mIsNavBarVisible = false;
    /**
     * The callback is optional; while it is null, no notifications are sent. It is public and can
     * be assigned after construction.
     */
    public KeyboardCallback mCallBack;

    public interface KeyboardCallback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public KeyboardLayoutHelper(Activity activity, View content) {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getDecorView().getWindowVisibleDisplayFrame(r);
                // check the window decor, set root layout padding
                WindowManager wm = (WindowManager)getDecorView().getContext().getSystemService( Context.WINDOW_SERVICE );
                // On devices where NotchUtils reports a notch, the real screen height is used.
                // Elsewhere the height comes from the display metrics.
                int screenHeight = NotchUtils.hasNotch(getDecorView().getContext()) ? getRealScreenSize(getDecorView().getContext())[1] : getDecorView().getContext().getResources().getDisplayMetrics().heightPixels;

                // Example: screen 2,340 and frame bottom 1,500 give a gap of 840. A frame bottom
                // of 2,400 gives -60, which is clamped to 0 and marks the navigation bar as
                // visible.
                int heightDiff = screenHeight - r.bottom;
                if(heightDiff < 0) {
                    heightDiff = 0;
                    mIsNavBarVisible = true;
                }
                if (heightDiff != 0) {
                    if(isNavBarVisible()){
                        // After the bar has been flagged, its height is added on top of the
                        // measured gap.
                        heightDiff += getNavigationBarHeight(getDecorView().getContext());
                    }
                    // keyboard probably just became visible
                    if (getContentView().getPaddingBottom() != heightDiff) {
                        getContentView().setPadding(0, 0, 0, heightDiff);
                    }

                    // The callbacks fire on every layout pass, not only when the state changes.
                    // onKeyboardShown can therefore be called many times while the keyboard stays
                    // up.
                    if (mCallBack != null) {
                        mCallBack.onKeyboardShown();
                    }
                } else {
                    if (getContentView().getPaddingBottom() != 0) {
                        getContentView().setPadding(0, 0, 0, 0);
                    }
                    if (mCallBack != null) {
                        mCallBack.onKeyboardHidden();
                    }
                }
            }
        };

        mDecorView = activity.getWindow().getDecorView();
        mContent = content;
        mIsNavBarVisible = false;
        // Below KitKat the listener is built but never registered, so neither padding nor
        // callbacks happen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private boolean isNavBarVisible(){
        return mIsNavBarVisible;
    }

    private View getDecorView() {
        return mDecorView;
    }

    private View getContentView() {
        return mContent;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // The framework boolean config_showNavigationBar is read first. If that resource is
        // missing, the method starts from false.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;

        if(resourceId > 0) {
            hasNavBar = res.getBoolean(resourceId);
        }
        // 检查是否有被隐藏
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property overrides the resource value: "1" means no bar
            // and "0" means a bar. Any reflection failure is ignored and keeps the resource
            // result.
            String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        }

        return hasNavBar;
    }

    public static int getNavigationBarHeight(Context context) {
        // The result is 0 when there is no navigation bar or when the navigation_bar_height
        // dimension cannot be found.
        int result = 0;
        if(hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if(resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static int[] getRealScreenSize(Context context) {
        // The result is [width, height]. It is filled from the display metrics first, and the
        // later blocks overwrite it only when their reflective call succeeds.
        int result[] = new int[2];

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        result[0] = displayMetrics.widthPixels;
        result[1] = displayMetrics.heightPixels;

        // On API levels 14 to 16, getRawWidth and getRawHeight are called through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // include navigation bar
            try {
                Method getRawW = Display.class.getMethod("getRawWidth");
                result[0] = (Integer) getRawW.invoke(display);
                Method getRawH = Display.class.getMethod("getRawHeight");
                result[1] = (Integer) getRawH.invoke(display);
            } catch (Exception e) {
            }
        }

        // From API 17 on, getRealSize fills a Point with the full display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            // include navigation bar
            try {
                Point point = new Point();
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, point);
                result[0] = point.x;
                result[1] = point.y;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}

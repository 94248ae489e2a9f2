/*
 * These helpers convert between dp and pixels and read the screen width. dpToPx and pxToDp take
 * the density from the system Resources, so they need no Context. dp2px and getScreenWidth use the
 * Context they are given.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityUtils {

    /**
     * 此方法将dp转换为PX
     *
     * @param dp 需要转换的尺寸
     */
    public static int dpToPx(float dp) {
        Resources r = Resources.getSystem();
        // The result is truncated after adding 0.5. Example: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);    //+0.5f是为了四舍五入
        return px;
    }

    /**
     * dp转px，按context的屏幕密度，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取手机屏幕的尺寸
     *
     * @param context 上下文
     * @return 屏幕的尺寸
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The width comes from the default display's metrics, read through WindowManager.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }


    /**
     * 此方法将px转换为DP
     *
     * @param px 需要转换的尺寸
     */
    public static float pxToDp(float px) {
        Resources r = Resources.getSystem();
        // The result is a float and is not rounded. Example: 28 px at density 2.75 gives about
        // 10.18 dp.
        float dp = px / r.getDisplayMetrics().density;
        return dp;
    }
}

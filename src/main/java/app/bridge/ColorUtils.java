/*
 * Resolves a color resource ID to its ARGB int through ContextCompat, giving callers one static
 * helper that works across API levels.
 */
package app.bridge;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ColorUtils {


    public static int getColor(@NonNull Context context, @ColorRes int idRes){
        return ContextCompat.getColor(context,idRes);
    }


}

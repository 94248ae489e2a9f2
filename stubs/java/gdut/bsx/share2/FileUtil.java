// Stand-in for Share2 0.9 (gdut.bsx.share2); not the library itself.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtil {
    private FileUtil() {
    }

    /**
     * A Uri other apps may read: from Android 7 on through the app's FileProvider
     * ("<package>.fileprovider", declared in the app manifest), before that the file Uri.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}

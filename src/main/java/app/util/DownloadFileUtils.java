/*
 * A file name maps to a File in the shared public Downloads directory, and that file can be
 * deleted if it exists. The boolean that delete returns is ignored, so a failed delete goes
 * unreported.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class DownloadFileUtils {
    public static File getDownloadFile(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName);
    }

    public static void deleteDownloadFile(String fileName) {
        File file = getDownloadFile(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}

// Stand-in for AndroidUtilCode (com.blankj.utilcode.util); not the library itself.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The last part of the path: "/a/b/c.jpg" gives "c.jpg"; null or blank gives "". */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return "";
        }
        int last = filePath.lastIndexOf(File.separator);
        return last == -1 ? filePath : filePath.substring(last + 1);
    }
}

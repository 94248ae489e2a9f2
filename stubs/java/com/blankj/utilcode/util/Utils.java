// Stand-in for AndroidUtilCode (com.blankj.utilcode.util); not the library itself.
package com.blankj.utilcode.util;

import android.app.Application;

/** The running application, for the helpers that need a context but are not given one. */
final class Utils {
    private static Application app;

    private Utils() {
    }

    static Application getApp() {
        if (app == null) {
            try {
                // The platform keeps the running application here; the app never calls an init.
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return app;
    }
}

/*
 * Scans the tasks the activity manager reports and compares each task's base and top component
 * with the app's own package and the given class name. The first match answers true; no service,
 * no task list or no match answers false.
 */
package app.bridge;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether an activity of the given class is in one of the app's tasks, as base or top activity.
 */
public class ActivityRunningChecker {

    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        String name = activityClass.getName();
        // Integer.MAX_VALUE puts no cap on how many tasks come back.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (matches(task.baseActivity, context, name) || matches(task.topActivity, context, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the package and the fully qualified class name must match, so a class of the same name
     * in another app's task does not count. A null component is no match.
     */
    private static boolean matches(ComponentName component, Context context, String className) {
        return component != null
                && context.getPackageName().equals(component.getPackageName())
                && className.equals(component.getClassName());
    }
}

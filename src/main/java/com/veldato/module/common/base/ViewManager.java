package com.veldato.module.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open activities: BaseActivity pushes itself in onCreate and removes
 * itself in onDestroy.
 */
public class ViewManager {

    private static final ViewManager INSTANCE = new ViewManager();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The activity on top, or null when none is open. */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes the activity on top (the "exit" of a double back press). */
    public void finishActivity() {
        Activity activity = getTopActivity();
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

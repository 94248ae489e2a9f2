package com.veldato.panjiang.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Robolectric records the starts that reach Instrumentation.execStartActivities, but on this SDK
 * Context.startActivities (a TaskStackBuilder's starts) goes through execStartActivitiesAsUser: this records those
 * the same way, so the driver follows them. Named in src/test/resources/robolectric.properties.
 */
@Implements(Instrumentation.class)
public class StartActivitiesShadow extends ShadowInstrumentation {
    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent[] intents, Bundle options, int userId) {
        execStartActivities(who, contextThread, token, target, intents, options);
        return ActivityManager.START_SUCCESS;
    }
}

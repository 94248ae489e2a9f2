/*
 * Turns the back key into a two-press exit for a dialog. The first key-down shows a toast and
 * stores the time in a caller-supplied long holder, and a second key-down within 2000 ms finishes
 * the current activity through the view manager.
 */
package com.veldato.panjiang.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veldato.module.common.base.ViewManager;

import app.util.ToastUtil;

import kotlin.jvm.internal.Ref;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final Ref.LongRef lastBackPress;

    public BackKeyListener(Ref.LongRef lastBackPress) {
        this.lastBackPress = lastBackPress;
    }

    // A second back press within 2 seconds closes the current activity
    @Override
    public boolean onKey(
            DialogInterface dialog,
            int keyCode,
            KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: after a press stored at t, a press at t+1500 finishes the activity, while a
            // press at t+2500 shows the toast again and restamps the time.
            if (System.currentTimeMillis() - lastBackPress.element > 2000) {
                ToastUtil.show("再按一次退出程序");
                lastBackPress.element = System.currentTimeMillis();
            } else {
                ViewManager.getInstance().finishActivity();
            }
            // Only back key-down events are consumed; key-up and all other keys return false and
            // pass on to the dialog.
            handled = true;
        }
        return handled;
    }
}

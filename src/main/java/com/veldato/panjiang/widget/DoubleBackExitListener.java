/*
 * Turns the back key on a dialog into a two-press exit. The first press shows a toast and stores
 * the time in a shared LongRef, and a second press within 2000 ms asks ViewManager to finish an
 * activity. The caller creates and owns the LongRef, so that timestamp is the listener's only
 * state.
 */
package com.veldato.panjiang.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veldato.module.common.base.ViewManager;

import app.util.ToastUtil;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DoubleBackExitListener implements DialogInterface.OnKeyListener {
    /**
     * Holds the millisecond time of the last prompted press; a value of 0 makes the first press
     * prompt, since the gap far exceeds 2000 ms.
     */
    public final Ref.LongRef lastBackPress;

    // 构造函数保存上次按下返回键的时间
    public DoubleBackExitListener(@NotNull Ref.LongRef lastBackPress) {
        this.lastBackPress = lastBackPress;
    }

    // 实现OnKeyListener接口的onKey方法，处理Dialog的返回键按钮事件
    @Override
    public boolean onKey(@NotNull DialogInterface dialog, int keyCode, @Nullable KeyEvent event)  {
        boolean handled;

        // 检查是否为返回键按钮且事件有效
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            // 检查事件是否为按下动作
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 检查是否在短时间内连续按下两次返回键
                if (System.currentTimeMillis() - this.lastBackPress.element > 2000L) {
                    // 提示用户再次按下退出
                    ToastUtil.show("再按一次退出程序");
                    // The time is stored only when the prompt is shown: a press at 0 ms prompts,
                    // one at 1500 ms exits, and one at 2500 ms prompts again and restarts the
                    // window.
                    this.lastBackPress.element = System.currentTimeMillis();
                } else {
                    // 退出程序
                    ViewManager.getInstance().finishActivity();
                }
                // Returning true consumes the down event, so the dialog's own back handling does
                // not run.
                handled = true;
            } else {
                // Up events and other keys return false and fall through to default dialog
                // handling.
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }
}

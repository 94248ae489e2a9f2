/*
 * Shows a delete confirmation that uses the dialog_batch layout but sets no message, so whatever
 * text the layout holds is shown. The constructor runs setupWindow, which strips the decor
 * padding, applies a rounded white background, sets the width to 92% of the Activity's display,
 * centres the dialog and enables cancel on outside touch. Cancel dismisses, while confirm passes
 * the dialog to DeleteAudioListener without dismissing it.
 */
package com.veldato.panjiang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldato.panjiang.R;

/**
 * 删除文件Dialog
 */
public final class DeleteAudioFileDialog extends Dialog {

    /**
     * Read at confirm time through getListener; when it is null, confirm does nothing.
     */
    public DeleteAudioListener listener;

    public DeleteAudioFileDialog(Context context, DeleteAudioListener listener) {
        super(context);

        this.listener = listener;
        this.setupWindow();
    }

    public static final DeleteAudioListener getListener(DeleteAudioFileDialog dialog) {
        return dialog.listener;
    }

    /**
     * Window attributes are read from the live window and written back with setAttributes; any
     * step that finds a null window is skipped.
     */
    public final void setupWindow() {

        Window window = this.getWindow();
        View decorView;
        if (window != null) {
            decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
        }

        window = this.getWindow();
        if (window != null) {
            decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(R.drawable.shape_round_corner_white);
            }
        }

        Context context = this.getContext();
        // Unwraps the context to an Activity to reach its WindowManager and default display.
        Activity activity = this.findActivity(context);
        WindowManager windowManager;
        if (activity != null) {
            windowManager = activity.getWindowManager();
        } else {
            windowManager = null;
        }

        Display display;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        } else {
            display = null;
        }

        Window currentWindow = this.getWindow();
        WindowManager.LayoutParams lp;
        if (currentWindow != null) {
            lp = currentWindow.getAttributes();
        } else {
            lp = null;
        }

        if (lp != null) {
            Integer width;
            if (display != null) {
                width = display.getWidth();
            } else {
                width = null;
            }

            // Requires a display, since unboxing a null width throws NullPointerException; for
            // example, a 720 px display gives 662.4, which truncates to 662.
            lp.width = (int) ((double) width * 0.92D);
        }

        if (lp != null) {
            // 17 is the value of Gravity.CENTER, so the dialog is centred.
            lp.gravity = 17;
        }

        currentWindow = this.getWindow();
        if (currentWindow != null) {
            currentWindow.setAttributes(lp);
        }

        currentWindow = this.getWindow();
        if (currentWindow != null) {
            currentWindow.setWindowAnimations(R.style.dialog_window_anim);
        }

        // An outside touch cancels and dismisses the dialog without reaching the listener.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Recurses through each ContextWrapper's base context and returns null when the chain ends
     * without an Activity.
     */
    public final Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return context instanceof ContextWrapper ? this
                    .findActivity(((ContextWrapper) context).getBaseContext()) : null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_message is never set here, so its text comes from the layout.
        this.setContentView(R.layout.dialog_batch);
        TextView tvCancel = this.findViewById(R.id.tv_cancel);
        TextView tvConfirm = this.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                DeleteAudioFileDialog.this.dismiss();
            }
        }));

        tvConfirm.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                DeleteAudioListener confirmListener = DeleteAudioFileDialog.getListener(DeleteAudioFileDialog.this);
                if (confirmListener != null) {
                    // Dismissing after confirm is left to the listener, which receives this
                    // dialog.
                    confirmListener.onConfirm(DeleteAudioFileDialog.this);
                }

            }
        }));
    }

    public interface DeleteAudioListener {
        void onConfirm(Dialog dialog);
    }
}

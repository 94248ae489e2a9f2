/*
 * Shows a confirmation dialog with a caller-supplied message and cancel and confirm buttons. The
 * constructor styles the window through setupWindow before onCreate sets the content, sizing it to
 * 92% of the hosting Activity's display width. Cancel only dismisses. Confirm hands the dialog to
 * the listener without dismissing it, so the listener must close it when needed.
 */
package com.veldato.panjiang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldato.panjiang.R;

public final class DeleteAskDialog extends Dialog {

    public DeleteAskListener listener;
    public String message;

    public DeleteAskDialog(Context context, String askContent, DeleteAskListener listener) {
        super(context);

        this.listener = listener;
        this.message = askContent;
        this.setupWindow();
    }

    /**
     * Static accessor that the confirm handler uses to read the listener field at click time.
     */
    public static final DeleteAskListener getListener(DeleteAskDialog dialog) {
        return dialog.listener;
    }

    /**
     * Each step fetches getWindow again and skips its work on null, so a missing window leaves the
     * default styling.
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
        // Only an Activity somewhere in the context chain yields a display; without one, display
        // stays null.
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

            // When display is null, unboxing width throws NullPointerException, so the dialog
            // needs an Activity-based context; for example, a 1080 px display gives 1080 * 0.92 =
            // 993.6, which is cast to 993.
            lp.width = (int) ((double) width * 0.92D);
        }

        if (lp != null) {
            // Centres the dialog on screen.
            lp.gravity = Gravity.CENTER;
        }

        currentWindow = this.getWindow();
        if (currentWindow != null) {
            // lp is the window's own attributes object, edited in place; setAttributes applies the
            // changes.
            currentWindow.setAttributes(lp);
        }

        currentWindow = this.getWindow();
        if (currentWindow != null) {
            currentWindow.setWindowAnimations(R.style.dialog_window_anim);
        }

        // An outside touch cancels the dialog, which dismisses it without calling the listener.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Recurses through each ContextWrapper's base context until it finds an Activity; a context
     * that is neither ends the walk with null.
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
        this.setContentView(R.layout.dialog_batch);
        TextView tvCancel = this.findViewById(R.id.tv_cancel);
        TextView tvConfirm = this.findViewById(R.id.tv_confirm);
        TextView tvMessage = this.findViewById(R.id.tv_message);
        // The message stored by the constructor only reaches the screen here, once the layout has
        // been inflated.
        tvMessage.setText(this.message);

        tvCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                DeleteAskDialog.this.dismiss();
            }
        }));

        tvConfirm.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                DeleteAskListener confirmListener = DeleteAskDialog.getListener(DeleteAskDialog.this);
                // A null listener makes confirm do nothing, and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm(DeleteAskDialog.this);
                }

            }
        }));
    }

    public interface DeleteAskListener {
        void onConfirm(Dialog dialog);
    }
}

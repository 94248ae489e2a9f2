/*
 * Shows a delete confirmation dialog with fixed layout text. The constructor styles and sizes the
 * window, and onCreate inflates the layout and wires its two buttons. Cancel dismisses the dialog.
 * The delete button passes the dialog to DeleteListener, which decides whether to close it.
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

public final class SimpleDeleteDialog extends Dialog {


    public DeleteListener listener;

    /**
     * Sets up the window right away, before the dialog is shown or its content is inflated.
     */
    public SimpleDeleteDialog(Context context, DeleteListener listener) {
        super(context);
        this.listener = listener;
        initWindow();
    }

    /**
     * Removes decor padding, applies the background and sets the width to 70% of the activity
     * display width; a 720 px display yields 504.
     */
    public final void initWindow() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
        }
        Window window1 = getWindow();
        if (window1 != null) {
            View decorView = window1.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(R.drawable.dialog_bg2);
            }
        }
        Context context = this.getContext();
        Activity activity = this.findActivity(context);
        WindowManager windowManager = activity != null ? activity.getWindowManager() : null;
        Display defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
        Window window2 = this.getWindow();
        WindowManager.LayoutParams attributes = window2 != null ? window2.getAttributes() : null;
        if (attributes != null) {
            Integer displayWidth = defaultDisplay != null ? defaultDisplay.getWidth() : null;
            attributes.width = (int) ((double) displayWidth * 0.7D);
        }

        if (attributes != null) {
            attributes.gravity = 17;
        }

        Window window3 = this.getWindow();
        if (window3 != null) {
            window3.setAttributes(attributes);
        }

        Window window4 = this.getWindow();
        if (window4 != null) {
            window4.setWindowAnimations(R.style.CenterDialogStyle);
        }

        // A touch outside the window cancels the dialog as well.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Recursively unwraps ContextWrapper until it reaches an Activity, returning null if none is
     * found.
     */
    public final Activity findActivity(Context cont) {
        return cont instanceof Activity ? (Activity) cont : (cont instanceof ContextWrapper ? findActivity(((ContextWrapper) cont).getBaseContext()) : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses dialog_ask2, whose confirm button has the id tv_delete.
        this.setContentView(R.layout.dialog_ask2);
        TextView tvSure = findViewById(R.id.tv_delete);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Leaves the dialog open. The listener receives it and must dismiss it after
                // deleting, and without a listener nothing happens.
                if (listener != null)
                    listener.onConfirm(SimpleDeleteDialog.this);
            }
        });


    }


    public interface DeleteListener {
        void onConfirm(Dialog dialog);
    }

}

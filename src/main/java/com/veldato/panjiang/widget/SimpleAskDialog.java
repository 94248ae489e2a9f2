/*
 * Shows a confirm-or-cancel dialog with a message supplied by the caller. The constructor sizes
 * and styles the window before onCreate inflates the layout. onCreate then binds the message and
 * both buttons. Cancel dismisses the dialog, while confirm hands the dialog to AskListener and
 * leaves dismissal to it.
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
 * des: 简单询问的对话框
 */
public final class SimpleAskDialog extends Dialog {

    public String askContent;
    public AskListener listener;

    /**
     * Stores the message and listener before initWindow, so both are in place when onCreate runs.
     */
    public SimpleAskDialog(Context context, String askContent, AskListener listener) {
        super(context);
        this.listener = listener;
        this.askContent = askContent;
        initWindow();

    }

    /**
     * Clears decor padding, sets the background, then sets the width to 70% of the host activity's
     * display width; for example, 1080 px gives 756.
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

        // Tapping outside the dialog cancels it, in addition to the cancel button.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found; returns null otherwise.
     */
    public final Activity findActivity(Context cont) {
        return cont instanceof Activity ? (Activity) cont : (cont instanceof ContextWrapper ? findActivity(((ContextWrapper) cont).getBaseContext()) : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ask);
        TextView tvSure = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvMessage = findViewById(R.id.tv_message);
        // askContent is applied only here, so changing the field after the dialog has been created
        // has no effect on the text.
        tvMessage.setText(askContent);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Confirm does not dismiss by itself. The listener gets the dialog so it can close
                // it, and with no listener the tap does nothing.
                if (listener != null)
                    listener.onConfirm(SimpleAskDialog.this);
            }
        });


    }


    public interface AskListener {
        void onConfirm(Dialog dialog);
    }

}

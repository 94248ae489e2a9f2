/*
 * Shows a default ProgressBar centred in a transparent, title-less dialog built in code.
 */
package com.veldato.panjiang.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner in a borderless, transparent dialog, shown while a form is being uploaded or
 * submitted. A touch outside does not close it.
 */
public class SimpleProgressbarDialog extends Dialog {

    public SimpleProgressbarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the dialog's frame, leaving only the spinner
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are ignored; the back key still cancels it unless
        // setCancelable(false) is also called.
        setCanceledOnTouchOutside(false);
    }
}

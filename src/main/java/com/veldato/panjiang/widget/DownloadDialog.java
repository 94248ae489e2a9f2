/*
 * Builds a download-progress dialog: the constructor sizes, centres and styles the window, and
 * onCreate binds the views from the layout. The caller's listener is the only link outward. Once
 * the views exist, onCreate hands it the dialog and its progress bar, and each click on the cancel
 * text sends the same pair to onCancel. showCancelled and showDownloadComplete read view fields
 * that onCreate assigns, so they need onCreate to have run first, which happens when the dialog is
 * first shown.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.panjiang.R;

public final class DownloadDialog extends Dialog {

    public DownloadListener listener;
    public RoundProgressBar progressBar;
    public ImageView ivDownloadOver;
    public TextView tvTitle;
    public TextView tvCancel;

    public DownloadDialog(Context context, DownloadListener listener) {
        super(context);
        this.listener = listener;
        initWindow();
    }

    /**
     * Static accessors that let the anonymous click handler in onCreate read this dialog's fields
     * at click time.
     */
    public static final DownloadListener getListener(DownloadDialog dialog) {
        return dialog.listener;
    }

    public static final RoundProgressBar getProgressBar(DownloadDialog dialog) {
        return dialog.progressBar;
    }

    /**
     * Runs from the constructor, before onCreate, so it touches only window attributes and no
     * content views. The window is fetched again before each step, and every step is skipped when
     * the window is null.
     */
    public final void initWindow() {
        Window win = getWindow();
        if (win != null) {
            View view = win.getDecorView();
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
        }
        win = getWindow();
        if (win != null) {
            View view = win.getDecorView();
            if (view != null) {
                view.setBackgroundResource(R.drawable.dialog_bg_white);
            }
        }
        // The display comes from the Activity found by unwrapping the dialog's context, not from
        // the context itself.
        Activity activity = findActivity(getContext());
        WindowManager wm = activity != null ? activity.getWindowManager() : null;
        Display d = wm != null ? wm.getDefaultDisplay() : null;
        win = getWindow();
        WindowManager.LayoutParams p = win != null ? win.getAttributes() : null;
        if (p != null) {
            // Window width is 92% of the screen width
            Integer val;
            if (d != null) {
                val = Integer.valueOf(d.getWidth());
            } else {
                val = null;
            }
            int i = val.intValue();
            // The cast truncates toward zero: a 1080 px display gives 993.6, so the width is 993.
            int j = (int) (i * 0.92);
            p.width = j;
        }
        if (p != null) {
            // Position this window at the center of the screen
            p.gravity = 17;
        }
        win = getWindow();
        if (win != null)
            win.setAttributes(p);
        win = getWindow();
        if (win != null)
            win.setWindowAnimations(R.style.dialog_window_anim);
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    public final void showCancelled() {
        // Turning off clickable stops later touches on the cancel text from reaching onCancel.
        tvCancel.setClickable(false);
        tvCancel.setText("已取消");
    }

    public final void showDownloadComplete() {
        tvCancel.setClickable(false);
        tvCancel.setText("下载完成");
        ivDownloadOver.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Recurses down the chain of ContextWrapper base contexts until it reaches an Activity. It
     * returns null when it reaches a context that is neither an Activity nor a wrapper.
     */
    public final Activity findActivity(Context cont) {
        if (cont instanceof Activity)
            return (Activity) cont;
        if (cont instanceof ContextWrapper)
            return findActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        View view = findViewById(R.id.progressBar);
        this.progressBar = (RoundProgressBar) view;
        view = findViewById(R.id.iv_download_over);
        this.ivDownloadOver = (ImageView) view;
        view = findViewById(R.id.tv_title);
        this.tvTitle = (TextView) view;
        view = findViewById(R.id.tv_cancel);
        this.tvCancel = (TextView) view;
        // The listener is read when the click happens, so a listener assigned to the field after
        // creation still receives the cancel.
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DownloadDialog.DownloadListener listener = DownloadDialog.getListener(DownloadDialog.this);
                if (listener != null) {
                    listener.onCancel(DownloadDialog.this, DownloadDialog.getProgressBar(DownloadDialog.this));
                }
            }
        });
        // This call comes after all four view fields are assigned, so the listener may already use
        // the progress bar and call the show methods.
        if (listener != null) {
            listener.onDialogCreated(this, progressBar);
        }
    }

    public interface DownloadListener {

        /**
         * Called when {@code DownloadDialog.onCreate()} has been done
         */
        void onDialogCreated(DownloadDialog dialog, RoundProgressBar progressBar);

        /**
         * Called when the cancel button has been clicked
         */
        void onCancel(DownloadDialog dialog, RoundProgressBar progressBar);
    }
}

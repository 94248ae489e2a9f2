package app.kit.base.common.stateful;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * What StatefulLayout shows in its state container: a message, an optional image, a loading
 * indicator, or a button with its click listener. Built fluently; each setter returns this.
 */
public class ViewState {
    private String message;
    @DrawableRes
    private int imageRes;
    private boolean loading;
    private String buttonText;
    private View.OnClickListener buttonClickListener;

    public ViewState message(String message) {
        this.message = message;
        return this;
    }

    public ViewState image(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ViewState loading() {
        this.loading = true;
        return this;
    }

    public ViewState buttonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ViewState buttonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }
}

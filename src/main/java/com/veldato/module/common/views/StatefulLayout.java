/*
 * A vertical LinearLayout that holds at most one content child and swaps it with a status panel
 * inflated from stf_template, which has a progress bar, image, message and button. The show*
 * helpers each build a ViewState and pass it to showState, and showContent switches back to the
 * content. With animations on, each switch increments transitionId and plays outAnimation. Its end
 * listener acts only if no newer switch has started since. onFinishInflate must have run before
 * any show* call, because it captures the child and finds the panel's views.
 */
package com.veldato.module.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnimRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldato.module.common.R;

import app.kit.base.common.stateful.AnimationListenerAdapter;
import app.kit.base.common.stateful.ViewState;

/**
 * 多状态的View
 */
public class StatefulLayout extends LinearLayout {

    /**
     * Read once from the stfAnimationEnabled attribute, defaulting to true; when false, switches
     * change visibility at once.
     */
    public boolean animationEnabled;
    public Animation inAnimation;
    public Animation outAnimation;

    /**
     * Root of the inflated status panel, found by id in onFinishInflate.
     */
    public LinearLayout containerLayout;
    /**
     * Incremented by every animated switch; each animation listener keeps the value it saw and
     * does nothing if this has moved on since.
     */
    public int transitionId;

    /**
     * The single child declared in XML, taken before the template is inflated.
     */
    public View contentView;
    public ProgressBar progressBar;
    public ImageView statusImage;
    public TextView messageView;
    public LinearLayout buttonLayout;
    public TextView trayTextView;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The styleable values default to enabled animations and the platform fade_in and
        // fade_out, so a plain XML tag still fades.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stfStatefulLayout, 0, 0);
        animationEnabled = a.getBoolean(R.styleable.stfStatefulLayout_stfAnimationEnabled, true);
        inAnimation = loadAnimation(a.getResourceId(R.styleable.stfStatefulLayout_stfInAnimation, android.R.anim.fade_in));
        outAnimation = loadAnimation(a.getResourceId(R.styleable.stfStatefulLayout_stfOutAnimation, android.R.anim.fade_out));
        // The TypedArray must be recycled after reading; all values are already copied into
        // fields.
        a.recycle();
    }

    public final Animation loadAnimation(@AnimRes int resId) {
        return AnimationUtils.loadAnimation(getContext(), resId);
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    //设置是否有动画
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    public void setInAnimation(@AnimRes int resId) {
        this.inAnimation = loadAnimation(resId);
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    public void setOutAnimation(@AnimRes int resId) {
        this.outAnimation = loadAnimation(resId);
    }

    /**
     * Hides the panel and shows the content. When animating, it fades the panel out and then fades
     * the content in, but only if the panel is currently visible.
     */
    public void showContent() {
        if (isAnimationEnabled()) {
            containerLayout.clearAnimation();
            contentView.clearAnimation();
            // For example, a showState call sets the id to 3, and a showContent call sets it to 4
            // before the first fade ends; the listener holding 3 then sees 4 and returns.
            final int newId = ++transitionId;

            if (containerLayout.getVisibility() == View.VISIBLE) {
                // The single outAnimation instance is shared, so setting a listener here replaces
                // the one left by any earlier switch.
                outAnimation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (transitionId != newId) {
                            return;
                        }
                        containerLayout.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        contentView.startAnimation(inAnimation);
                    }
                });
                containerLayout.startAnimation(outAnimation);
            }
        } else {
            // Without animation the swap is immediate and has no condition on the panel's current
            // visibility.
            containerLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showState(final ViewState viewState) {
        if (isAnimationEnabled()) {
            containerLayout.clearAnimation();
            contentView.clearAnimation();
            final int newId = ++transitionId;

            // The panel is hidden, so the content is faded out, and the new state is written into
            // the panel now, while it is still gone; the listener then reveals the panel and fades
            // it in.
            if (containerLayout.getVisibility() == View.GONE) {
                outAnimation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (newId != transitionId) {
                            return;
                        }
                        contentView.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                        containerLayout.startAnimation(inAnimation);
                    }
                });
                contentView.startAnimation(outAnimation);
                applyState(viewState);
            } else {
                // The panel is already showing, so it is faded out first, and the new state is
                // applied only at the end, so the text and icon change while the panel is out of
                // sight.
                outAnimation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //当有多个请求同时反馈结果时,只显示最后一个请求的状态
                        if (newId != transitionId) {
                            return;
                        }
                        applyState(viewState);
                        containerLayout.startAnimation(inAnimation);
                    }
                });
                containerLayout.startAnimation(outAnimation);
            }
        } else {
            // The non-animated path shows the panel and fills it in one step.
            contentView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            applyState(viewState);
        }
    }


    /**
     * Resolves the default loading text and shows a ViewState flagged as loading, which applyState
     * turns into a visible progress bar.
     */
    public void showLoading() {
        showLoadingRes(R.string.stfLoadingMessage);
    }

    public void showLoadingRes(@StringRes int resId) {
        showLoadingMessage(resolveString(resId));
    }

    public void showLoadingMessage(String message) {
        ViewState viewState = new ViewState().message(message).loading();
        showState(viewState);
    }

    /**
     * Shows a message with an icon and no button, since no click listener is set.
     */
    public void showEmpty() {
        showMessageResWithIcon(R.string.stfEmptyMessage, R.mipmap.icon_content_empty);
    }

    //显示消息信息
    public void showMessageResWithIcon(@StringRes int resId, int iconId) {
        showMessageWithIcon(resolveString(resId), iconId);
    }

    public void showMessageWithIcon(String message, int iconId) {
        ViewState viewState = new ViewState().message(message).image(iconId);
        showState(viewState);
    }

    public void showErrorButtonRes(@StringRes int resId, int image, OnClickListener onClickListener) {
        showErrorButton(resolveString(resId), image, onClickListener);
    }

    /**
     * Builds the same kind of ViewState as showRetryButton: message, image, the stfButtonText
     * label and the listener.
     */
    public void showErrorButton(String message, int image, OnClickListener onClickListener) {
        ViewState viewState = new ViewState().message(message).image(image).buttonText(resolveString(R.string.stfButtonText)).buttonClickListener(onClickListener);
        showState(viewState);
    }

    //============================================================
    public void showTitledButtonRes(@StringRes int messageId, @StringRes int titleId, int image, OnClickListener onClickListener) {
        showTitledButton(resolveString(messageId), resolveString(titleId), image, onClickListener);
    }

    /**
     * The title is used as the button label in place of the stock stfButtonText.
     */
    public void showTitledButton(String message, String title, int image, OnClickListener onClickListener) {
        ViewState viewState = new ViewState().message(message).image(image).buttonText(title).buttonClickListener(onClickListener);
        showState(viewState);
    }

    //============================================================
    public void showNetworkError(OnClickListener onClickListener) {
        showRetryButtonRes(R.string.stfErrorMessage, R.mipmap.net_error, onClickListener);
    }

    public void showRetryButtonRes(@StringRes int resId, int image, OnClickListener onClickListener) {
        showRetryButton(resolveString(resId), image, onClickListener);
    }

    public void showRetryButton(String message, int image, OnClickListener onClickListener) {
        ViewState viewState = new ViewState().message(message).image(image).buttonText(resolveString(R.string.stfButtonText)).buttonClickListener(onClickListener);
        showState(viewState);
    }

    //StatefulLayout 必须有一个有内容的布局
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // More than one child throws; zero children is allowed.
        int childCount = getChildCount();
        if (childCount > 1) {
            throw new IllegalStateException("StatefulLayout must have one child!");
        }

        // In the layout editor it returns before inflating, so the preview shows only the child.
        if (isInEditMode()) {
            return;
        }

        //对视图进行布局
        setOrientation(LinearLayout.VERTICAL);
        // Read before inflating: attaching the template adds it as a child, and with no XML child
        // getChildAt(0) would otherwise return the template.
        contentView = getChildAt(0);
        LayoutInflater.from(getContext()).inflate(R.layout.stf_template, this, true);

        containerLayout = findViewById(R.id.stContainer);
        progressBar = findViewById(R.id.stProgress);
        statusImage = findViewById(R.id.stImage);
        messageView = findViewById(R.id.stMessage);
        buttonLayout = findViewById(R.id.stButton);
        trayTextView = findViewById(R.id.text_tray);
    }

    //内部获取文字
    public final String resolveString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    //改变状态
    public final void applyState(ViewState viewState) {

        if (!TextUtils.isEmpty(viewState.getMessage())) {
            messageView.setText(viewState.getMessage());
        } else {
            messageView.setText(""+viewState.getMessage());
        }

        // A loading state hides the image and button, whatever else the ViewState holds.
        if (viewState.isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);

            // An image resource of 0 means no image, so the view is hidden.
            if (viewState.getImageRes() != 0) {
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(viewState.getImageRes());
            } else {
                statusImage.setVisibility(View.GONE);
            }

            // The button row appears only when a listener is set, and the listener is attached to
            // the whole buttonLayout.
            if (viewState.getButtonClickListener() != null) {
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.setOnClickListener(viewState.getButtonClickListener());
                // An empty button text leaves trayTextView with whatever text it already had.
                if (!TextUtils.isEmpty(viewState.getButtonText())) {
                    trayTextView.setText(viewState.getButtonText());
                }
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }
}

package app.kit.base.common.stateful;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so callers override only the ones they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

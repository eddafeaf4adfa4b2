/*
 * Adapts a platform ValueAnimator to the Animation contract. The object registers itself as both
 * the lifecycle and the update listener. It forwards start, each frame's fraction and end to the
 * current AnimationListener, which is a no-op listener until setListener receives a non-null one.
 */
package app.crop.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

/**
 * Animation backed by a platform ValueAnimator running from 0 to 1.
 */
@TargetApi(14)
public class ValueAnimation implements Animation, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    public AnimationListener listener = new AnimationListener() {
        @Override
        public void onEnd() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(float value) {
        }
    };

    /**
     * Listeners are registered once here, so repeated start calls reuse the same animator and
     * callbacks.
     */
    public ValueAnimation(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    public void cancel() {
        animator.cancel();
    }

    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void start(long duration) {
        // A negative duration falls back to 150 ms, while zero is used as given.
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(150);
        }
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation is reported as onEnd, the same signal as normal completion.
        listener.onEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onStart();
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Passes the interpolated fraction of the current frame.
        listener.onUpdate(animation.getAnimatedFraction());
    }
}

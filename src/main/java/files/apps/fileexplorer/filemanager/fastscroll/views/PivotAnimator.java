package files.apps.fileexplorer.filemanager.fastscroll.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import androidx.annotation.AnimatorRes;

import files.apps.fileexplorer.filemanager.R;

/**
 * An Animator controller for views that consists of two AnimatorSets that can show and hide the view
 * from any pivot point.
 */
public class PivotAnimator {

    /**
     * Builder for a {@link PivotAnimator}.
     *
     * @param <T> The type of controller to be built.
     */
    public abstract static class AnimatorBuilder<T extends PivotAnimator> {

        public final View               view;
        public float                    pivotX;
        public float                    pivotY;
        @AnimatorRes
        public int                      showAnimatorRes   = R.animator.fastscroll__default_show;
        @AnimatorRes
        public int                      hideAnimatorRes   = R.animator.fastscroll__default_hide;
        /**
         * The hide animation waits this many milliseconds before starting, so the view lingers
         * after hide is called.
         */
        public int                      startDelay        = 1000;

        public AnimatorBuilder(View view) {

            this.view   = view;
            // The default pivot is the view's centre. Pivot values are fractions of the measured
            // width and height.
            pivotX      = 0.5f;
            pivotY      = 0.5f;
        }

        public AnimatorBuilder<T> setPivotX(float pivotX) {

            this.pivotX = pivotX;
            return this;
        }

        public AnimatorBuilder<T> setPivotY(float pivotY) {

            this.pivotY = pivotY;
            return this;
        }

        public abstract T build();
    }

    public static class PivotAnimatorBuilder extends AnimatorBuilder<PivotAnimator> {

        public PivotAnimatorBuilder(View view) {

            super(view);
        }

        @Override
        public PivotAnimator build() {

            return new PivotAnimator(view, showAnimatorRes, hideAnimatorRes, pivotX, pivotY, startDelay);
        }
    }

    public float pivotXRatio;
    public float pivotYRatio;
    public final View                 view;
    public AnimatorSet  hideAnimator;
    public AnimatorSet  showAnimator;

    public PivotAnimator(
            View view,
            @AnimatorRes int showAnimatorRes,
            @AnimatorRes int hideAnimatorRes,
            float pivotX,
            float pivotY,
            int startDelay ) {

        this.view       = view;
        this.pivotXRatio = pivotX;
        this.pivotYRatio = pivotY;

        // the hide animation runs after a delay and leaves the view invisible unless cancelled
        hideAnimator    = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), hideAnimatorRes);
        hideAnimator.setStartDelay(startDelay);
        hideAnimator.setTarget(view);
        showAnimator    = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), showAnimatorRes);
        showAnimator.setTarget(view);

        hideAnimator.addListener(new AnimatorListenerAdapter() {

            // The end callback also fires after a cancel. This flag keeps a cancelled hide from
            // making the view invisible, and it is reset for the next run.
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {

                super.onAnimationCancel(animation);

                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }

                cancelled = false;
            }
        });

        updatePivot();
    }

    /**
     * Cancels the hide animator and, if the view is invisible or was being hidden, makes it visible and starts the show animator.
     */
    public void show() {

        // Cancelling first stops a pending delayed hide from making the view invisible after it
        // has been shown. A hide already past its delay has partly faded the view, so it is shown
        // again as well.
        boolean hiding = hideAnimator.isRunning();
        hideAnimator.cancel();

        // A view that is already visible skips the show animation, so repeated show calls do not
        // restart it.
        if (view.getVisibility() == View.INVISIBLE || hiding) {

            view.setVisibility(View.VISIBLE);
            updatePivot();
            showAnimator.start();
        }
    }

    /**
     * Hides the view by starting the delayed hide animator.
     */
    public void hide() {

        updatePivot();
        hideAnimator.start();
    }

    public void updatePivot() {

        // Converts the ratios to pixels. This is recomputed on each show and hide because the
        // measured size may change after construction, and before measurement it is 0. Example:
        // ratio 1 on a 120px-wide view gives pivotX 120.
        view.setPivotX(pivotXRatio * view.getMeasuredWidth());
        view.setPivotY(pivotYRatio * view.getMeasuredHeight());
    }
}

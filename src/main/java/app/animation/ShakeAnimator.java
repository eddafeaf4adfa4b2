package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Animates radius from 0 to amplitude over 400 ms and derives angle from it. Each frame repaints
 * only the bounds area through invalidateListener.
 */
public class ShakeAnimator {
	public Rect bounds;
	public int amplitude;
	public final View view;
	public String label;

	public interface InvalidateListener {
		void onInvalidate();
	}

	public boolean running;

	public ValueAnimator animator;

	public int radius = 0;
	public int angle;

	public ShakeAnimator.InvalidateListener invalidateListener;
	public ShakeAnimator.ShakeListener listener;

	public ShakeAnimator(View view, Rect bounds, String label) {
		this.running = false;
		this.view = view;
		this.bounds = bounds;
		this.label = label;
		// Amplitude is a quarter of the bounds width, so a 200 px width gives 50. Bounds narrower
		// than 4 px give 0, for which setupAnimator skips the division.
		this.amplitude = (this.bounds.right - this.bounds.left) / 4;
		setupAnimator();
	}

	public void shake() {
		final Rect rest = new Rect(bounds);
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 5);
		valueAnimator.setInterpolator(new CycleInterpolator(2.0f));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
            public void onAnimationUpdate(
					ValueAnimator animation) {
				// Both edges are offset from where they were when the shake began, so the bounds
				// swing around that place and end back on it.
				bounds.left = rest.left + ((Integer) animation.getAnimatedValue()).intValue();
				bounds.right = rest.right + ((Integer) animation.getAnimatedValue()).intValue();
                view.invalidate();
			}
		});
		valueAnimator.start();
	}

	public void start(ShakeAnimator.ShakeListener shakeListener) {
		this.listener = shakeListener;
		setInvalidateListener(new ShakeAnimator.InvalidateListener() {
			public void onInvalidate() {
				view.invalidate(bounds);
			}
		});
		// onStart runs before the animation starts. The listener must be non-null because
		// onAnimationEnd calls it.
		shakeListener.onStart();
		this.animator.start();
	}

	public void setInvalidateListener(ShakeAnimator.InvalidateListener invalidateListener) {
		this.invalidateListener = invalidateListener;
	}

	public final void setupAnimator() {
		this.animator = ValueAnimator.ofFloat(0.0f, (float) this.amplitude);
		this.animator.setDuration(400);
		// This is degrees per unit of radius. With amplitude 50, it is 3, so angle runs from 180
		// down to 30. With amplitude 0 the radius stays 0, so it is never used.
		final int degreesPerRadius = this.amplitude != 0 ? 180 / this.amplitude : 0;
		this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Updates before onAnimationStart are ignored. invalidateListener must already be
				// set, which start() does.
				if (running) {
					float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
					radius = (int) value;
					angle = (int) (180.0f - degreesPerRadius * value);
					invalidateListener.onInvalidate();
				}
			}
		});
		this.animator.addListener(new Animator.AnimatorListener() {
			public void onAnimationEnd(Animator animator) {
				running = false;
                radius = 0;
				listener.onEnd();
			}

			public void onAnimationStart(Animator animator) {
				running = true;
			}

			public void onAnimationCancel(Animator animator) {
			}

			public void onAnimationRepeat(Animator animator) {
			}
		});
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public interface ShakeListener {
		void onEnd();

		void onStart();
	}
}

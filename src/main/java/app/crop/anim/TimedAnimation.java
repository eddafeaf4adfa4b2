package app.crop.anim;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Animation that polls on its own background thread. Listener updates and the timed onEnd run off
 * the main thread.
 */
public class TimedAnimation implements Animation {
    /**
     * 33.333332 rounds to 33 ms, about 30 updates a second.
     */
    public static final int FRAME_INTERVAL = Math.round(33.333332f);
    public ScheduledExecutorService executor;
    public AnimationListener listener;
    public Interpolator interpolator;
    public long duration;
    public long start;
    public boolean running;
    public final Runnable updateTask;

    public TimedAnimation(Interpolator interpolator) {
        this.listener = new AnimationListener() {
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
        this.updateTask = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                // Stop once the duration has elapsed
                if (now - TimedAnimation.this.start > TimedAnimation.this.duration) {
                    TimedAnimation.this.running = false;
                    TimedAnimation.this.listener.onEnd();
                    TimedAnimation.this.executor.shutdown();
                    return;
                }
                // Elapsed time over duration, then interpolated and capped at 1. For example, 100
                // ms into 150 ms gives 0.667 before interpolation.
                float value = Math.min(TimedAnimation.this.interpolator.getInterpolation(((float) (now - TimedAnimation.this.start)) / ((float) TimedAnimation.this.duration)), 1.0f);
                TimedAnimation.this.listener.onUpdate(value);
            }
        };
        this.interpolator = interpolator;
    }

    public void cancel() {
        // Reports onEnd directly; an update that is already running may still finish after it.
        // Before any start there is no executor to stop.
        if (executor != null) {
            executor.shutdown();
        }
        listener.onEnd();
    }

    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void start(long duration) {
        if (duration < 0) {
            duration = 150;
        }
        this.duration = duration;
        // onStart fires on the caller's thread before the clock starts.
        listener.onStart();
        start = SystemClock.uptimeMillis();
        // Each start gets a fresh executor, which is shut down when the time runs out, on cancel
        // or when start is called again.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(updateTask, 0, FRAME_INTERVAL, TimeUnit.MILLISECONDS);
    }
}

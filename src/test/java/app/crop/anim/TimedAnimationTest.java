/*
 * Checks that TimedAnimation calls its listener's onEnd exactly once per run. It covers an
 * animation cancelled before it starts and a second start that replaces a run still in progress.
 */
package app.crop.anim;

import static org.junit.Assert.assertEquals;

import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimedAnimationTest {

    @Test
    public void cancelBeforeStartAndARestartEachEndOnce() throws Exception {
        final AtomicInteger ends = new AtomicInteger();
        TimedAnimation animation = new TimedAnimation(new LinearInterpolator());
        animation.setListener(new AnimationListener() {
            @Override
            public void onEnd() {
                ends.incrementAndGet();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(float value) {
            }
        });
        // Cancelling an animation that never started still counts as one end.
        animation.cancel();
        assertEquals(1, ends.get());

        // started again while the first run is still going: only the second run ends, once
        animation.start(1000);
        animation.start(50);
        // Moving the shadow clock past the 50 ms duration lets the second run finish. The loop
        // then polls up to 100 times at 50 ms, because the end arrives asynchronously.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        for (int i = 0; i < 100 && ends.get() < 2; i++) {
            Thread.sleep(50);
        }
        // The extra 300 ms gives a stray third onEnd, such as one from the replaced 1000 ms run,
        // time to arrive, so the exact count of 2 means something.
        Thread.sleep(300);
        assertEquals(2, ends.get());
    }
}

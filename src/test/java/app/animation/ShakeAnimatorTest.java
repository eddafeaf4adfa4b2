/*
 * Robolectric test that ShakeAnimator accepts empty bounds. While shaking, it moves the given Rect
 * in place sideways by at most 5 px without changing its width, and returns the Rect to its start
 * when done.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakeAnimatorTest {

    @Test
    public void shakeSwingsAroundTheBoundsAndEmptyBoundsAreTaken() {
        View view = new View(RuntimeEnvironment.getApplication());
        new ShakeAnimator(view, new Rect(), "empty");

        Rect bounds = new Rect(100, 50, 300, 90);
        new ShakeAnimator(view, bounds, "label").shake();
        for (int i = 0; i < 40; i++) {
            // Runs one queued main-looper task per pass. The final equality needs the shake to be
            // over within these 40 passes.
            shadowOf(Looper.getMainLooper()).runOneTask();      // one animation frame
            assertTrue(bounds.toString(), Math.abs(bounds.left - 100) <= 5);
            assertEquals(200, bounds.width());
        }
        assertEquals(new Rect(100, 50, 300, 90), bounds);
    }
}

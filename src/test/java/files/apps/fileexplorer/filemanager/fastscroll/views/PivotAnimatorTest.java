/*
 * Puts a fast scroller beside a 50-row list in a live activity, drives its handle with synthetic
 * touch events and advances the main looper by hand. It checks that a second grab, made while the
 * bubble's fade-out is under way, keeps the bubble visible and brings it back to full alpha and
 * scale.
 */
package files.apps.fileexplorer.filemanager.fastscroll.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScrollerTest;

/** The fast scroller's bubble fading in and out as the handle is grabbed and let go. */
@RunWith(RobolectricTestRunner.class)
public class PivotAnimatorTest {

    /**
     * Moves the paused main looper's clock forward by the given milliseconds and runs every task
     * that falls due, which lets animations and delayed posts complete.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View handle, int action) {
        // A touch at (50, 10) in the handle's coordinates, with both event times set to zero.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 10, 0));
    }

    @Test
    public void grabbingTheHandleWhileTheBubbleFadesShowsItFully() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(FastScrollerTest.rows(50));
        FastScroller scroller = new FastScroller(activity);
        frame.addView(list, new FrameLayout.LayoutParams(600, 1000));
        frame.addView(scroller, new FrameLayout.LayoutParams(100, 1000));
        activity.setContentView(frame);
        scroller.setRecyclerView(list);
        // A zero-length idle runs the tasks already queued, such as layout, before the scroller's
        // children are read.
        wait(0);
        // The scroller's child 0 is used as the bubble and child 1 as the handle.
        View bubble = scroller.getChildAt(0);
        View handle = scroller.getChildAt(1);

        touch(handle, MotionEvent.ACTION_DOWN);
        wait(300);
        assertEquals(1f, bubble.getAlpha(), 0.01f);
        // let go: after its delay the bubble starts to fade; grabbed again while it fades
        touch(handle, MotionEvent.ACTION_UP);
        // Runs queued tasks one at a time and stops once alpha falls to 0.5 or below, so the test
        // halts in the middle of the fade and not after it. The cap of 1000 tasks ends the loop if
        // alpha never falls.
        for (int i = 0; i < 1000 && bubble.getAlpha() > 0.5f; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // The bubble is still visible at this point, so the next grab lands while it is partly
        // faded.
        assertEquals(View.VISIBLE, bubble.getVisibility());
        touch(handle, MotionEvent.ACTION_DOWN);
        wait(300);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(1f, bubble.getAlpha(), 0.01f);
        assertEquals(1f, bubble.getScaleX(), 0.01f);
    }
}

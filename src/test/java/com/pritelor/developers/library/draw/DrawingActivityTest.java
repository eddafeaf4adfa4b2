/*
 * Tests the drawing screen and its path smoothing. The drawing test hands a white 200x200 bitmap
 * over in DesignEditorActivity.savedBitmap, draws strokes in image coordinates with pen, undo,
 * eraser and a coloured stamp brush, reads pixels from getResult, and checks that a back press
 * writes a new bitmap holding the drawing to that same static field. The smoother test checks how
 * many points a zero spacing gives for one long jump.
 */
package com.pritelor.developers.library.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritelor.developers.library.DesignEditorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.drawing.path.PointBuffer;
import app.drawing.path.Smoother;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

    @After
    public void reset() {
        // The static handoff bitmap would otherwise carry over into the next test.
        DesignEditorActivity.savedBitmap = null;
    }

    /** A finger stroke between two image points; with peek the screen is drawn before the finger lifts. */
    private static void stroke(DrawingView view, float x1, float y1, float x2, float y2, boolean peek) {
        float[] p = {x1, y1, x2, y2};
        // Image points are mapped through the view's matrix to screen coordinates before dispatch.
        view.viewMatrix.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Ten MOVE events 10 ms apart cover the line evenly: for x 20 to 180 they land at 36, 52
        // and so on up to 180, before UP at t+120.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    p[0] + (p[2] - p[0]) * i / 10f, p[1] + (p[3] - p[1]) * i / 10f, 0));
        }
        if (peek) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    @Test
    public void penEraserStampAndUndoReachTheDesigner() {
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        DesignEditorActivity.savedBitmap = white;
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class).setup().visible().get();
        DrawingView view = activity.findViewById(R.id.drawing_view);
        assertTrue(view.getWidth() > 0);
        // One draw pass on an offscreen canvas before the first stroke.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        stroke(view, 20, 100, 180, 100, true);
        assertEquals(Color.BLACK, view.getResult().getPixel(100, 100));
        activity.findViewById(R.id.draw_undo_tool).performClick();
        // Undo takes the whole last stroke away, back to white at its centre.
        assertEquals(Color.WHITE, view.getResult().getPixel(100, 100));

        stroke(view, 20, 100, 180, 100, false);
        activity.findViewById(R.id.draw_eraser_tool).performClick();
        // The vertical eraser stroke crosses the black line only around x 100, so (30,100) keeps
        // its black.
        stroke(view, 100, 20, 100, 180, true);
        assertEquals(Color.WHITE, view.getResult().getPixel(100, 100));
        assertEquals(Color.BLACK, view.getResult().getPixel(30, 100));

        // third colour of the palette (red) with the stamp brush
        activity.findViewById(R.id.draw_color_tool).performClick();
        activity.findViewById(R.id.draw_color_tool).performClick();
        activity.findViewById(R.id.draw_calligraphy_tool).performClick();
        stroke(view, 20, 160, 180, 160, true);
        int stamped = view.getResult().getPixel(100, 160);
        assertTrue(Color.red(stamped) > 200 && Color.green(stamped) < 100);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The back press replaces the static bitmap with a new one carrying both the pen line and
        // the stamp colour.
        Bitmap handed = DesignEditorActivity.savedBitmap;
        assertNotSame(white, handed);
        assertEquals(Color.BLACK, handed.getPixel(30, 100));
        assertEquals(stamped, handed.getPixel(100, 160));
    }

    @Test
    public void smootherWithoutSpacingAddsOnlyTheMidpoint() {
        Smoother smoother = new Smoother();
        smoother.setSpacing(0);
        PointBuffer points = new PointBuffer();
        smoother.smoothTo(0, 0, points);
        // The buffer is cleared after the first call so only the points from the jump to (500,500)
        // are counted.
        points.reset();
        smoother.smoothTo(500, 500, points);
        assertEquals(2, points.getSize());
    }
}

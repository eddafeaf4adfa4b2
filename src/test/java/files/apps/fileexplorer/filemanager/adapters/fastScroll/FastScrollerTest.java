/*
 * Robolectric test of the fast-scroll handle. The handle is placed beside a RecyclerView of
 * fixed-height rows in one frame and bound to the list. It is then checked while the list scrolls,
 * while the handle is dragged, and when the list is too short to scroll. The helper named handle
 * takes the scroller's second child as the draggable handle.
 */
package files.apps.fileexplorer.filemanager.adapters.fastScroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fast-scroll handle beside a list, as the library screens attach it. */
@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {

    /** A list of count plain rows, each 100 px tall. */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows make the content height exact: 100 rows are 10000 px against a
                // 1000 px viewport.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // The count is captured, so one factory serves both the long and the short list.
                return count;
            }
        };
    }

    private FastScroller attach(AppCompatActivity activity, int count) {
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(count));
        FastScroller scroller = new FastScroller(activity);
        // List and scroller share a height of 1000 px, so the handle's travel spans the same range
        // as the list's viewport.
        frame.addView(list, new FrameLayout.LayoutParams(600, 1000));
        frame.addView(scroller, new FrameLayout.LayoutParams(100, 1000));
        activity.setContentView(frame);
        // The list is bound after setContentView, and the looper is idled, so layout has run and
        // the handle has a size before any check.
        scroller.setRecyclerView(list);
        scroller.setHandleColor(0xFFFF7043);
        shadowOf(Looper.getMainLooper()).idle();
        return scroller;
    }

    private static View handle(FastScroller scroller) {
        // The child at index 1 is taken as the handle.
        return scroller.getChildAt(1);
    }

    @Test
    public void handleFollowsTheListAndStaysPutWhenEverythingFits() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FastScroller scroller = attach(activity, 100);
        RecyclerView list = (RecyclerView) ((ViewGroup) scroller.getParent()).getChildAt(0);
        assertEquals(0f, handle(scroller).getY(), 0.5f);
        // Scrolling by the whole content height, 100 rows of 100 px, pins the list at its end, so
        // the handle should rest at scroller height minus handle height.
        list.scrollBy(0, 100 * 100);
        shadowOf(Looper.getMainLooper()).idle();
        float bottom = scroller.getHeight() - handle(scroller).getHeight();
        assertTrue(bottom > 0);
        assertEquals(bottom, handle(scroller).getY(), 1f);

        // dragging the handle to the top brings the first rows back
        View grip = handle(scroller);
        float top = scroller.getTop();
        // A press near the bottom at top + 990, then a move and release at the top edge, drags the
        // handle to 0, which must scroll the list back to row 0.
        grip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, top + 990, 0));
        grip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, top, 0));
        grip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, top, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(0f, handle(scroller).getY(), 0.5f);

        // a short list cannot scroll: the handle is not moved to NaN
        FastScroller fits = attach(activity, 3);
        RecyclerView shortList = (RecyclerView) ((ViewGroup) fits.getParent()).getChildAt(0);
        shortList.scrollBy(0, 50);
        // 0f / 0f is NaN, the ratio a zero scroll range would yield, and the handle must stay at
        // 0.
        fits.setScrollerPosition(0f / 0f);
        assertEquals(0f, handle(fits).getY(), 0.5f);
    }
}

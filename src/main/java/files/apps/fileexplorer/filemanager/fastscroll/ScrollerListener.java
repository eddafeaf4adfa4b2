/*
 * Keeps a fast-scroll handle in step with a RecyclerView: it turns the view's scroll offset into a
 * fraction of its scrollable distance, moves the scroller to it and passes it to every registered
 * PositionListener. It also tracks the last scroll state so the scroller's view provider hears
 * onScrollStarted when scrolling leaves idle and onScrollFinished when it returns. The scroller's
 * shouldUpdateHandlePosition decides whether a scroll event moves the handle, and isVertical picks
 * the axis measured.
 */
package files.apps.fileexplorer.filemanager.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;

import java.util.ArrayList;
import java.util.List;

public class ScrollerListener extends RecyclerView.OnScrollListener {

    public interface PositionListener {

        void onPositionChanged(float position);
    }

    public final FastScroller      scroller;
    /**
     * dispatchPosition calls these in the order they were added.
     */
    public List<PositionListener>  listeners = new ArrayList<PositionListener>();
    /**
     * Starts idle, so the first non-idle state reported counts as a scroll start.
     */
    public int                     scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public ScrollerListener(FastScroller scroller) {

        this.scroller = scroller;
    }

    public void dispatchPosition(float position) {

        for (PositionListener l : listeners) {

            l.onPositionChanged(position);
        }
    }

    public void updateFromScroll(RecyclerView rv) {

        int scrollableDist;
        int scrollableSize;
        int scrollableExtent;

        if (scroller.isVertical()) {

            scrollableDist   = rv.computeVerticalScrollOffset();
            scrollableExtent = rv.computeVerticalScrollExtent();
            scrollableSize   = rv.computeVerticalScrollRange();
        }
        else {

            scrollableDist   = rv.computeHorizontalScrollOffset();
            scrollableExtent = rv.computeHorizontalScrollExtent();
            scrollableSize   = rv.computeHorizontalScrollRange();
        }

        // This is the fraction of the scrollable distance already covered: 0 at the start and 1 at
        // the end. Example: offset 500, range 2000 and extent 1000 give 500 / 1000 = 0.5. A list
        // that fits has nothing to scroll and stays at 0.
        final float proportionScrolled = scrollableSize > scrollableExtent ? (float) scrollableDist / (scrollableSize - scrollableExtent) : 0f;

        scroller.setScrollerPosition(proportionScrolled);
        dispatchPosition(proportionScrolled);
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {

        super.onScrollStateChanged(rv, newState);

        // Only changes into or out of idle notify the provider; DRAGGING to SETTLING fires
        // nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            scroller.getViewProvider().onScrollFinished();
        }

        else if (newState != RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            scroller.getViewProvider().onScrollStarted();
        }

        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {

        // dx and dy are ignored; the position is recomputed from the view's whole scroll offset
        // each time.
        if (scroller.shouldUpdateHandlePosition()) {
            updateFromScroll(rv);
        }
    }
}

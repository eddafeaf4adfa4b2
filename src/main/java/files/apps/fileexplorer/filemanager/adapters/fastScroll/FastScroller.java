package files.apps.fileexplorer.filemanager.adapters.fastScroll;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import files.apps.fileexplorer.filemanager.fastscroll.ScrollerListener;
import files.apps.fileexplorer.filemanager.fastscroll.ThumbTextProvider;
import files.apps.fileexplorer.filemanager.fastscroll.ViewUtils;
import files.apps.fileexplorer.filemanager.fastscroll.views.DefaultBubbleHandleProvider;
import files.apps.fileexplorer.filemanager.fastscroll.views.ScrollerViewProvider;

/**
 * A draggable handle beside a RecyclerView, with a text bubble when the adapter is a
 * ThumbTextProvider. Vertical unless android:orientation says horizontal.
 */
public class FastScroller extends LinearLayout {

    private final ScrollerListener scrollerListener = new ScrollerListener(this);
    private ScrollerViewProvider viewProvider;
    private RecyclerView recyclerView;
    private View handle;
    private View bubble;
    private TextView bubbleTextView;
    private boolean manuallyChangingPosition;
    private int handleColor = -1;
    private final int scrollerOrientation;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bubble sits beside the handle, so the layout runs across the scroll axis.
        boolean horizontal = attrs != null && "0".equals(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation"));
        scrollerOrientation = horizontal ? HORIZONTAL : VERTICAL;
        super.setOrientation(horizontal ? VERTICAL : HORIZONTAL);
        setClipChildren(false);
        setViewProvider(new DefaultBubbleHandleProvider());
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        removeAllViews();
        viewProvider = provider;
        provider.setFastScroller(this);
        bubble = provider.provideBubbleView(this);
        handle = provider.provideHandleView(this);
        bubbleTextView = provider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        bubble.setVisibility(INVISIBLE);
        if (handleColor != -1) setHandleColor(handleColor);
        handle.setOnTouchListener((v, event) -> onHandleTouch(event));
    }

    public ScrollerViewProvider getViewProvider() {
        return viewProvider;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollerListener);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollerListener);
    }

    public void setHandleColor(int color) {
        handleColor = color;
        if (handle != null && handle.getBackground() != null) {
            handle.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public boolean isVertical() {
        return scrollerOrientation == VERTICAL;
    }

    /** True while the list scrolls by itself (not dragged by the handle) and has room to scroll. */
    public boolean shouldUpdateHandlePosition() {
        return handle != null && !manuallyChangingPosition && recyclerView != null
                && recyclerView.getChildCount() > 0;
    }

    /** Places the handle at relativePos (0 = start, 1 = end); NaN (content fits) is ignored. */
    public void setScrollerPosition(float relativePos) {
        if (Float.isNaN(relativePos) || Float.isInfinite(relativePos)) return;
        relativePos = ViewUtils.clamp(relativePos, 1f, 0f);
        if (isVertical()) {
            float handleY = relativePos * (getHeight() - handle.getHeight());
            handle.setY(handleY);
            bubble.setY(ViewUtils.clamp(handleY + viewProvider.getBubbleOffset(), getHeight() - bubble.getHeight(), 0));
        } else {
            float handleX = relativePos * (getWidth() - handle.getWidth());
            handle.setX(handleX);
            bubble.setX(ViewUtils.clamp(handleX + viewProvider.getBubbleOffset(), getWidth() - bubble.getWidth(), 0));
        }
    }

    private boolean onHandleTouch(MotionEvent event) {
        if (recyclerView == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                manuallyChangingPosition = true;
                viewProvider.onHandleGrabbed();
                if (bubbleTextView != null && recyclerView.getAdapter() instanceof ThumbTextProvider) {
                    bubble.setVisibility(VISIBLE);
                }
            }
            float relativePos = isVertical()
                    ? (event.getRawY() - ViewUtils.getWindowY(this)) / (getHeight() - handle.getHeight())
                    : (event.getRawX() - ViewUtils.getWindowX(this)) / (getWidth() - handle.getWidth());
            scrollTo(relativePos);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            manuallyChangingPosition = false;
            viewProvider.onHandleReleased();
            return true;
        }
        return false;
    }

    /** Scrolls the list to the item at relativePos and shows its section text in the bubble. */
    public void scrollTo(float relativePos) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || Float.isNaN(relativePos)) return;
        relativePos = ViewUtils.clamp(relativePos, 1f, 0f);
        int position = Math.min(adapter.getItemCount() - 1, (int) (relativePos * adapter.getItemCount()));
        recyclerView.scrollToPosition(position);
        if (bubbleTextView != null && adapter instanceof ThumbTextProvider) {
            bubbleTextView.setText(((ThumbTextProvider) adapter).getSectionText(position));
        }
        setScrollerPosition(relativePos);
    }
}

/*
 * Base for the views a FastScroller draws. Subclasses build the handle and bubble views and supply
 * their visibility animators, and the scroller forwards grab, release and scroll events to the
 * hooks at the end. setFastScroller must run before getContext, which reads the context from the
 * scroller. Each animator is made on first use and then kept. If a provide method returns null, it
 * is asked again on every later call and the hooks skip that animator.
 */
package files.apps.fileexplorer.filemanager.fastscroll.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;

/**
 * Supplies the handle and bubble views of a FastScroller and shows or hides them as scrolling and
 * dragging start and end.
 */
public abstract class ScrollerViewProvider {

    private FastScroller scroller;
    private VisibilityAnimator handleAnimator;
    private VisibilityAnimator bubbleAnimator;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        // Throws NullPointerException if called before setFastScroller.
        return scroller.getContext();
    }

    protected FastScroller getScroller() {
        return scroller;
    }

    public abstract View provideHandleView(ViewGroup container);

    public abstract View provideBubbleView(ViewGroup container);

    public abstract TextView provideBubbleTextView();

    /** Offset of the bubble from the handle along the scroll axis. */
    public abstract int getBubbleOffset();

    protected abstract VisibilityAnimator provideHandleAnimator();

    protected abstract VisibilityAnimator provideBubbleAnimator();

    protected VisibilityAnimator getHandleAnimator() {
        if (handleAnimator == null) handleAnimator = provideHandleAnimator();
        return handleAnimator;
    }

    protected VisibilityAnimator getBubbleAnimator() {
        if (bubbleAnimator == null) bubbleAnimator = provideBubbleAnimator();
        return bubbleAnimator;
    }

    /**
     * A grab puts the handle in its drag state and shows the bubble; release reverses both. Scroll
     * start and finish touch only the handle, so the bubble is visible only while the handle is
     * held.
     */
    public void onHandleGrabbed() {
        if (getHandleAnimator() != null) getHandleAnimator().onDragStart();
        if (getBubbleAnimator() != null) getBubbleAnimator().show();
    }

    public void onHandleReleased() {
        if (getHandleAnimator() != null) getHandleAnimator().onDragEnd();
        if (getBubbleAnimator() != null) getBubbleAnimator().hide();
    }

    public void onScrollStarted() {
        if (getHandleAnimator() != null) getHandleAnimator().show();
    }

    public void onScrollFinished() {
        if (getHandleAnimator() != null) getHandleAnimator().hide();
    }
}

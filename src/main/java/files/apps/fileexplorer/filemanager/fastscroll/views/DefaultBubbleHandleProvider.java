/*
 * Supplies the default fast-scroller views: a bubble inflated from a layout, which must be a
 * TextView, and a plain handle view drawn with an inset drawable. The bubble shows and hides
 * through a pivot animator anchored at its bottom-right corner; the handle has no animator.
 * Several methods read the stored views, so provideBubbleView and provideHandleView must run
 * before them.
 */
package files.apps.fileexplorer.filemanager.fastscroll.views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.fastscroll.ViewUtils;

public class DefaultBubbleHandleProvider extends ScrollerViewProvider {

    public View           bubbleView;
    public View           handleView;

    public DefaultBubbleHandleProvider() {
    }

    @Override
    public int getBubbleOffset() {

        if (getScroller().isVertical()) {
            // Half the handle's length minus the bubble's length: a 40 px handle and a 100 px
            // bubble give 20 - 100 = -80, truncated toward zero by the int cast.
            return (int) ((handleView.getHeight() / 2f) - bubbleView.getHeight());
        }
        else {
            return (int) ((handleView.getWidth() / 2f) - bubbleView.getWidth());
        }
    }

    @Override
    public VisibilityAnimator provideBubbleAnimator() {

        PivotAnimator.AnimatorBuilder               builder;
        PivotAnimator                               anim;
        VisibilityAnimator                          visAnim;

        builder = new PivotAnimator.PivotAnimatorBuilder(bubbleView);
        // Pivot ratios of 1 put the scale pivot at the bubble's right and bottom edges once
        // updatePivot multiplies them by its measured size.
        builder.setPivotX(1f);
        builder.setPivotY(1f);

        anim    = builder.build();
        visAnim = new VisibilityAnimatorAdapter(anim);

        return visAnim;
    }

    @Override
    public TextView provideBubbleTextView() {

        return (TextView) bubbleView;
    }

    @Override
    public View provideBubbleView(ViewGroup parent) {

        LayoutInflater              inflater;

        inflater   = LayoutInflater.from(getContext());
        // Passing parent with attachToRoot false takes layout params from it without adding the
        // bubble to it.
        bubbleView = inflater.inflate(R.layout.fastscroll__default_bubble, parent, false);

        return bubbleView;
    }

    @Override
    public VisibilityAnimator provideHandleAnimator() {

        // Returns null, so the handle has no show or hide animation of its own.
        return null;
    }

    @Override
    public View provideHandleView(ViewGroup parent) {

        final Drawable                              drawable;
        final InsetDrawable                         inset;
        final ViewGroup.LayoutParams                handleParams;
        int                                         clickableSizePx;
        int                                         handleSizePx;
        int                                         handleInsetPx;
        int                                         insetHorizontalPx;
        int                                         insetVerticalPx;

        handleView    = new View(getContext());

        // The inset goes on the axis across the track: top and bottom for a horizontal scroller,
        // left and right for a vertical one, with the other pair zero.
        handleInsetPx = getScroller().isVertical() ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
        insetVerticalPx = handleInsetPx;

        handleInsetPx = getScroller().isVertical() ? getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset) : 0;
        insetHorizontalPx = handleInsetPx;

        drawable   = ContextCompat.getDrawable(getContext(), R.drawable.fastscroll__default_handle);
        inset = new InsetDrawable(drawable, insetHorizontalPx, insetVerticalPx, insetHorizontalPx, insetVerticalPx);

        ViewUtils.setBackgroundCompat(handleView, inset);

        // In both orientations the view spans the clickable width across the track and the handle
        // height along it, so width and height swap with isVertical.
        clickableSizePx = getScroller().isVertical() ?
                getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width) :
                getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height);
        handleSizePx    = getScroller().isVertical() ?
                getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height):
                getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);

        handleParams = new ViewGroup.LayoutParams(clickableSizePx, handleSizePx);
        handleView.setLayoutParams(handleParams);

        return handleView;
    }

}

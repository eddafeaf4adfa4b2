/*
 * Draws the theme's list divider under each visible RecyclerView child, spanning the list width
 * inside its left and right padding. Rows whose holder is a HeaderViewHolder with view type 0 are
 * skipped. The divider is painted in onDrawOver, after the children, so it lies on top of item
 * content and follows each child's current translation.
 */
package app.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import apps.list.AppListAdapter.HeaderViewHolder;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = {android.R.attr.listDivider};
    public Drawable divider;

    public DividerDecoration(Context context) {
        // Reads the drawable of the theme's listDivider attribute, then recycles the TypedArray,
        // which must not be used after that.
        TypedArray theArray = context.obtainStyledAttributes(ATTRS);
        divider = theArray.getDrawable(0);
        theArray.recycle();
    }

    // Header rows of view type 0 get no divider below them.
    public final boolean shouldDrawDivider(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Example: a HeaderViewHolder whose view type is 1 still gets a divider, as does any
        // non-header holder of type 0.
        return !(holder instanceof HeaderViewHolder) || holder.getItemViewType() != 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adding translationY keeps the divider attached to a child that is being moved or
                // animated.
                int top = child.getBottom() + params.bottomMargin +
                        (int) ViewCompat.getTranslationY(child);

                // The drawable's own intrinsic height sets the divider thickness.
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}

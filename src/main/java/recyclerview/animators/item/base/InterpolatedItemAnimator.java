package recyclerview.animators.item.base;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * AndroidX's DefaultItemAnimator whose additions run with the given interpolator.
 */
public class InterpolatedItemAnimator extends DefaultItemAnimator {
    /**
     * Only additions use it; removals, moves and changes keep DefaultItemAnimator's own timing.
     */
    public final Interpolator interpolator;

    public InterpolatedItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // super.animateAdd resets the view's interpolator, so this one must be set after the call.
        boolean result = super.animateAdd(holder);
        // the add animation reuses the view's animator, which keeps this interpolator
        holder.itemView.animate().setInterpolator(interpolator);
        return result;
    }
}

package app.resources.wordart.core.ui.widget.util;

import recyclerview.animators.item.base.InterpolatedItemAnimator;

/**
 * Timing of the sticker grid's item animations.
 */
public class ItemAnimations {
    public static void applyAnimation(InterpolatedItemAnimator animator) {
        // Values are in milliseconds; only add and remove are changed here.
        animator.setAddDuration(300);
        animator.setRemoveDuration(300);
    }
}

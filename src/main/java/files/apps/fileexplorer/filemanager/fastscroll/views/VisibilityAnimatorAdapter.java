/*
 * Forwards show and hide to the wrapped animator and ignores drag start and end.
 */
package files.apps.fileexplorer.filemanager.fastscroll.views;

/**
 * Implementation of {@link VisibilityAnimator} backed by a {@link PivotAnimator}.
 */
public class VisibilityAnimatorAdapter implements VisibilityAnimator {

    public final PivotAnimator    animator;

    public VisibilityAnimatorAdapter(PivotAnimator pivotAnim) {

        animator = pivotAnim;
    }

    /**
     * Does nothing, so dragging neither shows nor hides the view through this adapter.
     */
    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void show() {

        animator.show();
    }

    @Override
    public void hide() {

        animator.hide();
    }
}

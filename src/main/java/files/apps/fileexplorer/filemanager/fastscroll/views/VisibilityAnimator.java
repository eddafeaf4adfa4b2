/*
 * Show, hide and drag start and end hooks for animating a scroller view's visibility.
 */
package files.apps.fileexplorer.filemanager.fastscroll.views;

public interface VisibilityAnimator {

    void onDragStart();

    void show();

    void hide();

    void onDragEnd();
}

/*
 * Handle action that removes the selected sticker when the finger lifts; down and move do nothing.
 */
package app.resources.wordart.core.sticker;

import android.view.MotionEvent;

import com.pritelor.developers.library.stickers.StickerView;

/** Removes the selected sticker. */
public class DeleteAction implements StickerAction {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}

package app.resources.wordart.core.sticker;

import android.view.MotionEvent;

import com.pritelor.developers.library.stickers.StickerView;

/** Scales and turns the selected sticker around its centre as the handle is dragged. */
public class ResizeAction implements StickerAction {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        // Runs on every move event. Press and release do nothing here.
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}

package app.resources.wordart.core.sticker;

import android.view.MotionEvent;

import com.pritelor.developers.library.stickers.StickerView;

/**
 * What a handle of the selected sticker does while it is dragged.
 */
public interface StickerAction {
    /**
     * One method for each touch phase of a handle drag.
     */
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}

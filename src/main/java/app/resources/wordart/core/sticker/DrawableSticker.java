/*
 * Sticker that draws a drawable at its intrinsic size. A size of 200 is used when the drawable
 * reports none.
 */
package app.resources.wordart.core.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sticker showing a drawable (an image sticker from the assets).
 */
public class DrawableSticker extends Sticker {
    public Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // Drawables without an intrinsic size report -1, so 200 keeps the sticker measurable.
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Bounds are set again at each draw so the drawable fills the sticker's reported size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}

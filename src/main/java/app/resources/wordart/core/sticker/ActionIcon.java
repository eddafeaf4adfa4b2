/*
 * A corner handle of the selected sticker. Its position is one of the four corner constants, and
 * it carries an optional action; each draw records the handle's centre.
 */
package app.resources.wordart.core.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the selected sticker.
 */
public class ActionIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    public Drawable drawable;
    public int position;
    public StickerAction action;
    public float x, y;

    public ActionIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public ActionIcon setAction(StickerAction action) {
        this.action = action;
        return this;
    }

    /**
     * x and y are stored before the null check, so the centre is recorded even when there is no
     * drawable.
     */
    public void draw(Canvas canvas, float x, float y, int radius) {
        this.x = x;
        this.y = y;
        if (drawable != null) {
            // A square of side 2·radius centred on x,y. Example: x 100, y 50, radius 20 gives
            // bounds 80,30,120,70.
            drawable.setBounds((int) x - radius, (int) y - radius, (int) x + radius, (int) y + radius);
            drawable.draw(canvas);
        }
    }
}

package app.resources;

import android.graphics.Bitmap;

/**
 * One cell of the effect list: a thumbnail and its label.
 */
public class EffectItem {
    /**
     * Both fields are final, so an item never changes after it is built; the getters return these
     * fields.
     */
    public final Bitmap bitmap;
    public final String label;

    public EffectItem(Bitmap bitmap, String label) {
        this.bitmap = bitmap;
        this.label = label;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLabel() {
        return label;
    }
}

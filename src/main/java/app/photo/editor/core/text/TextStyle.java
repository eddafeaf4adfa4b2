/*
 * Holds a label's size in sp and its typeface choices, and applies them to a TextView.
 */
package app.photo.editor.core.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Size (sp) and typeface of a text item; the default typeface stands in when none is chosen.
 */
public class TextStyle {
    public int size = 30;
    public Typeface typeface;
    public Typeface defaultTypeface;

    public void setSize(int size) {
        this.size = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDefaultTypeface(Typeface defaultTypeface) {
        this.defaultTypeface = defaultTypeface;
    }

    public void applyTo(TextView view, Typeface fallback) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        Typeface face = typeface != null ? typeface : defaultTypeface;
        // The typeface is chosen in this order: the style's own, then its default, then the
        // editor's fallback.
        view.setTypeface(face != null ? face : fallback);
        // Every label is white with a small black shadow (radius 4, offset 1,1), whatever the
        // style holds.
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(4f, 1f, 1f, Color.BLACK);
    }
}

/*
 * Text span that swaps in a given Typeface for drawing and measuring, faking any bold or italic
 * the previous typeface had but the new one lacks.
 */
package app.fileutil;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceStyleSpan extends TypefaceSpan {
    public final Typeface typeface;

    public TypefaceStyleSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    public static void applyStyle(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = (old == null) ? 0 : old.getStyle();

        // Old BOLD_ITALIC with new BOLD gives fake ITALIC only, so the text is skewed by -0.25
        // rather than emboldened.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        applyStyle(ds, typeface);
    }
}

/*
 * Same span as TypefaceStyleSpan: it sets a stored Typeface on the paint for both measuring and
 * drawing. It keeps the look of any bold or italic the paint already had by faking whichever style
 * the new face lacks. ViewStyler uses it for menu titles.
 */
package app.fileutil;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceStyleSpanWrapper extends TypefaceSpan {
    public final Typeface typeface;


    public TypefaceStyleSpanWrapper(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    public static void applyStyle(Paint paint, Typeface typeface) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // A paint with no typeface counts as style 0, so nothing is faked.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }
}

/*
 * Sticker that lays out text with a StaticLayout plus padding on every side. Its width, height and
 * layout are recomputed only by resizeText(). After setText, setTypeface, setTextAlign or any
 * other change, resizeText() must be called before the sticker is measured or drawn.
 */
package app.resources.wordart.core.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Sticker showing one or more lines of text; resizeText() measures it again after a change.
 */
public class TextSticker extends Sticker {
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final int padding;
    public String text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout layout;
    public int width, height;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 32 density-independent pixels converted to pixels; the padding below is 8 of the same
        // units.
        paint.setTextSize(32 * density);
        paint.setColor(Color.BLACK);
        padding = (int) (8 * density);
        // Called here so layout and size exist before the first draw, even for empty text.
        resizeText();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Lays the text out again at the width of its longest line. */
    public void resizeText() {
        // Starting at 1 keeps the layout width positive when the text is empty.
        int lineWidth = 1;
        // A limit of -1 keeps trailing empty lines, so a text ending in a newline still gets its
        // last line.
        for (String line : text.split("\n", -1)) {
            lineWidth = Math.max(lineWidth, (int) Math.ceil(paint.measureText(line)));
        }
        layout = new StaticLayout(text, paint, lineWidth, alignment, 1f, 0f, false);
        // Example: lines measuring 120.3 and 80 px give a lineWidth of 121; with a padding of 16
        // the width is 153.
        width = lineWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Offsets the layout by the padding so the text sits inside the padded box.
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}

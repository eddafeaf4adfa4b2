/*
 * Places editable text labels over a photo and draws them into the shared bitmap. Builder gathers
 * the activity, parent layout, image view, fallback font and drag flag. addText creates a centred
 * TextView for each label, styles it through updateText and gives it its own touch listener; the
 * items list keeps each label until close(). Touches move a label by its translation and report
 * select, drag, release and tap to the listener. commit() maps each label from the parent layout
 * into bitmap pixels and replaces EditorActivity.currentBitmap with the drawn copy.
 */
package app.photo.editor.core.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.developers.library.EditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items laid over the image in the parent view: added, moved by a finger (when drawing is
 * enabled), tapped to edit, and drawn into EditorActivity.currentBitmap by commit().
 */
public class TextEditor {

    public static class Builder {
        public Activity activity;
        public RelativeLayout parentView;
        public boolean drawingEnabled;
        public Typeface font;
        public ImageView imageView;

        public Builder(Activity activity, RelativeLayout parentView) {
            this.activity = activity;
            this.parentView = parentView;
        }

        /** With drawing enabled the items follow the finger. */
        public Builder setDrawingEnabled(boolean drawingEnabled) {
            this.drawingEnabled = drawingEnabled;
            return this;
        }

        public Builder setFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public TextEditor build() {
            return new TextEditor(this);
        }
    }

    public final Activity activity;
    public final RelativeLayout parentView;
    public final ImageView imageView;
    /**
     * Last-resort typeface passed to TextStyle.applyTo when a style has neither its own typeface
     * nor a default one.
     */
    public final Typeface font;
    public final boolean drawingEnabled;
    /**
     * Labels in the order they were added. commit() draws them in this order, and the list size is
     * the count given to onItemDragged and onItemReleased.
     */
    public final List<TextView> items = new ArrayList<>();
    public TextEditorListener listener;

    public TextEditor(Builder builder) {
        activity = builder.activity;
        parentView = builder.parentView;
        imageView = builder.imageView;
        font = builder.font;
        drawingEnabled = builder.drawingEnabled;
    }

    public void setListener(TextEditorListener listener) {
        this.listener = listener;
    }

    public void addText(String text, Typeface typeface, TextStyle style) {
        TextView view = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Dragging changes only the translation, so each label keeps this centred left/top, which
        // commit() reads together with the label's matrix.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        updateText(view, text, typeface, style);
        // Each label gets a new listener, so each keeps its own touch-down state.
        view.setOnTouchListener(new ItemTouchListener());
        parentView.addView(view, params);
        items.add(view);
    }

    public void updateText(View view, String text, Typeface typeface, TextStyle style) {
        TextView textView = (TextView) view;
        // The typeface is written into the caller's style object only when the style has none;
        // otherwise the argument is ignored.
        if (style.typeface == null) style.setTypeface(typeface);
        textView.setText(text);
        style.applyTo(textView, font);
        // The style is kept on the view so a tap can report its size through onTextClick.
        textView.setTag(style);
    }

    /** Draws the image and the texts, where they are seen on it, into EditorActivity.currentBitmap. */
    public void commit() {
        Bitmap source = EditorActivity.currentBitmap;
        Drawable drawable = imageView.getDrawable();
        // A non-positive intrinsic width would make the scale below divide by zero.
        if (source == null || drawable == null || drawable.getIntrinsicWidth() <= 0) return;
        // Canvas needs a mutable bitmap, so drawing goes onto a copy and the source is left as it
        // is.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toImage = new Matrix();
        imageView.getImageMatrix().invert(toImage);
        int[] imageAt = new int[2], parentAt = new int[2];
        imageView.getLocationInWindow(imageAt);
        parentView.getLocationInWindow(parentAt);
        for (TextView item : items) {
            // save/restore stops one label's transforms from adding to the next label's.
            canvas.save();
            // Canvas steps apply to drawn points in reverse order. A label point first goes
            // through its own matrix (the drag translation), then is offset into the image view's
            // content area, then mapped back to drawable coordinates, then scaled to bitmap
            // pixels. Example: a 500-wide drawable over a 1000-wide bitmap gives a scale of 2.
            canvas.scale((float) source.getWidth() / drawable.getIntrinsicWidth(),
                    (float) source.getHeight() / drawable.getIntrinsicHeight());
            canvas.concat(toImage);
            // The parent's window position minus the image view's, minus the padding, plus the
            // label's left/top, turns parent coordinates into content-area coordinates.
            canvas.translate(parentAt[0] - imageAt[0] - imageView.getPaddingLeft() + item.getLeft(),
                    parentAt[1] - imageAt[1] - imageView.getPaddingTop() + item.getTop());
            canvas.concat(item.getMatrix());
            item.draw(canvas);
            canvas.restore();
        }
        EditorActivity.currentBitmap = result;
    }

    /** Takes the text items off the screen. */
    public void close() {
        for (TextView item : items) {
            parentView.removeView(item);
        }
        items.clear();
    }

    /** Drag (when enabled) or tap one item. */
    public class ItemTouchListener implements View.OnTouchListener {
        public float downX, downY, startX, startY;
        public boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the label moves under the finger,
                    // which would shift view-relative coordinates.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = view.getTranslationX();
                    startY = view.getTranslationY();
                    moved = false;
                    view.bringToFront();
                    if (listener != null) listener.onItemSelected(TextItem.TEXT);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // Once the finger passes the touch slop, the touch counts as a drag until it
                    // ends. Example: with a slop of 8, dx 6 and dy 6 give about 8.49, so moved
                    // becomes true.
                    if (!moved && Math.hypot(dx, dy) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                        moved = true;
                    }
                    // With drawing disabled the label stays still, but a move past the slop still
                    // stops the touch from counting as a tap.
                    if (moved && drawingEnabled) {
                        view.setTranslationX(startX + dx);
                        view.setTranslationY(startY + dy);
                        if (listener != null) listener.onItemDragged(TextItem.TEXT, items.size());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onItemReleased(TextItem.TEXT, items.size());
                        if (!moved) {
                            TextStyle style = (TextStyle) view.getTag();
                            Typeface face = ((TextView) view).getTypeface();
                            listener.onItemClicked(TextItem.TEXT);
                            listener.onTextClick(view, ((TextView) view).getText().toString(), style.size, face);
                        }
                    }
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed; the state is reset at the
            // next ACTION_DOWN.
            return false;
        }
    }
}

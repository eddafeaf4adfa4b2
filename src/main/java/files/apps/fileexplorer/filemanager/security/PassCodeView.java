/*
 * Builds a PIN pad in code: a centred row of DIGITS dot images, then four rows of three
 * equal-width buttons. Each key press edits the code buffer, clears the error flag, redraws the
 * dots and passes the whole buffer to the listener. setError dims the dots and lets the next digit
 * replace the code. setPassCode sets the buffer without telling the listener.
 */
package files.apps.fileexplorer.filemanager.security;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * PIN pad of the lock screens: a row of four dots over a keypad of digits 1-9, 0 and delete. Each
 * key press reports the whole code typed so far.
 */
public class PassCodeView extends LinearLayout {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public static final int DIGITS = 4;

    private final List<ImageView> dots = new ArrayList<>();
    private final List<Button> keys = new ArrayList<>();
    private final StringBuilder code = new StringBuilder();
    private OnTextChangeListener listener;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private boolean error;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        emptyDrawable = dot(false);
        filledDrawable = dot(true);
        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        // 16 dp in pixels. On a density 2 screen each dot is 32 px, with 16 px side margins and 32
        // px above and below.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DIGITS; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dotRow.addView(dot, params);
            dots.add(dot);
        }
        addView(dotRow);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so the twelve labels fill four rows of
            // three, and row is never null when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(labels[i]);
            key.setBackgroundColor(Color.TRANSPARENT);
            // The blank label at index 9 makes a disabled spacer key, so 0 sits in the middle
            // column of the last row.
            key.setEnabled(!labels[i].isEmpty());
            final String label = labels[i];
            key.setOnClickListener(v -> onKey(label));
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            keys.add(key);
        }
        updateDots();
    }

    private static Drawable dot(boolean filled) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The stroke width is 2 raw pixels, not scaled by density like the dot size.
        drawable.setStroke(2, Color.GRAY);
        drawable.setColor(filled ? Color.GRAY : Color.TRANSPARENT);
        return drawable;
    }

    private void onKey(String label) {
        // Delete on an empty code still clears the error and notifies the listener with the empty
        // string.
        if (label.equals("\u232B")) {
            if (code.length() > 0) code.deleteCharAt(code.length() - 1);
        } else if (code.length() < DIGITS || error) {
            // a new digit after a wrong code starts over
            if (error) code.setLength(0);
            code.append(label);
        } else {
            // A fifth digit with no error set is ignored, with no redraw and no callback.
            return;
        }
        // Any accepted key ends the error state, so the dots return to full opacity.
        error = false;
        updateDots();
        if (listener != null) listener.onTextChange(code.toString());
    }

    private void updateDots() {
        for (int i = 0; i < dots.size(); i++) {
            // Dots before the buffer length are filled: with code "12" the first two are filled
            // and the last two empty.
            dots.get(i).setImageDrawable(i < code.length() ? filledDrawable : emptyDrawable);
            dots.get(i).setAlpha(error ? 0.4f : 1f);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike key presses, this neither notifies the listener nor caps the length at DIGITS.
     */
    public void setPassCode(String passCode) {
        code.setLength(0);
        code.append(passCode);
        error = false;
        updateDots();
    }

    /** Marks the typed code as wrong; the next digit starts a new code. */
    public void setError(boolean error) {
        this.error = error;
        updateDots();
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        updateDots();
    }

    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        updateDots();
    }

    public void setTypeFace(Typeface typeface) {
        // Applies to all twelve keys, including the disabled spacer.
        for (Button key : keys) key.setTypeface(typeface);
    }

    public void setKeyTextColor(int color) {
        for (Button key : keys) key.setTextColor(color);
    }

}

/*
 * Builds a titleless dialog for entering text, choosing its colour from a fixed palette and a font
 * from the paths that TextDialogs.fontPaths returns. The constructor wires both horizontal picker
 * lists so that each pick updates the stored field and previews it at once in the edit field. The
 * done button dismisses the dialog and passes the current text, colour and typeface to the
 * callback given to show. Callers get an instance from create, which starts empty in black, or
 * from edit, which is prefilled, and then call show.
 */
package app.resources.wordart.core.text;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.core.text.TextDialogs;
import d.m.a.a.adapters.ColorPickerAdapter;
import d.m.a.a.adapters.FontAdapter;
import files.apps.fileexplorer.filemanager.R;

import java.util.Arrays;
import java.util.List;

/**
 * Text input dialog of the word-art designer: the text, its colour and a font from assets/fonts.
 */
public class TextDialog {
    /**
     * The colour picker offers these in this order: black, white, then six opaque ARGB hues. A
     * colour passed to edit does not have to be one of them.
     */
    public static final List<Integer> COLORS = Arrays.asList(Color.BLACK, Color.WHITE, 0xFFE53935,
            0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA);

    /**
     * The typeface handed over can be null when none was given and no font was picked.
     */
    public interface Callback {
        void onTextConfirmed(String text, int colorCode, Typeface typeface);
    }

    public final Activity activity;
    public final Dialog dialog;
    public final EditText editText;
    /**
     * The picker listeners update these, and only the done button reads them.
     */
    public int color;
    public Typeface typeface;
    /**
     * Set by show. While it is null, done only dismisses the dialog.
     */
    public Callback callback;

    public static TextDialog create(Activity activity) {
        // A null typeface leaves the edit field on its default font until a font is picked.
        return new TextDialog(activity, "", Color.BLACK, null);
    }

    public static TextDialog edit(Activity activity, String text, int color, Typeface typeface) {
        return new TextDialog(activity, text, color, typeface);
    }

    public TextDialog(final Activity activity, String text, int color, Typeface typeface) {
        this.activity = activity;
        this.color = color;
        this.typeface = typeface;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_text);
        editText = dialog.findViewById(R.id.add_text_edit_text);
        editText.setText(text);
        editText.setTextColor(color);
        editText.setTypeface(typeface);
        // The shared layout's size slider is hidden, so this dialog offers no size choice.
        dialog.findViewById(R.id.seek_bar_size).setVisibility(View.GONE);

        RecyclerView colorList = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity, COLORS);
        colorAdapter.setListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Qualified because the parameter shadows the field of the same name.
                TextDialog.this.color = color;
                editText.setTextColor(color);
            }
        });
        colorList.setAdapter(colorAdapter);

        RecyclerView fontList = dialog.findViewById(R.id.add_text_font_picker_recycler_view);
        fontList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter = new FontAdapter(activity, TextDialogs.fontPaths(activity));
        fontAdapter.setListener(new FontAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(String fontPath) {
                // Each selection loads a new Typeface from the picked asset path.
                TextDialog.this.typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
                editText.setTypeface(TextDialog.this.typeface);
            }
        });
        fontList.setAdapter(fontAdapter);

        dialog.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback reads the text, colour and typeface at this moment, after the
                // dismiss.
                dialog.dismiss();
                if (callback != null) {
                    callback.onTextConfirmed(editText.getText().toString(), TextDialog.this.color,
                            TextDialog.this.typeface);
                }
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The callback is stored either way, but the dialog is shown only while the activity isn't
     * finishing.
     */
    public void show(Callback callback) {
        this.callback = callback;
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}

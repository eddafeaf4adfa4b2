/*
 * Builds a text-entry dialog, shows it right away from the constructor, and on Done hands the
 * text, size and chosen typeface to the callback. The callback is read at click time, so
 * setCallback may come after construction, chained onto a factory method. Sizes map onto the seek
 * bar as size minus MIN_SIZE.
 */
package app.photo.editor.core.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.m.a.a.adapters.FontAdapter;
import files.apps.fileexplorer.filemanager.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text input dialog of the text tool: the text, its size (sp) and a font from assets/fonts.
 * It shows when created; Done hands the values to the callback.
 */
public class TextDialogs {
    /**
     * Seek bar progress 0 stands for this size; Done returns 12 plus the progress.
     */
    public static final int MIN_SIZE = 12;

    public interface Callback {
        void onConfirm(String text, int size, Typeface typeface);
    }

    public final Dialog dialog;
    public final EditText editText;
    public final SeekBar sizeBar;
    /**
     * Null until a font is picked, unless the edit dialog passed one; null keeps the default face.
     */
    public Typeface typeface;
    public Callback callback;

    public static TextDialogs createAddDialog(Activity activity) {
        // New text starts empty at size 30, seek bar at 18, with the default face.
        return new TextDialogs(activity, "", 30, null);
    }

    public static TextDialogs createEditDialog(Activity activity, String text, int size, Typeface typeface) {
        return new TextDialogs(activity, text, size, typeface);
    }

    public TextDialogs(final Activity activity, String text, int size, Typeface typeface) {
        this.typeface = typeface;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_text);
        editText = dialog.findViewById(R.id.add_text_edit_text);
        editText.setText(text);
        editText.setTypeface(typeface);
        sizeBar = dialog.findViewById(R.id.seek_bar_size);
        // Sizes below MIN_SIZE clamp to progress 0, so a size of 8 comes back as 12.
        sizeBar.setProgress(Math.max(0, size - MIN_SIZE));
        dialog.findViewById(R.id.add_text_color_picker_recycler_view).setVisibility(View.GONE);

        RecyclerView fontList = dialog.findViewById(R.id.add_text_font_picker_recycler_view);
        fontList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter = new FontAdapter(activity, fontPaths(activity));
        fontAdapter.setListener(new FontAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(String fontPath) {
                // The path is asset-relative, as fontPaths builds it, and the pick replaces any
                // earlier typeface.
                TextDialogs.this.typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
                editText.setTypeface(TextDialogs.this.typeface);
            }
        });
        fontList.setAdapter(fontAdapter);

        dialog.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no callback is set.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(editText.getText().toString(), MIN_SIZE + sizeBar.getProgress(),
                            TextDialogs.this.typeface);
                }
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing a dialog on a finishing activity can fail, so it is then built but never shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public TextDialogs setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Font files in assets/fonts. */
    public static List<String> fontPaths(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("fonts")) {
                // Only .ttf and .otf names are kept, prefixed with "fonts/" so createFromAsset can
                // open them.
                if (name.endsWith(".ttf") || name.endsWith(".otf")) paths.add("fonts/" + name);
            }
        } catch (IOException e) {
            // An unreadable fonts folder leaves the list empty and the font row with no entries.
            e.printStackTrace();
        }
        return paths;
    }
}

/*
 * Shows Snackbars whose content comes from custom layouts instead of the standard text and action.
 * Each method hides the built-in text, makes the Snackbar background transparent, removes its
 * padding and inserts the inflated view at index 0. Each button first dismisses the Snackbar and
 * then calls its callback, if one was given. The action and extract variants stay until a button
 * is pressed, while the undo variant times out and reports whether undo was chosen.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.android.material.snackbar.Snackbar;

import app.fileutil.ViewStyler;
import files.apps.fileexplorer.filemanager.R;

public class SnackbarHelper {

    /**
     * Callback for the two-button layout; onPaste also serves the relabelled "Extract" button.
     */
    public interface ActionCallback {
        void onCancel();
        void onPaste();
    }

    /**
     * Exactly one method is called per undo Snackbar: onUndo on the button, or
     * onDismissedWithoutUndo when it is dismissed any other way.
     */
    public interface UndoCallback {
        void onUndo();
        void onDismissedWithoutUndo();
    }

    @SuppressLint("RestrictedApi")
    public static void showActionSnackbar(Activity activity, View view, String message, ActionCallback callback) {
        // LENGTH_INDEFINITE keeps it on screen until cancel or paste dismisses it.
        final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Alpha 00 makes the default background fully transparent, so only the inflated layout is
        // visible.
        snackbarLayout.setBackground(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        // Made invisible rather than removed, so the built-in view tree stays as the Snackbar
        // expects.
        textView.setVisibility(View.INVISIBLE);
        // Inflate the custom snackbar layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View snackbarView = inflater.inflate(R.layout.custom_snackbar, null);
        LinearLayout toastLayout = snackbarView.findViewById(R.id.toastLayout);
        TextView messageTxt = snackbarView.findViewById(R.id.message);
        Button cancel = snackbarView.findViewById(R.id.cancel_action);
        Button paste = snackbarView.findViewById(R.id.paste_action);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(messageTxt);
        viewStyler.applyRegularToView(cancel);
        viewStyler.applyRegularToView(paste);

        messageTxt.setText(message);
        // Dismissing before the callback closes the Snackbar even if the callback throws.
        cancel.setOnClickListener(v -> {
            snackbar.dismiss();
            if(callback != null) callback.onCancel();
        });

        paste.setOnClickListener(v -> {
            snackbar.dismiss();
            if (callback != null) {
                callback.onPaste();
            }
        });

        // Removes the default padding so the custom view fills the Snackbar.
        snackbarLayout.setPadding(0, 0, 0, 0);
        // Add the view to the Layout
        snackbarLayout.addView(snackbarView, 0);
        // Show the Snackbar
        snackbar.show();
    }

    @SuppressLint("RestrictedApi")
    public static void showUndoSnackbar(Activity activity, View view, String message, final UndoCallback undoCallback) {
        // LENGTH_LONG lets it time out, which the dismissal callback reports as no undo.
        final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackground(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        // Inflate the custom snackbar layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View snackbarView = inflater.inflate(R.layout.custom_snackbar_single_button, null);
        TextView messageTxt = snackbarView.findViewById(R.id.message);
        LinearLayout toastLayout = snackbarView.findViewById(R.id.toastLayout);
        Button undo = snackbarView.findViewById(R.id.undo_action);

        toastLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
        messageTxt.setTextColor(activity.getResources().getColor(R.color.colorText));
        undo.setTextColor(activity.getResources().getColor(R.color.colorIconColor));
        // setBackgroundTintList needs API 21, so older devices keep the default button background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            undo.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));
        }

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(messageTxt);
        viewStyler.applyRegularToView(undo);

        messageTxt.setText(message);

        // onDismissedWithoutUndo runs when the snackbar goes away by itself (timeout, swipe, another
        // snackbar); the undo button dismisses it manually and reports onUndo only.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (undoCallback != null && event != DISMISS_EVENT_MANUAL) {
                    undoCallback.onDismissedWithoutUndo();
                }
                super.onDismissed(snackbar, event);
            }
        });

        undo.setOnClickListener(v -> {
            snackbar.dismiss();
            if (undoCallback != null) {
                undoCallback.onUndo();
            }
        });

        snackbarLayout.setPadding(0, 0, 0, 0);
        // Add the view to the Layout
        snackbarLayout.addView(snackbarView, 0);
        // Show the Snackbar
        snackbar.show();
    }

    /**
     * Same layout as showActionSnackbar, with the paste button relabelled "Extract" and
     * recoloured; the annotation is needed because setBackgroundTintList is called without a
     * version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("RestrictedApi")
    public static void showExtractSnackbar(Activity activity, View view, String message, ActionCallback callback) {
        final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackground(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        // Inflate the custom snackbar layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View snackbarView = inflater.inflate(R.layout.custom_snackbar, null);
        LinearLayout toastLayout = snackbarView.findViewById(R.id.toastLayout);
        TextView messageTxt = snackbarView.findViewById(R.id.message);
        Button cancel = snackbarView.findViewById(R.id.cancel_action);
        Button paste = snackbarView.findViewById(R.id.paste_action);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(messageTxt);
        viewStyler.applyRegularToView(cancel);
        viewStyler.applyRegularToView(paste);

        // The click still goes to ActionCallback.onPaste; only the label changes.
        paste.setText("Extract");

        messageTxt.setText(message);
        toastLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
        messageTxt.setTextColor(activity.getResources().getColor(R.color.colorText));
        paste.setTextColor(activity.getResources().getColor(R.color.colorIcon));
        paste.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorAccent)));

        cancel.setOnClickListener(v -> {
            snackbar.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });

        paste.setOnClickListener(v -> {
            snackbar.dismiss();
            if (callback != null) {
                callback.onPaste();
            }
        });

        snackbarLayout.setPadding(0, 0, 0, 0);
        // Add the view to the Layout
        snackbarLayout.addView(snackbarView, 0);
        // Show the Snackbar
        snackbar.show();
    }
}

/*
 * Shows a bottom-sheet confirmation built from the delete_dialog layout, keeping the layout's own
 * message text, styling its title and buttons and placing a banner in its frame. One callback
 * fires, and only on the delete button; cancel just closes the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.loader.AdBinder;

import files.apps.fileexplorer.filemanager.R;

public class DeleteConfirmDialog {

    /**
     * Each call inflates a fresh view and sheet, so nothing carries over between calls. A null
     * listener leaves delete only closing the sheet.
     */
    public static void show(final Activity activity, final Callback listener) {
        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_dialog, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialog_title);
        TextView deleteMessage = view.findViewById(R.id.delete_text);
        RelativeLayout adMob = view.findViewById(R.id.frame);

        Button deleteButton = view.findViewById(R.id.delete_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);

        ViewStyler viewStyler = new ViewStyler();

        viewStyler.applyMediumToTextView(title);
        viewStyler.applyRegularToView(deleteMessage);

        viewStyler.applyRegularToView(deleteButton);
        viewStyler.applyRegularToView(cancelButton);
        AdBinder.showBanner(activity, adMob);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the sheet is already closing when onPositiveClick
                // runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Implemented by the caller to carry out the delete once the user confirms; a cancel is not
     * reported.
     */
    public interface Callback {
        void onPositiveClick();
    }
}

/*
 * Shows the same delete_dialog bottom sheet as the plain confirmation, but puts caller-supplied
 * message text in place of the layout's default. Delete dismisses the sheet and then calls
 * onConfirm; cancel only dismisses, so the listener hears nothing of a cancel.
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

public class DeleteMessageDialog {

    /**
     * A null listener leaves the delete button closing the sheet and doing nothing else.
     */
    public static void showDeleteMessageDialog(final Activity activity, String message, final DeleteMessageListener listener) {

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

        // message replaces the layout's text in full.
        deleteMessage.setText(message);
        // The banner goes into the layout's frame before the handlers are attached, and it does
        // not depend on which button is pressed.
        AdBinder.showBanner(activity, adMob);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, and the callback follows on the same click.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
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
     * Receives only the confirmation; neither the message nor the cancel path is reported back.
     */
    public interface DeleteMessageListener {
        void onConfirm();
    }
}

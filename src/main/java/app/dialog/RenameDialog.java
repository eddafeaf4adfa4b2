/*
 * Collects a new file name in a bottom sheet, which either starts empty or is prefilled with an
 * existing name minus its extension. Both variants reject blank input with a toast and keep the
 * sheet open. Otherwise they close the sheet and pass the text as typed to onRenamed. Cancel only
 * closes the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.loader.AdBinder;

import files.apps.fileexplorer.filemanager.R;

public class RenameDialog {

    /**
     * The blank-start variant; unlike showRenameDialogWithName, it places no banner in the frame.
     */
    public static void showRenameDialog(final Activity activity, final RenameListener listener) {

        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialog_title);
        AppCompatEditText editName = view.findViewById(R.id.rename_edittexr);
        RelativeLayout adMob = view.findViewById(R.id.frame);
        Button renameButton = view.findViewById(R.id.rename_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);

        ViewStyler viewStyler = new ViewStyler();

        viewStyler.applyMediumToTextView(title);
        viewStyler.applyRegularToView(editName);
        viewStyler.applyRegularToView(renameButton);
        viewStyler.applyRegularToView(cancelButton);

        editName.setText("");
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check trims, but the name passed on does not: '  notes ' is accepted and
                // delivered with its spaces.
                if (!editName.getText().toString().trim().equals("")) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onRenamed(editName.getText().toString());
                    }
                } else {
                    // Blank input leaves the sheet open so the user can try again.
                    ToastUtils.showToast(activity, "Enter valid name");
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
     * currentName must be non-null, because it is searched for a dot before anything is shown.
     */
    public static void showRenameDialogWithName(final Activity activity, final String currentName, final RenameListener listener) {
        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialog_title);
        AppCompatEditText editName = view.findViewById(R.id.rename_edittexr);
        RelativeLayout adMob = view.findViewById(R.id.frame);
        Button btnRename = view.findViewById(R.id.rename_button);
        Button btnCancel = view.findViewById(R.id.cancel_button);
        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(title);
        viewStyler.applyRegularToView(editName);
        viewStyler.applyRegularToView(btnRename);
        viewStyler.applyRegularToView(btnCancel);

        AdBinder.showBanner(activity, adMob);

        // Only the last dot splits off the extension, and a leading dot does not count. For
        // example, report.pdf gives report, archive.tar.gz gives archive.tar, and .nomedia stays
        // whole because indexOf returns 0.
        String extractOnlyNameWithoutExtension = currentName.indexOf(".") > 0 ? currentName.substring(0, currentName.lastIndexOf(".")) : currentName;
        editName.setText("" + extractOnlyNameWithoutExtension);

        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delivered name has no extension unless the user typed one, so a caller that
                // wants to keep the extension must add it back.
                if (!editName.getText().toString().trim().equals("")) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onRenamed(editName.getText().toString());
                    }
                } else {
                    ToastUtils.showToast(activity, "Enter valid name");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * newName is never blank after trimming, but it may still carry leading or trailing spaces.
     */
    public interface RenameListener {
        void onRenamed(String newName);
    }
}

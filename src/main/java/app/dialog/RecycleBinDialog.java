/*
 * Shows a bottom sheet for one recycle-bin item with recover and delete buttons. Each button
 * passes the same File to the matching listener method before the sheet closes. Nothing is done to
 * the file here; the listener carries out both actions.
 */
package app.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.loader.AdBinder;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;

public class RecycleBinDialog {

    /**
     * Marked as needing API 21 or newer, so callers on older platforms must check the version
     * first. A null listener leaves both buttons only closing the sheet.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void showRecycleBinDialog(final Activity activity, final File file, final RecycleBinListener listener) {

        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.recycle_bin_dialog, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialog_title);
        RelativeLayout adMob = view.findViewById(R.id.frame);
        Button recoverButton = view.findViewById(R.id.recover_button);
        Button deleteButton = view.findViewById(R.id.delete_button);

        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);

        ViewStyler viewStyler = new ViewStyler();

        viewStyler.applyMediumToTextView(title);
        viewStyler.applyRegularToView(recoverButton);
        viewStyler.applyRegularToView(deleteButton);

        AdBinder.showBanner(activity, adMob);

        // Unlike the delete and rename sheets, the listener runs before dismiss here, so it works
        // while the sheet is still showing.
        recoverButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecover(file);
            }
            dialog.dismiss();
        });
        deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(file);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public interface RecycleBinListener {
        void onRecover(File file);

        void onDelete(File file);
    }
}

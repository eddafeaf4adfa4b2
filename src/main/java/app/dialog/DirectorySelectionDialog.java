/*
 * Offers a bottom sheet listing up to three storage roots (internal, SD card and OTG) and hands
 * the chosen root path to a listener. The SD and OTG rows are hidden when the matching
 * FragmentTags mount flags are false at show time. Their paths come from FragmentTags.sdCardPath
 * and otgPath, read when the row is tapped. Every row dismisses the sheet before reporting.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fileutil.FileUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ads.loader.AdBinder;
import app.constants.FragmentTags;

import files.apps.fileexplorer.filemanager.R;

import java.util.List;

public class DirectorySelectionDialog {

    public static void showDirectorySelection(final Activity activity, final DirectorySelectedListener listener) {

        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_directory_selection, null);
        dialog.setContentView(view);

        // These lookups go through the dialog rather than the view. They still find the views
        // because setContentView has already installed the inflated layout.
        LinearLayout parentLayout = dialog.findViewById(R.id.parent_layout);
        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView internalStorage = dialog.findViewById(R.id.internal_storage);
        TextView externalStorage = dialog.findViewById(R.id.external_storage);
        TextView otgStorage = dialog.findViewById(R.id.otg);
        RelativeLayout frame = dialog.findViewById(R.id.frame);

        AdBinder.showBanner(activity, frame);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(dialogTitle);
        viewStyler.applyRegularToView(internalStorage);
        viewStyler.applyRegularToView(externalStorage);
        viewStyler.applyRegularToView(otgStorage);

        // The mount flags are read once here, so a card mounted or removed while the sheet is open
        // does not change which rows are shown.
        if (!FragmentTags.otgMounted) {
            otgStorage.setVisibility(View.GONE);
        }

        if (!FragmentTags.sdCardMounted) {
            externalStorage.setVisibility(View.GONE);
        }

        internalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    // Internal storage is the first entry of getStorageRoots(), or the primary
                    // external storage when no root could be listed.
                    List<String> roots = FileUtils.getStorageRoots();
                    // For example, if getStorageRoots returns two entries, the first is reported
                    // and the second ignored; with none, the path of getExternalStorageDir is used
                    // instead.
                    listener.onDirectorySelected(roots.isEmpty() ? FileUtils.getExternalStorageDir().getAbsolutePath() : roots.get(0));
                }
            }
        });

        externalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    // The path reported is the value FragmentTags.sdCardPath holds when the row is
                    // tapped, not the one it held when the sheet opened.
                    listener.onDirectorySelected(FragmentTags.sdCardPath);
                }
            }
        });
        otgStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDirectorySelected(FragmentTags.otgPath);
                }
            }
        });
        dialog.show();
    }

    public interface DirectorySelectedListener {
        void onDirectorySelected(String path);
    }
}

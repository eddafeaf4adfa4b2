package app.fileutil.widget;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import files.apps.fileexplorer.filemanager.R;

/**
 * Bottom sheet in the app's sheet theme; every dialog of the app opens its sheet through it.
 */
public class ThemedBottomSheetDialog extends BottomSheetDialog {

    /**
     * Restyle every sheet of the app through R.style.ThemedBottomSheet, not per dialog.
     */
    public ThemedBottomSheetDialog(Activity activity) {
        super(activity, R.style.ThemedBottomSheet);
    }
}

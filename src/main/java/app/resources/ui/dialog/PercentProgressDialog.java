/*
 * Non-cancelable dialog with a transparent background that shows a starting message, then progress
 * as a percentage.
 */
package app.resources.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import files.apps.fileexplorer.filemanager.R;

/**
 * Non-cancelable spinner that shows the progress of a save as "N%".
 */
public class PercentProgressDialog extends Dialog {
    public final TextView percentText;

    public PercentProgressDialog(Activity activity, String text) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back and outside touches cannot close it; the code that created it must dismiss it.
        setCancelable(false);
        View layout = getLayoutInflater().inflate(R.layout.custom_edit_progress_dialog, null);
        setContentView(layout);
        percentText = layout.findViewById(R.id.text_view);
        percentText.setText(text);
    }

    public void setProgress(int percent) {
        // The starting text is replaced. Example: 42 shows "42%".
        percentText.setText(percent + "%");
    }
}

/*
 * Builds a progress dialog that the user cannot dismiss. Its window is centred horizontally with a
 * transparent background. The content comes from a custom layout whose text view is hidden.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources.ViewIds;
import app.resources.ResourceLayouts;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setTitle(null);
        // Back presses and outside taps cannot close the dialog, so callers must call dismiss
        // themselves.
        setCancelable(false);
        setOnCancelListener(null);
        View layout = LayoutInflater.from(context).inflate(ResourceLayouts.custom_edit_progress_dialog, null);
        setContentView(layout);
        TextView statusTV = (TextView) layout.findViewById(ViewIds.text_view);
        statusTV.setVisibility(View.GONE);
    }
}

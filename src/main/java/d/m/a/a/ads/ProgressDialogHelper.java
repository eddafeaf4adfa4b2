package d.m.a.a.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A non-cancelable progress dialog that covers the wait for an interstitial.
 */
public class ProgressDialogHelper {

    public static Dialog show(Context context) {
        Dialog dialog = new Dialog(context);
        // Not cancelable, so Back cannot close it; the caller must dismiss the returned dialog
        // itself.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        return dialog;
    }
}

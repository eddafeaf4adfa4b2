/*
 * Shows an AlertDialog with a positive and a negative button, each reporting to the given
 * callback.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with two answers, reported through the callback.
 */
public class ConfirmDialog {

    public interface Callback {
        void onPositive();

        void onNegative();
    }

    public static void show(Activity activity, int iconRes, String title, String message,
                            String positiveText, String negativeText, Callback callback) {
        // The callback is invoked without a null check, so it must be non-null; a cancel by Back
        // or an outside touch calls neither method.
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> callback.onPositive())
                .setNegativeButton(negativeText, (dialog, which) -> callback.onNegative())
                .show();
    }
}

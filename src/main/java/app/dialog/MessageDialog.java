/*
 * Builds an AlertDialog from the fragment's arguments and reports the pressed button,
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, to the listener together with the tag the
 * fragment was shown under. newInstance packs every setting into the arguments bundle and
 * onCreateDialog reads them back; the listener is set separately on the instance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message dialog with an icon and a title. Type 1 has a positive and a negative button, type 0
 * only the positive one. The pressed button goes to the listener under the dialog's tag.
 */
public class MessageDialog extends DialogFragment {

    /**
     * A plain field, not part of the arguments, so a fragment recreated by the system starts with
     * it null until it is set again.
     */
    private DialogResultListener listener;

    public static MessageDialog newInstance(int type, int iconRes, String title, String message) {
        return newInstance(type, iconRes, title, message, "OK", "Cancel");
    }

    public static MessageDialog newInstance(int type, int iconRes, String title, String message,
                                                   String positive, String negative) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("icon", iconRes);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener: both write the one listener field.
     */
    public void setResultListener(DialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            // Null when no listener was set, as after recreation; the press is then dropped.
            if (listener != null) {
                listener.onDialogResult(getTag(), which);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setIcon(args.getInt("icon"))
                .setTitle(args.getString("title"))
                .setPositiveButton(args.getString("positive"), onClick);
        String message = args.getString("message");
        // A null or empty message leaves the dialog with the title only.
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        if (args.getInt("type") == 1) {
            builder.setNegativeButton(args.getString("negative"), onClick);
        }
        return builder.create();
    }
}

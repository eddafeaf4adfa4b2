/*
 * Shows the items as a plain AlertDialog list; the tapped row's index is boxed to an Integer for
 * the callback.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A list of choices; the index of the one picked goes to the callback as an Integer.
 */
public class ListPickerDialog {

    public interface Callback {
        void onItemSelected(Object value);
    }

    public static void show(Activity activity, List<String> items, Callback callback) {
        // Passing 0 and null makes the full overload skip the icon and the title.
        show(activity, 0, null, items, callback);
    }

    public static void show(Activity activity, int iconRes, String title, List<String> items, Callback callback) {
        // Rows keep the list's order, so index 2 means items.get(2).
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> callback.onItemSelected(which));
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}

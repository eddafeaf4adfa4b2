package app.player.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.Arrays;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogResultListener;
import app.dialog.ListPickerDialog;
import app.dialog.MessageDialog;
import files.apps.fileexplorer.filemanager.R;

/**
 * The player's colours, stored as int preferences "key_color_type_<n>": 1 action bar, 2 title,
 * 3 menu icon, 4 accent, 5 primary text, 6 secondary text, 7 background, 8 player button,
 * 9 player text, 10 seek bar, 11 seek-bar thumb. Read back as "#AARRGGBB".
 */
public class ThemeColors {

    /**
     * Same as getColorHex.
     */
    public static String getColor(Activity activity, int index) {
        return getColorHex(activity, index);
    }

    public static String getColorHex(Context context, int index) {
        // A missing preference falls back to the built-in default for that index.
        int color = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("key_color_type_" + index, defaultColor(context, index));
        // %08X prints the int as unsigned hex, e.g. Color.WHITE (-1) gives "#FFFFFFFF" and
        // 0xDE000000 gives "#DE000000".
        return String.format("#%08X", color);
    }

    public static int defaultColor(Context context, int index) {
        switch (index) {
            case 1:
                return ContextCompat.getColor(context, R.color.default_action_bar);
            case 4:
            case 10:
            case 11:
                return ContextCompat.getColor(context, R.color.colorAccent);
            case 5:
                // Black at alpha 0xDE = 222 of 255, about 87 %.
                return 0xDE000000;
            case 6:
                // Black at alpha 0x8A = 138 of 255, about 54 %.
                return 0x8A000000;
            default:
                return Color.WHITE;
        }
    }

    /**
     * NAMES and COLORS are parallel arrays indexed by the picked position. Keep them the same
     * length and order.
     */
    private static final String[] NAMES = {"White", "Black", "Grey", "Red", "Orange", "Yellow", "Green", "Blue", "Purple"};
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    /**
     * Lets the user pick colour number mode, stores it, then asks (under the tag title) whether to
     * apply it now: the settings fragment in R.id.container gets the answer (positive restarts the
     * screen, negative opens this picker again).
     */
    public static void showColorPicker(Activity activity, int mode, String title) {
        ListPickerDialog.show(activity, 0, title, Arrays.asList(NAMES), value -> {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("key_color_type_" + mode, COLORS[(Integer) value]).apply();
            MessageDialog dialog = MessageDialog.newInstance(1, R.drawable.ic_common_warning, title,
                    "Restart the screen to apply the colour?", "Apply", "Change");
            // The settings fragment is found through the platform fragment manager. The listener
            // is attached only when that fragment implements DialogResultListener.
            Object fragment = activity.getFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof DialogResultListener) {
                dialog.setListener((DialogResultListener) fragment);
            }
            // title doubles as the dialog's fragment tag.
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), title);
        });
    }
}

/*
 * Takes the picked image's Uri from a picker result: the single data Uri first, else the first
 * clip item as multi-select pickers return, else null.
 */
package app.crop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Reads the picked image's Uri from a picker result.
 */
public class UriUtils {

    public static Uri getUriFromIntent(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            return data.getClipData().getItemAt(0).getUri();
        }
        return null;
    }
}

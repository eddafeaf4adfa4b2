/*
 * Loads the app's regular, medium and bold font resources through ResourcesCompat, which also
 * works below API 26; no Typeface is held in this class, so each call asks getFont again.
 */
package app.fileutil;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import files.apps.fileexplorer.filemanager.R;

/**
 * Utility class to load custom fonts from XML font resources.
 */
public class TypefaceUtils {

    public static Typeface getRegular(Context context) {
        return ResourcesCompat.getFont(context, R.font.regular);
    }

    public static Typeface getMedium(Context context) {
        return ResourcesCompat.getFont(context, R.font.medium);
    }

    public static Typeface getBold(Context context) {
        return ResourcesCompat.getFont(context, R.font.bold);
    }
}

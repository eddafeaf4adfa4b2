/*
 * Helpers for the player. They map a file's detected type to a media code, tint a drawable with a
 * stored theme colour, and read the app's version name. getMediaType only wraps the path in a File
 * and defers to getFileType.
 */
package app.player.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.fileutil.FileUtils;

import java.io.File;

/**
 * Small helpers of the player and its settings: media type of a file (2 = video, 3 = audio,
 * 0 = other), drawables, tint, version name.
 */
public class DisplayUtils {

    public static int getMediaType(String fileName) {
        return getFileType(new File(fileName));
    }

    public static int getFileType(File file) {
        // Any type other than video or audio, including images and documents, maps to 0.
        switch (FileUtils.FileType.detectType(file)) {
            case VIDEO:
                return 2;
            case AUDIO:
                return 3;
            default:
                return 0;
        }
    }

    // Tints a drawable with the player colour number colorIndex (see ThemeColors).
    public static void tintDrawable(Context context, int drawableId, int colorIndex) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colour. ThemeColors returns the
            // colour as "#AARRGGBB", the form Color.parseColor reads.
            drawable.setColorFilter(Color.parseColor(ThemeColors.getColorHex(context, colorIndex)), PorterDuff.Mode.SRC_IN);
        }
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package that is not found, so callers get no exception.
            return "";
        }
    }

    public static Drawable getDrawable(Activity activity, int drawableId) {
        return ContextCompat.getDrawable(activity, drawableId);
    }
}

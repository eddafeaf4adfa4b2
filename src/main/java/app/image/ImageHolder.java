/*
 * Keeps a bitmap, a key string and a path in static fields shared across the process.
 */
package app.image;

import android.graphics.Bitmap;

public class ImageHolder {

    public static Bitmap savedBitmap;
    public static String savedKey = "SAVED";

    public static String savedPath;
}

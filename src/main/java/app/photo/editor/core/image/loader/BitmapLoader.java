package app.photo.editor.core.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmap helpers of the editor and the viewer.
 */
public class BitmapLoader {
    public final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /** A mutable ARGB copy of the source, scaled down to maxWidth when wider; null without a source. */
    public Bitmap load(Bitmap source, int maxWidth) {
        // A missing or zero-sized source gives null, not an empty bitmap.
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        if (maxWidth > 0 && source.getWidth() > maxWidth) {
            // Keeps the aspect ratio, e.g. 4000x3000 at maxWidth 1000 becomes 1000x750. max(1)
            // keeps very wide images at least 1 px tall.
            int height = Math.max(1, Math.round((float) source.getHeight() * maxWidth / source.getWidth()));
            // The copy makes the result mutable for drawing. A maxWidth of 0 or less means no
            // limit.
            return Bitmap.createScaledBitmap(source, maxWidth, height, true).copy(Bitmap.Config.ARGB_8888, true);
        }
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Decodes the image file; null when it is not an image. */
    public static Bitmap decodeBitmap(File file) {
        // Decodes at full resolution with no sampling, so large photos take much memory. Returns
        // null when decoding fails.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}

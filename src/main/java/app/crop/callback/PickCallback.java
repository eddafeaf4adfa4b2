package app.crop.callback;

import android.net.Uri;

/**
 * Told where a crop was written, or that cropping failed.
 */
public interface PickCallback {
    void onError();

    /**
     * uri is where the cropped image was written.
     */
    void onPicked(Uri uri);
}

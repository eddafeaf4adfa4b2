package app.crop.callback;

import android.graphics.Bitmap;

/**
 * Result of CropImageView.startCrop: the cropped bitmap, or an error.
 */
public interface SaveCallback {
    void onError();

    /**
     * Gets the cropped bitmap when the crop succeeded.
     */
    void onSaved(Bitmap bitmap);
}

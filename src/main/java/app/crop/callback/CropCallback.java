package app.crop.callback;

/**
 * Result of CropImageView.startLoad.
 */
public interface CropCallback {
    /**
     * Loading the image into the view failed.
     */
    void onError();

    void onSuccess();
}

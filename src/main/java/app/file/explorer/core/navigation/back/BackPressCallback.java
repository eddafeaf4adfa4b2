package app.file.explorer.core.navigation.back;

/**
 * What a screen does on Back: the system default, or after a callback such as a closed ad.
 */
public interface BackPressCallback {
    void onSystemBack();

    /**
     * Runs when Back is handled after another step has finished.
     */
    void onCallbackBack();
}

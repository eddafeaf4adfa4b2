package app.file.explorer.core.navigation.back;

import android.app.Activity;

/**
 * Routes the Back key of a screen; nothing is shown in between, so the system path runs.
 */
public class BackPressHandler {
    public final Activity activity;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    public void handle(BackPressCallback callback) {
        // Always takes the system path, so onCallbackBack is never called here.
        callback.onSystemBack();
    }
}

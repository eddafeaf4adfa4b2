package app.dialog;

/**
 * Receives the button a dialog was closed with (an Integer, DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE), together with the tag the dialog was shown under. The player overrides
 * onDialogResult, the settings screens onSettingChanged; dialogs call onDialogResult.
 */
public interface DialogResultListener {

    /**
     * By default a result goes on to onSettingChanged, so settings screens only override that
     * method.
     */
    default void onDialogResult(String tag, Object result) {
        onSettingChanged(tag, result);
    }

    /**
     * Results are ignored unless this is overridden.
     */
    default void onSettingChanged(String tag, Object result) {
    }
}

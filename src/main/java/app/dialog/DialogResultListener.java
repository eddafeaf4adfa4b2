package app.dialog;

/**
 * Receives what a settings or player dialog chose, under the dialog's tag.
 */
public interface DialogResultListener {
    void onDialogResult(String tag, Object result);
}

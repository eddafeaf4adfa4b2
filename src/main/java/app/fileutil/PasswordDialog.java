/*
 * Guards the app behind a password and, where enabled, a fingerprint. The password is stored only
 * as a SHA-256 hex digest in SettingsStore under one key, and checkPassword compares a fresh
 * digest of the typed text against it. showPasswordDialog builds an alert with the password field
 * and opens the keyboard. On API 23 and up, with the fingerprint setting on and the helper
 * available, it also starts a fingerprint scan alongside. One CancellationSignal ties both paths
 * together: whichever path succeeds dismisses the dialog, the scan stops, and the callback hears
 * onSuccess. A wrong password or a fingerprint error reports onFailure and leaves the dialog open.
 */
package app.fileutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.storage.SettingsStore;
import file.app.core.shared.util.FingerprintHelper;

import files.apps.fileexplorer.filemanager.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Utility class for handling password and fingerprint authentication dialogs.
 */
public class PasswordDialog {

    /**
     * Callback interface for authentication results
     */
    public interface PasswordDialogCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Hash a password with SHA-256 into a lowercase hex string
     */
    public static String hashPassword(String password) {
        // Any failure is rethrown unchecked, so callers never get a null hash; a null password
        // ends up here too, as the caught NullPointerException.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // Convert bytes to hex string
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff"; byte 10 gives "a", which the zero pad turns into "0a", keeping every
                // byte at two digits and the whole result at 64 characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Show the password dialog with optional fingerprint support
     * @param activity The activity context
     * @param callback Callback for success/failure
     */
    public static void showPasswordDialog(Activity activity, PasswordDialogCallback callback) {
        // Theme 0 makes the builder use the activity's default alert dialog theme.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        // Created before the dialog so the dismiss listener and the fingerprint helper share it;
        // cancelling it ends the scan.
        CancellationSignal cancellationSignal = new CancellationSignal();

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_password, null);
        TextView pwdTitle = view.findViewById(R.id.password_dialog_title);
        CardView pwdCard = view.findViewById(R.id.password_dialog_card);
        EditText passwordEditTxt = view.findViewById(R.id.password_edittxt);
        ImageView fingerprint = view.findViewById(R.id.fingerprint_icon);

        ViewStyler typefaceHelper = new ViewStyler();
        typefaceHelper.applyMediumToTextView(pwdTitle);
        typefaceHelper.applyMediumToTextView(passwordEditTxt);

        {
            builder.setView(view);
            builder.setPositiveButton(Html.fromHtml("<font color='#3E86F7'>OK</font>"), (dialog, i) -> {
                if (checkPassword(passwordEditTxt.getText().toString())) {
                    hideSoftInput(activity, passwordEditTxt.getWindowToken());
                    dialog.dismiss();
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
            // Cancel also dismisses the dialog by default, which cancels the fingerprint scan
            // through the dismiss listener.
            builder.setNegativeButton(Html.fromHtml("<font color='#3E86F7'>CANCEL</font>"), (dialog, i) -> {
                hideSoftInput(activity, passwordEditTxt.getWindowToken());
            });
        }

        AlertDialog dialog = builder.create();
        // However the dialog goes away, the fingerprint scan stops with it.
        dialog.setOnDismissListener(d -> cancellationSignal.cancel());
        dialog.show();

        // SHOW_FORCED raises the keyboard at once, so the user can type without tapping the field
        // first.
        toggleKeyboard(activity);

        passwordEditTxt.requestFocus();

        // Setup fingerprint if available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFingerprintEnabled()) {
            // The helper gets the same signal the dismiss listener cancels, so closing the dialog
            // by any route stops the scan.
            FingerprintHelper helper = new FingerprintHelper(activity, cancellationSignal);
            if (helper.isAvailable()) {
                // Fingerprint can be used - set up listener
                helper.setCallback(new FingerprintHelper.Callback() {
                    @Override
                    public void onSuccess() {
                        hideKeyboard(activity, passwordEditTxt.getWindowToken());
                        dialog.dismiss();
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String error) {
                        callback.onFailure();
                    }
                });
                helper.startListening();
            } else {
                // Hide fingerprint icon if fingerprint can't be used
                fingerprint.setVisibility(View.GONE);
            }
        } else {
            // Hide fingerprint icon if not enabled
            fingerprint.setVisibility(View.GONE);
        }

        // Setting a listener on the shown dialog's button replaces the default one, which would
        // always dismiss, so a wrong password keeps the dialog up for another try. getButton
        // returns the button only after show, so this must stay after dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (checkPassword(passwordEditTxt.getText().toString())) {
                hideSoftInput(activity, passwordEditTxt.getWindowToken());
                cancellationSignal.cancel();
                dialog.dismiss();
                callback.onSuccess();
            } else {
                // The field is cleared and refocused so the next attempt starts empty.
                passwordEditTxt.getText().clear();
                passwordEditTxt.requestFocus();
                callback.onFailure();
            }
        });
    }

    public static void hideKeyboard(Context c, IBinder windowToken) {
        hideSoftInput(c, windowToken);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Toggling shows the keyboard when it is hidden, but would hide it if it were already showing.
     */
    public static void toggleKeyboard(Context c) {
        ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Off unless the setting was stored as true.
     */
    public static boolean isFingerprintEnabled() {
        return SettingsStore.get("fingerprint_security", Boolean.FALSE).booleanValue();
    }

    /**
     * Checks only that the key exists, whereas hasStoredPassword needs SettingsStore.get to return
     * a non-null value.
     */
    public static boolean isPasswordSet() {
        return SettingsStore.contains("password_hash");
    }

    public static boolean hasStoredPassword() {
        return SettingsStore.get("password_hash", null) != null;
    }

    /**
     * With no stored hash the digest is compared against null and fails, so no password is
     * accepted until savePassword has run.
     */
    public static boolean checkPassword(String password) {
        String hashedPassword = hashPassword(password);
        String storedPassword = SettingsStore.get("password_hash", null);
        return hashedPassword.equals(storedPassword);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        SettingsStore.put("fingerprint_security", enabled);
    }

    /**
     * Only the digest is stored, not the plain text; the result is whatever SettingsStore.put
     * returns.
     */
    public static boolean savePassword(String password) {
        String hashedPassword = hashPassword(password);
        return SettingsStore.put("password_hash", hashedPassword);
    }

    /** Turns the app lock off: the stored hash is dropped. */
    public static boolean removePassword() {
        return SettingsStore.remove("password_hash");
    }
}

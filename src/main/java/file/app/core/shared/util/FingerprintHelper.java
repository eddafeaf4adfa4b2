package file.app.core.shared.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint while a lock screen or password dialog is up. Once the cancellation
 * signal is cancelled nothing is reported any more, so a finger after a cancel does not unlock.
 */
public class FingerprintHelper {

    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    public final Activity activity;
    public final CancellationSignal cancellationSignal;
    public Callback callback;

    public FingerprintHelper(Activity activity, CancellationSignal cancellationSignal) {
        this.activity = activity;
        // A null signal is replaced with a new one, so the field is never null and the checks
        // below need no null test.
        this.cancellationSignal = cancellationSignal != null ? cancellationSignal : new CancellationSignal();
    }

    private FingerprintManager manager() {
        // FingerprintManager exists only from API 23; below that isAvailable is false and
        // startListening does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** True when the device has a sensor and at least one enrolled finger. */
    public boolean isAvailable() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startListening() {
        FingerprintManager manager = manager();
        // A cancelled signal stays cancelled, so after a cancel this helper cannot listen again; a
        // new signal is needed.
        if (manager == null || cancellationSignal.isCanceled()) return;
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Checked again because a result can arrive after the signal was cancelled.
                if (callback != null && !cancellationSignal.isCanceled()) callback.onSuccess();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel is not a failed attempt.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || cancellationSignal.isCanceled()) return;
                if (callback != null) callback.onError(String.valueOf(errString));
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match is reported through onError, but the sensor keeps
                // listening for another try.
                if (callback != null && !cancellationSignal.isCanceled()) callback.onError("Fingerprint not recognized");
            }
        }, null);
    }
}

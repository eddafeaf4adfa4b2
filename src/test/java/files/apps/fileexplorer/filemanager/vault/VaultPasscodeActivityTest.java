/*
 * Tests the vault lock screen, both by PIN entry on its keypad and by the fingerprint path, with
 * the passcode saved through PasswordDialog before the screen is built. The public static type
 * helper is also used by VaultActivityTest to unlock the vault.
 */
package files.apps.fileexplorer.filemanager.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.fileutil.PasswordDialog;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class VaultPasscodeActivityTest {

    /** Taps the keypad keys of the given digits. */
    public static void type(View view, String digits) {
        for (char digit : digits.toCharArray()) {
            press(view, String.valueOf(digit));
        }
    }

    /**
     * Searches the view tree depth-first for the first Button whose text equals the label, clicks
     * it and returns true at once, so each digit presses only one key. It returns false when no
     * button matches, and type ignores that result.
     */
    private static boolean press(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /**
     * Passes only if the lock screen both starts VaultActivity and is finishing.
     */
    private static void assertOpensVault(VaultPasscodeActivity lock) {
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(VaultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pinOpensTheVaultAndAWrongPinMarksTheKeypad() {
        PasswordDialog.savePassword("2580");
        VaultPasscodeActivity lock = Robolectric.buildActivity(VaultPasscodeActivity.class).setup().get();
        View pad = lock.findViewById(R.id.pass_code_view);
        type(pad, "1111");
        // After four wrong digits nothing has been started and the screen is still open.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        // the wrong code is marked, so the next digit starts a new one
        type(pad, "2580");
        assertOpensVault(lock);
    }

    @Test
    public void oneFingerprintListenerAtATimeCancelledOnPause() {
        FingerprintManager manager = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(manager);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        PasswordDialog.savePassword("2580");
        PasswordDialog.setFingerprintEnabled(true);

        // Only create() runs here, so the signal read next is the one made during onCreate.
        ActivityController<VaultPasscodeActivity> controller = Robolectric.buildActivity(VaultPasscodeActivity.class).create();
        CancellationSignal first = controller.get().cancellationSignal;
        controller.start().resume();
        CancellationSignal second = controller.get().cancellationSignal;
        // Resuming replaces the listener: the onCreate signal is cancelled and a new, live one is
        // stored, so only one listener is active at a time.
        assertTrue(first.isCanceled());
        assertFalse(second.isCanceled());
        controller.pause();
        assertTrue(second.isCanceled());

        controller.resume();
        // After a fresh resume, a simulated successful fingerprint opens the vault the same way a
        // correct PIN does.
        sensor.authenticationSucceeds();
        assertOpensVault(controller.get());
    }
}

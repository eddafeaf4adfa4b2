/*
 * Robolectric tests for the security settings screen: turning the lock on through the PIN dialog,
 * turning it off, and the fingerprint row. typePin opens the dialog by clicking the lock row and
 * fills both fields of the latest alert dialog. The PIN saved here is then typed on the vault lock
 * screen's keypad. A fresh activity is built to show that the fingerprint switch is read back from
 * PasswordDialog.
 */
package files.apps.fileexplorer.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import app.fileutil.NightModeTestSupport;
import app.fileutil.PasswordDialog;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.vault.VaultActivity;
import files.apps.fileexplorer.filemanager.vault.VaultPasscodeActivity;
import files.apps.fileexplorer.filemanager.vault.VaultPasscodeActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @Before
    public void keepNightMode() throws ReflectiveOperationException {
        NightModeTestSupport.presetFromPreference();
    }

    private static AlertDialog typePin(SecurityActivity activity, String pin, String confirm) {
        // While the lock is off, this click opens the PIN dialog, which ShadowAlertDialog returns
        // as the latest one.
        activity.findViewById(R.id.ll_active_security).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_edittxt)).setText(pin);
        ((EditText) dialog.findViewById(R.id.confirm_password_edittxt)).setText(confirm);
        return dialog;
    }

    @Test
    public void lockOnSavesAFourDigitPinAndOffRemovesPinAndFingerprint() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        SwitchCompat lock = activity.findViewById(R.id.active_security_switch);

        // too short for the keypads: refused, the lock stays off
        typePin(activity, "12", "12").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the toast and switch updates posted by the click before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isChecked());
        assertFalse(PasswordDialog.isPasswordSet());
        assertTrue(ShadowToast.showedCustomToast("Minimum password length is 4 characters", R.id.mToast));

        // the field takes no more than the 4 digits the keypads of the lock screens enter
        AlertDialog dialog = typePin(activity, "12345", "1234");
        assertEquals("1234", ((EditText) dialog.findViewById(R.id.password_edittxt)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // labelled OK
        shadowOf(Looper.getMainLooper()).idle();
        // Because the fifth digit was dropped, the field's 1234 matches the confirmation 1234, so
        // the switch turns on and the PIN is saved.
        assertTrue(lock.isChecked());
        assertTrue(PasswordDialog.checkPassword("1234"));
        assertTrue(ShadowToast.showedCustomToast(
                "Note: Password changed. If you forget it, you will have to clear the application data.", R.id.mToast));

        // the lock screen's keypad takes the PIN set here
        VaultPasscodeActivity lockScreen = Robolectric.buildActivity(VaultPasscodeActivity.class).setup().get();
        // Typing the same four digits on the vault keypad opens the vault, so both screens check
        // the one stored PIN.
        VaultPasscodeActivityTest.type(lockScreen.findViewById(R.id.pass_code_view), "1234");
        assertEquals(VaultActivity.class.getName(), shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());

        // Fingerprint is enabled first, so the test can show that turning the lock off clears it
        // as well.
        PasswordDialog.setFingerprintEnabled(true);
        // With the lock on, a click on the row turns it off at once, with no dialog.
        activity.findViewById(R.id.ll_active_security).performClick();
        assertFalse(lock.isChecked());
        assertFalse(PasswordDialog.isPasswordSet());
        assertFalse(PasswordDialog.isFingerprintEnabled());
    }

    @Test
    public void fingerprintRowOnDevicesWithASensorReadAndWrittenThroughOneKey() {
        SecurityActivity plain = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Without fingerprint hardware the row is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.ll_active_security_fingerprint).getVisibility());

        FingerprintManager manager = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(manager);
        // The row is shown once the sensor reports hardware with one enrolled finger and a PIN is
        // saved, all before the activity is built.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        PasswordDialog.savePassword("1234");
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        View row = activity.findViewById(R.id.ll_active_security_fingerprint);
        assertEquals(View.VISIBLE, row.getVisibility());
        // One click stores fingerprint unlock as enabled in PasswordDialog.
        row.performClick();
        assertTrue(PasswordDialog.isFingerprintEnabled());

        // A new activity reads that stored flag back into its switch.
        SecurityActivity again = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.active_security_fingerprint_switch)).isChecked());
    }
}

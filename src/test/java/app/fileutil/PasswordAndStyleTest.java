package app.fileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.SnackbarHelper;
import files.apps.fileexplorer.filemanager.R;

/** App-lock prompt, themed toast, night mode and fonts. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndStyleTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private PasswordDialog.PasswordDialogCallback record(List<String> heard) {
        return new PasswordDialog.PasswordDialogCallback() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailure() {
                heard.add("failure");
            }
        };
    }

    @Test
    public void passwordDialogUnlocksOnlyWithTheRightPin() {
        assertTrue(PasswordDialog.savePassword("1234"));
        assertTrue(PasswordDialog.isPasswordSet());
        List<String> heard = new ArrayList<>();
        PasswordDialog.showPasswordDialog(activity, record(heard));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.password_edittxt);
        field.setText("9999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", field.getText().toString());
        field.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("failure", "success"), heard);
        assertTrue(PasswordDialog.removePassword());
        assertFalse(PasswordDialog.isPasswordSet());
    }

    @Test
    public void fingerprintUnlocksButNotAfterTheDialogWasCancelled() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        PasswordDialog.savePassword("1234");
        PasswordDialog.setFingerprintEnabled(true);
        List<String> heard = new ArrayList<>();

        PasswordDialog.showPasswordDialog(activity, record(heard));
        sensor.authenticationSucceeds();
        assertEquals(Arrays.asList("success"), heard);

        PasswordDialog.showPasswordDialog(activity, record(heard));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            sensor.authenticationSucceeds();
        } catch (IllegalStateException scanStopped) {
            // the cancel stopped the scan
        }
        assertEquals(Arrays.asList("success"), heard);
        PasswordDialog.setFingerprintEnabled(false);
    }

    @Test
    public void toastShowsWhileACustomSnackbarIsUp() {
        SnackbarHelper.showActionSnackbar(activity, activity.findViewById(android.R.id.content), "1 file copied", null);
        shadowOf(Looper.getMainLooper()).idle();
        ToastUtils.showToast(activity, "Copied");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.mToast);
        assertEquals("Copied", text.getText().toString());
        assertEquals(null, ShadowToast.getLatestToast().getView().getParent());
    }

    @Test
    public void nightModeFollowsThePreferenceAndFontsApply() {
        Preferences.getInstance().putBoolean("darkMode", true);
        ThemeUtils.applyTheme();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Preferences.getInstance().putBoolean("darkMode", false);
        ThemeUtils.applyTheme();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        TextView title = new TextView(activity);
        TextView body = new TextView(activity);
        new ViewStyler().applyMediumToTextView(title);
        new ViewStyler().applyRegularToView(body);
        assertEquals(TypefaceUtils.getMedium(activity), title.getTypeface());
        assertEquals(TypefaceUtils.getRegular(activity), body.getTypeface());
    }
}

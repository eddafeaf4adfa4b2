/*
 * Lets the user turn the app password and fingerprint unlock on or off. Both switches are made
 * non-clickable and toggled only by tapping their rows. Turning security on opens a dialog that
 * must save a matching password of at least 4 characters; a cancel, a mismatch, a short entry or a
 * failed save calls resetSecurityState, which unchecks the switch and removes the password.
 * Turning security off removes the password and also turns fingerprint unlock off. The fingerprint
 * row shows only on API 23 and up when FingerprintHelper reports it available.
 */
package files.apps.fileexplorer.filemanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.storage.SettingsStore;

import ads.loader.AdBinder;

import file.app.core.shared.util.FingerprintHelper;
import app.fileutil.ViewStyler;
import app.fileutil.PasswordDialog;
import app.fileutil.ThemeUtils;
import app.fileutil.ToastUtils;

import files.apps.fileexplorer.filemanager.R;

public class SecurityActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RelativeLayout contentFrame;
    public SwitchCompat activeSecuritySwitch;
    public SwitchCompat fingerprintSwitch;
    public LinearLayout fingerprintLayout;
    public ViewStyler themeApplier;
    /**
     * Built with a null CancellationSignal only to ask isAvailable; this activity never starts it
     * listening.
     */
    public FingerprintHelper fingerprintHelper;

    /**
     * Reads toolbar, so it must be assigned first, which onCreate does right before the call. It
     * also binds contentFrame for the banner.
     */
    public final void initToolbar() {
        contentFrame = (RelativeLayout) findViewById(R.id.frame);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * The dialog is non-cancelable, so the user must choose a button. The security switch is
     * already checked when it opens, and only a successful save leaves it checked.
     */
    public final void showSetPasswordDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecurityActivity.this, R.style.AlertDialogStyle);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_set_password, null);
        TextView title = (TextView) dialogView.findViewById(R.id.password_dialog_title);


        final EditText passwordEditText = (EditText) dialogView.findViewById(R.id.password_edittxt);
        final EditText confirmPasswordEditText = (EditText) dialogView.findViewById(R.id.confirm_password_edittxt);

        themeApplier.applyRegularToView(title);
        themeApplier.applyRegularToView(passwordEditText);
        themeApplier.applyRegularToView(confirmPasswordEditText);

        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml("<font color='#3E86F7'>CANCEL</font>"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Undoes the check the row tap made and removes any stored password.
                        resetSecurityState(SecurityActivity.this);
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, Html.fromHtml("<font color='#3E86F7'>OK</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Requires 4 characters; the layout limits both fields to 4 digits, the PIN the
                // keypads of PasscodeActivity and VaultPasscodeActivity can enter.
                if (passwordEditText.length() > 3) {
                    // Exact string comparison; for example "1234" against "1243" fails, shows the
                    // toast and resets.
                    if (passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        // A false result from savePassword is handled like a mismatch: a toast,
                        // then a reset.
                        if (PasswordDialog.savePassword(passwordEditText.getText().toString())) {
                            // Password enabled
                            getActiveSecuritySwitch(SecurityActivity.this).setChecked(true);

                            // INFO TOast
                            ToastUtils.showToast(SecurityActivity.this, "Note: Password changed. If you forget it, you will have to clear the application data.");
                        } else {
                            ToastUtils.showToast(SecurityActivity.this, "Something went wrong, please contact the developer.");
                            resetSecurityState(SecurityActivity.this);
                        }
                    } else {
                        ToastUtils.showToast(SecurityActivity.this, "Password doesn't match!");
                        resetSecurityState(SecurityActivity.this);
                    }
                } else {
                    ToastUtils.showToast(SecurityActivity.this, "Minimum password length is 4 characters");
                    resetSecurityState(SecurityActivity.this);
                }
            }
        });

        dialog.show();
    }

    /**
     * Used after each failed or cancelled setup. It leaves the fingerprint switch and setting as
     * they are, whereas turning security off from the row also clears them.
     */
    public final void disableSecurity() {
        activeSecuritySwitch.setChecked(false);
        PasswordDialog.removePassword();
    }

    @Override
    public void onBackPressed() {

        // Default back behavior, which only finishes this screen, unlike AppSettingActivity's
        // redirect to HomeActivity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeApplier = new ViewStyler();
        ThemeUtils.applyTheme();
        setContentView(R.layout.activity_security);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        activeSecuritySwitch = (SwitchCompat) findViewById(R.id.active_security_switch);
        fingerprintSwitch = (SwitchCompat) findViewById(R.id.active_security_fingerprint_switch);
        fingerprintLayout = (LinearLayout) findViewById(R.id.ll_active_security_fingerprint);


        // Needs contentFrame, which initToolbar bound above.
        AdBinder.showBanner(this, contentFrame);

        toolbar.setTitle("Security");
        setSupportActionBar(toolbar);
        themeApplier.applyToToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintHelper = new FingerprintHelper(this, null);
            if (fingerprintHelper.isAvailable()) {
                fingerprintLayout.setVisibility(View.VISIBLE);
            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }
        // The switch mirrors whether a password exists. With setClickable(false), the row's
        // listener is the only way to change it.
        activeSecuritySwitch.setChecked(PasswordDialog.isPasswordSet());
        activeSecuritySwitch.setClickable(false);
        findViewById(R.id.ll_active_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch first and then acts on the new state. On opens the password
                // dialog; off removes the password and forces fingerprint off, so fingerprint
                // unlock is not left enabled on this path.
                getActiveSecuritySwitch(SecurityActivity.this).setChecked(!getActiveSecuritySwitch(SecurityActivity.this).isChecked());
                if (getActiveSecuritySwitch(SecurityActivity.this).isChecked()) {
                    openPasswordDialog(SecurityActivity.this);
                } else {
                    PasswordDialog.removePassword();
                    getFingerprintSwitch(SecurityActivity.this).setChecked(false);
                    PasswordDialog.setFingerprintEnabled(getFingerprintSwitch(SecurityActivity.this).isChecked());
                }
            }
        });

        // The fingerprint state is read from the same store and key that
        // PasswordDialog.setFingerprintEnabled writes.
        fingerprintSwitch.setChecked(SettingsStore.get("fingerprint_security", false));
        fingerprintSwitch.setClickable(false);
        findViewById(R.id.ll_active_security_fingerprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips and saves in one step, with no dialog.
                getFingerprintSwitch(SecurityActivity.this).setChecked(!getFingerprintSwitch(SecurityActivity.this).isChecked());
                PasswordDialog.setFingerprintEnabled(getFingerprintSwitch(SecurityActivity.this).isChecked());
            }
        });

        themeApplier.applyRegularToView(findViewById(R.id.active_security_item_title));
        themeApplier.applyRegularToView(findViewById(R.id.active_security_fingerprint_item_title));
    }

    /**
     * These static helpers let the anonymous listeners and dialog buttons reach members of the
     * outer activity.
     */
    public static SwitchCompat getFingerprintSwitch(SecurityActivity activity) {
        return activity.fingerprintSwitch;
    }

    public static SwitchCompat getActiveSecuritySwitch(SecurityActivity activity) {
        return activity.activeSecuritySwitch;
    }

    public static void openPasswordDialog(SecurityActivity activity) {
        activity.showSetPasswordDialog();
    }

    /**
     * Delegates to disableSecurity, which unchecks the switch and removes the password.
     */
    public static void resetSecurityState(SecurityActivity activity) {
        activity.disableSecurity();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

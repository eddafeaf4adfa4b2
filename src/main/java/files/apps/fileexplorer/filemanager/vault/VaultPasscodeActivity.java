/*
 * Locks the vault behind a passcode and, where enabled, a fingerprint, and opens VaultActivity
 * once either one succeeds. onCreate binds and styles the views, shows or hides the fingerprint
 * row by the setting, then calls setupAuthentication, which starts fingerprint listening and
 * installs a passcode listener. onResume clears any typed digits and repeats that setup when a
 * password is set, and onPause cancels listening. cancellationSignal is the state these share:
 * each setup replaces it and cancelFingerprint ends it. Both success paths start VaultActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, so back from the vault does not return to
 * the lock.
 */
package files.apps.fileexplorer.filemanager.vault;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import file.app.core.shared.util.FingerprintHelper;
import app.fileutil.PasswordDialog;
import file.app.core.shared.util.StatusBarUtils;
import app.fileutil.TypefaceUtils;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.security.PassCodeView;

public class VaultPasscodeActivity extends AppCompatActivity implements FingerprintHelper.Callback {
    public PassCodeView passCodeView;
    public String className = VaultPasscodeActivity.class.getSimpleName();

    public LinearLayout fingerprintLayout;
    public ImageView fingerprintIcon;
    public TextView fingerprintText;

    /**
     * Created in onCreate before bindViews, which uses it when a password is set; creating it
     * later would leave it null there.
     */
    public ViewStyler textStyler;

    public RelativeLayout parentLayout;
    public TextView appTitle;

    public FingerprintHelper fingerprintHelper;

    public CancellationSignal cancellationSignal;

    /**
     * Reads the field at call time, so the listener in setupAuthentication sees whichever view
     * bindViews stored.
     */
    public static PassCodeView getPassCodeView(VaultPasscodeActivity activity) {
        return activity.passCodeView;
    }

    /**
     * FingerprintHelper calls this after a matching fingerprint, and it opens the vault the same
     * way a correct passcode does.
     */
    @Override
    public void onSuccess() {
        Intent vaultIntent = new Intent(this, VaultActivity.class);
        vaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(vaultIntent);
        finish();
    }

    /**
     * Fingerprint errors change nothing on screen, and the passcode stays usable.
     */
    @Override
    public void onError(String error) {
    }

    /**
     * Initialize the Fingerprint API
     * <p>
     * Works only on Android M and above
     */
    public final void setupAuthentication() {
        // A new signal is made on every call because a cancelled CancellationSignal cannot be
        // reused. The previous one is cancelled first (onCreate and onResume both get here), so
        // only one fingerprint listener is active; onPause cancels it.
        cancelFingerprint();
        cancellationSignal = new CancellationSignal();

        // Short-circuit order matters: the helper is only created, and fingerprintHelper only
        // assigned, when the SDK check and the fingerprint setting pass. Otherwise it keeps its
        // previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PasswordDialog.isFingerprintEnabled()
                && (fingerprintHelper = new FingerprintHelper(this, cancellationSignal)).isAvailable()) {
            fingerprintHelper.setCallback(this);
            fingerprintHelper.startListening();
        } else {
            // Only the icon is hidden here; the rest of the fingerprint row keeps the visibility
            // onCreate gave it.
            fingerprintIcon.setVisibility(View.GONE);
        }

        passCodeView.setOnTextChangeListener(new PassCodeView.OnTextChangeListener() {

            @Override
            public void onTextChange(String text) {
                // The listener fires on each change but only checks once the entry reaches
                // PassCodeView.DIGITS characters. Shorter input is ignored, and a wrong full code
                // marks the view with an error instead of navigating.
                if (text.length() == PassCodeView.DIGITS) {
                    if (PasswordDialog.checkPassword(text)) {
                        Intent vaultIntent = new Intent(VaultPasscodeActivity.this, VaultActivity.class);
                        vaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VaultPasscodeActivity.this.startActivity(vaultIntent);
                        finish();

                    } else
                        VaultPasscodeActivity.getPassCodeView(VaultPasscodeActivity.this).setError(true);
                }
            }
        });
    }

    public final void bindViews() {
        passCodeView = findViewById(R.id.pass_code_view);
        fingerprintLayout = findViewById(R.id.fingerprint_tool);
        fingerprintIcon = findViewById(R.id.fingerprint_icon);
        fingerprintText = findViewById(R.id.fingerprint_text);
        parentLayout = findViewById(R.id.parent_layout);
        appTitle = findViewById(R.id.app_title);

        // Without a password set, none of this styling runs and the layout keeps its own colors
        // and drawables.
        if (PasswordDialog.isPasswordSet()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorBackground));
            }

            parentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

            passCodeView.setTypeFace(TypefaceUtils.getRegular(this));
            passCodeView.setKeyTextColor(getResources().getColor(R.color.colorBackground));

            StatusBarUtils.setStatusBarLight(this, getResources().getBoolean(R.bool.is_status_bar_light));

            // The cast requires empty_dot to load as a GradientDrawable. setStroke draws its
            // outline 2 pixels wide in colorText, while the filled dot is tinted colorText with
            // SRC_IN.
            GradientDrawable empty = (GradientDrawable) getResources().getDrawable(R.drawable.empty_dot);
            Drawable filled = getResources().getDrawable(R.drawable.filled_dot);

            empty.setStroke(2, getResources().getColor(R.color.colorText));
            filled.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_IN);

            passCodeView.setEmptyDrawable(empty);
            passCodeView.setFilledDrawable(filled);
            passCodeView.setTypeFace(TypefaceUtils.getRegular(this));
            // This replaces the colorBackground key color set above, so the keys end up in
            // colorText.
            passCodeView.setKeyTextColor(getResources().getColor(R.color.colorText));

            fingerprintText.setTextColor(getResources().getColor(R.color.colorText));

            appTitle.setTextColor(getResources().getColor(R.color.colorText));

            passCodeView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

            ImageViewCompat.setImageTintList(fingerprintIcon, ColorStateList.valueOf(getResources().getColor(R.color.colorText)));

            textStyler.applyRegularToView(fingerprintText);
            textStyler.applyRegularToView(appTitle);
        }
    }

    /**
     * Does nothing before the first setup or when the signal is already cancelled, so both
     * setupAuthentication and onPause can call it.
     */
    public void cancelFingerprint() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled())
            cancellationSignal.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textStyler = new ViewStyler();

        setContentView(R.layout.authentication_layout);
        bindViews();

        boolean fingerprintEnabled = PasswordDialog.isFingerprintEnabled();

        // The fingerprint row's visibility follows the fingerprint setting. setupAuthentication may
        // also hide the icon alone.
        if (!fingerprintEnabled) {
            if (fingerprintLayout.getVisibility() == View.VISIBLE)
                fingerprintLayout.setVisibility(View.GONE);
        } else {
            if (fingerprintLayout.getVisibility() == View.GONE)
                fingerprintLayout.setVisibility(View.VISIBLE);
        }

        setupAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (PasswordDialog.isPasswordSet()) {
            // Clears any digits left from before the pause, so each return starts with an empty
            // entry.
            passCodeView.setPassCode("");
            setupAuthentication();
        }
    }

    @Override
    public void onPause() {
        // Stops fingerprint listening while the screen is paused; onResume starts a new listener
        // when a password is set.
        cancelFingerprint();
        super.onPause();
    }
}

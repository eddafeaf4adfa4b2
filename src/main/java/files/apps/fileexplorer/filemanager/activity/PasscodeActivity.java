/*
 * Runs the lock screen, which unlocks into HomeActivity when a fingerprint succeeds or when the
 * PassCodeView holds exactly PassCodeView.DIGITS characters that PasswordDialog.checkPassword
 * accepts. A fingerprint error or a wrong PIN only puts the view into its error state.
 * startAuthentication arms both paths, onResume arms them again with the PIN cleared when a
 * password is set, and onPause cancels the fingerprint listener through the shared
 * CancellationSignal. bindViews recolors the screen only when a password is set.
 */
package files.apps.fileexplorer.filemanager.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import app.fileutil.TypefaceUtils;
import file.app.core.shared.util.StatusBarUtils;
import file.app.core.shared.util.FingerprintHelper;
import app.fileutil.ViewStyler;
import app.fileutil.PasswordDialog;
import app.fileutil.ThemeUtils;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.security.PassCodeView;

public class PasscodeActivity extends AppCompatActivity {

    public PassCodeView passCodeView;
    public ViewStyler themeApplier;

    public LinearLayout fingerprintTool;
    public ImageView fingerprintIcon;
    public TextView fingerprintText;
    public FingerprintHelper fingerprintHelper;
    /**
     * Null until the first startAuthentication; cancelFingerprint checks for that.
     */
    public CancellationSignal cancellationSignal;
    public RelativeLayout parentLayout;
    public TextView appTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeApplier = new ViewStyler();
        ThemeUtils.applyTheme();
        setContentView(R.layout.authentication_layout);
        bindViews();

        // Shows the fingerprint row only when fingerprint unlock is enabled. The visibility checks
        // skip setting a value the row already has.
        if(PasswordDialog.isFingerprintEnabled()) {
            if (fingerprintTool.getVisibility() == View.GONE) {
                fingerprintTool.setVisibility(View.VISIBLE);
            }
        } else {
            if (fingerprintTool.getVisibility() == View.VISIBLE){
                fingerprintTool.setVisibility(View.GONE);
            }

        }
        // onResume calls startAuthentication again when a password is set; that call cancels the
        // listener started here, so one fingerprint listener is active.
        startAuthentication();
    }

    /**
     * Each call cancels the previous CancellationSignal and creates a new one. Because onPause
     * cancels the current signal, a paused screen stops listening, and onResume has to start
     * again with a fresh signal.
     */
    public final void startAuthentication() {
        cancelFingerprint();
        cancellationSignal = new CancellationSignal();

        // Start fingerprint authentication
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PasswordDialog.isFingerprintEnabled()) {
            fingerprintHelper = new FingerprintHelper(PasscodeActivity.this, cancellationSignal);
            if (fingerprintHelper.isAvailable()) {
                fingerprintHelper.setCallback(new FingerprintHelper.Callback() {
                    @Override
                    public void onSuccess() {
                        Intent i =new Intent(PasscodeActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        // finish drops the lock screen, so back from HomeActivity does not return
                        // to it.
                        finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // An error only marks the PIN view, and the keypad stays usable.
                        getPassCodeView(PasscodeActivity.this).setError(true);
                    }
                });
                fingerprintHelper.startListening();
            } else {
                fingerprintIcon.setVisibility(View.GONE);
            }
        } else {
            fingerprintIcon.setVisibility(View.GONE);
        }

        // Start PIN authentication
        passCodeView.setOnTextChangeListener(new PassCodeView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Nothing happens until the length equals DIGITS exactly; shorter input is
                // ignored, and the check runs on the keystroke that reaches that length.
                if (text.length() == PassCodeView.DIGITS) {
                    if (PasswordDialog.checkPassword(text)) {
                        Intent i =new Intent(PasscodeActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        // A wrong PIN only sets the error state, and the user stays on this
                        // screen.
                        getPassCodeView(PasscodeActivity.this).setError(true);
                    }
                }
            }
        });
    }

    public final void bindViews() {
        passCodeView = (PassCodeView) findViewById(R.id.pass_code_view);
        fingerprintTool = (LinearLayout) findViewById(R.id.fingerprint_tool);
        fingerprintIcon = (ImageView) findViewById(R.id.fingerprint_icon);
        fingerprintText = (TextView) findViewById(R.id.fingerprint_text);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        appTitle = (TextView) findViewById(R.id.app_title);

        // All recoloring sits inside this check, so without a password the layout keeps the colors
        // from its XML.
        if(PasswordDialog.isPasswordSet()){
            // Light status bar
            if(Build.VERSION.SDK_INT>=21){
                // setStatusBarColor takes effect only when the window draws the system bar
                // backgrounds, so this flag is added first.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackground));
            }

            parentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            passCodeView.setTypeFace(TypefaceUtils.getRegular(this));
            passCodeView.setKeyTextColor(getResources().getColor(R.color.colorBackground));
            StatusBarUtils.setStatusBarLight(this,getResources().getBoolean(R.bool.is_status_bar_light));

            // The cast requires empty_dot to be a GradientDrawable. setStroke redraws its 2-pixel
            // outline in colorText, while filled_dot keeps its shape and is recolored through an
            // SRC_IN color filter.
            GradientDrawable emptyDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.empty_dot);
            Drawable filledDrawable = getResources().getDrawable(R.drawable.filled_dot);

            emptyDrawable.setStroke(2, getResources().getColor(R.color.colorText));
            filledDrawable.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_IN);

            passCodeView.setEmptyDrawable(emptyDrawable);
            passCodeView.setFilledDrawable(filledDrawable);
            passCodeView.setTypeFace(TypefaceUtils.getRegular(this));

            // PassCode text color
            passCodeView.setKeyTextColor(getResources().getColor(R.color.colorText));
            // subtitle color
            fingerprintText.setTextColor(getResources().getColor(R.color.colorText));
            appTitle.setTextColor(getResources().getColor(R.color.colorText));
            passCodeView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            ImageViewCompat.setImageTintList(fingerprintIcon, ColorStateList.valueOf(getResources().getColor(R.color.colorText)));


            themeApplier.applyRegularToView(fingerprintText);
            themeApplier.applyRegularToView(appTitle);
        }
    }
    /**
     * Lets the anonymous callbacks in startAuthentication reach the view through the outer
     * activity.
     */
    public static PassCodeView getPassCodeView(PasscodeActivity activity){
        return activity.passCodeView;
    }
    public void cancelFingerprint() {
        // Skips a null signal (before the first startAuthentication) and one already cancelled, so
        // it can be called any number of times.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset passcode each time
        if(PasswordDialog.isPasswordSet()) {
            // Clearing the PIN first keeps digits typed before the pause from combining with new
            // ones. Without a password set, nothing is re-armed here, so the listener cancelled in
            // onPause stays off.
            passCodeView.setPassCode("");
            startAuthentication();
        }
    }

    @Override
    public void onPause() {
        // Cancelled before super.onPause, so the listener from startAuthentication stops while the
        // screen is in the background.
        cancelFingerprint();
        super.onPause();
    }
}

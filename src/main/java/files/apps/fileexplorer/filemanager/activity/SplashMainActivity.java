/*
 * Shows the splash layout under the system bars, waits three seconds, then asks InterstitialAds to
 * show an ad. Whether the ad closes or fails, it opens PasscodeActivity when a password is set and
 * HomeActivity otherwise, then finishes. The delay runs on a main-looper Handler that onDestroy
 * clears.
 */
package files.apps.fileexplorer.filemanager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.interstitial.InterstitialAds;
import ads.interstitial.InterstitialListener;

import file.app.core.shared.util.StatusBarUtils;
import app.fileutil.PasswordDialog;
import app.fileutil.ThemeUtils;

import files.apps.fileexplorer.filemanager.R;

public class SplashMainActivity extends AppCompatActivity {

    public InterstitialAds adLoader ;
    public FrameLayout mainView;
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread, where it can start
     * activities.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void setupMainView() {
        mainView = (FrameLayout) findViewById(R.id.main_view);

        StatusBarUtils.setStatusBarLight(this,getResources().getBoolean(R.bool.is_status_bar_light));
        // Bottom padding equal to the navigation bar height keeps content above that bar, which
        // the window would otherwise cover because of FLAG_LAYOUT_NO_LIMITS.
        if (StatusBarUtils.hasNavigationBar(this)) {
            mainView.setPadding(0, 0, 0, StatusBarUtils.getNavigationBarHeight(this));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the window may extend under the status and navigation bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        ThemeUtils.applyTheme();

        // Created before the delay, so the loader exists when the delayed show runs.
        adLoader = new InterstitialAds(SplashMainActivity.this);
        setContentView(R.layout.activity_main_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdLoader(SplashMainActivity.this).show(new InterstitialListener() {
                    @Override
                    public void onClosed() {
                        Intent i;
                        // onClosed and onFailed choose the next screen the same way, so the app
                        // goes on whether or not an ad appears.
                        if (PasswordDialog.isPasswordSet()) {
                            i = new Intent(SplashMainActivity.this, PasscodeActivity.class);
                        } else {
                            i = new Intent(SplashMainActivity.this, HomeActivity.class);
                        }

                        // CLEAR_TOP plus finish keeps the splash off the back stack.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        Intent i;
                        if (PasswordDialog.isPasswordSet()) {
                            i = new Intent(SplashMainActivity.this, PasscodeActivity.class);
                        } else {
                            i = new Intent(SplashMainActivity.this, HomeActivity.class);
                        }

                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }, 3000);
        // Runs after setContentView because it looks up main_view in the inflated layout.
        setupMainView();
    }

    @Override
    public void onDestroy() {
        // A splash the user already left launches nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public static InterstitialAds getAdLoader(SplashMainActivity activity){
        return activity.adLoader;
    }
}

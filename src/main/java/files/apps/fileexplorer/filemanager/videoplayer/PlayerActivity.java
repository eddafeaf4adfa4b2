/*
 * Hosts a PlayerFragment in R.id.container and hands it the file path from the launching intent,
 * taken from an ACTION_VIEW URI or the "key_file_path" extra. onNewIntent repeats this for a
 * running player and also starts playback. While resumed, the activity listens to
 * OrientationTracker to switch between the two landscape orientations. MessageDialog results come
 * back through onDialogResult, keyed by the tag each dialog was shown with.
 */
package files.apps.fileexplorer.filemanager.videoplayer;

import android.Manifest;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogResultListener;
import app.dialog.MessageDialog;
import app.player.PlayerFragment;
import app.player.service.OrientationTracker;

import files.apps.fileexplorer.filemanager.R;

public class PlayerActivity extends AppCompatActivity
        implements DialogResultListener, OrientationTracker.OrientationListener {

    /**
     * Set in onCreate from PlayerFragment.getInstance, and after recreation set to the fragment
     * the manager restored.
     */
    public PlayerFragment playerFragment;

    @Override
    public void onOrientationChanged(int orientation) {
        // Only 90 and 270 change the request: 90 gives reverse landscape and 270 plain landscape.
        // Any other value keeps the current request.
        switch (orientation) {
            case 90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 270:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(String tagName, Object result) {
        // The quit dialog's result is cast to Integer and only the positive button closes the
        // player. The "Error" dialog closes it on any result.
        switch (tagName) {
            case "Quite the app?":
                switch ((Integer) result) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        moveTaskToBack(true);
                        break;
                }
                break;
            case "Error":
                finish();
                moveTaskToBack(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides here: true finishes the activity and false leaves it open.
        // super.onBackPressed is not called.
        if (playerFragment.handleBackPress())
            finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        playerFragment = PlayerFragment.getInstance();

        // Only a fresh start adds the fragment. On recreation the fragment manager restores it,
        // and adding it again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, playerFragment)
                    .commit();
        } else {
            // The restored fragment is the one shown, so it plays and takes the service's calls.
            playerFragment = PlayerFragment.instance = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        setFullscreen();
        setupOrientation();

        Intent intent = getIntent();
        String path;

        // ACTION_VIEW intents supply a URI whose file path is used (see pathOf). Other intents carry
        // the path in the "key_file_path" extra, which may be null.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            path = pathOf(data);
        } else {
            path = intent.getStringExtra("key_file_path");
        }
        // Here the path is passed on even when null, whereas onNewIntent only passes a non-null
        // one.
        playerFragment.setFilePath(path);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only a long press of back is taken here; returning true consumes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MessageDialog dialog = MessageDialog
                    .newInstance(1,
                            R.drawable.ic_common_warning, "Quite the app?", "");
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "Quite the app?");
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String path;

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            path = pathOf(data);
        } else {
            path = intent.getStringExtra("key_file_path");
        }

        // A null path, from a missing extra or a VIEW intent without data, leaves the current
        // playback as it is.
        if (path != null) {
            playerFragment.setFilePath(path);
            playerFragment.playCurrentTrack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and added in onResume, so orientation changes reach the activity only while
        // it is in the foreground; the pair must stay balanced.
        OrientationTracker.getInstance().removeListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        OrientationTracker.getInstance().addListener(this);

        if (playerFragment != null && !playerFragment.isAdded()) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runtime permission checks exist only from Android M; older versions grant permissions at
        // install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            MessageDialog dialog = MessageDialog
                    .newInstance(0,
                            R.drawable.ic_common_error, "Error",
                            "Permission has not been granted to use this app.\n\nPlease restart the app");
            // The dialog can't be cancelled, so the user must press a button, and the "Error"
            // result then closes the player.
            dialog.setCancelable(false);
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "Error");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // A content URI (from the media store, say) gives the path of the file it stands for.
    private String pathOf(Uri data) {
        // A VIEW intent without data names no file: the player closes as with no path.
        if (data == null) return null;
        if ("content".equals(data.getScheme())) {
            try (Cursor cursor = getContentResolver().query(data, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // Only a non-null DATA value from the first row is returned; an empty cursor falls
                // through to the URI string.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
            } catch (RuntimeException e) {
                // A provider without file paths (another app's share)
            }
            // No file stands for it: the player reads the URI through its provider.
            return data.toString();
        }
        return data.getPath();
    }

    public final void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the bar colors below take effect, and
            // KEEP_SCREEN_ON stops the display from sleeping while this window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setStatusBarColor(Color.parseColor("#88000000"));
            window.setNavigationBarColor(Color.parseColor("#88000000"));
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public final void setupOrientation() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // 10 = full sensor, 7 = sensor portrait (as the settings screen applies it)
        setRequestedOrientation(sharedPreferences.getBoolean("key_screen_orientation", false) ? 10 : 7);
    }
}

/*
 * Builds a device on which the app can run, then chains activities: each activity is built from
 * the intent the previous one started, and the previous one is paused and stopped. Permission
 * requests are answered before each screen is captured. Home also gets a tour of its tiles and
 * drawer. The screen field numbers the saved images in the order they were shown.
 */
package files.apps.fileexplorer.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.activity.SplashMainActivity;

/**
 * The README's start command: runs the program in Robolectric as a device would. It launches
 * SplashMainActivity, lets its timer run, taps Allow on the storage permission, follows each
 * activity that is started, and for each screen saves a PNG under target/screens/ and prints the
 * screen's visible texts. Not a test: surefire's default name patterns leave it out of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Increased before each save, so files come out as 01-, 02-, … in the order the screens
     * appeared.
     */
    private int screen = 0;

    @Test
    public void start() throws Exception {
        // The system media provider a device has
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, "media");
        // One mounted volume, as on a device: the storage directory is the one holding Android/data
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String appDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        // The storage root is the app's files path cut before /Android/data, so
        // /x/Android/data/p/files gives /x; a path without that part makes indexOf return -1 and
        // substring throw.
        ShadowEnvironment.setExternalStorageDirectory(new File(appDir.substring(0, appDir.indexOf("/Android/data"))).toPath());
        // 32 GB, 12 GB free
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // With the shadow's 4096-byte blocks, 8,000,000 blocks give about 32.8 GB in all and
        // 3,000,000 free blocks about 12.3 GB.
        ShadowStatFs.registerStats(storage, 8_000_000, 3_000_000, 3_000_000);

        // Typed with a wildcard so the loop can replace it with a controller for whatever activity
        // class comes next.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashMainActivity.class).setup();
        show(controller.get());
        // The splash timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        // At most ten hops, so activities that keep starting one another cannot keep the run going
        // forever; a skipped intent still uses up a hop.
        for (int hops = 0; hops < 10; hops++) {
            // Intents started through the application context and through the activity are
            // recorded separately, so both are checked, the application first.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(controller.get()).getNextStartedActivity();
            if (next == null) break;
            // An intent without a component names no class of this app and cannot be built here,
            // so it is only printed.
            if (next.getComponent() == null) {
                System.out.println("[start] (left to another app: " + next + ")");
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The old screen is paused and stopped as one covered by the new one, but not
            // destroyed.
            controller.pause().stop();
            controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            // Answers the permission request the new activity made during setup, before queued
            // main-thread work runs.
            allowPermissions(activity);
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
            if (activity instanceof HomeActivity) tour((HomeActivity) activity);
        }
    }

    /** Opens each screen of the dashboard's tiles and drawer, as a user tapping them, and back. */
    private void tour(HomeActivity home) throws Exception {
        int[] tiles = {R.id.internal_storage, R.id.tool_image_library, R.id.tool_video_library, R.id.tool_music_library,
                R.id.tool_document_library, R.id.tool_apk_library, R.id.tool_archives_library,
                R.id.tool_download_library, R.id.tool_recent_library, R.id.tool_installed_library,
                R.id.tool_recycle_library};
        for (int tile : tiles) {
            // Waiting 1100 ms first gets each tap past the double-tap guard, as HubTestSupport.tap
            // does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            home.findViewById(tile).performClick();
            settle();
            show(home);
            // Back closes the opened screen, so the next tile is tapped from the dashboard again.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int item : new int[]{R.id.nav_storage_analyzer, R.id.nav_duplicate}) {
            // Drawer items are fed straight to Home's navigation listener rather than tapped in an
            // open drawer.
            home.onNavigationItemSelected(home.navigationView.getMenu().findItem(item));
            settle();
            show(home);
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Opened without animation, so the drawer is fully open when the screen is drawn.
        home.drawerLayout.openDrawer(android.view.Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        show(home);
        home.drawerLayout.closeDrawer(android.view.Gravity.START, false);
    }

    /** Lets the screen's background loading finish, as a user waiting a moment. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling plus a real 100 ms sleep, about one second, give work on real
        // background threads time to post its results; the last idle runs what was posted during
        // the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers a pending permission request as a user tapping Allow. */
    private void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing was requested, so there is nothing to answer.
        if (request == null) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // One GRANTED result for each requested permission, in the same order.
        for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
        // The callback gets the request's own code, so the activity matches it to its request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("[start] granted " + String.join(", ", request.requestedPermissions));
    }

    /** Saves the screen as a PNG and prints its visible texts. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The fallback is the layout of the configured screen: 360 dp and 640 dp at xhdpi's factor
        // of 2 give 720 × 1280 px, used when the decor has not been laid out yet.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = activity.getClass().getSimpleName();
        if (activity instanceof HomeActivity) {
            androidx.fragment.app.Fragment shown = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame);
            // A fragment in Home's frame is added to the name, so tiles of the same activity get
            // distinct files such as HomeActivity-FileListFragment.
            if (shown != null) name += "-" + shown.getClass().getSimpleName();
        }
        // For example, the third screen, Home showing FileListFragment, becomes
        // 03-HomeActivity-FileListFragment.png.
        File png = new File(dir, String.format("%02d-%s.png", ++screen, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        View content = root;
        if (activity instanceof HomeActivity) {
            androidx.fragment.app.Fragment shown = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame);
            if (shown != null) {
                // the screen covers the dashboard: its title, then its own views
                texts.add(((HomeActivity) activity).toolbar.getTitle().toString());
                // Only the fragment's own views are read, so the dashboard underneath adds no
                // texts.
                content = shown.getView();
            }
        }
        collectTexts(content, texts);
        System.out.println("[start] " + name + " -> " + png.getPath());
        System.out.println("[start]   " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown also fails when any ancestor is hidden, so a whole hidden subtree is skipped at
        // its root.
        if (!view.isShown()) return;
        // Empty texts are left out, so the printed line holds no empty entries between the bars.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}

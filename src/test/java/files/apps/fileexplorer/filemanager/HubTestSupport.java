package files.apps.fileexplorer.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.constants.FragmentTags;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Shared set-up of the hub tests: a device with mounted storage, its media provider, Home. */
public class HubTestSupport {

    /**
     * Every Home these helpers start, kept so the next prepareDevice can let them go.
     */
    private static final java.util.List<HomeActivity> launched = new ArrayList<>();

    /** Storage mounted and granted, media provider registered, tasks run in order. */
    public static File prepareDevice() {
        // Home screens of earlier tests leave the theme's list of live screens, so that a theme
        // change (the launch screens apply one) does not recreate them
        for (HomeActivity old : launched) old.getDelegate().onDestroy();
        // Cleared after the destroy, so no Home is destroyed twice.
        launched.clear();
        // The media provider answers under the "media" authority, as the system one does.
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One volume, as on a device: the storage directory is the one holding Android/data
        String appDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        // The part before "/Android/data" is cut off, so ".../Android/data/<package>/files" gives
        // the volume root; without that segment indexOf is -1 and substring throws.
        ShadowEnvironment.setExternalStorageDirectory(new File(appDir.substring(0, appDir.indexOf("/Android/data"))).toPath());
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // Storage stats: 1000 blocks, 250 free, 250 available to the app.
        ShadowStatFs.registerStats(storage, 1000, 250, 250);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks run at once on the calling thread, so their results are in place when the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Rx io and main-thread work run in order on the calling thread, so loading is done when
        // idle() returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // These statics outlive a test; each test starts with no clipboard, no picked folder and a
        // zero ad count.
        FragmentTags.adCounter = 0;
        FragmentTags.hasClipboard = false;
        FragmentTags.clipboardFile = null;
        FragmentTags.clipboardFiles = new ArrayList<>();
        FragmentTags.selectedFolder = null;
        return storage;
    }

    /** Home as set up by the test itself, let go before the next test. */
    public static HomeActivity track(HomeActivity home) {
        launched.add(home);
        return home;
    }

    /** Recreates Home as a turn of the screen does and waits for its screens. */
    public static HomeActivity turn(org.robolectric.android.controller.ActivityController<HomeActivity> controller) {
        HomeActivity turned = track(controller.recreate().get());
        idle();
        return turned;
    }

    /** After a row is selected, this Home's own toolbar counts one and offers delete. */
    public static void assertOneSelected(HomeActivity home) {
        // Runs main-looper tasks due within 100 ms, so a posted toolbar update lands before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        org.junit.Assert.assertEquals("1 selected", home.toolbar.getTitle().toString());
        org.junit.Assert.assertTrue(home.toolbar.getMenu().findItem(R.id.fragment_action_delete).isVisible());
    }

    public static HomeActivity launchHome() {
        // setup() takes Home through create, start and resume, so it is fully on screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        launched.add(home);
        idle();
        return home;
    }

    public static void idle() {
        // Runs only tasks due now; delayed posts wait for an idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a dashboard tile or card as a user would, past the double-tap guard. */
    public static void tap(HomeActivity home, int id) {
        // The clock moves 1.1 s, so a tap right after an earlier one is not dropped by the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        home.findViewById(id).performClick();
        idle();
    }

    public static Fragment shown(HomeActivity home) {
        // Null when no screen covers the dashboard.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static File file(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // ASCII contents, so the byte size equals the length of the text, e.g. "333" is 3
            // bytes.
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** The shown screen's list, laid out as on a 1080x1920 screen. */
    public static androidx.recyclerview.widget.RecyclerView list(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        // A RecyclerView binds rows only when laid out; a 1080x1920 layout gives the visible rows
        // room to bind.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return shown(home).getView().findViewById(R.id.recycler_view);
    }

    /** Texts of the shown screen's list rows. */
    public static String rows(HomeActivity home) {
        return texts(list(home));
    }

    /** The row view at an adapter position. */
    public static View row(HomeActivity home, int position) {
        androidx.recyclerview.widget.RecyclerView list = list(home);
        // Scrolling alone binds nothing; the second layout binds the row, or the view holder below
        // is null.
        list.scrollToPosition(position);
        list(home);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an options-menu item of the shown screen. */
    public static void menu(HomeActivity home, int itemId) {
        shadowOf(home).clickMenuItem(itemId);
        idle();
    }

    /** Taps a view of the dialog shown last. */
    public static void inDialog(int viewId) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        idle();
    }

    /** Taps a view anywhere in Home's window (snackbar buttons). */
    public static void inWindow(HomeActivity home, int viewId) {
        home.getWindow().getDecorView().findViewById(viewId).performClick();
        idle();
    }

    /** Text of the last toast, plain or the app's custom one. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The app's toast has its own view, and its text sits in R.id.mToast; a plain toast has no
        // view.
        if (toast.getView() != null) return ((android.widget.TextView) toast.getView().findViewById(R.id.mToast)).getText().toString();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Texts shown in the fragment's list. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden subtrees add nothing, so a check against these texts sees only what is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each text ends in '|', so two adjacent texts do not run together into a false match.
        if (view instanceof android.widget.TextView) sb.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}

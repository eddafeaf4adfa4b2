/*
 * Tests the video player activity and its PlayerFragment through PlayerFixture, which launches the
 * activity and runs the main looper. Each test gets a fresh folder holding three videos and a text
 * file; the folder's listing, ordered by the sort setting, becomes the playlist. Several tests set
 * the static PlayerFragment.instance to null before another launch, so that launch starts as if no
 * player existed.
 */
package files.apps.fileexplorer.filemanager.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.player.PlayerFixture.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import app.fileutil.AppActions;
import app.player.PlayerFixture;
import app.player.PlayerFragment;
import app.player.service.MediaFileLister;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private Application app;
    private File folder;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // notes.txt sits beside the videos, so the playlist assertions show that non-media files
        // are left out.
        folder = PlayerFixture.movies("b.mp4", "a.mp4", "c.mp4", "notes.txt");
    }

    /**
     * Opens the named file from the fixture folder and returns the started activity's player
     * fragment.
     */
    private PlayerFragment open(String name) {
        return PlayerFixture.open(new File(folder, name)).get().playerFragment;
    }

    private static List<String> names(List<File> files) {
        return files.stream().map(File::getName).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Finds a dialog fragment by tag and fails with the tag as the message if it is absent. It
     * then clicks the given AlertDialog button and idles so the click's effects run.
     */
    private static void clickDialogButton(FragmentManager manager, String tag, int which) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void playsTheFileWithItsFolderAsPlaylist() {
        PlayerFragment player = open("b.mp4");
        // The default order is by name ascending, which puts b.mp4 at index 1 and leaves notes.txt
        // out.
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), names(player.playlist));
        assertEquals(1, player.trackIndex);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("b.mp4", player.titleText.getText().toString());
        assertEquals(60000, player.seekBar.getMax());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getActivity().getRequestedOrientation());
    }

    @Test
    public void sortOrderAndOrientationComeFromTheSettings() {
        // Sort setting 1 reverses the name order, and turning key_player_orientation off requests
        // sensor portrait instead of landscape.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("key_sort_files", 1).putBoolean("key_player_orientation", false).commit();
        PlayerFragment player = open("b.mp4");
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), names(player.playlist));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getActivity().getRequestedOrientation());

        // By date: half past midnight comes before 23:59 of the same day.
        Calendar day = Calendar.getInstance();
        day.set(2024, 0, 10, 0, 30);
        new File(folder, "a.mp4").setLastModified(day.getTimeInMillis());
        // Only the hour changes here, so b.mp4 keeps minute 30 and lands at 12:30. Sort setting 2
        // then gives a (00:30), b (12:30), c (23:59), oldest first.
        day.set(Calendar.HOUR_OF_DAY, 12);
        new File(folder, "b.mp4").setLastModified(day.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        new File(folder, "c.mp4").setLastModified(day.getTimeInMillis());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_sort_files", 2).commit();
        // The listing is read directly through MediaFileLister, with no new player launched.
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), names(MediaFileLister.listMediaFiles(app, folder.getPath())));
    }

    @Test
    public void opensByViewIntentAndFilesOutsideTheListing() throws IOException {
        // The song is made in its own fixture folder, not in the folder being played.
        File song = new File(PlayerFixture.movies("song.mp3"), "song.mp3");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder, "c.mp4")));
        PlayerFragment player = PlayerFixture.launch(view).get().playerFragment;
        assertEquals("c.mp4", player.getCurrentFileName());
        assertTrue(player.mediaPlayer.isPlaying());

        // A media store URI, as a gallery app sends it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Looks up a.mp4's media store id by its path, so the player receives a content URI.
        // getCurrentFileName then showing a.mp4 means the player mapped that URI back to the file.
        try (Cursor row = app.getContentResolver().query(videos, new String[]{"_id"}, "_data=?",
                new String[]{new File(folder, "a.mp4").getPath()}, null)) {
            row.moveToFirst();
            ((PlayerActivity) player.getActivity()).onNewIntent(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(videos, row.getLong(0))));
        }
        idle();
        assertEquals("a.mp4", player.getCurrentFileName());

        // A content URI that names no file (another app's share) is read through its provider.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider(AppActions.AUTHORITY, 0));
        // The assertion below expects the data source to be the shared URI itself, in the form
        // Robolectric records it, and not a file path.
        Uri shared = FileProvider.getUriForFile(app, AppActions.AUTHORITY, new File(folder, "b.mp4"));
        ((PlayerActivity) player.getActivity()).onNewIntent(new Intent(Intent.ACTION_VIEW, shared));
        idle();
        assertEquals(DataSource.toDataSource(app, shared), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());

        // Audio is not listed while "music file" is off: it still plays, first in the list.
        ((PlayerActivity) player.getActivity()).onNewIntent(new Intent().putExtra("key_file_path", song.getPath()));
        idle();
        assertEquals("song.mp3", player.getCurrentFileName());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void withoutPathOrPermissionThePlayerCloses() {
        // An explicit intent with neither a path extra nor data finishes the activity at once;
        // each controller is torn down before the next launch.
        ActivityController<PlayerActivity> noPath = PlayerFixture.launch(new Intent(app, PlayerActivity.class));
        assertTrue(noPath.get().isFinishing());
        noPath.pause().stop().destroy();

        // a view intent that carries no data names no file either
        PlayerFragment.instance = null;
        ActivityController<PlayerActivity> noData = PlayerFixture.launch(new Intent(Intent.ACTION_VIEW).setClass(app, PlayerActivity.class));
        assertTrue(noData.get().isFinishing());
        noData.pause().stop().destroy();

        PlayerFragment.instance = null;
        // With storage permission denied, the player shows a dialog tagged "Error", and its
        // positive button closes the activity.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity activity = (PlayerActivity) open("a.mp4").getActivity();
        clickDialogButton(activity.getSupportFragmentManager(), "Error", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rebuiltFromSavedStateKeepsPlaying() {
        ActivityController<PlayerActivity> controller = PlayerFixture.open(new File(folder, "b.mp4"));
        // the system rebuilds the player after its process was ended: statics are gone
        PlayerFragment.instance = null;
        // recreate() hands the saved state to the new activity. With the static cleared, the
        // fragment has to come back from that state, and it resumes the same file and keeps
        // playing.
        PlayerActivity activity = controller.recreate().get();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.playerFragment.isAdded());
        assertEquals("b.mp4", activity.playerFragment.getCurrentFileName());
        assertTrue(activity.playerFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void longBackAsksBeforeQuitting() {
        PlayerActivity activity = (PlayerActivity) open("a.mp4").getActivity();
        // A long press on back shows a confirmation dialog found by its tag text; confirming it
        // finishes the activity.
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        clickDialogButton(activity.getSupportFragmentManager(), "Quite the app?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shared setup for the player tests. movies() clears the player's static instances, grants storage
 * and phone-state permissions, makes every MediaPlayer report 60 000 ms and writes one-byte files
 * into the external Movies folder. launch() and open() then start PlayerActivity and drain the
 * main looper, so posted start-up work has run before a test looks at the player.
 */
package app.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.player.service.OrientationTracker;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

/** The player's tests: a fresh player, files in external storage/Movies that play 60 s each. */
public final class PlayerFixture {

    public static File movies(String... names) throws IOException {
        // Both statics would otherwise still point at a player from an earlier test in the same
        // process, so they are cleared before any activity is built.
        PlayerFragment.instance = null;
        ReflectionHelpers.setStaticField(OrientationTracker.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // MediaInfo(60000, 0) means a duration of 60 000 ms and no preparation delay, for any
        // source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // One byte of content is enough, because the playback length comes from the media
                // info provider rather than from the file.
                out.write(1);
            }
        }
        return folder;
    }

    public static ActivityController<PlayerActivity> launch(Intent intent) {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Draining the looper lets posted start-up work such as preparation finish before the
        // caller reads the player.
        idle();
        return controller;
    }

    public static ActivityController<PlayerActivity> open(File file) {
        // The file's path goes in the key_file_path extra, the only extra set here.
        return launch(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("key_file_path", file.getPath()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

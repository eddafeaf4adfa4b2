/*
 * Opens PlayerActivity on a.mp4 from a two-file movie folder, leaves it, and then builds
 * PlaybackService from the start intent the fragment sent. The service therefore acts on the same
 * fragment's media player that the assertions read. Each later command restarts the service
 * controller with a bare action intent and drains the main looper. The notification checks inflate
 * the last foreground notification's remote views. The background-playback preference decides the
 * path: with it on, leaving keeps playing under a notification; with it unset, leaving pauses and
 * the service stops itself.
 */
package app.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.player.PlayerFixture.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import app.player.PlayerFixture;
import app.player.PlayerFragment;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private Application app;
    private ActivityController<PlayerActivity> player;
    private PlayerFragment fragment;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Both files sit in one folder so that next and previous have a sibling to move to; a.mp4
        // is the one opened.
        player = PlayerFixture.open(new File(PlayerFixture.movies("a.mp4", "b.mp4"), "a.mp4"));
        // Kept so that assertions can read playback state after the activity is paused.
        fragment = player.get().playerFragment;
    }

    // Leaves the player and runs the command the fragment sent to the service.
    private ServiceController<PlaybackService> leavePlayer() {
        // Pausing the activity is what makes the fragment start the service. The shadow
        // application only records that start, so the service is built here from the recorded
        // intent.
        player.pause();
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        // The first command uses startId 1; later commands go through command() with startId 2.
        return Robolectric.buildService(PlaybackService.class, sent).create().startCommand(0, 1);
    }

    private static void command(ServiceController<PlaybackService> service, String action) {
        // withIntent replaces the controller's intent, so each call carries only the action, with
        // no extras.
        service.withIntent(new Intent(action)).startCommand(0, 2);
        // Drains the main looper so that work posted to the player finishes before the next
        // assertion.
        idle();
    }

    private String notificationText(PlaybackService service, int id) {
        // Inflates the last foreground notification's RemoteViews into a throwaway FrameLayout so
        // that its text views can be read by id.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void backgroundPlaybackKeepsPlayingUnderANotification() {
        // commit writes the flag synchronously, so it is stored before the player is left.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_background_playback", true).commit();
        ServiceController<PlaybackService> controller = leavePlayer();
        PlaybackService service = controller.get();
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("playback"));
        // Advancing two seconds of looper time lets the elapsed time reach two seconds before the
        // notification text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("a.mp4", notificationText(service, R.id.title));
        assertTrue(notificationText(service, R.id.time).startsWith("00:02"));

        // ACTION_PLAY toggles: the first command pauses and the second resumes.
        command(controller, PlaybackService.ACTION_PLAY);
        assertFalse(fragment.mediaPlayer.isPlaying());
        command(controller, PlaybackService.ACTION_PLAY);
        assertTrue(fragment.mediaPlayer.isPlaying());
        // Next and then previous walks from a.mp4 to b.mp4 and back.
        command(controller, PlaybackService.ACTION_NEXT);
        assertEquals("b.mp4", fragment.getCurrentFileName());
        command(controller, PlaybackService.ACTION_PREVIOUS);
        assertEquals("a.mp4", fragment.getCurrentFileName());

        // Unplugged headphones pause.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(fragment.mediaPlayer.isPlaying());

        // Media keys reach the service through the receiver the manifest declares.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        idle();
        // The manifest receiver turns the key into a service start with ACTION_NEXT. The intent is
        // only inspected here; it is not delivered to the running service.
        Intent key = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.ACTION_NEXT, key.getAction());

        // The stop action is given as its literal string; after it the service has stopped itself.
        command(controller, "com.kisaragi_millennium.karasawa.action_stop");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutBackgroundPlaybackLeavingPauses() {
        // The preference is left unset, so background playback is off.
        ServiceController<PlaybackService> controller = leavePlayer();
        idle();
        assertFalse(fragment.mediaPlayer.isPlaying());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}

/*
 * Exercises the video player fragment inside PlayerActivity through its buttons, seek bar
 * listeners, synthetic touches, dialogs, configuration changes and phone-state and sensor shadows.
 * Each test gets three 60 s files, a, b and c, in Movies from PlayerFixture and opens one of them,
 * and the others then act as its playlist in folder order. Tests read the fragment's fields
 * directly and move time forward with idle or idleFor, so posted seeks, auto-hide and timers run
 * only when a test asks.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.player.PlayerFixture.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;
import files.apps.fileexplorer.filemanager.videoplayer.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    private Application app;
    private File folder;
    /**
     * Set by open, so turn and the lifecycle calls drive the same activity the test opened.
     */
    private ActivityController<PlayerActivity> controller;
    /**
     * Grows by 50 ms per touch and is added to the current uptime as each event's time, so
     * consecutive events are 50 ms apart: the first touch in a test is at now + 50, the next at
     * now + 100.
     */
    private long time;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        folder = PlayerFixture.movies("a.mp4", "b.mp4", "c.mp4");
    }

    /**
     * Returns the fragment the activity holds once start-up has finished.
     */
    private PlayerFragment open(String name) {
        controller = PlayerFixture.open(new File(folder, name));
        return controller.get().playerFragment;
    }

    /**
     * Clicks a row in the newest dialog, which must be an appcompat AlertDialog with a list, such
     * as the timer or playlist picker, then drains the looper so the choice takes effect.
     */
    private static void pickListItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    /**
     * Sends one event straight to videoView at (x, y), bypassing the rest of the view tree.
     */
    private void touch(PlayerFragment p, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        time += 50;
        p.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now + time, action, x, y, 0));
    }

    // A vertical swipe of 180 px (half of the 360 px scale) at x.
    private void swipeUp(PlayerFragment p, float x) {
        // Starts at y 400 and moves up 100 px, then 80 px, and lifts at the last point, 220.
        touch(p, MotionEvent.ACTION_DOWN, x, 400);
        touch(p, MotionEvent.ACTION_MOVE, x, 300);
        touch(p, MotionEvent.ACTION_MOVE, x, 220);
        touch(p, MotionEvent.ACTION_UP, x, 220);
    }

    @Test
    public void playPauseNextPreviousRepeatShuffleAndSkip() {
        // Opening b puts both neighbours in the playlist, and the banner must be visible while
        // playback is paused.
        PlayerFragment p = open("b.mp4");
        View banner = p.rootView.findViewById(files.apps.fileexplorer.filemanager.R.id.banner_container);
        p.playButton.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, banner.getVisibility());
        p.playButton.performClick();
        assertTrue(p.mediaPlayer.isPlaying());

        p.nextButton.performClick();
        idle();
        assertEquals("c.mp4", p.titleText.getText().toString());
        p.nextButton.performClick(); // repeat all wraps round
        idle();
        assertEquals("a.mp4", p.getCurrentFileName());
        // Two fast-forwards and one rewind trace 10 s steps: 0, then 10 000 and 20 000, then back
        // to 10 000.
        p.fastForwardButton.performClick();
        idle();
        p.fastForwardButton.performClick();
        idle();
        assertEquals(20000, p.mediaPlayer.getCurrentPosition());
        p.rewindButton.performClick();
        idle();
        assertEquals(10000, p.mediaPlayer.getCurrentPosition());
        p.previousButton.performClick(); // past 3 s: restart
        idle();
        assertEquals(0, p.mediaPlayer.getCurrentPosition());
        assertEquals("a.mp4", p.getCurrentFileName());
        p.previousButton.performClick(); // at the start: previous track, wrapping round
        idle();
        assertEquals("c.mp4", p.getCurrentFileName());

        p.repeatButton.performClick(); // repeat one
        p.nextButton.performClick();
        assertEquals("c.mp4", p.getCurrentFileName());
        p.repeatButton.performClick(); // no repeat: the end rewinds and pauses
        p.nextButton.performClick();
        assertEquals("c.mp4", p.getCurrentFileName());
        assertFalse(p.mediaPlayer.isPlaying());

        // Shuffling on keeps three entries with the current track c first. Shuffling off restores
        // folder order a, b, c, so trackIndex must point at c again, at 2.
        p.shuffleButton.performClick();
        assertEquals(3, p.playlist.size());
        assertEquals("c.mp4", p.playlist.get(0).getName());
        p.shuffleButton.performClick();
        assertEquals("a.mp4", p.playlist.get(0).getName());
        assertEquals(2, p.trackIndex);
    }

    @Test
    public void seekBarDoubleTapAndDrags() {
        PlayerFragment p = open("a.mp4");
        // The listener is called in the order a drag produces: start, progress 30 000, stop. The
        // seek lands at stop and playback continues.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(p.seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(p.seekBar);
        seek.onProgressChanged(p.seekBar, 30000, true);
        seek.onStopTrackingTouch(p.seekBar);
        idle();
        assertEquals(30000, p.mediaPlayer.getCurrentPosition());
        assertTrue(p.mediaPlayer.isPlaying());

        // The 1000 × 600 layout gives the view a size, so x 900 is in its right half. Two taps 50
        // ms apart form a double tap that moves from 30 000 to about 40 000.
        p.videoView.layout(0, 0, 1000, 600);
        for (int i = 0; i < 2; i++) { // double tap on the right half
            touch(p, MotionEvent.ACTION_DOWN, 900, 300);
            touch(p, MotionEvent.ACTION_UP, 900, 300);
        }
        idle();
        assertEquals(40000, p.mediaPlayer.getCurrentPosition(), 100);

        touch(p, MotionEvent.ACTION_DOWN, 300, 300); // drag right: forward 100 ms per px
        touch(p, MotionEvent.ACTION_MOVE, 340, 300);
        idle();
        // The first 40 px move starts a seek drag, which pauses playback and shows infoText.
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, p.infoText.getVisibility());
        // Four further moves of 1.5 px, 6 px in all, at 100 ms per px must advance the position by
        // about 600 ms from this reading.
        int position = p.mediaPlayer.getCurrentPosition();
        for (int i = 1; i <= 4; i++) {
            touch(p, MotionEvent.ACTION_MOVE, 340 + 1.5f * i, 300);
            idle();
        }
        assertEquals(position + 600, p.mediaPlayer.getCurrentPosition(), 20);
        touch(p, MotionEvent.ACTION_UP, 346, 300);
        assertTrue(p.mediaPlayer.isPlaying());

        // Right half: volume, each swipe from the current level.
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The expected levels show that each swipe starts from the current volume. From 2, a
        // half-scale swipe adds max / 2, and from 0 it reaches max / 2; if max were 15, that would
        // be 2 + 7 = 9, then 7.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipeUp(p, 900);
        assertEquals(2 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipeUp(p, 900);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Left half: brightness.
        swipeUp(p, 100);
        // The same half-scale swipe on the left half is expected to set the window brightness to
        // 1.0.
        assertEquals(1f, p.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void volumeBrightnessAndSpeedPanels() {
        PlayerFragment p = open("a.mp4");
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The volume panel writes its progress directly as the music stream volume.
        p.volumeButton.performClick();
        assertEquals(View.VISIBLE, p.volumeSeekBar.getVisibility());
        shadowOf(p.volumeSeekBar).getOnSeekBarChangeListener().onProgressChanged(p.volumeSeekBar, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        p.brightnessButton.performClick();
        SeekBar.OnSeekBarChangeListener bright = shadowOf(p.brightnessSeekBar).getOnSeekBarChangeListener();
        // The bar's own progress is set as well before stop is called. After that the window
        // brightness must be 0.7 for progress 7, and 7 must be saved under key_player_brightness.
        bright.onProgressChanged(p.brightnessSeekBar, 7, true);
        p.brightnessSeekBar.setProgress(7);
        bright.onStopTrackingTouch(p.brightnessSeekBar);
        assertEquals(0.7f, p.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_player_brightness", 0));

        p.speedButton.performClick();
        assertEquals(View.VISIBLE, p.speedPanel.getVisibility());
        SeekBar.OnSeekBarChangeListener speed = shadowOf(p.speedSeekBar).getOnSeekBarChangeListener();
        // Progress 14 gives 3.0× and 0 gives 0.2×; both points fit steps of 0.2 from 0.2, for
        // example 0.2 + 14 × 0.2 = 3.0.
        speed.onProgressChanged(p.speedSeekBar, 14, true);
        assertEquals(3.0f, p.playbackParams.getSpeed(), 0.01f);
        speed.onProgressChanged(p.speedSeekBar, 0, true);
        assertEquals(0.2f, p.playbackParams.getSpeed(), 0.01f);
        p.closeSpeedButton.performClick();
        // Closing leaves the speed panel INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, p.speedPanel.getVisibility());
    }

    @Test
    public void sleepTimerToolsAndAutoHide() {
        PlayerFragment p = open("a.mp4");
        // The tool toggle flips the panel between VISIBLE and GONE.
        p.toolToggleButton.performClick();
        assertEquals(View.VISIBLE, p.toolPanel.getVisibility());
        p.toolToggleButton.performClick();
        assertEquals(View.GONE, p.toolPanel.getVisibility());

        // Shown controls hide with the system bars after 2 s.
        View decor = p.getActivity().getWindow().getDecorView();
        // A tap shows the controls, and the decor flags are then cleared by hand. Three seconds of
        // looper time, past the 2 s hide delay, must set the fullscreen flag again.
        touch(p, MotionEvent.ACTION_DOWN, 320, 180);
        touch(p, MotionEvent.ACTION_UP, 320, 180);
        decor.setSystemUiVisibility(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Row 1 of the timer list is the 15-minute entry; advancing the clock by 15 minutes must
        // finish the activity.
        p.timerButton.performClick();
        pickListItem(1); // 15 min
        assertEquals(1, p.sleepTimerIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(p.getActivity().isFinishing());
    }

    /** Screen turned as the window manager does it after a requested orientation. */
    private void turn(String orientation) {
        // The "+" form changes only the orientation of the current qualifiers. The resulting
        // configuration is passed to the controller, as the system would pass it after a turn.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange(app.getResources().getConfiguration());
        idle();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void rotateFitsTheVideoToTheTurnedScreen() {
        PlayerFragment p = open("a.mp4");
        // Writing the shadow's fields gives the player a 1280 × 720 frame without real media.
        ReflectionHelpers.setField(shadowOf(p.mediaPlayer), "videoWidth", 1280);
        ReflectionHelpers.setField(shadowOf(p.mediaPlayer), "videoHeight", 720);
        p.toolToggleButton.performClick();
        // In landscape the button requests sensor portrait, and pressing it again requests
        // landscape. Only the request changes until turn applies the configuration.
        p.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, p.getActivity().getRequestedOrientation());
        turn("port");
        // On a screen 360 wide, fitting the width gives a height of 720 × 360 / 1280 = 202.5, kept
        // as 202. Back at 640 × 360, the 16:9 frame fills the screen.
        assertEquals(360, p.videoView.getLayoutParams().width);
        assertEquals(202, p.videoView.getLayoutParams().height);
        p.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getActivity().getRequestedOrientation());
        turn("land");
        assertEquals(640, p.videoView.getLayoutParams().width);
        assertEquals(360, p.videoView.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void lockIsReachableInLandscapeAndLeavesOnlyUnlock() {
        PlayerFragment p = open("a.mp4");
        touch(p, MotionEvent.ACTION_DOWN, 320, 180);      // the controls show at a tap
        touch(p, MotionEvent.ACTION_UP, 320, 180);
        p.toolToggleButton.performClick();
        // The panel is scrolled to its end before the lock button is measured, and its window
        // position must then lie inside the 360 px high screen.
        idle();
        ((android.widget.ScrollView) p.rootView.findViewById(files.apps.fileexplorer.filemanager.R.id.tool_scroll)).fullScroll(View.FOCUS_DOWN);
        idle();
        View decor = p.getActivity().getWindow().getDecorView();
        int[] at = new int[2];
        p.lockButton.getLocationInWindow(at);
        assertTrue("lock at " + at[1], at[1] >= 0 && at[1] + p.lockButton.getHeight() <= 360);
        // a tap at the lock button's place on the screen
        float x = at[0] + p.lockButton.getWidth() / 2f, y = at[1] + p.lockButton.getHeight() / 2f;
        // The tap goes through the decor view at the button's centre, so hit testing, not a direct
        // click, must reach the button.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Locking must hide the tool panel and top area and make the bottom area GONE.
        assertTrue(p.locked);
        assertFalse(p.toolPanel.isShown());
        assertFalse(p.topArea.isShown());
        assertEquals(View.GONE, p.bottomArea.getVisibility());
        // while locked a tap on the picture shows only the unlock control
        touch(p, MotionEvent.ACTION_DOWN, 320, 180);
        touch(p, MotionEvent.ACTION_UP, 320, 180);
        assertEquals(View.VISIBLE, p.unlockButton.getVisibility());
        assertFalse(p.rotateButton.isShown());
        // Unlocking must clear the lock and bring the tool panel back, since it was open when the
        // lock was applied.
        p.unlockButton.performClick();
        assertFalse(p.locked);
        assertTrue(p.toolPanel.isShown());
    }

    @Test
    public void endOfTrackPlaysTheNextOneAndFlipIsApplied() {
        // The flip preference is written before opening, so the view starts mirrored with scaleX
        // −1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_flip_horizontal", true).commit();
        PlayerFragment p = open("a.mp4");
        assertEquals(-1f, p.videoView.getScaleX(), 0f);
        // Sixty-one seconds passes the 60 s duration once, so completion moves from a to b, which
        // keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("b.mp4", p.getCurrentFileName());
        assertTrue(p.mediaPlayer.isPlaying());

        // With continuous playback off, the end of b leaves b current and stopped.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_continuous_playback", false).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("b.mp4", p.getCurrentFileName());
        assertFalse(p.mediaPlayer.isPlaying());
    }

    @Test
    public void resumeDialogSeeksToTheRememberedPosition() {
        // On the first open there is nothing to resume, so no child fragment exists. Seeking to 25
        // 000 ms and tearing the activity down is expected to store that position.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_resume_playback", true).commit();
        PlayerFragment p = open("b.mp4");
        assertEquals(0, p.getChildFragmentManager().getFragments().size());
        p.mediaPlayer.seekTo(25000);
        idle();
        controller.pause().stop().destroy();
        idle();

        // Clearing the static instance, as PlayerFixture.movies does, makes the second open build
        // a new fragment.
        PlayerFragment.instance = null;
        p = open("b.mp4");
        // The resume prompt is a child DialogFragment tagged "Resume Playback", and its positive
        // button must seek to the stored 25 000 ms.
        DialogFragment dialog = (DialogFragment) p.getChildFragmentManager().findFragmentByTag("Resume Playback");
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(25000, p.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void callsPauseAndResumeEvenAfterThePlayerClosed() {
        PlayerFragment p = open("a.mp4");
        // Ringing pauses and idle resumes through the fragment's phone manager. The last ringing
        // after destroy must not throw, even though the player is gone.
        TelephonyManager phone = p.phoneManager;
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(p.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(p.mediaPlayer.isPlaying());
        controller.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void accelerometerRotatesThePlayer() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The accelerometer is added before opening, so it exists when the player starts. An x
        // value of −9 must request reverse landscape, and +9 landscape.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PlayerFragment p = open("a.mp4");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9f, 0f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, p.getActivity().getRequestedOrientation());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{9f, 0f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getActivity().getRequestedOrientation());
    }

    @Test
    public void playlistAndSettingsButtons() {
        PlayerFragment p = open("a.mp4");
        // Row 2 is c, the third file in folder order, and picking it must start playing it. The
        // settings button must start SettingsActivity.
        p.playlistButton.performClick();
        pickListItem(2);
        assertEquals("c.mp4", p.titleText.getText().toString());
        assertTrue(p.mediaPlayer.isPlaying());
        p.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

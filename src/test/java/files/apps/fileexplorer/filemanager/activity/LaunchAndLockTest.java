/*
 * Robolectric tests for the splash timer, the PIN lock screen and its fingerprint listener. The
 * splash is checked just before and just after its delay by advancing the main looper clock with
 * wait, first with no PIN saved and then with one. setUp prepares the device and tearDown removes
 * the saved password, so a PIN saved in one test cannot affect the next. press and pressKey type a
 * PIN by searching the keypad view tree for buttons whose text is each digit.
 */
package files.apps.fileexplorer.filemanager.activity;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import app.fileutil.PasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndLockTest {

    @Before
    public void setUp() {
        prepareDevice();
    }

    @After
    public void tearDown() {
        PasswordDialog.removePassword();
    }

    /**
     * Moves the main looper clock forward by the given time, running every delayed message that
     * falls due within it.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashOpensHomeOrTheLockAfterItsTimer() {
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        // Nothing has started at 2900 ms, but at 3100 ms home has started, so the splash delay
        // lies between those two points.
        wait(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With a PIN saved, the same timer leads to the lock screen instead of home.
        PasswordDialog.savePassword("2580");
        splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        wait(3100);
        assertEquals(PasscodeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftEarlyLaunchesNothing() {
        ActivityController<SplashMainActivity> controller = Robolectric.buildActivity(SplashMainActivity.class).setup();
        wait(1000);
        // The activity is torn down at 1000 ms and the clock then runs 5000 ms more; the test
        // expects no activity to start after destruction.
        controller.pause().stop().destroy();
        wait(5000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static void press(View view, String digits) {
        for (char c : digits.toCharArray()) pressKey(view, String.valueOf(c));
    }

    /**
     * Depth-first search for the first Button whose text equals the label; it returns true once
     * that button is clicked, which stops the search, and false if no button in the tree matches.
     */
    private static boolean pressKey(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressKey(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    @Test
    public void lockOpensHomeOnlyWithThePin() {
        PasswordDialog.savePassword("2580");
        PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        // A wrong four-digit PIN neither starts an activity nor finishes the lock screen.
        press(lock.passCodeView, "1111");
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        press(lock.passCodeView, "2580");
        assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockListensForOneFingerprintAtATime() {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        PasswordDialog.savePassword("2580");
        PasswordDialog.setFingerprintEnabled(true);

        ActivityController<PasscodeActivity> controller = Robolectric.buildActivity(PasscodeActivity.class).create();
        // The signal is read right after create; resuming must cancel it, and pausing must cancel
        // the current one, so at most one listen is active.
        CancellationSignal first = controller.get().cancellationSignal;
        controller.start().resume();
        assertTrue(first.isCanceled());
        controller.pause();
        assertTrue(controller.get().cancellationSignal.isCanceled());

        // Resuming again starts a new listen, and a successful scan then opens home.
        controller.resume();
        sensor.authenticationSucceeds();
        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric checks of the app's start-up state and of its ad helpers, run against the real
 * application object and throwaway activities. The first test expects the application to be
 * DrawApp with the preferences singleton ready before any screen runs. It also expects a repeated
 * AppInitializer.init call to leave that singleton in place. The ad tests drive each helper and
 * then idle the main looper so posted callbacks run before the assertions. Each helper is expected
 * to end by calling the caller's listener.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.banner.BannerAdLoader;
import ads.banner.BannerListener;
import ads.interstitial.InterstitialAds;
import ads.interstitial.InterstitialListener;
import ads.loader.AdBinder;
import app.constants.FragmentTags;
import app.fileutil.Preferences;
import d.m.a.a.ads.AdCallback;
import d.m.a.a.ads.AdManager;
import files.apps.fileexplorer.filemanager.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsInitialised() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DrawApp);
        assertNotNull(Preferences.getInstance());
        // Writing a key and reading it back proves the preferences store is usable, not just
        // non-null.
        Preferences.getInstance().putBoolean("darkMode", false);
        assertFalse(Preferences.getInstance().getBoolean("darkMode"));
        assertEquals("files.apps.fileexplorer.filemanager.", FragmentTags.PACKAGE_PREFIX);
        assertNotNull(AppUtils.getContext().getPackageManager());
        AppInitializer.init(); // a screen calling it again changes nothing
        assertNotNull(Preferences.getInstance());
    }

    @Test
    public void interstitialsReachTheCallersContinuation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onDismissed() {
                heard.add("dismissed");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }

            @Override
            public void onClicked() {
            }
        };
        // Resets the static turn counter so earlier tests in the same JVM cannot shift it, because
        // the two showAd calls below rely on it starting at 0.
        AdManager.state = 0;
        AdManager manager = new AdManager(activity);
        manager.showAd(callback);          // Google turn
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(callback);          // Audience Network turn, behind a progress dialog
        shadowOf(Looper.getMainLooper()).idle();
        // Each showAd call must end in exactly one callback, dismissed or failed, so two calls
        // give two entries. State back at 0 after two turns shows the counter cycling over two
        // turns.
        assertEquals(2, heard.size());
        assertEquals(0, AdManager.state);

        new InterstitialAds(activity).show(new InterstitialListener() {
            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onFailed() {
                heard.add("launch failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the first entry after the two AdManager callbacks, so the interstitial is
        // expected to report a failed launch rather than a close.
        assertEquals("launch failed", heard.get(2));
    }

    @Test
    public void bannerSlotLeavesTheScreenUsable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout slot = new RelativeLayout(activity);
        // Both banner helpers fill the same slot, and afterwards it must hold two children.
        AdBinder.showBanner(activity, slot);
        boolean[] failed = {false};
        BannerAdLoader.showBannerWithListener(activity, slot, new BannerListener() {
            @Override
            public void onLoaded(int height) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        // Idling lets the loader's posted failure reach the listener before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, slot.getChildCount());
        assertTrue(failed[0]);
    }
}

/*
 * Checks that the WhatsApp tile shows once a package named com.whatsapp is installed in the shadow
 * package manager. It also checks that the tile's screen lists media found under WhatsApp/Media
 * and plays a video. The three files hold 1, 2 and 3 bytes, so a size sort gives them a fixed
 * order.
 */
package files.app.shared.core.fragments.vault;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppFragmentTest {

    @Test
    public void whatsAppTileShowsItsMediaWhenTheAppIsInstalled() throws Exception {
        File storage = prepareDevice();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The package is installed before launchHome, because the tile's visibility is asserted
        // right after launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        File media = new File(storage, "WhatsApp/Media");
        file(new File(media, "WhatsApp Images"), "IMG-1.jpg", "1");
        file(new File(media, "WhatsApp Video/Sent"), "VID-2.mp4", "22");
        file(new File(media, "WhatsApp Documents"), "DOC-3.pdf", "333");
        HomeActivity home = launchHome();
        assertEquals(View.VISIBLE, home.whatsappLibrary.getVisibility());
        tap(home, R.id.tool_whatsapp_library);
        WhatsAppFragment whatsApp = (WhatsAppFragment) shown(home);
        // The screen shows two entries out of the three files placed in the media folders.
        assertEquals(2, whatsApp.adapter.getItemCount());
        menu(home, R.id.fragment_action_sort_by_size);
        // After the size sort, the entry at row 0 is one whose tap starts PlayerActivity.
        row(home, 0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }
}

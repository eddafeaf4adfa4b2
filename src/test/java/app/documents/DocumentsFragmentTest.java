/*
 * End-to-end test through HomeActivity using the HubTestSupport helpers. It lays out files on a
 * prepared device, opens the document library and expects only the document files to be listed.
 * Tapping one must start a view intent. The test then goes back, opens the music library and
 * expects a tap on the song to show a dialog.
 */
package app.documents;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import app.library.audio.AudioFragment;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentsFragmentTest {

    @Test
    public void documentsOpenInAViewerAppAndMusicInThePlayer() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "Documents"), "plan.pdf", "%PDF");
        file(new File(storage, "Documents"), "notes.txt", "hello");
        file(new File(storage, "Music"), "song.mp3", "ID3");
        HomeActivity home = launchHome();
        tap(home, R.id.tool_document_library);
        assertTrue(shown(home) instanceof DocumentsFragment);
        String rows = rows(home);
        // The row text doubles as the failure message, so a missing or extra file shows what was
        // listed.
        assertTrue(rows, rows.contains("plan.pdf") && rows.contains("notes.txt") && !rows.contains("song.mp3"));
        menu(home, R.id.fragment_action_sort_by_name);
        // After sorting by name, notes.txt is row 0 and plan.pdf is row 1.
        row(home, 1).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        // The view intent may arrive wrapped in a chooser, so it is unwrapped before checking.
        if (Intent.ACTION_CHOOSER.equals(view.getAction())) view = view.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("plan.pdf"));

        home.onBackPressed();
        idle();
        // Gives any source the shadow player opens a 60000 ms length and no prepare delay, so
        // playback can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(home, R.id.tool_music_library);
        assertTrue(shown(home) instanceof AudioFragment);
        assertTrue(rows(home).contains("song.mp3"));
        row(home, 0).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

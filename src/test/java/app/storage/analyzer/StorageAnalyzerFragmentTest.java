package app.storage.analyzer;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageAnalyzerFragmentTest {

    @Test
    public void showsTheSizeOfEachKindAndTheTotals() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "DCIM"), "p.jpg", new String(new char[2048]));
        file(new File(storage, "Music"), "s.mp3", new String(new char[1024]));
        HomeActivity home = launchHome();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_storage_analyzer));
        idle();
        StorageAnalyzerFragment analyzer = (StorageAnalyzerFragment) shown(home);
        assertEquals("2.00 KB", analyzer.imagesSizeText.getText().toString());
        assertEquals("1.00 KB", analyzer.audiosSizeText.getText().toString());
        assertEquals("0.00 bytes", analyzer.videosSizeText.getText().toString());
        assertTrue(analyzer.totalMemoryText.getText().toString().endsWith(" total"));
    }
}

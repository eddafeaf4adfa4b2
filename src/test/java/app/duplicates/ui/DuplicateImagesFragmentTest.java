package app.duplicates.ui;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.DuplicateFile;
import app.model.DuplicateGroup;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class DuplicateImagesFragmentTest {

    @Test
    public void findsEveryGroupOfEqualFilesPairsIncluded() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "a"), "one.jpg", "same pair");
        file(new File(storage, "b"), "two.jpg", "same pair");
        file(new File(storage, "a"), "x.txt", "triple");
        file(new File(storage, "b"), "y.txt", "triple");
        file(new File(storage, "c"), "z.txt", "triple");
        file(new File(storage, "c"), "alone.txt", "unique");
        file(new File(storage, "c"), "near.txt", "triplE");
        HomeActivity home = launchHome();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_duplicate));
        idle();
        DuplicateImagesFragment duplicates = (DuplicateImagesFragment) shown(home);
        List<DuplicateGroup> groups = duplicates.adapter.getGroups();
        List<Integer> sizes = new ArrayList<>();
        for (DuplicateGroup g : groups) sizes.add(g.getDuplicateFiles().size());
        sizes.sort(null);
        assertEquals("[2, 3]", sizes.toString());
        for (DuplicateGroup g : groups) {
            String content = null;
            for (DuplicateFile f : g.getDuplicateFiles()) {
                String c = new String(java.nio.file.Files.readAllBytes(f.getFile().toPath()), "UTF-8");
                if (content != null) assertEquals(content, c);
                content = c;
            }
        }
        assertEquals(100f, duplicates.percentageChart.getProgress(), 100f);
    }
}

/*
 * Feeds AppListAdapter two DrawerItems under a memory header row. It then checks the header's
 * formatted figures, the order by cache size and by name, and a name filter that ignores case.
 */
package apps.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.filelist.ListTestSupport;
import app.ui.drawer.DrawerItem;
import files.apps.fileexplorer.filemanager.R;

/** The cleaner's app list: memory header, sort by cache size or name, filter. */
@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    DrawerItem app(String pkg, String name, long cache) {
        return new DrawerItem(pkg, name, null, cache, false);
    }

    @Test
    public void headerSortAndFilter() {
        ListTestSupport ui = new ListTestSupport();
        AppListAdapter adapter = new AppListAdapter();
        adapter.showHeader = true;
        // Of the four figures, the used and free ones appear below as 3.0 GB and 1.0 GB.
        adapter.setMemory(4_000_000_000L, 3_000_000_000L, 1_000_000_000L, 500_000_000L);
        List<DrawerItem> apps = new ArrayList<>();
        apps.add(app("a.small", "Small cache", 10_000));
        apps.add(app("b.big", "big Cache", 900_000));
        adapter.setItems(ui.activity, apps, AppListAdapter.SortOrder.CACHE_SIZE, null);
        ui.show(adapter);

        // Position 0 holds null for the header row, so apps start at position 1.
        assertNull(adapter.shownItems.get(0));
        // Two formatting characters that can wrap the number are replaced and trimmed before the
        // text is compared.
        assertEquals("3.0 GB", ui.text(0, R.id.memory_used).replace('\u2068', ' ').replace('\u2069', ' ').trim());
        assertEquals("1.0 GB", ui.text(0, R.id.memory_free).replace('\u2068', ' ').replace('\u2069', ' ').trim());
        // Sorting by cache puts big Cache (900000) ahead of Small cache (10000).
        assertEquals("big Cache", ui.text(1, R.id.app_name));

        adapter.filterAndSort(ui.activity, AppListAdapter.SortOrder.APP_NAME, null);
        ui.layout();
        // Name order ignores case: a case-sensitive compare would put S (83) before b (98), yet
        // big Cache comes first.
        assertEquals("big Cache", ui.text(1, R.id.app_name));
        assertEquals("Small cache", ui.text(2, R.id.app_name));

        // The filter SMALL matches Small cache despite the case, leaving the header plus one row,
        // so the count is 2.
        adapter.filterAndSort(ui.activity, AppListAdapter.SortOrder.APP_NAME, "SMALL");
        ui.layout();
        assertEquals(2, adapter.getItemCount());
        assertEquals("Small cache", ui.text(1, R.id.app_name));
    }
}

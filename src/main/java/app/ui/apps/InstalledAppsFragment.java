/*
 * Lists applications that lack the system flag. reload asks FileUtils for every app, drops each
 * one whose ApplicationInfo carries FLAG_SYSTEM, sorts the rest and hands them to the adapter
 * while toggling the empty view. setupList must run before reload or sortBy, because sortBy writes
 * to the adapter that setupList creates. The screen has no multi-selection, so the selection hooks
 * do nothing or return nothing, and the menu hides the view-mode, date and size items.
 */
package app.ui.apps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Menu;

import app.constants.FragmentTags;
import app.filelist.InstalledAppsAdapter;
import app.fileutil.FileUtils;
import app.model.AppInfo;
import app.storage.sort.SortField;
import files.app.shared.core.fragments.LibraryFragment;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "Installed apps": the apps the user installed, each with its popup (open, store page, back up,
 * share, uninstall, properties).
 */
public class InstalledAppsFragment extends LibraryFragment {

    public InstalledAppsAdapter adapter;
    /**
     * reload replaces this list wholesale, and the adapter receives each new list through
     * updateApps.
     */
    public List<AppInfo> apps = new ArrayList<>();

    /**
     * The activity argument is unused, and no fragment arguments are set.
     */
    public static InstalledAppsFragment newInstance(Activity activity) {
        return new InstalledAppsFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.INSTALLED_APP_TAG;
    }

    @Override
    public String getTitle() {
        return "Installed apps";
    }

    /** The apps the screen lists: those without the system flag. */
    public List<AppInfo> loadApps(Context context) {
        List<AppInfo> user = new ArrayList<>();
        for (AppInfo app : FileUtils.getAllAppInfos(context)) {
            // Costs one package-manager lookup per app. A subclass that overrides loadApps skips
            // this filter entirely.
            if (!isSystemApp(context, app.getPackageName())) user.add(app);
        }
        return user;
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can no longer be found, for example one removed since the list was
            // read, counts as non-system and stays in the list.
            return false;
        }
    }

    @Override
    public void setupList() {
        emptyIcon.setImageResource(R.drawable.ic_nav_installed_apps);
        emptyText.setText("No app found");
        adapter = new InstalledAppsAdapter(requireActivity(), apps);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {
        apps = loadApps(requireContext());
        // sortField is held by LibraryFragment, so the chosen order survives each reload.
        sortBy(sortField);
    }

    /** By name; the other orders keep the package manager's order. */
    @Override
    public void sortBy(SortField field) {
        if (field == SortField.NAME) {
            // Sorts in place, ignoring case, so "Mail" comes before "maps" because 'i' sorts
            // before 'p'.
            Collections.sort(apps, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        // This runs for every field, so DATE, SIZE or TYPE still refresh the adapter and the empty
        // view without reordering anything.
        adapter.updateApps(apps);
        showEmpty(apps.isEmpty());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the view-mode item and the date and size sorts, which this list does not offer.
        menu.findItem(R.id.fragment_action_show_as).setVisible(false);
        menu.findItem(R.id.fragment_action_sort_by_last_modified).setVisible(false);
        menu.findItem(R.id.fragment_action_sort_by_size).setVisible(false);
    }

    public void goHome() {
        goBack();
    }

    @Override
    public int getSelectedCount() {
        // There is no selection on this screen, so the count is always 0 and getSelectedFiles
        // returns an empty list.
        return 0;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public List<File> getSelectedFiles() {
        return new ArrayList<>();
    }
}

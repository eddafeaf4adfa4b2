/*
 * Scans every file under the storage root on a background task, compares each file's bytes with
 * every later file, and lists the matching sets as groups in a selectable recycler list.
 * onCreateView finds the views, builds the adapter, then starts the first scan, and
 * swipe-to-refresh and the delete action each start a new scan held in scanTask. While a scan runs
 * it reports a percentage to a chart, and its result replaces the adapter's groups. Selection
 * changes come back from the adapter through onSelectionChanged, which redraws the options menu,
 * the toolbar title and the navigation icon.
 */
package app.duplicates.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ramijemli.percentagechartview.PercentageChartView;

import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.filelist.SelectableAdapter;
import app.fileutil.FileUtils;
import app.fileutil.Preferences;
import app.fileutil.TypefaceUtils;
import app.fileutil.ViewStyler;
import app.model.DuplicateFile;
import app.model.DuplicateGroup;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;
import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DuplicateImagesFragment extends Fragment implements SelectableAdapter.SelectionListener {

    public static Activity activity;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public SelectableAdapter adapter;
    public RecyclerView recyclerView;
    public FastScroller fastScroller;
    public ViewStyler themeHelper;
    public RelativeLayout emptyLayout;
    public TextView titleText;
    public ImageView emptyIcon;
    public TextView emptyText;
    public LinearLayout progressLayout;
    public PercentageChartView percentageChart;
    /**
     * The task currently in charge of scanning; each rescan replaces it, and onDestroy cancels
     * whichever task is held here at that time.
     */
    public DuplicateScanTask scanTask;
    public View rootView;

    /**
     * These static accessors let DuplicateScanTask reach the fragment's progress layout, current
     * task and chart through DuplicateImagesFragment.this.
     */
    public static LinearLayout getProgressLayout(DuplicateImagesFragment fragment) {
        return fragment.progressLayout;
    }

    public static DuplicateScanTask getScanTask(DuplicateImagesFragment fragment) {
        return fragment.scanTask;
    }

    public static PercentageChartView getPercentageChart(DuplicateImagesFragment fragment) {
        return fragment.percentageChart;
    }

    public static DuplicateImagesFragment newInstance(Activity activity) {

        // The activity is kept in a static field that every instance shares. It is set here and
        // again in onCreate from the attached activity, before onCreateView runs.
        DuplicateImagesFragment.activity = activity;
        return new DuplicateImagesFragment();
    }

    @Override
    public void onSelectionChanged() {

        // The order matters for the title: with no selection updateToolbarTitle sets the app name,
        // then updateNavigationIcon overwrites it with "Duplicates", so "Duplicates" is what
        // shows.
        activity.invalidateOptionsMenu();
        updateToolbarTitle();
        updateNavigationIcon();
    }

    /**
     * Looks up the inflated layout's views and stores them in the fields the rest of the fragment
     * uses. It reads the static activity for the typeface, so activity must already be set, as
     * onCreate does.
     */
    public final void initViews(View rootView) {


        swipeRefresh = rootView.findViewById(R.id.swipeContainer);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        fastScroller = rootView.findViewById(R.id.fastscroll);
        ProgressBar progress = rootView.findViewById(R.id.progress_circular);
        RelativeLayout v_parent = rootView.findViewById(R.id.parent_layout);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = rootView.findViewById(R.id.empty_icon);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyIcon.setImageResource(R.drawable.ic_nav_duplicate);
        progressLayout = rootView.findViewById(R.id.progress_bar_horizontal);

        percentageChart = rootView.findViewById(R.id.percentageChartView);
        percentageChart.setTypeface(TypefaceUtils.getRegular(activity));
        titleText = rootView.findViewById(R.id.text_title);

        emptyText.setText("No duplicate file found");
        ViewStyler v_style = new ViewStyler();
        v_style.applyRegularToView(emptyText);
        v_style.applyRegularToView(titleText);
    }

    /**
     * With three items selected the title reads "3 selected". Both adapter and toolbar must be
     * non-null, so this only works once setupRecyclerView has run.
     */
    public void updateToolbarTitle() {
        if (adapter.isSelectionActive()) {
            int v_selected_items = adapter.getSelectedCount();
            toolbar.setTitle(String.format("%s selected", v_selected_items));
        } else {
            toolbar.setTitle(activity.getResources().getString(R.string.app_name));
        }
    }

    /**
     * In selection mode the navigation icon becomes a clear icon that empties the selection;
     * otherwise it is a menu icon that opens the drawer, which casts the activity to HomeActivity.
     * Both icons get the accent tint.
     */
    public void updateNavigationIcon() {
        if (adapter.isSelectionActive()) {
            Drawable v_icon = activity.getResources().getDrawable(R.drawable.ic_clear);
            v_icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(v_icon);
            toolbar.setNavigationOnClickListener(v -> clearSelection(v));
        } else {
            toolbar.setTitle("Duplicates");
            Drawable v_icon = activity.getResources().getDrawable(R.drawable.ic_menu);
            v_icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(v_icon);
            toolbar.setNavigationOnClickListener(v -> ((HomeActivity) activity).drawerLayout.openDrawer(GravityCompat.START));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without this, the fragment's menu callbacks below would not take part in the activity's
        // options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items added by other menus are removed so only the delete menu's items show. themeHelper
        // is assigned in onCreateView, so styling here needs the view to have been created first.
        menu.clear();

        inflater.inflate(R.menu.duplicate_delete_menu, menu);

        themeHelper.applyToMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recycler_view2, container, false);

        // The toolbar, app bar and floating buttons belong to the host activity, not to rootView,
        // so they are looked up through getActivity().
        toolbar = getActivity().findViewById(R.id.toolbar);

        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);

        // initViews runs before setupRecyclerView and the scan, because both use recyclerView,
        // progressLayout and percentageChart, which it assigns.
        initViews(rootView);
        themeHelper = new ViewStyler();
        themeHelper.applyToToolbar(toolbar);

        FloatingActionButton v_fab = getActivity().findViewById(R.id.fab);
        v_fab.setVisibility(View.GONE);

        FloatingActionButton v_fab_gift = getActivity().findViewById(R.id.gift_tool);
        v_fab_gift.setVisibility(View.GONE);

        toolbar.setTitle("Duplicate Images");

        // This must come after the toolbar lookup, since setupRecyclerView calls
        // updateNavigationIcon, which sets the toolbar's icon.
        setupRecyclerView();
        recyclerView.scheduleLayoutAnimation();
        fastScroller.setRecyclerView(recyclerView);

        scanTask = new DuplicateScanTask();
        scanTask.execute();

        swipeRefresh.setOnRefreshListener(() -> refreshDuplicates());

        final RelativeLayout v_banner = rootView.findViewById(R.id.banner_container);
        BannerAdLoader.showBanner(activity, v_banner);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the worker thread; the scan loop also checks isCancelled
        // between comparisons and stops comparing once it is set.
        if (scanTask != null) {
            scanTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_home:
                handleNavigationBack();
                return true;

            case R.id.fragment_action_delete:
                // Each selected file is deleted from disk in turn; a failure on one file is
                // printed and the loop goes on to the next.
                List<DuplicateFile> v_selected_items = adapter.getSelectedFiles();

                for (int i = 0; i < v_selected_items.size(); i++) {

                    try {
                        FileUtils.deleteRecursively(new File(v_selected_items.get(i).getFile().getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < adapter.getGroups().size(); i++) {
                    for (int j = 0; j < adapter.getGroups().get(i).getDuplicateFiles().size(); j++) {

                        adapter.getGroups().get(i).getDuplicateFiles().remove(adapter.getGroups().get(i).getDuplicateFiles().get(j));
                    }
                }

                // After deleting, the selection is cleared, the list is emptied and a full rescan
                // rebuilds the groups from what is left on disk. Here the icon is updated before
                // the title, so with no selection the title ends as the app name.
                adapter.clearSelection();
                activity.invalidateOptionsMenu();
                updateNavigationIcon();
                updateToolbarTitle();
                adapter.clearItems();
                // This rescan is stored in scanTask, so onDestroy cancels it.
                scanTask = new DuplicateScanTask();
                scanTask.execute();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void clearSelection(View view) {

        adapter.clearSelection();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // adapter stays null until onCreateView runs setupRecyclerView, and until then the menu is
        // left as inflated. With 0 selected only home shows; with 1 or more only delete shows.
        if (adapter != null) {
            int v_selection = adapter.getSelectedCount();
            MenuItem menuItem = menu.findItem(R.id.fragment_action_delete);
            menuItem.setVisible(v_selection >= 1);

            MenuItem homeItem = menu.findItem(R.id.action_home);
            homeItem.setVisible(v_selection < 1);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        super.onResume();

        updateNavigationIcon();

        // The fast scroller handle tint is applied again on every resume.
        fastScroller.setHandleColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Clears the selection if there is one, otherwise removes this screen and returns home.
     */
    public void handleNavigationBack() {
        // The fragment is found by its tag in the activity's fragment manager. If nothing is
        // selected and no fragment has that tag, the method does nothing.
        Fragment duplicates = getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.DUPLICATE_IMAGE_TAG);

        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            activity.invalidateOptionsMenu();
            updateToolbarTitle();
            updateNavigationIcon();
        } else if (duplicates != null) {
            toolbar.setTitle(activity.getResources().getString(R.string.app_name));
            FloatingActionButton v_fab = getActivity().findViewById(R.id.gift_tool);
            v_fab.setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction().remove(duplicates).commit();
            ((HomeActivity) activity).showHome();
        }
    }

    /**
     * Does nothing while adapter is null. An empty list shows the empty layout, a non-empty one
     * hides it, and in both cases the groups are handed to the adapter.
     */
    public void showDuplicates(List<DuplicateGroup> v_duplicate_files) {

        if (adapter != null) {

            if (v_duplicate_files.size() > 0) {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                if (emptyLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            adapter.setGroups(v_duplicate_files);
        }
    }

    @SuppressLint("WrongConstant")
    public final void setupRecyclerView() {

        // The adapter gets this fragment as its SelectionListener, so its selection changes call
        // onSelectionChanged. updateNavigationIcon is called only after the adapter exists because
        // it reads the selection state.
        adapter = new SelectableAdapter(activity, this);
        updateNavigationIcon();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on swipe-to-refresh. setRefreshing(false) hides the swipe spinner at once, since scan
     * progress is shown in the progress layout instead.
     */
    private void refreshDuplicates() {
        adapter.clearItems();
        // A scan still running is cancelled, so the new one need not wait for it to end.
        scanTask.cancel(true);
        scanTask = new DuplicateScanTask();
        scanTask.execute();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Scans for duplicates with no input, Integer percentages as progress and a list of groups as
     * result. AsyncTask runs onPreExecute on the UI thread before doInBackground runs on a worker
     * thread, then delivers onProgressUpdate and onPostExecute back on the UI thread.
     */
    public class DuplicateScanTask extends AsyncTask<Void, Integer, List<DuplicateGroup>> {

        /**
         * groups collects the result of one run; pendingFiles holds the matches found in the
         * current outer pass.
         */
        public List<DuplicateGroup> groups;
        public List<File> pendingFiles;

        @Override
        public List<DuplicateGroup> doInBackground(Void... v_void) {
            // The file count is stored before any matches are removed from the list, so it covers
            // every collected file.
            List<File> v_file_list = FileUtils.collectFiles(AppUtils.getStorageRoot());
            Preferences.getInstance().putInt(FragmentTags.SCANNED_FILE_COUNT, v_file_list.size());

            // Example: with [A, B, C, D] where A and C have equal content, pass 0 finds C, removes
            // it and records group [A, C], leaving [A, B, D]; pass 1 then compares B with D only.
            // Each pair is compared at most once, so n files take up to n(n-1)/2 content
            // comparisons.
            for (int i = 0; i < v_file_list.size(); i++) {
                // Files whose content matches the file at index i
                pendingFiles = new ArrayList<File>();

                // A cancel request only stops the inner scan. The outer loop keeps running until i
                // reaches the list size, with each remaining pass ending at once. Files before i
                // were already compared with file i in their own passes.
                for (int j = i + 1; j < v_file_list.size() && !isCancelled(); j++) {
                    // An IOException while reading either file leaves the pair unmatched; the
                    // error is printed and the scan moves on.
                    try {
                        // A matching file is taken out of the list, so it joins one group only
                        if (org.apache.commons.io.FileUtils.contentEquals(v_file_list.get(i), v_file_list.get(j))) {
                            pendingFiles.add(v_file_list.get(j));
                            // Indexes above j shift down by one, so j is checked again.
                            v_file_list.remove(j);
                            j--;
                        }


                    } catch (IOException error) {

                        error.printStackTrace();
                    }
                }


                // File i and every file that matched it form the group, so a pair is a group too.
                if (pendingFiles.size() > 0) {
                    pendingFiles.add(0, v_file_list.get(i));
                    List<DuplicateFile> v_files = new ArrayList<DuplicateFile>();
                    for (int k = 0; k < pendingFiles.size(); k++) {

                        // Each file gets its own DuplicateFile object in a separate list, so
                        // clearing pendingFiles later does not empty the group.
                        v_files.add(new DuplicateFile(pendingFiles.get(k), false));
                    }
                    // Here v_files has the same size as pendingFiles, which is at least two, so
                    // this test always holds.
                    if (v_files.size() > 0) {
                        DuplicateGroup duplicateGroup = new DuplicateGroup(v_files);
                        groups.add(duplicateGroup);
                    }
                }

                // The percentage uses the current list size, which shrinks as matches are removed;
                // pass 50 of a 200-file list publishes 25. One update is published per pass,
                // including passes after a cancel.
                publishProgress((i * 100) / v_file_list.size());

                pendingFiles.clear();
            }

            return groups;
        }

        @Override
        public void onPostExecute(List<DuplicateGroup> groups) {
            super.onPostExecute(groups);

            if (getProgressLayout(DuplicateImagesFragment.this).getVisibility() == View.VISIBLE) {
                getProgressLayout(DuplicateImagesFragment.this).setVisibility(View.GONE);
            }
            showDuplicates(groups);
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // The progress layout is shown at the start, and a new groups list is created so each
            // run starts empty before doInBackground fills it.
            if (getProgressLayout(DuplicateImagesFragment.this).getVisibility() == View.GONE) {
                getProgressLayout(DuplicateImagesFragment.this).setVisibility(View.VISIBLE);
            }
            groups = new ArrayList<DuplicateGroup>();
        }

        @Override
        public void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            // Updates are dropped while the task held by the fragment is cancelled. Otherwise the
            // chart jumps to the percentage without animation.
            if (getScanTask(DuplicateImagesFragment.this).isCancelled()) {
                return;
            }

            if (values[0] != null) {
                getPercentageChart(DuplicateImagesFragment.this).setProgress(values[0], false);
            }
        }
    }
}

/*
 * Shows how device storage is split across images, videos, audio, documents, system apps,
 * installed apps and other files. onCreateView takes over the activity's toolbar and hides its
 * floating buttons, binds the text views, and starts a ComputeSizesTask. That task fills the
 * shared StorageScanner totals on a worker thread, reads total and free space, and then writes
 * formatted sizes into the views. onDestroy cancels any running task. closeFragment removes the
 * fragment and hands the toolbar back to the home activity.
 */
package app.storage.analyzer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.fileutil.FileUtils;
import app.fileutil.ViewStyler;
import app.fileutil.StorageScanner;
import app.fileutil.SizeFormatter;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

public class StorageAnalyzerFragment extends Fragment {

    /**
     * Static, so it is shared by every instance; set by each newInstance call and again by onCreate
     * from the attached activity. The banner loader and closeFragment use it rather than
     * getActivity().
     */
    public static Activity hostActivity;
    public FrameLayout parentLayout;
    public View rootView, divider1, divider2, divider3, divider4, divider5, divider6, divider7;
    public ViewStyler toolbarHelper;
    public Toolbar toolbar;
    public TextView usedMemoryText, totalMemoryText, documentsSizeText, audiosSizeText,
            videosSizeText, imagesSizeText, systemAppsSizeText, installedAppSizeText, otherSizeText;
    public ProgressBar progressBar;
    public ComputeSizesTask sizeTask;
    /**
     * Written by doInBackground and read by onPostExecute. Both stay 0 until the first scan
     * finishes.
     */
    public long totalBytes = 0;
    public long freeBytes = 0;

    /**
     * No arguments are set, so the activity lives only in the static field. onCreate sets that
     * field again, which covers a fragment that the framework restores through the no-argument
     * constructor instead of through this method.
     */
    public static StorageAnalyzerFragment newInstance(Activity activity) {
        hostActivity = activity;
        return new StorageAnalyzerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        setHasOptionsMenu(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_storage_analyzer, container, false);
        // The toolbar and buttons are looked up in the activity's layout, not in rootView. The
        // host must contain toolbar, fab and gift_tool, or the calls below fail with a null
        // pointer.
        toolbar = getActivity().findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        FloatingActionButton giftTool = getActivity().findViewById(R.id.gift_tool);
        fab.setVisibility(View.GONE);
        giftTool.setVisibility(View.GONE);
        // Must come after toolbar is assigned, since bindViews passes toolbar to
        // ViewStyler.applyToToolbar. Swapping the two lines would style a null toolbar.
        bindViews(rootView);
        toolbar.setTitle("Storage");
        // A new task starts each time the view is created, and the field keeps only the latest
        // one, which is the one onDestroy cancels. execute() runs onPreExecute at once on this
        // thread, so the views must already be bound.
        sizeTask = new ComputeSizesTask();
        sizeTask.execute();
        RelativeLayout bannerContainer = rootView.findViewById(R.id.banner_container);
        // Uses the static hostActivity rather than getActivity(). The value is whatever the last
        // newInstance or onCreate stored.
        BannerAdLoader.showBanner(hostActivity, bannerContainer);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker thread if it is running, and it means onPostExecute
        // will not be called. Results are therefore never written into views of a fragment that is
        // being destroyed.
        if (sizeTask != null)
            sizeTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Fills the fields that ComputeSizesTask writes to. The category label views are only looked
     * up into locals here.
     */
    public final void bindViews(View rootView) {

        parentLayout = rootView.findViewById(R.id.parent_layout);
        TextView phoneStorageLabel, phoneStorageDocumentsLabel, phoneStorageVideosLabel,
                phoneStorageAudiosLabel, phoneStorageImagesLabel, phoneStorageSystemAppsLabel,
                phoneStorageInstalledAppsLabel, phoneStorageOthersLabel;

        phoneStorageLabel = rootView.findViewById(R.id.phone_storage_label);
        usedMemoryText = rootView.findViewById(R.id.phone_storage_used_memory);
        totalMemoryText = rootView.findViewById(R.id.phone_storage_total_memory);
        imagesSizeText = rootView.findViewById(R.id.phone_storage_images_size);
        videosSizeText = rootView.findViewById(R.id.phone_storage_videos_size);
        audiosSizeText = rootView.findViewById(R.id.phone_storage_audios_size);
        documentsSizeText = rootView.findViewById(R.id.phone_storage_documents_size);
        systemAppsSizeText = rootView.findViewById(R.id.phone_storage_system_apps_size);
        installedAppSizeText = rootView.findViewById(R.id.phone_storage_installed_app_size);
        otherSizeText = rootView.findViewById(R.id.phone_storage_other_size);

        phoneStorageImagesLabel = rootView.findViewById(R.id.phone_storage_images_label);
        phoneStorageVideosLabel = rootView.findViewById(R.id.phone_storage_videos_label);
        phoneStorageAudiosLabel = rootView.findViewById(R.id.phone_storage_audios_label);
        phoneStorageDocumentsLabel = rootView.findViewById(R.id.phone_storage_documents_label);
        phoneStorageSystemAppsLabel = rootView.findViewById(R.id.phone_storage_system_app_label);
        phoneStorageInstalledAppsLabel = rootView.findViewById(R.id.phone_storage_installed_app_label);
        phoneStorageOthersLabel = rootView.findViewById(R.id.phone_storage_other_label);

        progressBar = rootView.findViewById(R.id.progress_bar);

        divider1 = rootView.findViewById(R.id.divider_1);
        divider2 = rootView.findViewById(R.id.divider_2);
        divider3 = rootView.findViewById(R.id.divider_3);
        divider4 = rootView.findViewById(R.id.divider_4);
        divider5 = rootView.findViewById(R.id.divider_5);
        divider6 = rootView.findViewById(R.id.divider_6);
        divider7 = rootView.findViewById(R.id.divider_7);

        toolbarHelper = new ViewStyler();
        toolbarHelper.applyToToolbar(toolbar);

    }

    /**
     * Does nothing unless a fragment is registered under STORAGE_ANALYZER_TAG, so this fragment
     * must have been added with that tag. commit() only schedules the removal, which means
     * setupToolbar runs before the fragment is actually gone. The cast requires the host to be a
     * HomeActivity.
     */
    public void closeFragment() {
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.STORAGE_ANALYZER_TAG);
        if (f != null) {
            toolbar.setTitle(hostActivity.getResources().getString(R.string.app_name));
            FloatingActionButton giftTool = getActivity().findViewById(R.id.gift_tool);
            giftTool.setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
            HomeActivity a = (HomeActivity) hostActivity;
            a.setupToolbar();
        }
    }

    /**
     * Steps run in this order: placeholders on the UI thread, then the reset and the scan in the
     * background, then results on the UI thread.
     */
    public class ComputeSizesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            totalMemoryText.setText("calculating..");
            usedMemoryText.setText("calculating..");
            imagesSizeText.setText("calculating..");
            videosSizeText.setText("calculating..");
            audiosSizeText.setText("calculating..");
            documentsSizeText.setText("calculating..");
            installedAppSizeText.setText("calculating..");
            systemAppsSizeText.setText("calculating..");
            otherSizeText.setText("calculating..");

            // The bar is shown only if it was GONE; an INVISIBLE bar stays hidden.
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The category totals are static in StorageScanner and build up across scans. They are
            // zeroed here, when this scan starts, so a repeat run does not add to the previous
            // results; tasks run one at a time, so an earlier scan has ended by then.
            StorageScanner.imageSize = 0;
            StorageScanner.videoSize = 0;
            StorageScanner.audioSize = 0;
            StorageScanner.documentSize = 0;
            StorageScanner.systemAppSize = 0;
            StorageScanner.userAppSize = 0;
            StorageScanner.otherSize = 0;
            // The category scans run one after another on the worker thread, so the time until the
            // results appear is the sum of all of them.
            StorageScanner.computeImageSize(getActivity());
            StorageScanner.computeVideoSize(getActivity());
            StorageScanner.computeAudioSize(getActivity());
            // One walk of external storage. It fills the documents and other totals, which have no
            // separate scan.
            StorageScanner.scanFiles(FileUtils.getExternalStorageDir());
            StorageScanner.computeAppSizes(getActivity());
            // Both values come from the filesystem at the external storage root, read after the
            // scans, not from the category totals.
            totalBytes = SizeFormatter.getTotalSpace(FileUtils.getExternalStorageDir().getAbsolutePath());
            freeBytes = SizeFormatter.getAvailableSpace(FileUtils.getExternalStorageDir().getAbsolutePath());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            imagesSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.imageSize, 2));
            videosSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.videoSize, 2));
            audiosSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.audioSize, 2));
            documentsSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.documentSize, 2));
            installedAppSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.userAppSize, 2));
            systemAppsSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.systemAppSize, 2));
            otherSizeText.setText(SizeFormatter.formatFileSize(StorageScanner.otherSize, 2));

            // Used space is total minus free, for example 64,000,000,000 minus 20,000,000,000
            // gives 44,000,000,000 bytes to format. It is computed apart from the category sums,
            // so the two need not agree.
            usedMemoryText.setText(SizeFormatter.formatFileSize(totalBytes - freeBytes, 2) + " used");
            totalMemoryText.setText(SizeFormatter.formatFileSize(totalBytes, 2) + " total");

            // The bar is hidden only if it is VISIBLE, which mirrors the check in onPreExecute.
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);

        }
    }

}

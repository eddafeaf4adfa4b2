/*
 * A home screen for a file manager: storage cards for internal storage, SD card and OTG, library
 * shortcuts, and a navigation drawer. Card taps and drawer picks pass through a shared counter
 * that shows a full-screen ad on every third navigation. The navigation then replaces the single
 * content frame R.id.frame with a tagged fragment, and onBackPressed later finds that fragment by
 * its tag and hands Back to it. Almost every destination first checks that both storage
 * permissions are granted. Media and USB receivers are registered in onResume and unregistered in
 * onPause, and they keep the static FragmentTags fields for the OTG and SD paths up to date.
 */
package files.apps.fileexplorer.filemanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import dev.common.app.info.AppVersion;
import d.m.a.a.ads.AdCallback;
import d.m.a.a.ads.AdManager;
import ads.loader.AdBinder;
import app.constants.FragmentTags;
import app.apklist.ApksFragment;
import app.ui.apps.InstalledAppsFragment;
import app.ui.apps.SystemAppsFragment;
import app.archive.ui.ArchiveFragment;
import app.library.audio.AudioFragment;
import app.documents.DocumentsFragment;
import files.app.shared.core.fragments.download.DownloadFragment;
import app.duplicates.ui.DuplicateImagesFragment;
import files.app.shared.core.fragments.image.ImageFragment;
import files.app.shared.core.fragments.browser.FileListFragment;
import files.app.shared.core.fragments.recent.RecentFragment;
import app.recyclebin.ui.RecycleBinFragment;
import app.storage.analyzer.StorageAnalyzerFragment;
import app.video.library.VideoLibraryFragment;
import files.app.shared.core.fragments.vault.WhatsAppFragment;
import app.base.AppInitializer;
import app.fileutil.FileUtils;
import app.fileutil.PasswordDialog;
import app.fileutil.SizeFormatter;
import file.app.core.shared.util.StatusBarUtils;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.storage.usb.OtgManager;
import app.storage.usb.UsbDeviceInfo;
import app.storage.usb.UsbStorage;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.ads.aani.AppPromotionActivity;
import files.apps.fileexplorer.filemanager.cleaner.CleanerActivity;
import files.apps.fileexplorer.filemanager.vault.VaultPasscodeActivity;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for drawer items (onNavigationItemSelected) and for every
 * dashboard card (onClick). Both paths end in the same fragment-showing methods.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener  {

    /**
     * Used for one showAd call and then replaced by a new instance in the ad callbacks, so the
     * next ad always starts from a fresh manager.
     */
    public AdManager adManager;

    // Navigation drawer
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;

    // Top bar
    public Toolbar toolbar;
    public TextView libraryTitle;
    public FloatingActionButton fab;

    //Library layout
    public LinearLayout imageLibrary;
    public LinearLayout videoLibrary;
    public LinearLayout musicLibrary;
    public LinearLayout documentLibrary;
    public LinearLayout apkLibrary;
    public LinearLayout archivesLibrary;

    /**
     * Extra shortcut rows. bindViews gives each one this activity as its click listener, so they
     * go through the same ad counter and debounce as the library rows.
     */
    public LinearLayout recentLibrary;
    public LinearLayout installedLibrary;
    public LinearLayout junkCleanerLibrary;
    public LinearLayout downloadLibrary;
    public LinearLayout recycleLibrary;
    public LinearLayout whatsappLibrary;

    //Storages layout
    public CardView internalStorage;
    public CardView externalStorage;

    /**
     * Hidden or shown by usbReceiver and mediaReceiver as a USB device is attached or a volume is
     * mounted or unmounted.
     */
    public CardView otgStorage;

    public TextView internalStorageTitle, otgStorageTitle;
    public TextView externalStorageTitle;
    public TextView internalStorageValue;
    public TextView externalStorageValue,otgStorageValue;
    public ProgressBar internalProgress;
    public ProgressBar externalProgress,otgProgress;
    public TextView internalPercentages;
    public TextView externalPercentages,otgPercentages;

    //Library Textview
    public TextView textImage;
    public TextView textVideo;
    public TextView textMusic;
    public TextView textDocs;
    public TextView textApk;
    public TextView textArchive;
    public TextView textInstalled;
    public TextView textRecent;
    public TextView textSystem;
    public TextView textRecycle;
    public TextView textWhatsapp;
    public TextView textDownload;

    // Content
    public FrameLayout contentFrame;
    /**
     * Container that AdBinder.showBanner fills during onCreate.
     */
    public RelativeLayout nativeAdFrame;

    // States
    public ViewStyler fontApplier;

    // Fragments

    public ImageFragment imageFragment = null;
    public VideoLibraryFragment videoFragment = null;
    public AudioFragment audioFragment = null;
    public ApksFragment apkFragment = null;
    public DocumentsFragment documentFragment = null;
    public ArchiveFragment archiveFragment = null;
    public InstalledAppsFragment installedFragment = null;
    public SystemAppsFragment systemAppsFragment = null;
    public FileListFragment folderFragment = null;
    public RecentFragment recentFragment = null;
    public DuplicateImagesFragment duplicateFragment = null;
    public RecycleBinFragment recycleFragment = null;
    public WhatsAppFragment whatsAppFragment = null;
    public DownloadFragment downloadFragment;
    public StorageAnalyzerFragment analyzerFragment;

    /**
     * Hidden in onCreate, but its click listener is still set and opens AppPromotionActivity.
     */
    public FloatingActionButton giftFab;

    /**
     * Set by the first Back press on the dashboard and cleared 3 seconds later by
     * clearBackPressedOnce. A second press while it is true closes the app.
     */
    public boolean backPressedOnce = false;

    public String logTag=HomeActivity.class.getSimpleName();

    /**
     * Time of the last accepted card tap, in SystemClock.elapsedRealtime milliseconds.
     * handleViewClick uses it to drop taps less than 1000 ms apart.
     */
    public long lastClickTime = 0;


    /**
     * Reacts to USB attach and detach broadcasts while the activity is resumed (registered in
     * registerUsbReceiver, unregistered in onPause). On attach it drops the old device selection
     * and asks UsbStorage again, because the broadcast itself is not used to pick the device.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                OtgManager.getInstance().clearDevice();
                List<UsbDeviceInfo> usbDevices = UsbStorage.getUsbDevices(HomeActivity.this);
                String toastMessage;
                // The first listed device becomes the selected OTG device. With devices [A, B], A
                // is chosen.
                if (usbDevices.size() > 0) {
                    OtgManager.getInstance().setDevice(usbDevices.get(0));
                    otgStorage.setVisibility(View.VISIBLE);
                    otgStorageTitle.setText("OTG");
                    // otgPath and otgMounted change only when FileUtils.findUsbStorage finds a
                    // mounted root. Otherwise they keep their earlier values while the card is
                    // still shown.
                    File usbRoot = FileUtils.findUsbStorage();
                    if (usbRoot != null) {
                        FragmentTags.otgPath = usbRoot.getAbsolutePath();
                        FragmentTags.otgMounted = true;
                    }
                    toastMessage = "ACTION_USB_DEVICE_ATTACHED";
                } else {
                    otgStorage.setVisibility(View.GONE);
                    toastMessage = "ACTION_USB_DEVICE_DETACHED";
                }
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                OtgManager.getInstance().clearDevice();
                otgStorage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontApplier = new ViewStyler();
        AppInitializer.init();

        // Set layout
        setContentView(R.layout.activity_home);

        //Set Ads Manager
        adManager=new AdManager(this);

        // Find views
        bindViews();

        //Set tool bar
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // The title is set before setSupportActionBar so that the action bar starts with the app
        // name.
        setSupportActionBar(toolbar);
        fontApplier.applyToToolbar(toolbar);

        // With both permissions already granted the storage cards are filled at once. Otherwise
        // the request dialog is shown, and onRequestPermissionsResult fills the cards after a
        // grant.
        if(hasStoragePermission()){
            updateStorageInfo();
        }else{
            requestStoragePermissions();
        }

        // Show native ad
        AdBinder.showBanner(this,nativeAdFrame);

        // Disable FAB
        fab.setVisibility(View.GONE);
        giftFab.setVisibility(View.GONE);

        //promote your apps click
        giftFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(HomeActivity.this, AppPromotionActivity.class);
                // CLEAR_TOP reuses an existing AppPromotionActivity in the task instead of
                // stacking a second one.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });


        // Create navigation drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Matches the toggle's indicator to the drawer's current state once the listener is
        // attached.
        drawerToggle.syncState();


            // Get navigation view items
        Menu menu = navigationView.getMenu();
        fontApplier.applyToNavigationView(navigationView);

        // Enable external storage if available
        MenuItem item = menu.findItem(R.id.nav_storage_external);
        setupToolbar();

        // Detect SD Card

        if (FileUtils.getStorageRoots().size() > 1) {
                if (FileUtils.getStorageName(FileUtils.getStorageRoots().get(1)).equals("SD Card")) {
                    // User has the external SD card
                    item.setVisible(true);
                    FragmentTags.sdCardPath = FileUtils.getStorageRoots().get(1);
                    FragmentTags.sdCardMounted = true;
                    if(externalStorage.getVisibility()==View.GONE){
                        externalStorage.setVisibility(View.VISIBLE);
                    }

                } else {
                    item.setVisible(false);
                    if(externalStorage.getVisibility()==View.VISIBLE){
                        externalStorage.setVisibility(View.GONE);
                    }
                    FragmentTags.sdCardPath = null;
                    FragmentTags.sdCardMounted = false;

                }

        } else {
            item.setVisible(false);
            if(externalStorage.getVisibility()==View.VISIBLE){
                externalStorage.setVisibility(View.GONE);
            }
            FragmentTags.sdCardPath = null;
            FragmentTags.sdCardMounted = false;
        }


        // Listen for navigation events
        navigationView.setNavigationItemSelectedListener(this);
    }
    //Request Storage Permission
    public final void requestStoragePermissions() {
        // Request code 200 is the one checked in onRequestPermissionsResult. READ is listed first
        // and WRITE second, and grantResults follows that order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }
    // set up navigation header
    public void setupNavigationHeader() {
        // Header view 0 is the drawer header inflated from the layout. It holds the title and
        // version text views.
        View header = navigationView.getHeaderView(0);

        TextView navigationTitle = (TextView) header.findViewById(R.id.navigation_title);
        TextView navigationVersion = (TextView) header.findViewById(R.id.navigation_version);

        fontApplier.applyMediumToTextView(navigationTitle);
        fontApplier.applyMediumToTextView(navigationVersion);

        // Apply color styles
        toolbar.setPopupTheme(R.style.ActionBarMenu);

        // Apply app version
        navigationVersion.setText("" + AppVersion.getVersionName(this));
    }

    // set up toolbar
    public void setupToolbar() {
        // Gives the toolbar the accent-colored title and a tinted menu icon whose tap opens the
        // drawer. showHome calls it again to restore this look.
        Drawable icon = getResources().getDrawable(R.drawable.ic_menu);

        // Set menu icon color
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        // SRC_ATOP paints the accent color over the icon's opaque pixels only, so its shape is
        // kept.
        icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener((view) -> {
            openDrawer(view);
        });
    }


    // set up navigation colors
    public void setupNavigationColors() {
        // Apply navigation item colors
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{getResources().getColor(R.color.colorIconColor), getResources().getColor(R.color.colorAccent)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        navigationView.setItemTextColor(colorStateList);
        // A null tint list leaves the drawer icons in the colors of their own drawables.
        navigationView.setItemIconTintList(null);

    }

    // set up status bar color
    public void setupStatusBar() {
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the theme's bars.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusColor = getResources().getColor(R.color.colorPrimary);

            Window window = getWindow();
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // Whether the status bar icons should be dark on a light bar is read from a boolean
            // resource.
            StatusBarUtils.setStatusBarLight(this, getResources().getBoolean(R.bool.is_status_bar_light));
        }
    }



    /**
     * Every third navigation waits for an ad. Starting from counter 0, the first pick moves it to
     * 1 and navigates, the second moves it to 2 and navigates, and the third sees 2, resets it to
     * 0 and navigates only after the ad is dismissed or fails to show. The counter lives in
     * FragmentTags and is shared with onLibraryClickWithAd.
     */
    public final void navigateWithAd(final int id) {
        if (FragmentTags.adCounter == 2) {
            FragmentTags.adCounter=0;
            adManager.showAd(new AdCallback() {
                @Override
                public void onDismissed() {
                    // Navigation runs in the callback, so the destination opens only after the ad
                    // is closed.
                    navigateToMenuItem(id);
                    adManager = new AdManager(HomeActivity.this);
                }

                @Override
                public void onFailed() {
                    navigateToMenuItem(id);
                    adManager = new AdManager(HomeActivity.this);

                }

                @Override
                public void onClicked() {
                }
            });
        } else {
            FragmentTags.adCounter++;
            navigateToMenuItem(id);
        }
    }

    /**
     * The same every-third gate as navigateWithAd, using the same counter, so card taps and drawer
     * picks count together. The tapped view is kept in the callbacks and handled after the ad.
     */
    public final void onLibraryClickWithAd(View view) {
        if (FragmentTags.adCounter == 2) {
            FragmentTags.adCounter=0;
            adManager.showAd(new AdCallback() {
                @Override
                public void onDismissed() {
                    handleViewClick(view);
                    adManager = new AdManager(HomeActivity.this);
                }

                @Override
                public void onFailed() {
                    handleViewClick(view);
                    adManager = new AdManager(HomeActivity.this);

                }

                @Override
                public void onClicked() {
                }
            });
        } else {
            FragmentTags.adCounter++;
            handleViewClick(view);
        }
    }


    /**
     * Maps a drawer item id to a destination. Every branch first checks storage permission and
     * does nothing when it is missing. An id that matches no branch is ignored.
     */
    public final void navigateToMenuItem(int id) {

        if (id == R.id.nav_storage_internal) {
            if (hasStoragePermission()) {
                // With no storage roots listed, FileUtils.getExternalStorageDir is used as the
                // internal root. Otherwise the first root is used.
                showFolderFragment(this,FileUtils.getStorageRoots().isEmpty() ? FileUtils.getExternalStorageDir().getAbsolutePath() : FileUtils.getStorageRoots().get(0));
            }

        } else if (id == R.id.nav_storage_external) {
            // Opens only when a second root exists. The SD card name is not checked again here.
            if (FileUtils.getStorageRoots().size() > 1 && hasStoragePermission()) {
                showFolderFragment(this,FileUtils.getStorageRoots().get(1));
            }

        } else if (id == R.id.nav_storage_otg) {

            // Needs an OTG path recorded by usbReceiver or mediaReceiver. Without one the pick
            // does nothing.
            if(hasStoragePermission() && FragmentTags.otgPath!=null){
                showFolderFragment(this,FragmentTags.otgPath);
            }
        } else if (id == R.id.nav_storage_analyzer) {

            if(hasStoragePermission()){
                showAnalyzerFragment(this);
            }
        } else if (id == R.id.nav_recent_library) {

            if(hasStoragePermission()){
                showRecentFragment(this);
            }


        } else if (id == R.id.nav_image_library) {

            if(hasStoragePermission()){
                showImageFragment(this);
            }


        } else if (id == R.id.nav_audio_library) {

            if(hasStoragePermission()){
                showAudioFragment(this);
            }

        } else if (id == R.id.nav_video_library) {

            if(hasStoragePermission()){
                showVideoFragment(this);
            }


        } else if (id == R.id.nav_apk_library) {

            if(hasStoragePermission()){
                showApkFragment(this);
            }


        } else if (id == R.id.nav_document_library) {

            if(hasStoragePermission()){
                showDocumentFragment(this);
            }


        } else if (id == R.id.nav_archive_library) {
            if(hasStoragePermission()){
                showArchiveFragment(this);
            }

        }else if (id == R.id.nav_duplicate) {
            if(hasStoragePermission()){
                showDuplicateFragment(this);
            }
        } else if (id == R.id.nav_recycle_bin) {
            if(hasStoragePermission()){
                showRecycleFragment(this);
            }

        } else if (id == R.id.nav_installed_apps) {
            if(hasStoragePermission()){
                showInstalledFragment(this);
            }
        } else if (id == R.id.nav_system_apps) {
            if(hasStoragePermission()){
                showSystemAppsFragment(this);
            }
        } else if (id == R.id.nav_vault) {
            if(hasStoragePermission()){
                Intent myIntent = null;
                // When a vault password is already set, the passcode screen opens. Otherwise
                // SecurityActivity opens first.
                if(PasswordDialog.isPasswordSet()){
                    myIntent=new Intent(HomeActivity.this,VaultPasscodeActivity.class);
                }else{
                    myIntent=new Intent(HomeActivity.this, SecurityActivity.class);
                }
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        }else if (id == R.id.nav_setting) {
            if(hasStoragePermission()){
                Intent myIntent = new Intent(HomeActivity.this, AppSettingActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        }
    }

    /**
     * Handles dashboard card taps. Every card shares one lastClickTime, so any tap within 1000 ms
     * of the last accepted tap is dropped, even on a different card. For example, taps at 5000,
     * 5600 and 6100 ms: the first is accepted, the second is dropped, and the third is accepted
     * because 6100 - 5000 = 1100. A dropped tap has still moved the ad counter in
     * onLibraryClickWithAd.
     */
    public final void handleViewClick(View view) {
        if (view.getId() == R.id.internal_storage) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // The time is recorded only for accepted taps, so a run of dropped taps does not push
            // the window forward.
            lastClickTime = SystemClock.elapsedRealtime();


            if(hasStoragePermission()){
                showFolderFragment(this,FileUtils.getStorageRoots().isEmpty() ? FileUtils.getExternalStorageDir().getAbsolutePath() : FileUtils.getStorageRoots().get(0));
            }

        } else if (view.getId() == R.id.external_storage) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                // When only one root exists, the external card falls back to
                // FileUtils.getExternalStorageDir.
                if (FileUtils.getStorageRoots().size() > 1) {
                    showFolderFragment(this,FileUtils.getStorageRoots().get(1));
                }else{
                    showFolderFragment(this,FileUtils.getExternalStorageDir().getAbsolutePath());
                }
            }

        } else if (view.getId() == R.id.otg_storage) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Like the drawer entry, the OTG card opens only once an OTG path is known.
            if(hasStoragePermission() && FragmentTags.otgPath!=null){
                showFolderFragment(this,FragmentTags.otgPath);
            }

        } else if (view.getId() == R.id.tool_image_library) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showImageFragment(this);
            }

        } else if (view.getId() == R.id.tool_video_library) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showVideoFragment(this);
            }
        }else if (view.getId() == R.id.tool_whatsapp_library) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showWhatsAppFragment(this);
            }

        }else if (view.getId() == R.id.tool_music_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showAudioFragment(this);
            }
        } else if (view.getId() == R.id.tool_document_library) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showDocumentFragment(this);
            }

        } else if (view.getId() == R.id.tool_apk_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showApkFragment(this);
            }
        } else if (view.getId() == R.id.tool_archives_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showArchiveFragment(this);
            }
        } else if (view.getId() == R.id.tool_download_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showDownloadFragment(this);
            }
        }
        else if (view.getId() == R.id.tool_recent_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showRecentFragment(this);
            }
        } else if (view.getId() == R.id.tool_junk_cleaner_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                // The cleaner opens as its own activity instead of a fragment in the content
                // frame.
                Intent myIntent = new Intent(HomeActivity.this, CleanerActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        } else if (view.getId() == R.id.tool_installed_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showInstalledFragment(this);
            }
        } else if (view.getId() == R.id.tool_recycle_library) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(hasStoragePermission()){
                showRecycleFragment(this);
            }
        }
    }


    /**
     * Fills the internal card from FileUtils.getExternalStorageDir and the SD card from the second
     * storage root. It also shows or hides the SD card and its drawer entry with the same "SD
     * Card" name rule as onCreate. Used space is total minus available space.
     */
    public final void updateStorageInfo() {
        Menu menu = navigationView.getMenu();
        final MenuItem item = menu.findItem(R.id.nav_storage_external);
        List<String> data= FileUtils.getStorageRoots();


        // Get values
        long totalSize = SizeFormatter.getTotalSpace(FileUtils.getExternalStorageDir().getAbsolutePath());
        long usedSize = totalSize - SizeFormatter.getAvailableSpace(FileUtils.getExternalStorageDir().getAbsolutePath());
        // Used percent as an integer. For example, total 64 000 and free 16 000 give used 48 000
        // and 48 000 * 100 / 64 000 = 75. The multiply is done in long, so large byte counts do
        // not overflow before the divide; an unknown total of 0 shows 0%.
        int percent = totalSize > 0 ? (int) (usedSize * 100 / totalSize) : 0;
        internalPercentages.setText(percent + "%");
        // Set values

        internalProgress.setMax(100);
        internalProgress.setProgress(percent);
        internalStorageValue.setText( SizeFormatter.formatFileSize(usedSize, 2) + "/" + SizeFormatter.formatFileSize(totalSize, 2));

        // External storage
        int size=data.size();
        // Needs a second root named "SD Card". Any other case hides the card and its drawer entry.
        if (size > 1 && FileUtils.getStorageName(data.get(1)).equals("SD Card")) {

            item.setVisible(true);

            if(externalStorage.getVisibility()==View.GONE){
                externalStorage.setVisibility(View.VISIBLE);
            }

            // Get values
            totalSize = SizeFormatter.getTotalSpace(data.get(1));
            usedSize = totalSize - SizeFormatter.getAvailableSpace(data.get(1));

            // A total of 0 makes the long division throw ArithmeticException, and the catch turns
            // that into 0%.
            try {
                percent = (int) (usedSize * 100 / totalSize);
            }catch (Exception e){
                percent=0;
            }
            externalPercentages.setText(percent + "%");
            externalProgress.setMax(100);
            externalProgress.setProgress(percent);
            externalStorageValue.setText( SizeFormatter.formatFileSize(usedSize, 2) + "/" + SizeFormatter.formatFileSize(totalSize, 2));
        } else {
            item.setVisible(false);

            if(externalStorage.getVisibility()==View.VISIBLE){
                externalStorage.setVisibility(View.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void registerUsbReceiver() {
        List<UsbDeviceInfo> usbDevices = UsbStorage.getUsbDevices(this);
        boolean hasUsbDevice = !usbDevices.isEmpty();
        boolean hasExists = false;
        if (hasUsbDevice) {
            // The listed devices are searched only when a device is already selected and
            // UsbStorage reports its URI as accessible. Otherwise hasExists stays false and the
            // first device replaces the selection.
            if (OtgManager.getInstance().device != null && UsbStorage.isUsbUriAccessible(this)) {
                for (UsbDeviceInfo usbDevice : usbDevices) {
                    if (OtgManager.getInstance().matchesDevice(usbDevice)) {
                        hasExists = true;
                        break;
                    }
                }
                if (!hasExists) {
                    // remove old select device
                    OtgManager.getInstance().clearDevice();
                }
            }
            if (!hasExists) {
                // Has usb unselect, use the first one
                OtgManager.getInstance().setDevice(usbDevices.get(0));
            }
        }
        // No device attached: any old selection is dropped.
        if (!hasUsbDevice) {
            // No device attached
            OtgManager.getInstance().clearDevice();
        }
        IntentFilter usbIntentFilter = new IntentFilter();
        usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Paired with the unregisterReceiver in onPause under the same KITKAT check, so the
        // receiver is registered once per resume.
        registerReceiver(usbReceiver, usbIntentFilter);
    }


    /**
     * Every show method follows this pattern: a new fragment replaces whatever is in R.id.frame
     * under a fixed tag that onBackPressed looks up. Nothing is added to the back stack, so Back
     * is handled by onBackPressed and not by popping the fragment. commitAllowingStateLoss lets a
     * commit made after the state is saved, for example from an ad callback, go ahead without
     * IllegalStateException, at the cost that the change can be lost when the activity is
     * restored.
     */
    public final void showImageFragment(Activity activity) {
        imageFragment = ImageFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, imageFragment, FragmentTags.IMAGE_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }


    public final void showVideoFragment(Activity activity) {
        videoFragment = VideoLibraryFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, videoFragment, FragmentTags.VIDEO_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showWhatsAppFragment(Activity activity) {
        whatsAppFragment = WhatsAppFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, whatsAppFragment, FragmentTags.WHATSAPP_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showAudioFragment(Activity activity) {
        audioFragment = AudioFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, audioFragment, FragmentTags.AUDIO_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showApkFragment(Activity activity) {
        apkFragment = ApksFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, apkFragment, FragmentTags.APK_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showDocumentFragment(Activity activity) {
        documentFragment = DocumentsFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, documentFragment, FragmentTags.DOCUMENT_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showDownloadFragment(Activity activity) {
        // The download list is rooted at the public Downloads directory of shared storage.
        downloadFragment = DownloadFragment.newInstance(activity,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, downloadFragment, FragmentTags.DOWNLOADS_FOLDER);
        ft.commitAllowingStateLoss();
    }

    public void showArchiveFragment(Activity activity) {
        archiveFragment = ArchiveFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, archiveFragment, FragmentTags.ARCHIVE_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showInstalledFragment(Activity activity) {
        installedFragment = InstalledAppsFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, installedFragment, FragmentTags.INSTALLED_APP_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showSystemAppsFragment(Activity activity) {
        systemAppsFragment = SystemAppsFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, systemAppsFragment, FragmentTags.SYSTEM_APP_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showRecentFragment(Activity activity) {
        recentFragment = RecentFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, recentFragment, FragmentTags.RECENT_LIBRARY_TAG);
        ft.commitAllowingStateLoss();
    }
    public final void showDuplicateFragment(Activity activity) {
        duplicateFragment = DuplicateImagesFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, duplicateFragment, FragmentTags.DUPLICATE_IMAGE_TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showRecycleFragment(Activity activity) {
        recycleFragment = RecycleBinFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, recycleFragment, FragmentTags.RECYCLE_BIN_TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Closing this fragment through onBackPressed also resets the fab_bar padding first.
     */
    public final void showAnalyzerFragment(Activity activity) {
        analyzerFragment = StorageAnalyzerFragment.newInstance(activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, analyzerFragment, FragmentTags.STORAGE_ANALYZER_TAG);
        ft.commitAllowingStateLoss();
    }


    /**
     * Internal, SD and OTG browsing all use this one fragment class and the same
     * INTERNAL_STORAGE_TAG. onBackPressed sends Back to it in the same way whichever root it
     * shows.
     */
    public void showFolderFragment(Activity activity,String path) {
        folderFragment = FileListFragment.newInstance(activity,path);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, folderFragment, FragmentTags.INTERNAL_STORAGE_TAG);
        ft.commitAllowingStateLoss();
    }





    /**
     * Back to the dashboard look: the app title and the drawer icon.
     */
    public void showHome() {
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setupToolbar();
    }

    private void openDrawer(View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }  else {
            // The fragment found under the tag its show method added it with handles Back.
            Fragment image=getSupportFragmentManager().findFragmentByTag(FragmentTags.IMAGE_LIBRARY_TAG);
            Fragment audio=getSupportFragmentManager().findFragmentByTag(FragmentTags.AUDIO_LIBRARY_TAG);
            Fragment video=getSupportFragmentManager().findFragmentByTag(FragmentTags.VIDEO_LIBRARY_TAG);
            Fragment apk=getSupportFragmentManager().findFragmentByTag(FragmentTags.APK_LIBRARY_TAG);
            Fragment doc=getSupportFragmentManager().findFragmentByTag(FragmentTags.DOCUMENT_LIBRARY_TAG);
            Fragment archive=getSupportFragmentManager().findFragmentByTag(FragmentTags.ARCHIVE_LIBRARY_TAG);
            Fragment installed=getSupportFragmentManager().findFragmentByTag(FragmentTags.INSTALLED_APP_TAG);
            Fragment system=getSupportFragmentManager().findFragmentByTag(FragmentTags.SYSTEM_APP_TAG);
            Fragment folder=getSupportFragmentManager().findFragmentByTag(FragmentTags.INTERNAL_STORAGE_TAG);
            Fragment recent=getSupportFragmentManager().findFragmentByTag(FragmentTags.RECENT_LIBRARY_TAG);
            Fragment recycle=getSupportFragmentManager().findFragmentByTag(FragmentTags.RECYCLE_BIN_TAG);
            Fragment whatsApp=getSupportFragmentManager().findFragmentByTag(FragmentTags.WHATSAPP_TAG);
            Fragment duplicate=getSupportFragmentManager().findFragmentByTag(FragmentTags.DUPLICATE_IMAGE_TAG);
            Fragment download=getSupportFragmentManager().findFragmentByTag(FragmentTags.DOWNLOADS_FOLDER);
            Fragment analyze=getSupportFragmentManager().findFragmentByTag(FragmentTags.STORAGE_ANALYZER_TAG);


            if(image!=null){
                ((ImageFragment) image).handleBack();
            }else if(audio!=null){
                ((AudioFragment) audio).handleBackPress();
            }else if(video!=null){
                ((VideoLibraryFragment) video).handleBack();
            }else if(apk!=null){
                ((ApksFragment) apk).handleBackPress();
            }else if(doc!=null){
                ((DocumentsFragment) doc).handleBack();
            }else if(archive!=null){
                ((ArchiveFragment) archive).handleBack();
            }else if(installed!=null){
                ((InstalledAppsFragment) installed).goHome();
            }else if(system!=null){
                ((SystemAppsFragment) system).goHome();
            }else if(recent!=null){
                ((RecentFragment) recent).handleBackPress();
            }else if(folder!=null){
                ((FileListFragment) folder).handleBack();
            }else if(recycle!=null){
                ((RecycleBinFragment) recycle).handleBackPress();
            }else if(download!=null){
               ((DownloadFragment) download).handleBack();
            }else if(whatsApp!=null){
                ((WhatsAppFragment) whatsApp).handleBack();
            }else if(duplicate!=null){
               ((DuplicateImagesFragment) duplicate).handleNavigationBack();
            }else if(analyze!=null){
                // The analyzer branch resets the padding itself and returns, so the shared reset
                // after the chain is skipped.
                findViewById(R.id.fab_bar).setPadding(0, 0, 0, 0);
                ((StorageAnalyzerFragment) analyze).closeFragment();
                return;
            }else{
                // Exit needs two presses within 3 seconds. A press at 0 s sets the flag and shows
                // the hint. A press at 2 s sees the flag and calls finishAffinity. A press at 4 s
                // finds the flag already cleared at 3 s and starts over.
                if (backPressedOnce) {
                    ToastUtils.cancelToast();
                    finishAffinity();
                }
                backPressedOnce = true;
                ToastUtils.showToast(this, "Please click BACK again to exit");
                // The Handler is built on the main thread here, so clearBackPressedOnce runs on
                // that thread 3000 ms later.
                new Handler().postDelayed(() -> clearBackPressedOnce(), 3000);
                return;
            }
            // After a fragment has handled Back, the fab_bar container loses any padding that was
            // added to it.
            findViewById(R.id.fab_bar).setPadding(0, 0, 0, 0);

        }
    }

    // reset session for back
    private void clearBackPressedOnce() {
        backPressedOnce = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.nav_setting){
                if(hasStoragePermission()){
                    Intent myIntent = new Intent(HomeActivity.this, AppSettingActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        findViewById(R.id.fab_bar).setPadding(0, 0, 0, 0);
        navigateWithAd(item.getItemId());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }



    /**
     * Must run after setContentView. It looks up every view, points each dashboard card's clicks
     * at this activity's onClick, applies fonts and runs the styling setup. giftFab is assigned
     * here, so onCreate can use it only after this call.
     */
    public final void bindViews(){
        // Drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        navigationView = findViewById(R.id.nav_view);

        // Library layout
        libraryTitle = findViewById(R.id.text_title_lib);
        imageLibrary = findViewById(R.id.tool_image_library);
        textImage = findViewById(R.id.text_image);
        videoLibrary = findViewById(R.id.tool_video_library);
        downloadLibrary = findViewById(R.id.tool_download_library);

        textVideo = findViewById(R.id.text_video);
        musicLibrary = findViewById(R.id.tool_music_library);
        textMusic = findViewById(R.id.text_music);
        documentLibrary = findViewById(R.id.tool_document_library);
        textDocs = findViewById(R.id.text_docs);
        apkLibrary = findViewById(R.id.tool_apk_library);
        textApk = findViewById(R.id.text_apk);
        archivesLibrary = findViewById(R.id.tool_archives_library);
        textArchive = findViewById(R.id.text_archive);

        //Storage layout

        internalStorage = findViewById(R.id.internal_storage);
        internalProgress = findViewById(R.id.progress_internal);
        internalPercentages = findViewById(R.id.internal_percentages);
        internalStorageTitle = findViewById(R.id.internal_storage_title);
        internalStorageValue = findViewById(R.id.internal_storage_value);
        externalStorage = findViewById(R.id.external_storage);
        externalProgress = findViewById(R.id.progress_external);
        externalPercentages = findViewById(R.id.external_percentages);
        externalStorageTitle = findViewById(R.id.external_storage_title);
        externalStorageValue = findViewById(R.id.external_storage_value);
        otgStorage = findViewById(R.id.otg_storage);
        otgStorageTitle = findViewById(R.id.otg_storage_title);
        otgStorageValue = findViewById(R.id.otg_storage_value);
        otgProgress = findViewById(R.id.progress_otg);
        otgPercentages = findViewById(R.id.otg_percentages);

        // Content
        contentFrame = findViewById(R.id.frame);

        //Extra tool
        recentLibrary=findViewById(R.id.tool_recent_library);
        textRecent=findViewById(R.id.text_recent);
        installedLibrary=findViewById(R.id.tool_installed_library);
        textInstalled=findViewById(R.id.text_installed);
        junkCleanerLibrary=findViewById(R.id.tool_junk_cleaner_library);
        textSystem=findViewById(R.id.text_system);
        recycleLibrary=findViewById(R.id.tool_recycle_library);
        textRecycle=findViewById(R.id.text_recycle);
        whatsappLibrary=findViewById(R.id.tool_whatsapp_library);
        textWhatsapp=findViewById(R.id.text_whatsapp);
        nativeAdFrame=findViewById(R.id.frame_native);
        textDownload=findViewById(R.id.text_download);

        // The shortcut row is hidden when the package named here is not installed. A hidden view
        // gets no taps, so its branch in handleViewClick is never reached.
        if(!FileUtils.isPackageInstalled("com.whatsapp")){
            whatsappLibrary.setVisibility(View.GONE);
        }

        internalStorage.setOnClickListener(this);
        externalStorage.setOnClickListener(this);

        otgStorage.setOnClickListener(this);
        imageLibrary.setOnClickListener(this);
        videoLibrary.setOnClickListener(this);
        musicLibrary.setOnClickListener(this);
        documentLibrary.setOnClickListener(this);
        apkLibrary.setOnClickListener(this);
        archivesLibrary.setOnClickListener(this);
        recentLibrary.setOnClickListener(this);
        installedLibrary.setOnClickListener(this);
        junkCleanerLibrary.setOnClickListener(this);
        recycleLibrary.setOnClickListener(this);
        whatsappLibrary.setOnClickListener(this);
        downloadLibrary.setOnClickListener(this);

        // Apply fonts
        fontApplier.applyMediumToTextView(libraryTitle);
        fontApplier.applyRegularToView(textImage);
        fontApplier.applyRegularToView(textVideo);
        fontApplier.applyRegularToView(textMusic);
        fontApplier.applyRegularToView(textDocs);
        fontApplier.applyRegularToView(textApk);
        fontApplier.applyRegularToView(textArchive);
        fontApplier.applyRegularToView(textInstalled);
        fontApplier.applyRegularToView(textRecent);
        fontApplier.applyRegularToView(textSystem);
        fontApplier.applyRegularToView(internalStorageTitle);
        fontApplier.applyRegularToView(externalStorageTitle);
        fontApplier.applyRegularToView(otgStorageTitle);
        fontApplier.applyMediumToTextView(externalPercentages);
        fontApplier.applyMediumToTextView(internalPercentages);
        fontApplier.applyMediumToTextView(otgPercentages);
        fontApplier.applyRegularToView(internalStorageValue);
        fontApplier.applyRegularToView(externalStorageValue);
        fontApplier.applyRegularToView(otgStorageValue);
        fontApplier.applyRegularToView(textRecycle);
        fontApplier.applyRegularToView(textWhatsapp);
        fontApplier.applyRegularToView(textDownload);
        giftFab=findViewById(R.id.gift_tool);

        // Styling
        setupNavigationHeader();
        setupNavigationColors();
        setupStatusBar();
        setupNavigationHeader();
        setupToolbar();
    }
    /**
     * Returns true only when READ and WRITE are both granted. If either is missing, every
     * navigation branch above does nothing.
     */
    public final boolean hasStoragePermission(){

        int readResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if((readResult== PackageManager.PERMISSION_GRANTED) && (writeResult== PackageManager.PERMISSION_GRANTED)){
            return  true;
        }else{
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        onLibraryClickWithAd(view);
    }

    /**
     * Treats any mounted file-scheme volume whose path exists and can be traversed as the OTG
     * drive. It records the path in FragmentTags, fills the OTG card's usage and shows the card
     * and its drawer entry. A path that fails those checks, or an unmount, clears the fields and
     * hides both.
     */
    public final BroadcastReceiver mediaReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    ToastUtils.showToast(HomeActivity.this,"Media Mounted");
                    String path = intent.getData().getPath();
                    // The path must be non-blank, exist, and allow execute, which for a directory
                    // means it can be entered. Any failed check goes to the clearing branch.
                    if (path!=null && path.trim().length()!=0 && new File(path).exists() && new File(path).canExecute()) {
                        File otgRoot = new File(path);
                        FragmentTags.otgPath = path;
                        FragmentTags.otgMounted = true;

                        long totalSize = SizeFormatter.getTotalSpace(otgRoot.getAbsolutePath());
                        long usedSize = totalSize - SizeFormatter.getAvailableSpace(otgRoot.getAbsolutePath());
                        // Same integer used-percent calculation as updateStorageInfo.
                        int percent = totalSize > 0 ? (int) (usedSize * 100 / totalSize) : 0;
                        otgPercentages.setText(percent + "%");
                        otgProgress.setMax(100);
                        otgProgress.setProgress(percent);
                        otgStorageValue.setText(SizeFormatter.formatFileSize(usedSize, 2) + "/" + SizeFormatter.formatFileSize(totalSize, 2));

                        Menu menu = navigationView.getMenu();
                        final MenuItem item = menu.findItem(R.id.nav_storage_otg);
                        item.setVisible(true);
                        otgStorage.setVisibility(View.VISIBLE);
                        otgStorageTitle.setText("OTG");

                    } else {
                        FragmentTags.otgPath = null;
                        FragmentTags.otgMounted = false;
                        otgStorage.setVisibility(View.GONE);
                        Menu menu = navigationView.getMenu();
                        final MenuItem item = menu.findItem(R.id.nav_storage_otg);
                        item.setVisible(false);
                    }
                } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    otgStorage.setVisibility(View.GONE);
                    Menu menu = navigationView.getMenu();
                    final MenuItem item = menu.findItem(R.id.nav_storage_otg);
                    item.setVisible(false);
                    FragmentTags.otgPath = null;
                    FragmentTags.otgMounted = false;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry a file-scheme data URI, so without this scheme the filter
        // would not match them. It also means getData() is set in mediaReceiver.
        intentFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, intentFilter);

        // The same API check as registerUsbReceiver's RequiresApi annotation, matched by the
        // unregister in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerUsbReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both unregisters mirror onResume exactly. Changing one side without the other leaves a
        // receiver registered or unregisters one that was never added.
        unregisterReceiver(mediaReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            unregisterReceiver(usbReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 200) {
            if (grantResults.length > 0) {
                boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // The result array holds both permissions in request order: READ at index 0,
                // WRITE at index 1.
                boolean writeAccepted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // Only when both are granted are the storage cards filled. Any denial shows a
                // toast and closes the app.
                if (readAccepted && writeAccepted) {
                    updateStorageInfo();

                } else {
                    ToastUtils.showToast(this, "Permission Denied");
                    // finishAffinity exists from API 16. Below that, only this activity finishes
                    // and the process then exits.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
            }
        }
    }

}

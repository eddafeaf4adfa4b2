/*
 * Holds the app's process-wide static state: string tag and key constants, storage paths, flags
 * for scanning, selection, hidden files and the vault, counters, detected external drives, and a
 * file clipboard. Every field is public, static and mutable, and nothing here synchronizes access,
 * so all readers and writers share one copy per process. PACKAGE_PREFIX and VAULT_PATH are
 * computed once, when the class is first loaded.
 */
package app.constants;

import android.os.Environment;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentTags {
    /**
     * AppUtils.getAppContext() must already return a context the first time this class is touched,
     * because this line runs in the static initializer and is never run again.
     */
    public static String PACKAGE_PREFIX = AppUtils.getAppContext().getPackageName() + ".";
    public static String WHATSAPP_TAG = "WHATSAPP";
    public static String INTERNAL_STORAGE_TAG = "INTERNAL_STORAGE";
    public static String INSTALLED_APP_TAG = "INSTALLED_APP";
    public static String SYSTEM_APP_TAG = "SYSTEM_APP";
    public static String RECYCLE_BIN_TAG = "RECYCLE_BIN";
    public static String DUPLICATE_IMAGE_TAG = "DUPLICATE_IMAGE_FRAGMENT";
    public static String IMAGE_LIBRARY_TAG = "IMAGE_LIBRARY_FRAGMENT";
    public static String AUDIO_LIBRARY_TAG = "AUDIO_LIBRARY_FRAGMENT";
    public static String VIDEO_LIBRARY_TAG = "VIDEO_LIBRARY_FRAGMENT";
    public static String APK_LIBRARY_TAG = "APK_LIBRARY_FRAGMENT";
    public static String DOCUMENT_LIBRARY_TAG = "DOCUMENT_LIBRARY_FRAGMENT";
    public static String ARCHIVE_LIBRARY_TAG = "ARCHIVE_LIBRARY_FRAGMENT";
    public static String RECENT_LIBRARY_TAG = "RECNET_LIBRARY_FRAGMENT";
    public static File tempFile = null;
    public static boolean scanInProgress = false;
    public static File selectedFolder = null;
    /**
     * One list object is shared by every reader, so clearing it affects all holders of the
     * reference, while assigning a new list leaves old references on the old contents.
     */
    public static List<File> selectedFiles = new ArrayList<>();
    public static boolean selectionMode = false;
    public static boolean refreshRequired = false;
    public static String INITIAL_MEDIA_SIZE_TAG = "INITIAL_MEDIA_SIZE";
    public static String DOWNLOADS_FOLDER = "DOWNLOADS";
    public static String STORAGE_ANALYZER_TAG = "STORAGE_ANALYZER";
    public static String pendingPath = null;
    public static boolean showHidden = false;
    public static String lastAction = null;
    public static boolean isVaultUnlocked = false;
    /**
     * Built from the external storage root at class load, so a later change of that root is not
     * reflected in this value.
     */
    public static String VAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/files.apps.fileexplorer.filemanager/Vault";
    public static int mediaCount = 0;
    public static String SCANNED_FILE_COUNT = "SCANNED_FILE_COUNT";
    /** Screens opened since the last interstitial ad. */
    public static int adCounter = 0;
    /** Mounted SD card and OTG drive, as HomeActivity found them. */
    public static boolean sdCardMounted = false;
    public static String sdCardPath = null;
    public static boolean otgMounted = false;
    public static String otgPath = null;
    /** Pending copy/move: one file or a list, read by the folder view where it is pasted. */
    public static boolean hasClipboard = false;
    public static File clipboardFile = null;
    public static List<File> clipboardFiles = new ArrayList<>();
    public static boolean clipboardMove = false;
}

package files.apps.fileexplorer.filemanager.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.base.DrawApp;

/**
 * The application context set by DrawApp at start-up, for code that has no context of its own.
 */
public class AppUtils {

    /**
     * Both getters return the same field, which is null until DrawApp has set it.
     */
    public static Context getContext() {
        return DrawApp.context;
    }

    public static Context getAppContext() {
        return DrawApp.context;
    }

    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }
}

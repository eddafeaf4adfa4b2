package app.base;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.picasso.Picasso;

import app.fileutil.Preferences;
import app.storage.recyclebin.RecycleBinBase;

/**
 * Start-up work every screen rests on: preferences, the key-value store, the vault and recycle-bin
 * database and the Picasso singleton.
 * Runs from DrawApp; init() may be called again by screens and does the work only once.
 */
public class AppInitializer {

    private static Context appContext;
    private static boolean done;

    public AppInitializer(Application app) {
        appContext = app.getApplicationContext();
        // Clearing the flag makes every new initializer run the set-up again, even though the flag
        // is static.
        done = false;
        init();
    }

    /**
     * Synchronized, so two threads cannot both pass the done check and initialize twice.
     */
    public static synchronized void init() {
        // Until the constructor has stored a context, calls return without setting done, so a
        // later call still does the work.
        if (done || appContext == null) {
            return;
        }
        Preferences.init(appContext);
        Hawk.init(appContext).build();
        FlowManager.init(appContext, new RecycleBinBase());
        try {
            // setSingletonInstance throws IllegalStateException when a singleton already exists.
            // That case is swallowed so that done is still set.
            Picasso.setSingletonInstance(new Picasso.Builder(appContext).build());
        } catch (IllegalStateException alreadySet) {
            // a Picasso singleton already exists
        }
        done = true;
    }
}

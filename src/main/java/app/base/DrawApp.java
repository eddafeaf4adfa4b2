/*
 * Application subclass that stores its base context in a static field when created, then
 * constructs an AppInitializer with itself.
 */
package app.base;

import android.app.Application;
import android.content.Context;

public class DrawApp extends Application {
    public static volatile Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getBaseContext();

        new AppInitializer(this);
    }


    public static boolean enabled = true;

}

/*
 * Loads app entries from a JSON asset under app/ and drops any whose package is already installed.
 * The state is static and shared: init stores the Context that readAsset needs, so init must run
 * before loadApps or readAsset, and every parse replaces the apps list.
 */
package app.market;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListLoader {
    public AppListLoader(){

    }
    public static Context context;
    public static List<AppInfo> apps;
    public static String appsFileName = "app.json";

    public static void init(Context context) {
        AppListLoader.context = context;
        String json = readAsset(appsFileName);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AppInfo>>() {
        }.getType();
        // A missing asset gives null JSON, which Gson turns into a null list.
        apps = gson.fromJson(json, listType);
    }
    public static List<AppInfo> removeInstalled(Context context, List<AppInfo> appInfoList) {
        // Works in place through the iterator, so the caller's own list loses the installed
        // entries and is returned.
        Iterator<AppInfo> iterator = appInfoList.iterator();
        while (iterator.hasNext()) {
            if (isInstalled(context, iterator.next().getPackageName().replace("_", "."))) {
                iterator.remove();
            }
        }
        return appInfoList;
    }
    public static List<AppInfo> loadApps(Context context,String fileName) {
        String json = readAsset(fileName);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AppInfo>>(){}.getType();
        apps = gson.fromJson(json, listType);
        // For a missing or empty asset the caller gets a new empty list, while apps itself stays
        // null.
        if (apps == null)
            return new ArrayList<>();

       removeInstalled(context, apps);

       return apps;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // and the catch turns that into false.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
    public static String readAsset(String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("app/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

/*
 * Holds display data for one installed app: its icon drawable plus name, version, package name,
 * install date and size, all stored as strings. The getters only return the public fields, which
 * callers may also write directly. The no-arg constructor leaves every field null.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String appName;
    public String version;
    public String packageName;
    public String installedDate;
    public Drawable appIcon;
    public String size;

    public AppInfo() {
    }

    public AppInfo(String appName, String version, String packageName, String installedDate, Drawable appIcon, String size) {
        this.appName = appName;
        this.version = version;
        this.packageName = packageName;
        this.installedDate = installedDate;
        this.appIcon = appIcon;
        this.size = size;
    }

    public Drawable getIcon() {
        return appIcon;
    }

    public String getName() {
        return appName;
    }

    public String getDate() {
        return installedDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Labels the object ApkModel and prints installedDate and appIcon without quotes, unlike
        // the other strings.
        return "ApkModel{" +
                "appName='" + appName + '\'' +
                ", version='" + version + '\'' +
                ", packageName='" + packageName + '\'' +
                ", installedDate=" + installedDate +
                ", size='" + size + '\'' +
                ", appIcon=" + appIcon +
                '}';
    }
}

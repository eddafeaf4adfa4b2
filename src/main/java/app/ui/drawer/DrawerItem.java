/*
 * Plain holder for a navigation drawer row's id, title, subtitle and icon, read back through
 * getters.
 */
package app.ui.drawer;

import android.graphics.drawable.Drawable;

public class DrawerItem {
    public long id;
    public String title;
    public String subtitle;
    public Drawable icon;

    /**
     * Leaves id at 0 and title, subtitle and icon null until the public fields are assigned.
     */
    public DrawerItem() {

    }

    public DrawerItem(String title, String subtitle, Drawable icon, long id, boolean grid) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }
}

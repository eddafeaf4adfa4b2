/*
 * Shows installed apps in a RecyclerView, one row per AppInfo, with a popup menu of actions for
 * each row. onCreateViewHolder inflates a row, and the holder finds and styles its views.
 * onBindViewHolder fills those views from the list and hooks up the option icon. Tapping the icon
 * goes through onOptionClick to showContextMenu, and the chosen item is routed by handleMenuAction
 * to an AppActions call with that row's package name. The ViewStyler is a static field that each
 * new adapter sets, and updateApps swaps the list and redraws every row.
 */
package app.filelist;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import app.fileutil.AppActions;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.util.List;

public class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.AppViewHolder> {

    public Activity activity;
    public List<AppInfo> apps;
    /**
     * Static so the holder can reach it through getStyler; holders built after a constructor runs
     * use the styler that constructor set.
     */
    public static ViewStyler styler;

    public InstalledAppsAdapter(Activity activity, List<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
        // Must be set before any AppViewHolder is created, because the holder constructor styles
        // its text views through getStyler.
        styler = new ViewStyler();
    }

    public static ViewStyler getStyler() {
        return styler;
    }

    /**
     * The position is the row's adapter position when its option button was tapped.
     */
    private boolean handleMenuAction(Activity activity, int position, MenuItem menuItem) {
        // Maps the tapped menu id to one AppActions call, passing the package name of the item at
        // position; an id not listed here does nothing, and false is returned in every case.
        switch (menuItem.getItemId()) {
            case R.id.action_open:
                AppActions.openApp(activity, apps.get(position).getPackageName());
                break;
            case R.id.action_play_store:
                AppActions.openInPlayStore(activity, apps.get(position).getPackageName());
                break;
            case R.id.action_backup:
                AppActions.backupApp(activity, apps.get(position).getPackageName());
                break;
            case R.id.action_share:
                AppActions.shareApp(activity, apps.get(position).getPackageName());
                break;
            case R.id.action_uninstall:
                AppActions.uninstallApp(activity, apps.get(position).getPackageName());
                break;
            case R.id.action_property:
                AppActions.showProperties(activity,apps.get(position).getPackageName());
                break;
        }
        return false;
    }

    private void onOptionClick(int position, View view) {
        showContextMenu(activity, view, position);
    }

    public void showContextMenu(final Activity activity, View view, final int position) {
        // PopupMenu takes its theme from the context it is given, so wrapping the activity applies
        // the ActionBarMenu style to the popup.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.ActionBarMenu);
        PopupMenu menu = new PopupMenu(wrapper, view);
        menu.inflate(R.menu.menu_context_installed_app);
        // The colored titles are set after this styler pass, so they replace whatever titles the
        // menu items hold at this point.
        styler.applyToMenu(menu.getMenu());
        // Each title here replaces the one from the menu resource with a string spanned in
        // colorText.
        setColoredTitle(menu.getMenu().findItem(R.id.action_open), "Open");
        setColoredTitle(menu.getMenu().findItem(R.id.action_backup), "Backup");
        setColoredTitle(menu.getMenu().findItem(R.id.action_uninstall), "Uninstall");
        setColoredTitle(menu.getMenu().findItem(R.id.action_property), "Property");
        setColoredTitle(menu.getMenu().findItem(R.id.action_play_store), "Play store");
        setColoredTitle(menu.getMenu().findItem(R.id.action_share), "Share");
        // The position captured when the menu was opened is the one handed to handleMenuAction.
        menu.setOnMenuItemClickListener(menuItem -> { return handleMenuAction(activity, position, menuItem); });
        menu.show();
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, final int position) {
        // Copies each AppInfo field into its view; version, date and size are shown as the strings
        // AppInfo returns.
        AppInfo app = apps.get(position);
        AppViewHolder.getImage(appViewHolder).setImageDrawable(app.getIcon());
        AppViewHolder.getName(appViewHolder).setText(app.getName());
        AppViewHolder.getVersion(appViewHolder).setText(app.getVersion());
        AppViewHolder.getPackageName(appViewHolder).setText(app.getPackageName());
        AppViewHolder.getDate(appViewHolder).setText(app.getDate());
        AppViewHolder.getSize(appViewHolder).setText(app.getSize());
        // The listener reads the row's current position when tapped.
        AppViewHolder.getOption(appViewHolder).setOnClickListener(view -> onOptionClick(appViewHolder.getAdapterPosition(), view));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound until a list is supplied.
        return (apps == null) ? 0 : apps.size();
    }

    // Every position is treated as its own view type.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_row, parent, false);
        return new AppViewHolder(v);
    }

    /**
     * Looks up the row's views once per holder, then applies the styler's medium style to the name
     * and its regular style to the four other text views.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView image;
        public TextView name, packageName, version, date, size;
        public ImageView option;

        public AppViewHolder(View view) {
            super(view);
            image = (SquareImageView) view.findViewById(R.id.app_image_view);
            name = (TextView) view.findViewById(R.id.app_name);
            packageName = (TextView) view.findViewById(R.id.app_package);
            version = (TextView) view.findViewById(R.id.app_version);
            date = (TextView) view.findViewById(R.id.app_date);
            size = (TextView) view.findViewById(R.id.app_size);
            option = (ImageView) view.findViewById(R.id.app_option);
            getStyler().applyMediumToTextView(name);
            getStyler().applyRegularToView(packageName);
            getStyler().applyRegularToView(version);
            getStyler().applyRegularToView(date);
            getStyler().applyRegularToView(size);
        }

        /**
         * The static accessors below let onBindViewHolder reach a holder's views.
         */
        public static SquareImageView getImage(AppViewHolder appViewHolder) {
            return appViewHolder.image;
        }

        public static TextView getName(AppViewHolder appViewHolder) {
            return appViewHolder.name;
        }

        public static TextView getVersion(AppViewHolder appViewHolder) {
            return appViewHolder.version;
        }

        public static TextView getPackageName(AppViewHolder appViewHolder) {
            return appViewHolder.packageName;
        }

        public static TextView getDate(AppViewHolder appViewHolder) {
            return appViewHolder.date;
        }

        public static TextView getSize(AppViewHolder appViewHolder) {
            return appViewHolder.size;
        }

        public static ImageView getOption(AppViewHolder appViewHolder) {
            return appViewHolder.option;
        }
    }

    /**
     * Keeps the given list reference, and notifyDataSetChanged makes every visible row rebind from
     * it; a null list shows no rows, through getItemCount.
     */
    public void updateApps(List<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    /**
     * The ForegroundColorSpan covers the whole title, from index 0 to its length, so a five-letter
     * title such as Share is colored on all five characters.
     */
    public final void setColoredTitle(MenuItem item, String title) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorText)), 0, spannableString.length(), 0);
        item.setTitle(spannableString);
    }
}

/*
 * Feeds a RecyclerView with app rows built from DrawerItem objects, plus an optional memory-usage
 * header row. allItems holds the sorted source list and shownItems holds the displayed copy.
 * setItems and refresh rebuild shownItems, while filterAndSort sorts allItems only when the order
 * changes and then filters by a case-insensitive subtitle match. addHeader inserts a null at index
 * 0, which getItemViewType maps to type 0. Rows show the subtitle as the name, the title as the
 * package and the id as a byte size, and tapping a row opens that package's system app details
 * screen.
 */
package apps.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.BidiFormatter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.drawer.DrawerItem;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.cleaner.view.LinearColorBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /*
     * all items; shownItems holds the filtered list
     * */
    public List<DrawerItem> allItems = new ArrayList<>();
    /**
     * Rebuilt from allItems on each refresh, sort or filter, so direct edits are lost at the next
     * rebuild; it may start with a null header entry.
     */
    public List<DrawerItem> shownItems = new ArrayList<>();
    /**
     * Holds the item bound most recently by onBindViewHolder, not one the user picked.
     */
    public DrawerItem selectedApp;
    /**
     * The order allItems was last sorted in; null makes the next filterAndSort sort again.
     */
    public SortOrder sortOrder;
    public long memoryTotal;
    public long memoryUsed;
    public long memoryFree;
    public long memoryCached;
    /**
     * When true, addHeader adds the header row, but only to a non-empty list.
     */
    public boolean showHeader = false;

    public AppListAdapter() {
        super();
        // Stable IDs come from getItemId, which uses each item's hashCode and 0 for the header.
        setHasStableIds(true);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final LinearLayout container;
        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;
        public String packageName;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            nameText = itemView.findViewById(R.id.app_name);
            sizeText = itemView.findViewById(R.id.app_size);
            container = itemView.findViewById(R.id.ll);
            container.setOnClickListener(this);
        }


        public void setIcon(Drawable icon) {
            this.icon.setImageDrawable(icon);
        }

        public void setName(String name) {
            nameText.setText(name);
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * E.g. 1,500,000 bytes shows in short form such as "1.5 MB", with units and wording set by
         * the platform and locale.
         */
        public void setSize(long bytes) {
            Context context = sizeText.getContext();
            String formattedSize = Formatter.formatShortFileSize(context, bytes);
            sizeText.setText(formattedSize);
        }

        @Override
        public void onClick(View view) {
            if (packageName != null) {
                // Opens the system settings page for this package, addressed through a "package:"
                // URI.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + packageName));
                view.getContext().startActivity(intent);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearColorBar colorBar;
        public TextView usedText;
        public TextView freeText;

        protected HeaderViewHolder(View itemView) {
            super(itemView);
            colorBar = itemView.findViewById(R.id.color_bar);
            usedText = itemView.findViewById(R.id.memory_used);
            freeText = itemView.findViewById(R.id.memory_free);
        }

        public void bind(long total, long used, long free, long cached) {

            Context context = colorBar.getContext();
            BidiFormatter formatter = BidiFormatter.getInstance();

            CharSequence str;

            str = formatter.unicodeWrap(Formatter.formatShortFileSize(context, used));
            usedText.setText(context.getString(R.string.apps_list_header_memory, str));

            str = formatter.unicodeWrap(Formatter.formatShortFileSize(context, free));
            freeText.setText(context.getString(R.string.apps_list_header_memory, str));

            // Each segment is a fraction of total; e.g. total 4000, used 3000, free 800 and cached
            // 200 give 0.05, 0.2 and 0.75. A total of 0 makes the float divisions non-finite.
            colorBar.setRatios(cached / (float)total, free / (float)total, used / (float)total);
        }
    }

    public void refresh() {

        shownItems = new ArrayList<>(allItems);
        addHeader(shownItems);
        notifyDataSetChanged();
    }

    /*a null entry at position 0 marks the header row*/
    public final void addHeader(List<DrawerItem> items) {

        // The null entry moves every app row down by one; getItemViewType and onBindViewHolder
        // index shownItems directly, so they see the same shift.
        if (showHeader && items.size() > 0) {
            items.add(0, null);
            notifyItemInserted(0);
        }
    }

    public void setItems(Context context, List<DrawerItem> items, SortOrder sortOrder, String query) {

        allItems = items;
        // Clearing the remembered order forces filterAndSort to sort the new list even when the
        // requested order is unchanged.
        this.sortOrder = null;

        // An empty list skips sorting, and addHeader adds no header to it.
        if (items.size() > 0) {
            filterAndSort(context, sortOrder, query);
        } else {
            shownItems = new ArrayList<>(allItems);
            addHeader(shownItems);
            notifyDataSetChanged();
        }
    }

    public void filterAndSort(Context context, final SortOrder order, String query) {

        // The sort works on a copy that then replaces allItems, so the list passed to setItems
        // keeps its given order.
        if (order != sortOrder) {
            sortOrder = order;
            List<DrawerItem> temp = new ArrayList<>(allItems);
            Collections.sort(temp, new Comparator<DrawerItem>() {
                @Override
                public int compare(DrawerItem item1, DrawerItem item2) {
                    switch (order) {
                        case CACHE_SIZE:
                            // Ids carry byte sizes (onBindViewHolder passes getId to setSize), so
                            // this puts the largest first; e.g. 5000 comes before 300.
                            long s2 = item2.getId();
                            long s1 = item1.getId();
                            return Long.compare(s2, s1);
                        // APP_NAME sorts ascending by subtitle while ignoring case.
                        case APP_NAME:
                            // String.valueOf turns a null subtitle into "null", which then sorts
                            // and matches as that text.
                            String n1 = String.valueOf(item1.getSubtitle());
                            String n2 = String.valueOf(item2.getSubtitle());
                            return n1.compareToIgnoreCase(n2);
                    }
                    return 0;
                }
            });
            allItems = temp;
        }
        // A null or empty query shows every item.
        if (query == null || query.equals("")) {
            shownItems = new ArrayList<>(allItems);
            addHeader(shownItems);
        } else {
            List<DrawerItem> items = new ArrayList<>();
            Locale locale;
            try {
                // Lowercasing uses the resource locale and falls back to the default locale if
                // that lookup throws NullPointerException.
                locale = context.getResources().getConfiguration().locale;
            }
            catch (NullPointerException e) {
                locale = Locale.getDefault();
            }
            for (DrawerItem item : allItems) {
                String name = String.valueOf(item.getSubtitle()).toLowerCase(locale);
                // Substring match on lowercased text; e.g. query "CAL" matches the subtitle
                // "Calculator".
                if (name.contains(query.toLowerCase(locale))) {
                    items.add(item);
                }
            }
            shownItems = items;
            addHeader(shownItems);
        }
        notifyDataSetChanged();
    }

    public void clear() {

        allItems = new ArrayList<>();
        shownItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setMemory(long total, long used, long free, long cached) {
        memoryTotal = total;
        memoryUsed = used;
        memoryFree = free;
        memoryCached = cached;
        // A full rebind also refreshes the header, whose bind reads these fields.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public long getItemId(int position) {
        DrawerItem item = shownItems.get(position);
        return (item != null) ? item.hashCode() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is an app row; onCreateViewHolder inflates by the same
        // numbers.
        return shownItems.get(position) == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        if (vh instanceof AppViewHolder) {
            AppViewHolder holder = (AppViewHolder) vh;
            selectedApp = shownItems.get(i);
            holder.setIcon(selectedApp.getIcon());
            holder.setName(selectedApp.getSubtitle());
            // The title holds the package name that the click handler opens; the subtitle is the
            // name shown.
            holder.setPackageName(selectedApp.getTitle());
            holder.setSize(selectedApp.getId());
        } else if (vh instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) vh;
            holder.bind(memoryTotal, memoryUsed, memoryFree, memoryCached);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.apps_list_header, parent, false));
        }
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new AppViewHolder(view);
    }

    public enum SortOrder {
        APP_NAME,
        CACHE_SIZE
    }
}

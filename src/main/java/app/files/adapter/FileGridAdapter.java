/*
 * Shows media items as a grid of thumbnails loaded with Glide and tracks which of them are
 * selected. Each ImageSource keeps its own selected flag. The adapter keeps a running count in
 * selectedCount, and updateSelectedCount reports that count to the host and switches selection
 * mode on or off. A long press starts selecting. While selection mode is on, taps toggle items.
 * Otherwise a tap goes to the host by position and to the optional listener with the whole list.
 * selectAll and deselectAll set every flag at once and reset the count directly.
 */
package app.files.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import app.media.model.ImageSource;
import app.filelist.SelectionListener;
import app.fileutil.FileUtils.FileType;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;

public class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.GridViewHolder> {
    public ArrayList<ImageSource> items;
    public Activity activity;
    public ViewStyler viewStyler;
    /**
     * True while taps toggle selection instead of opening items. It changes only through
     * enterSelectionMode and exitSelectionMode, and both tell the host.
     */
    public boolean selectionMode;
    /**
     * A running count that the selection methods adjust step by step instead of recounting the
     * list, so it is only right if every flag change goes through those methods.
     */
    public int selectedCount = 0;
    public ItemClickListener listener;
    public SelectionListener host;

    /**
     * Gets the whole backing list and the tapped index, not just the tapped item.
     */
    public interface ItemClickListener {
        void onItemClick(List<ImageSource> items, int index);
    }

    public FileGridAdapter(Activity activity, ItemClickListener listener, SelectionListener host) {
        this.selectionMode = false;
        this.listener = listener;
        this.viewStyler = new ViewStyler();
        this.activity = activity;
        this.host = host;

        this.items = new ArrayList<>();
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.whatsapp_grid_row_item, parent, false);
        return new GridViewHolder(view);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView fileImageView;

        public ImageView selectedImageView;

        public TextView fileSize;

        public TextView fileName;

        public TextView duration;

        public CardView layout;

        public LinearLayout tools;

        public ImageView videoIcon;

        public GridViewHolder(View itemView) {
            super(itemView);
            fileImageView = itemView.findViewById(R.id.file_image_view);
            selectedImageView = itemView.findViewById(R.id.selected_image_view);
            fileSize = itemView.findViewById(R.id.file_size);
            fileName = itemView.findViewById(R.id.file_name);
            duration = itemView.findViewById(R.id.duration);
            layout = itemView.findViewById(R.id.layout);
            videoIcon = itemView.findViewById(R.id.video_icon);
            // Fonts are applied once when the holder is created, not on each bind.
            viewStyler.applyMediumToTextView(fileName);
            viewStyler.applyRegularToView(fileSize);
            viewStyler.applyRegularToView(duration);
            tools = itemView.findViewById(R.id.tools);
            // The tools row is hidden here and the bind code never shows it again.
            tools.setVisibility(View.GONE);

        }
    }
    public static ViewStyler getViewStyler(FileGridAdapter adapter) {
        return adapter.viewStyler;
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {

        ImageSource mediaItem = items.get(position);

        RequestOptions requestOptions = new RequestOptions();
        // The item's signature is part of Glide's cache key, so a changed signature forces a new
        // load instead of reusing a cached thumbnail. RESOURCE keeps the decoded result on disk.
        RequestOptions gridRequestOptions = requestOptions
                .signature(mediaItem.getSignature())
                 .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop().dontAnimate()
                .dontTransform()
                .placeholder(this.activity.getResources().getDrawable(R.drawable.ic_image_))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        Glide.with(activity)
                .load(mediaItem.getUri())
                .apply(gridRequestOptions)
                .into(holder.fileImageView);

        if (mediaItem.isSelected()) {
            holder.selectedImageView.setVisibility(View.VISIBLE);
            // Selected cells get 10 pixels of padding on each side. The else branch resets it to 0
            // because recycled holders keep the padding from their last bind.
            holder.layout.setPadding(10, 10, 10, 10);
        } else {
            holder.selectedImageView.setVisibility(View.GONE);
            holder.layout.setPadding(0, 0, 0, 0);
        }

            // Every detected type other than IMAGE shows the video icon, not just video.
            holder.videoIcon.setVisibility((FileType.detectType(mediaItem.getFile())!= FileType.IMAGE)?View.VISIBLE:View.GONE);

        // The captured position can be stale after removals, so the click path reads
        // getAdapterPosition instead.
        holder.layout.setOnClickListener(view -> onItemClick(mediaItem, holder, position, view));

        holder.layout.setOnLongClickListener(view -> onItemLongClick(mediaItem, holder, view));
    }

    /**
     * Outside selection mode a long press toggles this item, which takes the count from 0 to 1 and
     * enters the mode. Inside the mode it does nothing. It always returns true, which consumes the
     * press so no click fires as well.
     */
    private boolean onItemLongClick(ImageSource mediaItem, GridViewHolder holder, View view) {
        if (!isSelectionMode()) {
            boolean selected = mediaItem.toggleSelected();
            updateSelectedCount(selected);
            notifyItemChanged(holder.getAdapterPosition());
        }
        return true;
    }



    /**
     * In selection mode the tap toggles the item and redraws its row. Otherwise the host and the
     * optional listener both get the holder's current position.
     */
    private void onItemClick(ImageSource mediaItem, GridViewHolder holder, int position, View view) {
        if (isSelectionMode()) {
            boolean selected = mediaItem.toggleSelected();
            updateSelectedCount(selected);
            notifyItemChanged(holder.getAdapterPosition());
        } else {
            host.onItemClicked(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(items, holder.getAdapterPosition());
            }
        }
    }

    /**
     * Appends the items and redraws the grid.
     */
    public void addItems(List<ImageSource> mediaItems) {
        items.addAll(mediaItems);
        notifyDataSetChanged();

    }

    /**
     * A selected item leaves the selected count with it.
     */
    public void removeItem(int position) {
        // The count drops here without telling the host or leaving selection mode, even when it
        // reaches 0.
        if (items.get(position).isSelected()) selectedCount--;
        items.remove(position);

        notifyItemRemoved(position);
    }



    /**
     * Removes by equals, lowers the selected count for each selected item removed, and redraws.
     */
    public void removeItems(Collection<ImageSource> mediaItems) {
        for (ImageSource mediaItem : mediaItems) {
            int index = items.indexOf(mediaItem);
            // indexOf matches by equals and removes only the first match. Items not in the list
            // give -1 and are skipped, and each duplicate in the argument removes one more copy.
            if (index >= 0 && items.remove(index).isSelected()) selectedCount--;
        }
        notifyDataSetChanged();


    }
    public ArrayList<ImageSource> getSelectedItems() {
        ArrayList<ImageSource> selectedItems;

        // Both branches return the selected items in list order. Before API 24 (N) a loop replaces
        // the stream, and selectedCount is used only as a starting capacity.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            selectedItems = new ArrayList<>(items.stream().filter(ImageSource::isSelected).collect(Collectors.toList()));
        } else {
            selectedItems = new ArrayList<>(selectedCount);
            for (ImageSource item : items) {
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }
    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            // Only rows where setSelected reports true are redrawn.
            if (items.get(i).setSelected(true)) {
                notifyItemChanged(i);
            }
        }
        // The count is set directly, and the host gets a mode change but no count callback. An
        // empty list still enters selection mode with a count of 0.
        selectedCount = items.size();
        enterSelectionMode();
    }

    public boolean deselectAll() {
        boolean result = true;
        for (int i = 0; i < items.size(); i++) {
            boolean selected = items.get(i).setSelected(false);
            // The result is true only if setSelected(false) returned true for every item. An empty
            // list gives true.
            result &= selected;
            if (selected) {
                notifyItemChanged(i);
            }
        }
        selectedCount = 0;
        exitSelectionMode();
        return result;
    }
    public final void enterSelectionMode() {
        selectionMode = true;

        host.onSelectionModeChanged(selectionMode);
    }
    public final void exitSelectionMode() {
        selectionMode = false;
        host.onSelectionModeChanged(selectionMode);
    }
    /**
     * For example, with a count of 0 and a newly selected item, the count becomes 1, the host gets
     * (1, itemCount) and selection mode starts. When the last item is deselected, the count
     * returns to 0 and the mode ends.
     */
    public final void updateSelectedCount(boolean selected) {

        selectedCount += selected ? 1 : -1;

        host.onSelectionCountChanged(selectedCount, getItemCount());

        if (selectedCount == 0 && selectionMode) {
            exitSelectionMode();
        } else if (selectedCount > 0 && !selectionMode) {
            enterSelectionMode();
        }
    }
    public int getSelectedCount() {
        return selectedCount;
    }
    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>(selectedCount);
        for (ImageSource item : items) {
            if (item != null && item.isSelected()) {
                files.add(item.getFile());
            }
        }

        return files;
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedCount);
        // Positions come back in ascending order, and null entries are skipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).isSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }


}

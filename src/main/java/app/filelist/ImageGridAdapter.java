/*
 * Shows single images in a grid and runs a multi-select mode over them. Outside selection mode a
 * tap opens the image by reporting its current adapter position to the controller and the
 * listener. While the mode is on, a tap toggles the image's selection. A long press toggles an
 * image only while the mode is off, and with a count of zero this turns the mode on. The selected
 * flag lives on each ImageSource, while selectedCount mirrors how many are set, and
 * updateSelection keeps that count, the controller's counters and the mode in step.
 */
package app.filelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.media.model.ImageSource;
import app.model.AlbumAdHolder;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

public class ImageGridAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(List<AlbumAdHolder> items, int position);
    }

    public ViewStyler helper;
    public OnItemClickListener listener;
    /**
     * The controller is told about every tap outside selection mode, every count change and every
     * mode switch.
     */
    public SelectionController controller;
    public Activity activity;
    public ArrayList<AlbumAdHolder> items;

    /**
     * The mode flag and the count change together in updateSelection, selectAll and deselectAll,
     * and the click handlers read the flag back.
     */
    public boolean selectionMode = false;
    public int selectedCount = 0;


    public ImageGridAdapter(Activity context, OnItemClickListener listener, SelectionController controller) {
        this.listener = listener;
        this.helper = new ViewStyler();
        activity = context;
        this.controller = controller;
        items = new ArrayList<>();
    }

    public void addItems(List<AlbumAdHolder> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        while (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_grid_row_item, parent, false);
        ImageGridViewHolder holder = new ImageGridViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        AlbumAdHolder imageAdHolder = items.get(position);
        final ImageSource imageSource = imageAdHolder.getAlbum();
        // The signature is part of the cache key, so a changed image is loaded again rather than
        // served from the disk cache.
        RequestOptions options = new RequestOptions()
                .signature(imageSource.getSignature())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .dontAnimate()
                .dontTransform()
                .placeholder(activity.getResources().getDrawable(R.drawable.ic_image_))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The cast holds because onCreateViewHolder creates only ImageGridViewHolder.
        ImageGridViewHolder holder = (ImageGridViewHolder) h;
        Glide.with(activity)
                .load(imageSource.getPath())
                .apply(options)
                .into(holder.thumbnail);

        // Selected cards get a 10 px inset on every side plus the check icon. The else branch must
        // reset both, because holders are reused for other positions.
        if (imageSource.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.card.setPadding(10, 10, 10, 10);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.card.setPadding(0, 0, 0, 0);
        }

        // position is the bind-time value; the click reads getAdapterPosition instead.
        holder.card.setOnClickListener(v -> {
            onItemClick(imageSource, holder, position, v);
        });

        holder.card.setOnLongClickListener(v -> onItemLongClick(imageSource, holder, v));
    }

    /**
     * In selection mode a tap toggles the item and refreshes only that card. Otherwise it is an
     * open request, reported first to the controller and then to the listener along with the full
     * list.
     */
    private void onItemClick(ImageSource imageSource, RecyclerView.ViewHolder viewHolder, int position, View v) {
        if (isSelectionMode()) {
            boolean selected = imageSource.toggleSelected();
            updateSelection(selected);
            notifyItemChanged(viewHolder.getAdapterPosition());
        }  else {
            controller.onItemClicked(viewHolder.getAdapterPosition());
            if (listener != null) listener.onItemClick(items, viewHolder.getAdapterPosition());
        }
    }

    /**
     * Returning true consumes the press, so no click follows it. In selection mode a long press
     * changes nothing.
     */
    private boolean onItemLongClick(ImageSource imageSource, RecyclerView.ViewHolder viewHolder, View v) {
        if (!isSelectionMode()) {
            boolean selected = imageSource.toggleSelected();
            updateSelection(selected);
            notifyItemChanged(viewHolder.getAdapterPosition());

        }
        return true;
    }

    /**
     * Worked case: with the count at 0 and the mode off, selecting one image gives 1 and enters
     * the mode, and deselecting it again gives 0 and leaves the mode. The controller hears the new
     * count before any mode change.
     */
    public final void updateSelection(boolean selected) {
        selectedCount += selected ? 1 : -1;
        controller.onSelectionCountChanged(selectedCount, getItemCount());
        if (selectedCount == 0 && selectionMode)
            exitSelectionMode();
        else if (selectedCount > 0 && !selectionMode)
            enterSelectionMode();
    }

    /**
     * An item is counted only when setSelected(true) returns true, so an item that is already
     * selected is not counted twice. The mode is entered even when the list is empty.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAlbum() != null && items.get(i).getAlbum().setSelected(true)) {
                notifyItemChanged(i);
                selectedCount++;
            }
        }
        enterSelectionMode();
    }

    /**
     * Returns true only if every item with an album reported a change, so one item that was
     * already unselected makes it false, and an empty list gives true. Either way the count is
     * forced to 0 and the mode is left.
     */
    public boolean deselectAll() {
        boolean result = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAlbum() != null) {
                boolean changed = items.get(i).getAlbum().setSelected(false);
                if (changed) {
                    notifyItemChanged(i);
                }
                result &= changed;
            }
        }
        selectedCount = 0;
        exitSelectionMode();
        return result;
    }

    public List<Integer> getSelectedPositions() {
        // Items without an album are skipped, as in getSelectedItems.
        ArrayList<Integer> list = new ArrayList<>(selectedCount);
        // Positions are collected in ascending order.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getAlbum() != null && items.get(i).getAlbum().isSelected())
                list.add(i);
        return list;
    }

    public List<ImageSource> getSelectedItems() {
        // selectedCount only sizes the list at the start. The result comes from the flags
        // themselves.
        ArrayList<ImageSource> list = new ArrayList<>(selectedCount);
        for (AlbumAdHolder holder : items) {
            if (holder == null || holder.getAlbum() == null) continue;
            if (holder.getAlbum().isSelected()) list.add(holder.getAlbum());
        }
        return list;
    }

    /**
     * Returns the File of each selected image, in list order.
     */
    public List<File> getSelectedFiles() {
        List<File> list = new ArrayList<>(selectedCount);
        for (AlbumAdHolder holder : items)
            if (holder.getAlbum() != null && holder.getAlbum().isSelected())
                list.add(holder.getAlbum().getFile());
        return list;
    }

    /**
     * Calls remove with intValue because remove(Integer) would pick List.remove(Object) and look
     * for an equal element instead of an index. Indices out of range are ignored.
     */
    public void removeItem(Integer value) {
        if (value >= 0 && value < items.size()) {
            items.remove(value.intValue());
            notifyItemRemoved(value);
        }
    }

    /**
     * This method does not check the index, so an out-of-range index makes ArrayList throw
     * IndexOutOfBoundsException. The whole grid is redrawn afterwards.
     */
    public void removeItemAt(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Sets the flag and always notifies the controller, even if the mode was already on.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        controller.onSelectionModeChanged(true);
    }

    public final void exitSelectionMode() {
        selectionMode = false;
        controller.onSelectionModeChanged(false);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * This is an inner class so it can reach the adapter's helper. The tools strip in the shared
     * layout is hidden on every image card.
     */
    public class ImageGridViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView selectedIcon;
        public TextView sizeText;
        public TextView nameText;
        public CardView card;
        public LinearLayout toolsLayout;

        public ImageGridViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.file_image_view);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected_image_view);
            sizeText = (TextView) itemView.findViewById(R.id.file_size);
            nameText = (TextView) itemView.findViewById(R.id.file_name);
            card = (CardView) itemView.findViewById(R.id.layout);

            helper.applyMediumToTextView(nameText);
            helper.applyRegularToView(sizeText);

            toolsLayout = itemView.findViewById(R.id.tools);
            toolsLayout.setVisibility(View.GONE);
        }
    }
}

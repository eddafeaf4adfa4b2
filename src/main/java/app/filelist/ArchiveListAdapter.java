/*
 * Backs a RecyclerView of file entries, drawing each one as a grid cell or a list row according to
 * layoutType, and tracks a multi-select state. Taps, long presses and the option button on each
 * row go to private handlers. In select mode a tap toggles the item, and adjustSelectedCount keeps
 * selectedCount and selectMode in step with SelectionListener; outside it, the item is opened
 * through ItemListener. The option button opens a bottom sheet whose actions look the item up by
 * position, then rename, share, delete, show properties or send the file to another app, or pass
 * copy and move to ItemListener. The activity and ViewStyler sit in static fields set by the
 * constructor, which both view holders and the dialogs read, so an adapter must be constructed
 * before any holder is created.
 */
package app.filelist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import files.apps.fileexplorer.filemanager.comparators.FileEntryDateComparator;
import files.apps.fileexplorer.filemanager.comparators.FileEntryNameComparator;
import files.apps.fileexplorer.filemanager.comparators.FileEntrySizeComparator;
import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.storage.sort.SortField;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.ViewStyler;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.widget.ThemedBottomSheetDialog;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class ArchiveListAdapter extends RecyclerView.Adapter {
    /**
     * The backing list. getItems and getItemsOf return this same instance, so changes made through
     * them skip the notify calls and the caller has to refresh the view.
     */
    public ArrayList<FileListItem> items;
    public ItemListener listener;
    /**
     * Written only by selectAll, deselectAll and adjustSelectedCount; removeAll and the delete
     * flow leave it as it is.
     */
    public int selectedCount = 0;
    public SelectionListener selectionListener;
    /**
     * Set inside this class only through enterSelectMode and exitSelectMode, so SelectionListener
     * hears of every change made here.
     */
    public boolean selectMode = false;
    /**
     * Drives getItemViewType for every row; the default list mode yields view type 1.
     */
    public LayoutMode layoutType = LayoutMode.LINEAR_LAYOUT_MANAGER;
    public SortField sortType;
    /**
     * Static, so each new adapter replaces the activity that every instance sees, along with the
     * holders and dialogs that call getActivity.
     */
    public static Activity activity;
    /**
     * Static like activity; both holder constructors read it to apply fonts, so it must be set
     * before the first holder is built.
     */
    public static ViewStyler viewHelper;



    /**
     * selectionListener must be non-null, because enterSelectMode, exitSelectMode and the click
     * handlers call it without a check; listener may be null. sortType starts as TYPE, which
     * sortBy accepts without reordering.
     */
    public ArchiveListAdapter(Activity activity, ItemListener listener, SelectionListener selectionListener) {
        this.activity = activity;
        this.listener = listener;
        this.viewHelper = new ViewStyler();
        this.sortType = SortField.TYPE;
        this.selectionListener = selectionListener;
        this.items = new ArrayList<FileListItem>();

    }

    /**
     * View type 0 inflates the grid cell with GridViewHolder and type 1 inflates the list row with
     * ListViewHolder, matching the values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_grid_row_item,
                        parent,
                        false);
                return new GridViewHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_row_item,
                        parent,
                        false);
                return new ListViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // List rows and grid cells bind the same data. They differ in holder class, the colour of
        // the selected background and the grid's image padding.
        if (holder.getItemViewType() == 1) {
            // The item is captured at bind time for the tap and long-press handlers, while the
            // option button reads holder.getAdapterPosition() when tapped, so it follows the row's
            // current position.
            final FileListItem item = items.get(position);
            // The placeholder is the file-type icon from FileUtils, chosen per item; decoding
            // prefers ARGB_8888, transformations and animation are off, and only the decoded
            // resource is disk cached.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(FileUtils.getFileIcon(item.getFile(), activity))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            ((ListViewHolder) holder).getNameView().setText(item.getFile().getName());
            ((ListViewHolder) holder).getSizeView().setText(item.getSizeText());

            Glide.with(activity).load("")
                    .apply(options)
                    .into(((ListViewHolder) holder).getFileImage());
            // Holders are recycled, so both branches set every selection-related view explicitly;
            // otherwise a reused row could keep the tick and background of the item it showed
            // before.
            if (item.isSelected()) {
                ((ListViewHolder) holder).getSelectedImage().setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).getSelectedCard().setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).getContainer().setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));

            } else {
                ((ListViewHolder) holder).getSelectedImage().setVisibility(View.GONE);
                ((ListViewHolder) holder).getSelectedCard().setVisibility(View.GONE);
                ((ListViewHolder) holder).getContainer().setBackgroundColor(Color.TRANSPARENT);

            }
            ((ListViewHolder) holder).itemView.setOnClickListener(v -> onListItemClick(item, holder, v));
            ((ListViewHolder) holder).itemView.setOnLongClickListener(v -> onListItemLongClick(item, holder, v));
            ((ListViewHolder) holder).getOptionView().setOnClickListener(v -> this.onListOptionClick(holder.getAdapterPosition(), v));

        } else if (holder.getItemViewType() == 0) {

            // Selected cells also get 10 px of padding on each side of the image frame, which
            // shrinks the thumbnail inside its card; unselected cells reset it to 0.
            final FileListItem item = items.get(position);

            // Set options for Glide, with the file type icon
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(FileUtils.getFileIcon(item.getFile(), activity))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Set file name, size and image
            ((GridViewHolder) holder).getNameView().setText(item.getFile().getName());
            ((GridViewHolder) holder).getSizeView().setText(item.getSizeText());
            Glide.with(activity).load("")
                    .apply(options)
                    .into(((GridViewHolder) holder).getFileImage());

            // Check whether this item is Selected item or not,
            // if selected change background to Selected colors
            // else change background to default  colors
            if (item.isSelected()) {
                ((GridViewHolder) holder).getSelectedImage().setVisibility(View.VISIBLE);
                ((GridViewHolder) holder).getSelectedCard().setVisibility(View.VISIBLE);
                ((GridViewHolder) holder).getImageFrame().setPadding(10, 10, 10, 10);
                ((GridViewHolder) holder).getContainer().setBackgroundColor(activity.getResources()
                        .getColor(R.color.colorGridBackground));
            } else {
                ((GridViewHolder) holder).getSelectedImage().setVisibility(View.GONE);
                ((GridViewHolder) holder).getSelectedCard().setVisibility(View.GONE);
                ((GridViewHolder) holder).getImageFrame().setPadding(0, 0, 0, 0);
                ((GridViewHolder) holder).getContainer().setBackgroundColor(Color.TRANSPARENT);
            }

            // Set click listener for every item inside the list
            ((GridViewHolder) holder).itemView.setOnClickListener(v -> onGridItemClick(item, holder, v));
            ((GridViewHolder) holder).itemView.setOnLongClickListener(v -> onGridItemLongClick(item, holder, v));
            ((GridViewHolder) holder).getOptionView().setOnClickListener(v -> this.onGridOptionClick(holder.getAdapterPosition(), v));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Grid gives 0, linear gives 1, and any other mode falls back to 0, the grid cell. Every
        // row shares one type, and setLayoutType does not notify, so the caller must refresh
        // before rows are rebuilt in the new form.
        if (getLayoutType() == LayoutMode.GRID_LAYOUT_MANAGER) {
            return 0;
        } else if (getLayoutType() == LayoutMode.LINEAR_LAYOUT_MANAGER) {
            return 1;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Set used layoutManager while RecyclerView used, null falls back to
     * <B>GRID_LAYOUT_MANAGER</B>
     */
    public void setLayoutType(LayoutMode mode) {
        this.layoutType = (mode == null) ? LayoutMode.GRID_LAYOUT_MANAGER : mode;
    }

    /**
     * Get current LayoutManager is used.
     */
    public LayoutMode getLayoutType() {
        return layoutType;
    }

    /**
     * Return the item list
     */
    public ArrayList<FileListItem> getItems() {
        return items;
    }

    /**
     * Return used view helper to get fonts from
     */
    public static ViewStyler getViewHelper() {
        return viewHelper;
    }

    /**
     * Returns activity that use the adapter
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Delete all items
     */
    public void clearItems() {
        items.clear();
        // A full refresh, because every position has gone.
        notifyDataSetChanged();
    }

    /**
     * Set a specific item at the given index.
     */
    public void setItem(int index, FileListItem item) {
        // Throws IndexOutOfBoundsException unless index is in 0..size-1; only that one row is
        // rebound.
        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Add the item and sort
     */
    public int insertSorted(FileListItem item) {
        // The list must already be in FileEntryDateComparator's ascending order for the search to find a
        // valid slot. A miss returns minus the insertion point minus one, so -3 becomes slot 2.
        int index = Collections.binarySearch(items, item, new FileEntryDateComparator());

        if (index < 0) {
            index = ~index;
        }
        // Adding at the found slot keeps the date order, and notifyItemInserted redraws just that
        // slot. When equal dates exist, the search may land next to any one of them.
        items.add(index, item);
        notifyItemInserted(index);
        return index;
    }

    /**
     * Sort items by the given type .
     */
    public void sortBy(SortField type) {
        // NAME sorts ascending. DATE is reversed after sorting, giving newest first; the size
        // comparator already puts the largest first. Any other field only stores sortType and
        // refreshes without reordering.
        sortType = type;
        if (sortType == SortField.NAME) {
            Collections.sort(getItems(), new FileEntryNameComparator());
        } else if (sortType == SortField.DATE) {
            Collections.sort(getItems(), new FileEntryDateComparator());
            Collections.reverse(getItems());
        } else if (sortType == SortField.SIZE) {
            Collections.sort(getItems(), new FileEntrySizeComparator());
        }
        // One full refresh covers every field, including those that do not reorder.
        notifyDataSetChanged();

    }

    /**
     * Remove an item from item list and notify list view to refresh items
     */
    public void removeItem(FileListItem item) {
        // Relies on FileListItem equality. An absent item gives -1, and ArrayList.remove(-1) throws.
        final int index = items.indexOf(item);
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Remove the given items from the item list
     */
    public void removeAll(Collection<FileListItem> list) {

        // Leaves selectedCount untouched, so the caller must refresh the count.
        for (FileListItem item : list) {
            // remove(Object) drops only the first equal element for each entry, and entries that
            // are not in the list are ignored.
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Set selection to all items
     */
    public void selectAll() {

        // Only rows whose setSelected reports a change are redrawn.
        for (int i = 0; i < items.size(); i++) {
            final boolean selectionChanged = items.get(i).setSelected(true);
            if (selectionChanged) notifyItemChanged(i);
        }
        // The count is set to the full size even when some rows were already selected, and select
        // mode is entered even for an empty list, which leaves selectedCount at 0 with selectMode
        // true.
        selectedCount = items.size();
        enterSelectMode();
    }

    /**
     * Clear selection for all items
     */
    public boolean deselectAll() {
        // success stays true only if every item's setSelected(false) reported a change, so a
        // single item that was already unselected makes it false; an empty list returns true.
        boolean success = true;

        for (int i = 0; i < items.size(); i++) {
            final boolean selectionChanged = items.get(i).setSelected(false);
            if (selectionChanged) notifyItemChanged(i);
            success = success & selectionChanged;
        }
        // The count is zeroed and select mode left on every call, so SelectionListener is told of
        // the mode change even when it was already off.
        selectedCount = 0;
        exitSelectMode();
        return success;
    }

    /**
     * Get the count of selected files
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Check if selection mode is enabled or not
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Enter selection mode .
     */
    public final void enterSelectMode() {
        // Notifies unconditionally, even when the mode was already on.
        selectMode = true;
        selectionListener.onSelectionModeChanged(selectMode);
    }

    /**
     * Exit select mode.
     */
    public final void exitSelectMode() {
        // Notifies unconditionally, even when the mode was already off.
        selectMode = false;
        selectionListener.onSelectionModeChanged(selectMode);
    }

    /**
     * increase is the result of toggleSelected in the click handlers: true adds one, false
     * subtracts one. Example: with 1 selected in select mode, deselecting gives 0 and exits select
     * mode; from 0 outside it, selecting gives 1 and enters it. The count callback fires before
     * any mode change.
     */
    public final void adjustSelectedCount(boolean increase) {
        selectedCount += increase ? 1 : -1;
        selectionListener.onSelectionCountChanged(selectedCount, getItemCount());

        if (selectedCount == 0 && selectMode) {
            exitSelectMode();
        }

        else if (selectedCount > 0 && !selectMode) {
            enterSelectMode();
        }
    }

    /**
     * Returns selected file items list
     */
    public ArrayList<FileListItem> getSelectedItems() {
        ArrayList<FileListItem> selected;
        // Both branches collect the selected items, in list order, into a new ArrayList; the loop
        // branch serves platforms below API 24, which lack streams.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            selected = new ArrayList<>(items.stream()
                    .filter(FileListItem::isSelected)
                    .collect(Collectors.toList()));

        } else {
            // selectedCount only sizes the initial capacity; the result comes from each item's
            // flag, not from the counter.
            selected = new ArrayList<>(selectedCount);
            for (FileListItem item : items) {
                if (item.isSelected() && item != null) {
                    selected.add(item);

                }
            }
        }
        return selected;
    }

    /**
     * Returns files that selected
     */
    public List<File> getSelectedFiles() {
        // Capacity comes from selectedCount, but membership comes from each item's flag; the files
        // keep list order.
        List<File> files = new ArrayList<>(selectedCount);

        for (FileListItem item : items) {
            if (item.isSelected()) {
                files.add(item.getFile());
            }
        }
        return files;
    }

    /**
     * Holder for a grid row
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView fileImage;
        public ImageView selectedImage;
        public ImageView optionView;
        public CardView selectedCard;
        public TextView nameView;
        public TextView sizeView;
        public RelativeLayout container;
        public FrameLayout imageFrame;

        /**
         * An inner class, so each holder keeps a reference to its adapter; fonts come from the
         * static ViewStyler, so an adapter must have been constructed first.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            fileImage = itemView.findViewById(R.id.file_image_view);
            selectedImage = itemView.findViewById(R.id.selected_image_view);
            selectedCard = itemView.findViewById(R.id.selected_image_view_card);
            nameView = itemView.findViewById(R.id.file_name);
            sizeView = itemView.findViewById(R.id.file_size);
            optionView = itemView.findViewById(R.id.file_option);
            LinearLayout tools = itemView.findViewById(R.id.tools);
            container = itemView.findViewById(R.id.layout);
            imageFrame = itemView.findViewById(R.id.image);

            // Hidden at creation; onBindViewHolder shows it again for selected items.
            selectedImage.setVisibility(View.GONE);

            ArchiveListAdapter.getViewHelper().applyMediumToTextView(nameView);
            ArchiveListAdapter.getViewHelper().applyRegularToView(sizeView);
        }

        public ImageView getFileImage() {
            return this.fileImage;
        }

        public ImageView getSelectedImage() {
            return this.selectedImage;
        }

        public CardView getSelectedCard() {
            return this.selectedCard;
        }

        public TextView getNameView() {
            return this.nameView;
        }

        public TextView getSizeView() {
            return this.sizeView;
        }

        public ImageView getOptionView() {
            return this.optionView;
        }

        public RelativeLayout getContainer() {
            return this.container;
        }

        public FrameLayout getImageFrame() {
            return imageFrame;
        }
    }

    /**
     * Holder for a list row
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public SquareImageView fileImage;
        public SquareImageView selectedImage;
        public ImageView optionView;
        public CardView selectedCard;
        public LinearLayout container;

        /**
         * A static nested class, but it still depends on the static ViewStyler being set by an
         * adapter's constructor before it runs.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.file_name);
            sizeView = itemView.findViewById(R.id.file_size);
            optionView = itemView.findViewById(R.id.file_option);
            fileImage = itemView.findViewById(R.id.file_image_view);
            selectedImage = itemView.findViewById(R.id.selected_image_view);
            selectedCard = itemView.findViewById(R.id.selected_image_view_card);
            container = itemView.findViewById(R.id.layout);

            selectedImage.setVisibility(View.GONE);

            ArchiveListAdapter.getViewHelper().applyMediumToTextView(nameView);
            ArchiveListAdapter.getViewHelper().applyRegularToView(sizeView);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getSizeView() {
            return sizeView;
        }

        public SquareImageView getFileImage() {
            return fileImage;
        }

        public SquareImageView getSelectedImage() {
            return selectedImage;
        }

        public CardView getSelectedCard() {
            return selectedCard;
        }

        public LinearLayout getContainer() {
            return this.container;
        }

        public ImageView getOptionView() { return this.optionView; }
    }

    /**
     * Callback for item actions
     */
    public interface ItemListener {
        /**
         * Open the item
         */
        void openItem(FileListItem item);

        /**
         * Move or copy item to another folder
         */
        void moveOrCopyItem(FileListItem item, Boolean isMove);
    }

    /**
     * In select mode a tap toggles the item and redraws only its row. Otherwise SelectionListener
     * gets the position first, then ItemListener opens the item if one is set.
     */
    private void onGridItemClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (this.isSelectMode()) {
            this.adjustSelectedCount(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());

        } else {
            this.selectionListener.onItemClicked(holder.getAdapterPosition());
            if (this.listener != null)
                this.listener.openItem(item);
        }
    }

    /**
     * A long press only starts selection. Outside select mode it selects the item, and
     * adjustSelectedCount then enters select mode; inside select mode it does nothing. Returning
     * true consumes the press, so no click follows.
     */
    private boolean onGridItemLongClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (!this.isSelectMode()) {
            this.adjustSelectedCount(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        }
        return true;
    }

    private void onGridOptionClick(final int position, View view) {
        this.showOptionMenu(position);
    }

    /**
     * Same flow as onGridItemClick, applied to list rows.
     */
    private void onListItemClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (this.isSelectMode()) {
            this.adjustSelectedCount(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());

        } else {
            this.selectionListener.onItemClicked(holder.getAdapterPosition());
            if (this.listener != null)
                this.listener.openItem(item);
        }
    }

    /**
     * Same as onGridItemLongClick: it starts selection only when not already in select mode, and
     * always consumes the press.
     */
    private boolean onListItemLongClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (!this.isSelectMode()) {
            this.adjustSelectedCount(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        }
        return true;
    }

    private void onListOptionClick(final int position, View view) {
        this.showOptionMenu(position);
    }

    /**
     * Builds a new bottom sheet on each call. position is fixed when the sheet opens and reused by
     * every action, and each action dismisses the sheet before looking the item up with
     * items.get(position).
     */
    public void showOptionMenu(final int position) {

        final BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View itemView = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);

        dialog.setContentView(itemView);

        TextView copy         = (TextView) itemView.findViewById(R.id.copy);
        TextView move         = (TextView) itemView.findViewById(R.id.move);
        TextView rename       = (TextView) itemView.findViewById(R.id.rename);
        TextView share        = (TextView) itemView.findViewById(R.id.share);
        TextView delete       = (TextView) itemView.findViewById(R.id.delete);
        TextView properties   = (TextView) itemView.findViewById(R.id.properties);
        LinearLayout option   = (LinearLayout) itemView.findViewById(R.id.option_layout);

        this.getViewHelper().applyMediumToTextView(copy);
        this.getViewHelper().applyMediumToTextView(move);
        this.getViewHelper().applyMediumToTextView(rename);
        this.getViewHelper().applyMediumToTextView(share);
        this.getViewHelper().applyMediumToTextView(delete);
        this.getViewHelper().applyMediumToTextView(properties);

        TextView backupToDrive = itemView.findViewById(R.id.backup_to_gdrive);
        this.getViewHelper().applyMediumToTextView(backupToDrive);
        // Folders hide the backup action; every other action stays visible for all items.
        if(this.items.get(position).getFile().isDirectory()) {
            backupToDrive.setVisibility(View.GONE);
        }

        backupToDrive.setOnClickListener(v -> this.onBackupClick(dialog, position, v));
        copy.setOnClickListener(v -> this.onCopyClick(dialog, position, v));
        move.setOnClickListener(v -> this.onMoveClick(dialog, position, v));
        rename.setOnClickListener(v -> this.onRenameClick(dialog, position, v));
        share.setOnClickListener(v -> this.onShareClick(dialog, position, v));
        delete.setOnClickListener(v -> this.onDeleteClick(dialog, position, v));
        properties.setOnClickListener(v -> this.onPropertiesClick(dialog, position, v));

        dialog.show();
    }

    /**
     * The rename dialog's callback receives the new name and replaces the item at the same
     * position.
     */
    private void onRenameClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.renameFile(position, item.getFile());
    }

    private void onShareClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.shareFile(item.getFile());
    }

    /**
     * The activity's content root is passed as the host view for any error snackbar shown during
     * deletion.
     */
    private void onDeleteClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.deleteFile(item.getFile(),
        activity.findViewById(android.R.id.content),
        position);
    }

    private void onPropertiesClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.showProperties(item.getFile());
    }

    private void onBackupClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();

        // The share intent carries a FileProvider content URI for the file, a text extra and the
        // wildcard MIME type.
        FileListItem item = items.get(position);
        // setPackage limits the share to that one app; without it the user is told so.
        Intent intentShareFile = ShareCompat.IntentBuilder.from(activity)
                .setText("Back up to Google Drive")
                .setType("*/*")
                .setStream(FileProvider.getUriForFile(activity, AppActions.AUTHORITY, item.getFile()))
                .getIntent()
                .setPackage("com.google.android.apps.docs");

        // If no app with that package can take the intent, the ActivityNotFoundException is caught
        // and a toast is shown instead.
        try {
            activity.startActivity(intentShareFile);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }

    /**
     * Copy and move only forward to ItemListener through notifyCallback; no file is touched here.
     */
    private void onCopyClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.copyFile(item.getFile());
    }

    private void onMoveClick(BottomSheetDialog dialog, final int position, View v) {
        dialog.dismiss();
        FileListItem item = items.get(position);
        this.moveFile(item.getFile());
    }

    /**
     * Show Snack-bar message
     */
    public final void showSnackbar(String message, View view) {

        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Show errors when appears
     */
    public void showError(final Exception e, View view) {
        // The exception's message is shown exactly as it is.
        showSnackbar(e.getMessage(), view);
    }

    /**
     * Rename the selected file
     */
    public void renameFile(final int position, final File file) {

        // The dialog opens with the current name filled in.
        RenameDialog.showRenameDialogWithName(activity,
                file.getName(),
                (newName) -> {
                    this.applyRename(position, file, newName);
                });
    }

    /**
     * Rename the file and replace the item at the given position
     */
    private void applyRename(final int position, File file, String newName) {
        try {
            // setItem redraws the row. Any rename failure is only logged, and the old item stays
            // in place.
            setItem(position, new FileListItem(FileUtils.renameKeepingExtension(file, newName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Format date field of the file item
     */
    public String formatDate(long millis) {
        // Gives only the month abbreviation and the four-digit year, using the default locale and
        // time zone.
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy");
        return dateFormat.format(date);
    }

    /**
     *  Display detailed properties about the item including
     *  name, path, size, type..etc
     */
    public void showProperties(File file) {
        // Every field of the sheet is filled from the File itself, not from a FileListItem.
        final ThemedBottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);

        View itemView = LayoutInflater.from(activity)
                                    .inflate(R.layout.image_property_sheet, null);

        dialog.setContentView(itemView);
        ImageView propertyImageView = (ImageView) itemView.findViewById(R.id.property_image_view);
        ImageView propertyImage = (ImageView) itemView.findViewById(R.id.property_image);

        TextView type       = (TextView) itemView.findViewById(R.id.image_type);
        TextView path       = (TextView) itemView.findViewById(R.id.image_path);
        TextView size       = (TextView) itemView.findViewById(R.id.image_size);
        TextView name       = (TextView) itemView.findViewById(R.id.file_name);
        TextView modified   = (TextView) itemView.findViewById(R.id.image_modified);
        TextView resolution = (TextView) itemView.findViewById(R.id.image_resolution);

        LinearLayout resolutionLayout = (LinearLayout) itemView.findViewById(R.id.resolution);

        this.getViewHelper().applyMediumToTextView(name);
        this.getViewHelper().applyRegularToView(type);
        this.getViewHelper().applyRegularToView(path);
        this.getViewHelper().applyRegularToView(size);
        this.getViewHelper().applyRegularToView(modified);
        this.getViewHelper().applyRegularToView(resolution);
        this.getViewHelper().applyRegularToView(resolution);

        RelativeLayout propertyLayout = itemView.findViewById(R.id.property_background);

        ImageView icon_type = (ImageView) itemView.findViewById(R.id.icon_type);
        ImageView icon_size = (ImageView) itemView.findViewById(R.id.icon_size);
        ImageView icon_modified = (ImageView) itemView.findViewById(R.id.icon_modified);
        ImageView icon_resolution = (ImageView) itemView.findViewById(R.id.icon_resolution);
        ImageView icon_path = (ImageView) itemView.findViewById(R.id.icon_path);

        // The preview depends on the detected type. Images load through Picasso into
        // property_image_view and show a resolution row; videos load a Glide frame into the same
        // view; anything else shows its type icon in the separate property_image view.
        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {

            RequestCreator imageRequest = Picasso.get().load(file);
            imageRequest.placeholder(R.drawable.ic_placeholder);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(propertyImageView);

            // getSize gives width and then height, shown for example as "1920 X 1080".
            int[] image = com.blankj.utilcode.util.ImageUtils.getSize(file);
            resolution.setText(image[0] + " X " + image[1]);
        } else {
            // Only images show a resolution
            resolutionLayout.setVisibility(View.GONE);

            if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {

                // skipMemoryCache keeps these preview frames out of Glide's memory cache, while
                // the disk cache still stores the decoded result.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_placeholder);

                RequestBuilder videoRequest = Glide.with(activity)
                                                        .load(Uri.fromFile(file))
                                                        .apply(options);

                // A request at one tenth of the size loads first and is shown until the full frame
                // is ready.
                videoRequest.thumbnail(0.1f);
                videoRequest.into(propertyImageView);
            } else {
                propertyImage.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file)));
            }
        }

        // The path is HTML-escaped before it is wrapped in underline tags, so characters such as <
        // or & in a file name show as text rather than as markup.
        path.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(file.getAbsolutePath()) + "</u>"));
        name.setText(file.getName());
        path.setTextColor(Color.parseColor("#29B6F6"));
        type.setText(FileUtils.getFileTypeName(file));

        // Long-pressing the path copies its plain text to the clipboard and shows a toast;
        // returning false leaves the press unconsumed.
        path.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", path.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(ArchiveListAdapter.getActivity(), "Link Copied! Paste it where you want");
                    return false;
            }
        });

        // The modification date and size are read from disk when the sheet opens.
        modified.setText(formatDate(file.lastModified()));
        size.setText(SizeFormatter.formatFileSize(file.length(), 2));
        dialog.show();
    }

    /**
     * Ask for confirmation, then delete the file and remove it from the list
     */
    public final void deleteFile(final File file, final View view, final int index) {

        // %s receives the integer 1, so title is "1 file?" and the message reads "Are you sure you
        // want to delete 1 file?".
        String title = String.format("%s file?", 1);
        String message;
        {
            message = "Are you sure you want to delete " + title;
        }

        // The lambda runs only when the user confirms in the dialog.
        DeleteMessageDialog.showDeleteMessageDialog(
                activity,
                message,
                () -> {
                    try {
                        // Deletes the first item whose path matches and removes that row.
                        for (FileListItem item : (ArrayList<FileListItem>) getItemsOf(ArchiveListAdapter.this)) {
                            if (item.getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
                                // Deletes through FileOperations with the matching item, then
                                // removes it from the list; the break ends the loop right after
                                // the removal, so iteration never continues over the changed list.
                                FileOperations.deleteFile(getActivity(), item);
                                getItemsOf(ArchiveListAdapter.this).remove(item);
                                break;
                            }
                        }
                        // A full refresh redraws the list whether or not a path matched.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any exception from the lookup or the deletion appears as a snackbar on
                        // the given view.
                        showError(e, view);
                    }
                });
    }

    /**
     * Share the selected file
     */
    public void shareFile(File file) {

        // Sends a content URI built by FileProvider with AppActions.AUTHORITY, and the read grant
        // lets the receiving app open it.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(shareIntent);
    }

    /**
     * Notify callback that user wants to move the file
     */
    public void moveFile(File file) {
        notifyCallback(file, true);
    }

    /**
     * Notify callback that user wants to copy the file
     */
    public void copyFile(File file) {
        notifyCallback(file, false);
    }

    /**
     * Notify callback with the desired operation, copy or move
     */
    public final void notifyCallback(File file, Boolean move) {
        // With a null listener, copy and move do nothing. Otherwise the file is wrapped in a new
        // FileListItem, and any exception from that or from the callback is only printed.
        if (this.listener != null) {
            try {
                this.listener.moveOrCopyItem(new FileListItem(file) , move);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the adapter's own list as a raw ArrayList, so callers must cast its elements, as
     * deleteFile does.
     */
    public static ArrayList getItemsOf(ArchiveListAdapter adapter) {
        return adapter.items;
    }
}

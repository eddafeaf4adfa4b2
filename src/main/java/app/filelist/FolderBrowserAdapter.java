/*
 * Shows a folder's FileListItem rows in a RecyclerView as grid cells or list rows, chosen by the
 * layoutType field through getItemViewType. Taps depend on selection mode: outside it a tap goes
 * to selectionCallback and the optional ItemListener, and a long press starts selecting. Inside it
 * each tap toggles a row, while updateSelectionCount keeps selectedCount and selectionMode in
 * step, entering or leaving the mode as the count crosses zero. Each row's option button opens a
 * bottom sheet whose actions dismiss it and then work on the file at the row's bound index: copy
 * and move go to the ItemListener, while rename, share, backup, delete and properties are handled
 * here. The activity and text styler are static and replaced by each constructor call, so every
 * adapter instance shares the last ones set.
 */
package app.filelist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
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

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.storage.recyclebin.TrashItem;
import app.storage.sort.SortField;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.comparators.FileEntryDateComparator;
import files.apps.fileexplorer.filemanager.comparators.FileEntryNameComparator;
import files.apps.fileexplorer.filemanager.comparators.FileEntrySizeComparator;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Collectors;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Adapter over FileListItem rows that can show them as a grid or a list. It also tracks a selection
 * count and selection mode, and opens a bottom-sheet menu of file actions for each row.
 */
public class FolderBrowserAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one styler is shared by every adapter instance; each constructor call replaces
     * it, and both view holder types and the bottom sheets read it through getTextStyler.
     */
    public static ViewStyler textStyler;
    /**
     * Backing list for every position the RecyclerView asks about; getItemsOf hands out this same
     * list, so edits through it change what the adapter shows.
     */
    public ArrayList<FileListItem> items;
    /**
     * Static and overwritten by each constructor; dialogs, Glide and Picasso loads, FileProvider
     * Uris and the delete flow all use it as their context.
     */
    public static Activity activity;
    /**
     * Running count kept by updateSelectionCount, selectAll and deselectAll rather than recomputed
     * from items, so changes made to items elsewhere leave it untouched.
     */
    public int selectedCount = 0;
    /**
     * True while taps toggle selection instead of opening items; only enableSelectionMode and
     * disableSelectionMode set it, and both report the change.
     */
    public boolean selectionMode = false;
    /**
     * Called without a null check by the click handlers and the selection methods, so it must be
     * non-null once rows can be tapped or selection changes.
     */
    public SelectionListener selectionCallback;
    /**
     * Optional: every call through it is guarded by a null check, so null just drops item clicks
     * and copy or move requests.
     */
    public FolderBrowserAdapter.ItemListener listener;
    /**
     * Only sortBy changes it after the constructor sets NAME; it records the last order requested.
     */
    public SortField sortOrder;
    /**
     * The field starts as linear, but setLayoutType(null) picks grid instead.
     */
    public LayoutMode layoutType = LayoutMode.LINEAR_LAYOUT_MANAGER;

    /**
     * Grid maps to view type 0 and linear to 1; the last return also gives 0 for any other value,
     * which onCreateViewHolder inflates as a grid cell. The result depends only on layoutType, not
     * on position, so every row shares one type.
     */
    @Override
    public int getItemViewType(int position) {
        //View type for the view holder depending on the layout manager.
        if (getLayoutType() == LayoutMode.GRID_LAYOUT_MANAGER) {
            return 0;
        } else if (getLayoutType() == LayoutMode.LINEAR_LAYOUT_MANAGER) {
            return 1;
        }

        return 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1; getItemViewType produces only those two.
        RecyclerView.ViewHolder viewHolder = null;
        View layoutView;
        switch (viewType) {
            //Get the view type for the linear and grid layout managers.

            case 0: {

                // attachToRoot is false so the RecyclerView, not the inflater, adds the view;
                // parent is still passed so the row's layout params are resolved against it.
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.root_d_grid_row_item, parent, false);
                viewHolder = new FolderBrowserAdapter.GridViewHolder(layoutView);
                break;
            }
            case 1: {

                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.root_d_list_row_item, parent, false);
                viewHolder = new FolderBrowserAdapter.ListViewHolder(layoutView);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * Overwrites the static activity and textStyler shared by all instances, starts with an empty
     * list and NAME as sort order without sorting anything, and leaves layoutType at its linear
     * default.
     */
    public FolderBrowserAdapter(Activity activity, FolderBrowserAdapter.ItemListener listener, SelectionListener selectionCallback) {

        this.activity = activity;
        this.listener = listener;
        FolderBrowserAdapter.textStyler = new ViewStyler();
        this.selectionCallback = selectionCallback;
        this.sortOrder = SortField.NAME;
        this.items = new ArrayList<>();

    }

    /**
     * Does not notify the adapter; existing holders keep their old view type until the caller
     * triggers a rebind.
     */
    public void setLayoutType(LayoutMode layoutType){
        //format layoutType (to Linear or Grid)
        if (layoutType == null) this.layoutType = LayoutMode.GRID_LAYOUT_MANAGER;
        else this.layoutType = layoutType;
    }

    public LayoutMode getLayoutType(){

        //return the type of layout for this adapter
        return layoutType;
    }

    /**
     * DATE sorts ascending and then reverses, so the newest come first; SIZE sorts largest first.
     * Reversing after the stable sort also flips the order of items that compare equal. Any other
     * SortField is stored without reordering, but all views still reload.
     */
    public void sortBy(SortField sortOrder) {
        //sorts all the items according to sortOrder and notifies the adapter to reload all the views.
        this.sortOrder = sortOrder;

        // Each branch sorts the live list in place, so positions captured earlier by click
        // listeners and option menus refer to the old order until rows are bound again.
        if (sortOrder == SortField.NAME) {
            Collections.sort(getItems(), new FileEntryNameComparator());
        } else if (sortOrder == SortField.DATE) {
            Collections.sort(getItems(), new FileEntryDateComparator());
            // Example: dates 10, 30, 20 are sorted to 10, 20, 30 and then reversed to 30, 20, 10.
            Collections.reverse(getItems());
        } else if (sortOrder == SortField.SIZE) {
            Collections.sort(getItems(), new FileEntrySizeComparator());
        }

        // A full reload is needed because a sort can move every row.
        notifyDataSetChanged();
    }

    /**
     * Static nested class, so it holds no reference to an adapter; its accessors are static and
     * take the holder as an argument.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        //holds the references to the views of a list row.
        public TextView nameView;
        public TextView sizeView;
        public ImageView optionButton;
        public LinearLayout rootLayout;
        public SquareImageView fileImage;
        public SquareImageView selectedImage;

        public ListViewHolder(View itemView) {
            //finds the views of a list row
            super(itemView);
            nameView = itemView.findViewById(R.id.file_name);
            sizeView = itemView.findViewById(R.id.file_size);
            optionButton = itemView.findViewById(R.id.file_option);
            fileImage = itemView.findViewById(R.id.file_image_view);
            selectedImage = itemView.findViewById(R.id.selected_image_view);
            CardView selectedImageCard = itemView.findViewById(R.id.selected_image_view_card);
            rootLayout = itemView.findViewById(R.id.layout);
            // Hidden at creation; onBindViewHolder shows it again for selected items.
            selectedImage.setVisibility(View.GONE);

            // Reads the static styler, which holds whatever the latest adapter constructor
            // created.
            FolderBrowserAdapter.getTextStyler().applyMediumToTextView(nameView);
            FolderBrowserAdapter.getTextStyler().applyRegularToView(sizeView);

        }

        public static TextView getNameView(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.nameView;
        }

        public static TextView getSizeView(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.sizeView;
        }

        public static SquareImageView getFileImage(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.fileImage;
        }

        public static SquareImageView getSelectedImage(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.selectedImage;
        }

        public static LinearLayout getRootLayout(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.rootLayout;
        }

        public static ImageView getOptionButton(FolderBrowserAdapter.ListViewHolder listViewHolder) {
            return listViewHolder.optionButton;
        }
    }

    /**
     * Inner class, so each holder is tied to the adapter that made it; its accessors are instance
     * methods that still take a holder argument, and onBindViewHolder passes the same holder it
     * calls them on.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        //holds the references to the views of a grid cell.
        public TextView nameView;
        public TextView sizeView;
        public TextView dateView;
        public ImageView optionButton;
        public RelativeLayout rootLayout;
        public ImageView fileImage;
        public FrameLayout imageContainer;
        public ImageView selectedImage;
        public CardView selectedCard;

        private GridViewHolder(View itemView) {
            //finds the views of a grid cell
            super(itemView);
            fileImage = itemView.findViewById(R.id.file_image_view);
            selectedImage = itemView.findViewById(R.id.selected_image_view);
            selectedCard = itemView.findViewById(R.id.selected_image_view_card);
            nameView = itemView.findViewById(R.id.file_name);
            sizeView = itemView.findViewById(R.id.file_size);
            dateView = itemView.findViewById(R.id.file_date);
            optionButton = itemView.findViewById(R.id.file_option);
            LinearLayout linearLayout = itemView.findViewById(R.id.tools);
            rootLayout = itemView.findViewById(R.id.layout);
            imageContainer = itemView.findViewById(R.id.image);
            // Starts hidden; the selection look is set again on every bind.
            selectedImage.setVisibility(View.GONE);
            // Styling relies on the static styler, which the adapter constructor sets before any
            // holder can be created.
            FolderBrowserAdapter.getTextStyler().applyMediumToTextView(nameView);
            FolderBrowserAdapter.getTextStyler().applyRegularToView(sizeView);
            FolderBrowserAdapter.getTextStyler().applyRegularToView(dateView);

        }

        public ImageView getFileImage(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.fileImage;
        }

        public ImageView getSelectedImage(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.selectedImage;
        }

        public CardView getSelectedCard(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.selectedCard;
        }

        public FrameLayout getImageContainer(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.imageContainer;
        }

        public RelativeLayout getRootLayout(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.rootLayout;
        }

        public ImageView getOptionButton(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.optionButton;
        }

        public TextView getNameView(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.nameView;
        }

        public TextView getSizeView(FolderBrowserAdapter.GridViewHolder gridViewHolder) {
            return gridViewHolder.sizeView;
        }
    }

    /**
     * Returns the tracked counter, not a count taken over items.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Empties the list and reloads all rows; selectedCount and selectionMode are left as they are.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, ignoring sortOrder, and reloads every row.
     */
    public void addItem(FileListItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public ArrayList<FileListItem> getItems() {
        return items;
    }

    /**
     * position must lie from 0 to size minus 1, or ArrayList.set throws IndexOutOfBoundsException;
     * only that row is redrawn.
     */
    public void replaceItem(int position, FileListItem newItem) {
        items.set(position, newItem);
        notifyItemChanged(position);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * The count goes to selectionCallback before the mode changes. Example: with 1 selected and
     * the mode on, a deselect makes the count 0, reports (0, total rows), then leaves selection
     * mode; from 0 with the mode off, a select makes it 1 and enters the mode.
     */
    public final void updateSelectionCount(boolean selected) {
        //increment and decrement the number of selected items and updates the screen accordingly.

        selectedCount += selected ? 1 : -1;
        selectionCallback.onSelectionCountChanged(selectedCount, getItemCount());
        if (selectedCount == 0 && selectionMode) {
            disableSelectionMode();
        } else if(selectedCount > 0 && !selectionMode) {
            enableSelectionMode();
        }

    }

    private void onListItemClicked(FileListItem item, RecyclerView.ViewHolder viewHolder, int p, View view){
        //update the layout of the list item and report the click action to the listener.

        if (isSelectionMode()) {
            // toggleSelected's return is taken as the new state: true adds one to selectedCount,
            // false subtracts one; the row is then redrawn so its selected look updates.
            updateSelectionCount(item.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        } else {
            // selectionCallback gets the holder's current adapter position, while listener gets p,
            // the position captured when the row was bound; the two match unless the list changed
            // since that bind.
            selectionCallback.onItemClicked(viewHolder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClicked(item, p);
            }
        }

    }

    /**
     * Outside selection mode a long press selects the row and updateSelectionCount turns the mode
     * on; inside the mode the press does nothing.
     */
    private boolean onListItemLongClicked(FileListItem item, RecyclerView.ViewHolder viewHolder, View view){
        //toggle the selection of the list item when not already in selection mode.

        if (!isSelectionMode()) {
            updateSelectionCount(item.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        // Returning true consumes the long press, so no click is delivered for the same touch.
        return true;

    }

    private void onListOptionClicked(int i, View view){
        //show the optionMenu for the list item.
        showOptionMenu(i);
    }

    /**
     * Same behavior as onListItemClicked; only the holder type that bound it differs.
     */
    private void onGridItemClicked(FileListItem item, RecyclerView.ViewHolder viewHolder, int p, View view){
        //update the layout of the grid item and report the click action to the listener.

        if (isSelectionMode()) {
            updateSelectionCount(item.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        } else {
            selectionCallback.onItemClicked(viewHolder.getAdapterPosition());

            if (listener != null) {
                listener.onItemClicked(item, p);
            }
        }
    }

    private boolean onGridItemLongClicked(FileListItem item, RecyclerView.ViewHolder viewHolder, View view){
        //toggle the selection of the grid item when not already in selection mode.

        if (!isSelectionMode()) {
            updateSelectionCount(item.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        return true;
    }

    private void onGridOptionClicked(int i, View view){
        //show the optionMenu for the grid item.
        showOptionMenu(i);
    }

    /**
     * setPackage limits the share to that one package; without it the user is told so.
     * showOptionMenu hides this option for directories.
     */
    private void onBackupClicked(BottomSheetDialog bottomSheetDialog, int i, View view){

        // Every option handler dismisses the sheet first, so it closes before the action runs.
        bottomSheetDialog.dismiss();
        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText("Back up to Google Drive")
                .setType("*/*")
                .setStream(FileProvider.getUriForFile(activity, AppActions.AUTHORITY, getItems().get(i).getFile()))
                .getIntent()
                .setPackage("com.google.android.apps.docs");
        // startActivity throws ActivityNotFoundException when nothing in that package handles the
        // intent.
        try {
            activity.startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }

    private void onCopyClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        // Copy and move only pass the file on through notifyFileAction; the transfer itself
        // happens in the ItemListener.
        copyFile(getItems().get(i).getFile());
    }

    private void onMoveClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        moveFile(getItems().get(i).getFile());

    }

    private void onRenameClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        // i is both the row to replace and the source of the file to rename; it was captured when
        // the option menu opened.
        showRenameDialog(i, getItems().get(i).getFile());

    }

    private void onShareClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        shareFile(getItems().get(i).getFile());

    }

    private void onDeleteClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        // The activity's root content view is handed to deleteFile along with the row index.
        deleteFile(getItems().get(i).getFile(), activity.findViewById(android.R.id.content), i);

    }

    private void onPropertiesClicked(BottomSheetDialog bottomSheetDialog, int i, View view){
        bottomSheetDialog.dismiss();
        // Opens the properties sheet for any file type; only the preview and resolution parts
        // differ by type.
        showImageProperties(getItems().get(i).getFile());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //binds the fileItem.java in the arraylist to the viewholder and the data therein to the view
        final FileListItem item = getItems().get(i);

        // Only items with a File are bound; for others no text, image or click listener is set
        // here.
        if (item.getFile() != null) {
            switch (viewHolder.getItemViewType()) {
                //bind the fileitem.java to a grid or list depending on the layout manager

                case 0: {
                    // Glide loads the item's Uri centered and cropped, shows the file-type icon
                    // from FileUtils until the load finishes, and keeps the decoded resource in
                    // the disk cache; options are rebuilt per bind because the placeholder depends
                    // on the file.
                    RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).centerCrop().dontAnimate().dontTransform().placeholder(FileUtils.getFileIcon(item.getFile(), activity)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
                    gridViewHolder.getNameView(gridViewHolder).setText(item.getFile().getName());
                    // A null size text is shown as "0 items".
                    gridViewHolder.getSizeView(gridViewHolder).setText(item.getSizeText() != null ? item.getSizeText() : "0 items");
                    Glide.with(activity).load(item.getUri()).apply(options).into(gridViewHolder.getFileImage(gridViewHolder));

                    // Both branches set every selection-related property, because a recycled
                    // holder may still carry the look of a row bound before. Selected cells show
                    // the check image and card and tint the background.
                    if (item.isSelected()) {
                        gridViewHolder.getSelectedImage(gridViewHolder).setVisibility(View.VISIBLE);
                        gridViewHolder.getSelectedCard(gridViewHolder).setVisibility(View.VISIBLE);
                        // setPadding takes pixels, so this 10-pixel inset on each side does not
                        // scale with screen density.
                        gridViewHolder.getImageContainer(gridViewHolder).setPadding(10, 10, 10, 10);
                        gridViewHolder.getRootLayout(gridViewHolder).setBackgroundColor(activity.getResources().getColor(R.color.colorGridBackground));

                    } else {
                        gridViewHolder.getSelectedImage(gridViewHolder).setVisibility(View.GONE);
                        gridViewHolder.getSelectedCard(gridViewHolder).setVisibility(View.GONE);
                        gridViewHolder.getImageContainer(gridViewHolder).setPadding(0, 0, 0, 0);
                        gridViewHolder.getRootLayout(gridViewHolder).setBackgroundColor(Color.TRANSPARENT);
                    }

                    // The lambdas capture item and i from this bind; rebinding the holder to
                    // another row sets new listeners that replace these.
                    gridViewHolder.itemView.setOnClickListener(view -> onGridItemClicked(item, viewHolder, i, view));

                    gridViewHolder.itemView.setOnLongClickListener(view -> onGridItemLongClicked(item, viewHolder, view));

                    gridViewHolder.getOptionButton(gridViewHolder).setOnClickListener(view -> onGridOptionClicked(i, view));

                    break;
                }
                case 1:{
                    RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).centerCrop().dontAnimate().dontTransform().placeholder(FileUtils.getFileIcon(item.getFile(), activity)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
                    listViewHolder.getNameView(listViewHolder).setText(item.getFile().getName());
                    listViewHolder.getSizeView(listViewHolder).setText(item.getSizeText() != null ? item.getSizeText() : "0 items");
                    Glide.with(activity).load(item.getUri()).apply(options).into(listViewHolder.getFileImage(listViewHolder));

                    // List rows have no card or padding change; selection shows only through the
                    // check image and background color.
                    if (item.isSelected()) {
                        listViewHolder.getSelectedImage(listViewHolder).setVisibility(View.VISIBLE);
                        listViewHolder.getRootLayout(listViewHolder).setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
                    } else {
                        listViewHolder.getSelectedImage(listViewHolder).setVisibility(View.GONE);
                        listViewHolder.getRootLayout(listViewHolder).setBackgroundColor(Color.TRANSPARENT);
                    }

                    listViewHolder.itemView.setOnClickListener(view -> onListItemClicked(item, viewHolder, i, view));

                    listViewHolder.itemView.setOnLongClickListener(view -> onListItemLongClicked(item, viewHolder, view));

                    listViewHolder.getOptionButton(listViewHolder).setOnClickListener(view -> onListOptionClicked(i, view));

                    break;
                }
            }

        }


    }

    @Override
    public int getItemCount() {
        // Size of the live items list, so it follows every add, removal and clear.
        return getItems().size();
    }

    /**
     * Returns a new list in items order; changing it does not change the adapter, though its
     * entries are the same objects.
     */
    public ArrayList<FileListItem> getSelectedItems() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // collect yields a List, which is copied into an ArrayList to match the return type.
            return new ArrayList<>(items.stream()
                    .filter(FileListItem::isSelected)
                    .collect(Collectors.toList()));
        } else {
            // Streams are unavailable below API 24.
            ArrayList<FileListItem> selectedItems = new ArrayList<>(selectedCount);

            // Null entries are skipped; selectedCount above only sets the starting capacity and
            // does not limit the list.
            for(FileListItem item : items) {
                if (item != null && item.isSelected()) {
                    selectedItems.add(item);
                }
            }

            return selectedItems;
        }
    }

    /**
     * Marks every item and redraws only rows whose setSelected returned true; selectedCount is set
     * to the full size, not incremented, and onSelectionCountChanged is not called.
     * enableSelectionMode reports the mode even when it was already on.
     */
    public void selectAll() {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).setSelected(true)) {
                notifyItemChanged(i);
            }
        }
        selectedCount = getItems().size();
        enableSelectionMode();

    }

    /**
     * Clears every item, redraws rows whose setSelected returned true, resets the count to 0 and
     * leaves selection mode. The result is the AND of all those returns: true for an empty list,
     * and returns true, false, true give false.
     */
    public boolean deselectAll() {
        boolean result = true;
        for (int i = 0; i < getItems().size(); i++) {
            boolean changed = getItems().get(i).setSelected(false);
            if (changed) {
                notifyItemChanged(i);
            }
            result &= changed;
        }
        selectedCount = 0;
        disableSelectionMode();
        return result;
    }

    /**
     * The flag is set before it is reported, so the callback already sees isSelectionMode as true.
     */
    public final void enableSelectionMode() {
        selectionMode = true;
        selectionCallback.onSelectionModeChanged(true);
    }

    public final void disableSelectionMode() {
        selectionMode = false;
        selectionCallback.onSelectionModeChanged(false);
    }

    /**
     * The rename runs from the dialog's callback with the new name; position and file are captured
     * now, so the row replaced is whatever sits at that index when the rename finishes.
     */
    public void showRenameDialog(int position, File item) {
        RenameDialog.showRenameDialogWithName(activity, item.getName(),(name) -> renameFile(position, item, name));
    }

    private void renameFile(int position, File item, String name) {
        //rename the given file with `name`
        try {
            // renameKeepingExtension returns the renamed File, which is wrapped in a fresh
            // FileListItem; on any exception the stack trace is printed and the list stays
            // unchanged.
            FileListItem newItem = new FileListItem(FileUtils.renameKeepingExtension(item, name));
            replaceItem(position, newItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a bottom sheet with the file's name, type, underlined path, size and
     * last-modified month and year; the preview and resolution row depend on the type FileUtils
     * detects.
     */
    public void showImageProperties(File item) {

        BottomSheetDialog propertySheetDialog = new ThemedBottomSheetDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.image_property_sheet, null);
        propertySheetDialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.property_image_view);
        ImageView symbol = view.findViewById(R.id.property_image);
        TextView imageType = view.findViewById(R.id.image_type);
        TextView imagePath = view.findViewById(R.id.image_path);
        TextView imageSize = view.findViewById(R.id.image_size);
        TextView imageName = view.findViewById(R.id.file_name);
        TextView imageModified = view.findViewById(R.id.image_modified);
        TextView imageResolution = view.findViewById(R.id.image_resolution);
        LinearLayout imageResolutionLayout = view.findViewById(R.id.resolution);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(imageName);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imageType);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imagePath);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imageSize);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imageModified);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imageResolution);
        FolderBrowserAdapter.getTextStyler().applyRegularToView(imageResolution);

        RelativeLayout backgroundLayout = view.findViewById(R.id.property_background);
        ImageView imageIconType = view.findViewById(R.id.icon_type);
        ImageView imageIconSize = view.findViewById(R.id.icon_size);
        ImageView imageIconModified = view.findViewById(R.id.icon_modified);
        ImageView imageIconResolution = view.findViewById(R.id.icon_resolution);
        ImageView imageIconPath = view.findViewById(R.id.icon_path);




        // Images get a Picasso preview fitted and cropped to the view, and their pixel size from
        // ImageUtils.getSize, whose first two entries are read as width and height.
        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(item)) {
            RequestCreator imageRequest = Picasso.get().load(item);
            imageRequest.placeholder(R.drawable.ic_placeholder);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(imageView);

            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(item);

            final int width = bitmap[0];
            final int height = bitmap[1];

            // Example: a 4000 by 3000 image shows "4000 X 3000".
            imageResolution.setText(width + " X " + height);

        } else if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(item)){
            // Videos and other files hide the resolution row; videos still get a Glide preview
            // that skips the memory cache.
            imageResolutionLayout.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions().centerCrop().dontAnimate().dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ic_placeholder);

            RequestBuilder thumbnailRequest = Glide.with(activity).load(Uri.fromFile(item)).apply(requestOptions);
            // thumbnail(0.1f) asks Glide for a copy at a tenth of the target size to show while
            // the full frame loads.
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(imageView);

        } else {
            imageResolutionLayout.setVisibility(View.GONE);
            // Other files get no preview in imageView; the type icon goes into the separate symbol
            // view.
            symbol.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(item)));
        }
        // The path is HTML-escaped before the underline tags are added, so characters such as < or
        // & in a name show as text instead of being read as markup.
        imagePath.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(item.getAbsolutePath()) + "</u>"));
        imageName.setText(item.getName());
        imagePath.setTextColor(Color.parseColor("#29B6F6"));
        imageType.setText(FileUtils.getFileTypeName(item));

        // A long press copies the displayed text, the plain absolute path after HTML parsing, to
        // the clipboard.
        imagePath.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        FolderBrowserAdapter.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("text", imagePath.getText().toString());
                //Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

                ToastUtils.showToast(FolderBrowserAdapter.getActivity(), "Link Copied! Paste it where you want");
                // Returning false leaves the long press unconsumed, so other handling of the event
                // can still run.
                return false;
            }
        });
        // Only the month and year of the last-modified time are shown.
        imageModified.setText(formatDate(item.lastModified()));
        imageSize.setText(SizeFormatter.formatFileSize(item.length(), 2));

        propertySheetDialog.show();

    }

    /**
     * Uses the pattern MMM yyyy in the default locale, giving an abbreviated month name and a
     * four-digit year; day and time of day are dropped. A new SimpleDateFormat is made on each
     * call.
     */
    public String formatDate(long date_milli) {
        Date date = new Date(date_milli);
        Format format2 = new SimpleDateFormat("MMM yyyy");
        return format2.format(date);
    }

    /**
     * Sends the file's content Uri as EXTRA_STREAM with any MIME type.
     */
    public void shareFile(File item) {
        //item is a file or folder.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // No chooser is created; the intent goes straight to startActivity.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, item));
        // Grants the receiving app read access to the content Uri; without it the receiver could
        // not open the file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);

    }

    public final void deleteFile(final File item, final View view, final int position) {
        // The count is fixed at 1, so the text reads "Are you sure you want to delete 1 file?".
        String message = "Are you sure you want to delete " + String.format("%s file?", 1);
        DeleteMessageDialog.showDeleteMessageDialog(activity, message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                String fileName;
                File binFile;

                try {
                    ArrayList<FileListItem> allItems;
                    // The loop runs over the live list so the matching row can be removed from it
                    // directly.
                    allItems = getItemsOf(FolderBrowserAdapter.this);

                    for (FileListItem fileItem : allItems) {
                        // Only the row of the deleted file decides between the bin and deletion.
                        if (!fileItem.getFile().getAbsolutePath().equals(item.getAbsolutePath())) {
                            continue;
                        }
                        // Images are moved into the recycle bin; every other type goes through
                        // FileOperations.deleteFile.
                        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(fileItem.getFile())) {

                                fileName = fileItem.getFile().getName();
                                String filePath = fileItem.getFile().getAbsolutePath();

                                // The bin copy keeps the original file name, directly under the
                                // recycle bin directory; a name already in the bin gets a time prefix.
                                binFile = new File(FileUtils.getRecycleBinDir().getAbsolutePath() + "/" + fileName);
                                // Example: if cat.jpg is already in the bin, the new copy is named
                                // with the current time in milliseconds, an underscore, then
                                // cat.jpg.
                                if (binFile.exists()) {
                                    binFile = new File(FileUtils.getRecycleBinDir(), System.currentTimeMillis() + "_" + fileName);
                                }
                                // moves the image into the recycle bin
                                if (com.blankj.utilcode.util.FileUtils.move(fileItem.getFile(), binFile)) {
                                    // Reached only when move returned true; otherwise nothing is
                                    // scanned, recorded or removed. Both old and new paths are
                                    // scanned so the media store drops the original location and
                                    // indexes the bin copy.
                                    MediaScannerConnection.scanFile(getActivity(), new String[]{filePath,
                                            binFile.getAbsolutePath()}, null, null);

                                    // The record pairs the original path with the bin path and is
                                    // stored through TrashItem.save.
                                    TrashItem trashInfo = new TrashItem(filePath, binFile.getAbsolutePath());
                                    trashInfo.save();

                                    // The row is only removed when the move into the bin
                                    // returned true.
                                    getItemsOf(FolderBrowserAdapter.this).remove(fileItem);
                                    notifyDataSetChanged();
                                }

                        } else {
                            // The row is removed right after this call, whatever the deletion did.
                            FileOperations.deleteFile(getActivity(), fileItem);

                            getItemsOf(FolderBrowserAdapter.this).remove(fileItem);
                            notifyDataSetChanged();
                        }
                        // Leaving the loop right after a removal is required, since the for-each
                        // iterator would throw ConcurrentModificationException on its next step
                        // over the changed list; it also stops at the first path match.
                        break;
                    }
                } catch (Exception e) { }
            }
        });

    }

    /**
     * Move and copy differ only in the flag passed to notifyFileAction.
     */
    public void moveFile(final File item) {

        notifyFileAction(item, true);

    }

    public void copyFile(final File item) {
        notifyFileAction(item, false);
    }

    /**
     * Builds a fresh sheet each time the option button is tapped; every handler captures i, the
     * row index the menu was opened for, and the sheet itself so it can dismiss it.
     */
    public void showOptionMenu(int i) {
        BottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View bottomView = inflater.inflate(R.layout.recycler_view_option_menu, null);
        bottomSheetDialog.setContentView(bottomView);

        TextView copy = bottomView.findViewById(R.id.copy);
        TextView move = bottomView.findViewById(R.id.move);
        TextView rename = bottomView.findViewById(R.id.rename);
        TextView share = bottomView.findViewById(R.id.share);
        TextView delete = bottomView.findViewById(R.id.delete);
        TextView properties = bottomView.findViewById(R.id.properties);

        LinearLayout backUpLayout = bottomView.findViewById(R.id.option_layout);

        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(copy);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(move);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(rename);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(share);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(delete);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(properties);

        TextView back_up = bottomView.findViewById(R.id.backup_to_gdrive);
        FolderBrowserAdapter.getTextStyler().applyMediumToTextView(back_up);

        // Directories get no Drive backup option; the backup handler streams a single file.
        if(getItems().get(i).getFile().isDirectory()){
            back_up.setVisibility(View.GONE);
        }
        back_up.setOnClickListener((view) -> onBackupClicked(bottomSheetDialog, i, view));

        copy.setOnClickListener((view) -> onCopyClicked(bottomSheetDialog, i, view));

        move.setOnClickListener((view) -> onMoveClicked(bottomSheetDialog, i, view));

        rename.setOnClickListener((view) -> onRenameClicked(bottomSheetDialog, i, view));

        share.setOnClickListener((view) -> onShareClicked(bottomSheetDialog, i, view));

        delete.setOnClickListener((view) -> onDeleteClicked(bottomSheetDialog, i, view));

        properties.setOnClickListener((view) -> onPropertiesClicked(bottomSheetDialog, i, view));

        bottomSheetDialog.show();
    }

    /**
     * Returns the static styler, which is null until the first adapter is constructed.
     */
    public static ViewStyler getTextStyler() {
        return textStyler;
    }

    /**
     * Returns the live list, so changes made through it affect the adapter.
     */
    public static ArrayList<FileListItem> getItemsOf(FolderBrowserAdapter fileListAdapter) {
        return fileListAdapter.items;
    }

    /**
     * Static accessor for the activity set by the latest constructor; the delete and clipboard
     * callbacks use it.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Matches items by equals and redraws the list. It does not change selectedCount, so the
     * caller must refresh the count.
     */
    public void removeItems(Collection<FileListItem> selectedItems) {
        for (FileListItem item : selectedItems) {
            // ArrayList.remove(Object) drops only the first item equal to each entry, and entries
            // not in the list are ignored.
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing without a listener. An exception from building FileListItem or from the listener
     * is printed and dropped.
     */
    public final void notifyFileAction(File item, Boolean isMove) {
        // isMove true asks for a move, false for a copy.
        if (listener != null) {
            try {
                // A new FileListItem is built from the File for each request.
                listener.onFileAction(new FileListItem(item), isMove);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives taps made outside selection mode, with the position captured at bind time, and copy
     * or move requests from the option menu.
     */
    public interface ItemListener {
        void onItemClicked(FileListItem item, int position);

        /**
         * isMove is true for move and false for copy.
         */
        void onFileAction(FileListItem item, Boolean isMove);
    }
}

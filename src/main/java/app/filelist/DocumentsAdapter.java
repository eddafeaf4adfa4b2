/*
 * Drives a RecyclerView of file rows and ad rows held in items, where each ListItem's type is 0
 * for an ad and 1 for a file. getItemViewType maps file rows to a list or grid holder according to
 * layoutType, and onBindViewHolder fills those holders and wires taps either to selection handling
 * or to the callback and listener. Selection lives in two places that must agree: each
 * FileListItem's selected flag and the running selectedCount, which updateSelection, selectAll and
 * deselectAll keep in step while switching selection mode on and off through the callback. A
 * per-row bottom-sheet menu sends copy, move, rename, share, delete, properties and backup actions
 * by adapter position. activity and textStyler are static and set by the constructor, so an
 * adapter must be constructed before any view holder is created.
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
import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ads.loader.AdBinder;
import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;
import app.model.ListItem;
import app.constants.LayoutMode;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;

/**
 * A raw RecyclerView.Adapter, so each holder is cast to its concrete class in onBindViewHolder
 * after checking its view type.
 */
public class DocumentsAdapter extends RecyclerView.Adapter {

    /**
     * Static and replaced by every new adapter. Both view holder constructors read it, so it must
     * already be set when onCreateViewHolder runs.
     */
    public static ViewStyler textStyler;
    /**
     * Rows in display order, so an index here is the adapter position. The selection and removal
     * loops tell ad rows apart from file rows by getAlbum() returning null.
     */
    public ArrayList<ListItem> items;
    /**
     * A running count changed one step at a time, not recomputed from the flags. getSelected* use
     * it only as a starting capacity, while getSelectedCount and updateSelection rely on it being
     * exact.
     */
    public int selectedCount = 0;

    public SelectionListener callback;
    public OnItemActionListener listener;
    /**
     * Shared by every instance, so the most recently constructed adapter's activity is used for
     * dialogs, image loading and intents across all of them.
     */
    public static Activity activity;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Any other value makes onCreateViewHolder return null.
     */
    private static final int AD_VIEW_HOLDER=1;
    private static final int LIST_TYPE=3;
    private static final int GRID_TYPE=2;

    /**
     * Switched by enterSelectionMode and exitSelectionMode, which also tell the callback. In this
     * mode a tap toggles a row instead of opening it.
     */
    public boolean selectionMode=false;



    /**
     * Read by getItemViewType on every lookup. Changing it does not redraw anything, so holders
     * already created keep their old layout until the adapter is notified.
     */
    public LayoutMode layoutType = LayoutMode.LINEAR_LAYOUT_MANAGER;

    /**
     * listener is checked for null before each use, but callback is called without a check, so
     * callback must not be null.
     */
    public DocumentsAdapter (Activity context, OnItemActionListener listener, SelectionListener callback) {
        this.activity =context;
        this.listener=listener;
        this.textStyler = new ViewStyler();
        this.callback = callback;
        items = new ArrayList<>();
    }

    /**
     * Replaces the row in place, always marks it as a file row, and redraws it.
     */
    public void setItem(int position, FileListItem fileItem2){
        // view type 1: file row
        items.set(position ,new ListItem( 1, fileItem2));
        notifyItemChanged(position);
    }

    /**
     * Appends after the current rows and redraws everything. selectedCount is not touched, so the
     * added items are expected to be unselected.
     */
    public void addItems(List<ListItem> fileItemList) {
        items.addAll(fileItemList);
        notifyDataSetChanged();
    }
    /**
     * selectedCount is not lowered even when the removed row was selected.
     */
    public void removeItemAt(int position){
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the list and redraws.
     */
    public void clearItems() {
        // Removes from the tail one entry at a time until the list is empty. selectedCount and
        // selectionMode are left as they were.
        while (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes out the file rows whose item is in the list, ad rows stay. selectedCount is not
     * changed.
     */
    public void removeItems(Collection<FileListItem> fileItemList) {
        for (ListItem item : new ArrayList<>(items)){
            // Membership uses FileListItem's equals through contains. A copy of items is iterated
            // so that removing from the live list does not break the loop.
            if (item.getAlbum() != null && fileItemList.contains(item.getAlbum())){
                items.remove(item);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isSelectionMode(){
        return selectionMode;
    }

    /**
     * The return value of toggleSelected is treated as the new selected state: true adds one to
     * selectedCount and false takes one away. Outside selection mode the position is read at tap
     * time and goes to the callback before the item goes to the listener.
     */
    private void onListClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (isSelectionMode()){
            updateSelection(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        } else {
            callback.onItemClicked(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }
    /**
     * Same flow as onListClick, used for grid holders.
     */
    private void onGridClick(FileListItem item, RecyclerView.ViewHolder holder, View v) {
        if (isSelectionMode()){
            updateSelection(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        } else {
            callback.onItemClicked(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }
    /**
     * Starts a selection only when none is active. In selection mode a long press changes nothing
     * but still returns true, which consumes the event so no ordinary click follows it.
     */
    private boolean onListLongClick(FileListItem item, RecyclerView.ViewHolder holder, View view) {
        if (!isSelectionMode()) {
            updateSelection(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        }
        return true;
    }

    /**
     * Same rule as onListLongClick, used for grid holders.
     */
    private boolean onGridLongClick(FileListItem item, RecyclerView.ViewHolder holder, View view) {
        if (!isSelectionMode()) {
            updateSelection(item.toggleSelected());
            notifyItemChanged(holder.getAdapterPosition());
        }

        return true;
    }



    /**
     * position is the adapter position read when the option icon was tapped, not when the row was
     * bound.
     */
    private void onListOptionClick(int position, View v) {
        showOptionMenu(position);
    }


    private void onGridOptionClick(int position, View v){
        showOptionMenu(position);
    }

    /**
     * position is the one captured when the menu opened. The dialog is dismissed before the rename
     * dialog is shown.
     */
    private void onRenameClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        showRenameDialog(position, items.get(position).getAlbum().getFile());
    }

    private void onShareClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        shareFile(items.get(position).getAlbum().getFile());
    }

    private void onDeleteClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        // The activity's content view anchors the snackbar that shows any error thrown while
        // deleting.
        confirmDelete(items.get(position).getAlbum().getFile(), position, activity.findViewById(android.R.id.content));
    }
    private void onPropertiesClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        showImageProperties(items.get(position).getAlbum().getFile());
    }
    private void onBackupClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        // Builds a content URI through FileProvider with AppActions.AUTHORITY, so the receiving
        // app gets a shareable URI instead of a file path.
        Uri uri = FileProvider.getUriForFile(activity, AppActions.AUTHORITY, items.get(position).getAlbum().getFile());
        // setPackage limits the share to the Google Drive app; without it the user is told so.
        Intent intent = ShareCompat.IntentBuilder.from(activity)
                .setText("Back up to Google Drive")
                .setType("*/*")
                .setStream(uri)
                .getIntent()
                .setPackage("com.google.android.apps.docs");
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }
    /**
     * Copy sends the file with isMove false and move sends it with true. The listener tells
     * the two actions apart only by this flag.
     */
    private void onCopyClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        FileListItem fileItem2=items.get(position).getAlbum();
        copyFile(fileItem2.getFile());

    }
    private void onMoveClick(BottomSheetDialog dialog, int position, View v){
        dialog.dismiss();
        FileListItem fileItem2=items.get(position).getAlbum();
        moveFile(fileItem2.getFile());
    }


    /**
     * Renames on disk through FileUtils and then swaps in a new FileListItem for the new file at
     * oldIndex. If renaming throws, the trace is printed and the row stays unchanged.
     */
    private void replaceRenamedItem(int oldIndex, File oldFile, String newName) {
        try {
            File newFile = FileUtils.renameKeepingExtension(oldFile, newName);

            setItem(oldIndex,new FileListItem(newFile));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is deleted until the user confirms. With fileCount fixed at 1, the prompt always
     * reads "Are you sure you want to delete 1 file?".
     */
    public final void confirmDelete(final File file, final int position, final View v) {
        int fileCount=1;
        String message = "Are you sure you want to delete " +
                String.format("%s file?", fileCount);

        DeleteMessageDialog.showDeleteMessageDialog(activity, message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                try {
                    // Matches on the absolute path so the item deleted is the one for this File
                    // even if row objects were replaced, and break stops after the first match.
                    // Ad rows have no item and are skipped; the matched row is the one removed.
                    for (ListItem i:items
                         ) {
                        if (i.getAlbum() != null && i.getAlbum().getFile().getAbsolutePath().equals(file.getAbsolutePath())){
                            FileOperations.deleteFile(activity, i.getAlbum());
                            items.remove(i);
                            break;
                        }
                    }
                    // A full redraw is used because the loop does not keep the index of the
                    // removed row.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // The snackbar shows the exception's own message.
                    showError(e, v);
                }
            }
        });
    }

    public final void showSnackbar(String message, View v) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Example: with selectedCount 0 and selectionMode false, selecting a row makes the count 1,
     * and since 1 > 0 while the mode is off, selection mode starts. Deselecting that row brings
     * the count back to 0 and ends the mode. The total passed to the callback counts only rows
     * with an item, so 10 rows including 2 ads report 8.
     */
    public final void updateSelection(boolean isSelected){
        selectedCount+=(isSelected)?1:-1;
        callback.onSelectionCountChanged(selectedCount, (int) items.stream().filter(i -> i.getAlbum() != null).count());

        if (getSelectedCount()==0 && selectionMode ){
            exitSelectionMode();
        } else if(getSelectedCount()>0 && !selectionMode){
            enterSelectionMode();
        }
    }
    public final void enterSelectionMode(){
        selectionMode=true;
        callback.onSelectionModeChanged(true);
    }
    public final void exitSelectionMode(){
        selectionMode=false;
        callback.onSelectionModeChanged(false);
    }

    /**
     * Scans the flags rather than trusting selectedCount. The indices include ad rows, so for [ad,
     * selected file, unselected file] the result is [1].
     */
    public List<Integer> getSelectedPositions(){
        List<Integer> selectedPositions=new ArrayList<>(selectedCount);
        for (int i=0; i<items.size();i++){
            if (items.get(i).getAlbum()!=null && items.get(i).getAlbum().isSelected()) {
                selectedPositions.add(i);
            }
        }

        return  selectedPositions;
    }
    /**
     * Returns the FileListItem objects held in items, in list order, skipping null entries and ad
     * rows.
     */
    public List<FileListItem> getSelectedItems(){
        List<FileListItem> selectedItems=new ArrayList<>(selectedCount);
        for (ListItem i:items
             ) {
            if (i!=null && i.getAlbum()!=null && i.getAlbum().isSelected()) {
                selectedItems.add(i.getAlbum());
            }
        }
        return  selectedItems;
    }

    /**
     * Same scan as getSelectedItems, but collects each item's File.
     */
    public List<File> getSelectedFiles(){
        List<File> selectedFiles=new ArrayList<>(selectedCount);

        for (ListItem i:items
        ) {
            if (i.getAlbum()!=null && i.getAlbum().isSelected()) {
               selectedFiles.add(i.getAlbum().getFile());
            }
        }

        return selectedFiles;
    }

    public int getSelectedCount(){
        return selectedCount;
    }

    /**
     * setSelected returns whether the flag actually changed, so only rows that flip add to
     * selectedCount. Example: 5 file rows with 2 already selected take the count from 2 to 5, not
     * 7. Selection mode is entered even when there are no file rows, and onSelectionCountChanged
     * is not called here.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAlbum() != null) {
                boolean changed = items.get(i).getAlbum().setSelected(true);

                if (changed) {
                    notifyItemChanged(i);
                    selectedCount+=1;
                }

            }
        }
        enterSelectionMode();
    }
    /**
     * Returns true only if every file row flipped from selected to unselected. One row that was
     * already clear makes the result false, and a list with no file rows returns true. The count
     * is reset to 0 and selection mode ends whatever the result.
     */
    public boolean deselectAll() {
        boolean isChanged = true;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAlbum() != null) {
                boolean changed = items.get(i).getAlbum().setSelected(false);

                if (changed) {
                    notifyItemChanged(i);
                }

                isChanged &= changed;
            }
        }

        selectedCount=0;
        exitSelectionMode();

        return isChanged;
    }

    public void copyFile(File file) {
        notifyListener(file, false);
    }

    public void moveFile(File file) {
        notifyListener(file, true);
    }

    /**
     * Wraps the File in a new FileListItem, so the listener does not get the row's own object. Any
     * exception the listener throws is printed and swallowed.
     */
    public final void notifyListener(File file, Boolean isMove) {
        if (listener != null) {
            try {
                listener.onFileAction(new FileListItem(file), isMove);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // view type 0: ad row, 1: file row
        if (items.get(position).getType()==0){
          return AD_VIEW_HOLDER;
        }
        else if(items.get(position).getType()==1) {
            if (getLayoutType() == LayoutMode.GRID_LAYOUT_MANAGER) {
                return GRID_TYPE;
            } else if (getLayoutType() == LayoutMode.LINEAR_LAYOUT_MANAGER) {
                return LIST_TYPE;
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from((parent.getContext()));
        switch (viewType){
            case LIST_TYPE:
            {
                View v = inflater.inflate(R.layout.document_list_row_item,parent,false);
                viewHolder = new ListViewHolder(v);
            }
            break;
            case GRID_TYPE:
            {
                View v = inflater.inflate(R.layout.document_grid_row_item,parent,false);
                viewHolder = new GridViewHolder(v);
            }
            break;
            case AD_VIEW_HOLDER:
            {
                View v1 = inflater.inflate(R.layout.ad_view,parent,false);
                viewHolder = new AdViewHolder(v1);
            }

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Branches on the holder's view type, which getItemViewType set from the same row's type
        // and the current layoutType.
        ListItem item= items.get(position);
        switch (holder.getItemViewType()){
            case LIST_TYPE:
            {
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                FileListItem fileItem2=item.getAlbum();

                // The file-type icon from FileUtils.getFileIcon serves as the placeholder, and
                // only the decoded resource is cached on disk.
                RequestOptions requestOptions = new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .placeholder(FileUtils.getFileIcon(fileItem2.getFile(),activity))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                ListViewHolder.getFileNameView(listViewHolder).setText(fileItem2 .getFile().getName());
                ListViewHolder.getFileSizeView(listViewHolder).setText(fileItem2 .getSizeText());


                Glide.with(activity)
                        .load("")
                        .apply(requestOptions)
                        .into(ListViewHolder.getFileImageView(listViewHolder));

                // Both the check mark and its card are shown or hidden together with the row
                // background, so a recycled view never keeps a previous row's selected look.
                if (fileItem2.isSelected()){
                    ListViewHolder.getSelectedImageView(listViewHolder).setVisibility(View.VISIBLE);
                    ListViewHolder. getSelectedCard(listViewHolder).setVisibility(View.VISIBLE);
                    ListViewHolder.getLayout(listViewHolder).setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
                } else {
                    ListViewHolder.getSelectedImageView(listViewHolder).setVisibility(View.GONE);
                    ListViewHolder.getSelectedCard(listViewHolder).setVisibility(View.GONE);
                    ListViewHolder.getLayout(listViewHolder).setBackgroundColor(Color.TRANSPARENT);
                }
                // The listeners are rebound on every bind so that recycled views act on the item
                // currently shown. holder.getAdapterPosition() is read at click time, by the
                // option menu too.
                listViewHolder.itemView.setOnClickListener(v->onListClick(fileItem2,holder,v));
                listViewHolder.itemView.setOnLongClickListener(v->onListLongClick(fileItem2,holder,v));
                ListViewHolder.getFileOption(listViewHolder).setOnClickListener(v->onListOptionClick(holder.getAdapterPosition(),v));
            }break;
            case GRID_TYPE: {
                GridViewHolder gridViewHolder = (GridViewHolder) holder;
                FileListItem fileItem2=item.getAlbum();

                RequestOptions requestOptions = new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .placeholder(FileUtils.getFileIcon(fileItem2.getFile(),activity))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                GridViewHolder.getFileNameView(gridViewHolder).setText(fileItem2.getFile().getName());
                GridViewHolder.getFileSizeView(gridViewHolder).setText(fileItem2.getSizeText());


                Glide.with(activity)
                        .load("")
                        .apply(requestOptions)
                        .into(GridViewHolder.getFileImageView(gridViewHolder));

                if (fileItem2.isSelected()){
                    GridViewHolder.getSelectedImageView(gridViewHolder).setVisibility(View.VISIBLE);
                    GridViewHolder. getSelectedCard(gridViewHolder).setVisibility(View.VISIBLE);
                    // The 10-pixel padding shrinks the thumbnail inside its frame to mark a
                    // selected grid cell. The else branch resets it to 0 for recycled views.
                    GridViewHolder.getImageFrame(gridViewHolder).setPadding(10, 10, 10, 10);
                    GridViewHolder.getLayout(gridViewHolder).setBackgroundColor(activity.getResources().getColor(R.color.colorGridBackground));
                } else {
                    GridViewHolder.getSelectedImageView(gridViewHolder).setVisibility(View.GONE);
                    GridViewHolder.getSelectedCard(gridViewHolder).setVisibility(View.GONE);
                    GridViewHolder.getImageFrame(gridViewHolder).setPadding(0, 0, 0, 0);
                    GridViewHolder.getLayout(gridViewHolder).setBackgroundColor(Color.TRANSPARENT);
                }
                gridViewHolder.itemView.setOnClickListener(v->onGridClick(fileItem2,holder,v));
                gridViewHolder.itemView.setOnLongClickListener(v->onGridLongClick(fileItem2,holder,v));
                GridViewHolder.getFileOption(gridViewHolder).setOnClickListener(v->onGridOptionClick(holder.getAdapterPosition(),v));

            }break;
            case AD_VIEW_HOLDER: {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // Ad rows have no item. The banner is loaded by AdBinder into the holder's frame
                // each time the row is bound.
                AdBinder.showBanner(activity, adViewHolder.frame);
            }
        }

    }



    /**
     * Opens a bottom sheet of file details. Images are loaded with Picasso and get a resolution
     * line, videos get a Glide frame, and other files only show a type icon in a separate view.
     */
    public void showImageProperties(File file){
        ThemedBottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View sheetView = layoutInflater.inflate(R.layout.image_property_sheet, null);

        // Attach the bottom sheet layout to the dialog
        bottomSheetDialog.setContentView(sheetView);

        ImageView imageView=(ImageView)sheetView.findViewById(R.id.property_image_view);
        ImageView property_image=(ImageView)sheetView.findViewById(R.id.property_image);

        TextView image_type=(TextView)sheetView.findViewById(R.id.image_type);
        TextView image_path=(TextView)sheetView.findViewById(R.id.image_path);
        TextView image_size=(TextView)sheetView.findViewById(R.id.image_size);
        TextView image_name=(TextView)sheetView.findViewById(R.id.file_name);
        TextView image_modified=(TextView)sheetView.findViewById(R.id.image_modified);
        TextView image_resolution=(TextView)sheetView.findViewById(R.id.image_resolution);
        LinearLayout resolution=(LinearLayout)sheetView.findViewById(R.id.resolution);

        textStyler.applyMediumToTextView(image_name);
        textStyler.applyRegularToView(image_type);
        textStyler.applyRegularToView(image_path);
        textStyler.applyRegularToView(image_size);
        textStyler.applyRegularToView(image_modified);
        textStyler.applyRegularToView(image_resolution);
        textStyler.applyRegularToView(image_resolution);

        RelativeLayout property_background=(RelativeLayout)sheetView.findViewById(R.id.property_background);
        ImageView icon_type=(ImageView)sheetView.findViewById(R.id.icon_type);
        ImageView icon_size=(ImageView)sheetView.findViewById(R.id.icon_size);
        ImageView icon_modified=(ImageView)sheetView.findViewById(R.id.icon_modified);
        ImageView icon_resolution=(ImageView)sheetView.findViewById(R.id.icon_resolution);
        ImageView icon_path=(ImageView)sheetView.findViewById(R.id.icon_path);

        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
            RequestCreator requestCreator = Picasso.get().load(file);
            requestCreator.placeholder(R.drawable.ic_placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(imageView);

            // The two numbers from ImageUtils.getSize are shown as "first X second".
            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(file);
            image_resolution.setText(bitmap[0]+" X "+ bitmap[1]);

        } else {
            // the resolution row only applies to images
            resolution.setVisibility(View.GONE);
            if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {

                // Memory caching is skipped for this one-off preview. thumbnail(0.1f) shows a copy
                // at a tenth of the size first, while the full frame loads.
                RequestOptions requestOptions = new RequestOptions().centerCrop().dontAnimate().dontTransform().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ic_placeholder);
                RequestBuilder requestBuilder = Glide.with(activity).load(Uri.fromFile(file)).apply(requestOptions);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(imageView);

            } else {
                // The icon goes into property_image, not the imageView that the image and video
                // branches use.
                property_image.setImageDrawable(ContextCompat.getDrawable(activity,  FileUtils.getFileIconRes(file)));
            }
        }
        String path = file.getAbsolutePath();
        // The path is HTML-escaped before being wrapped in <u>, so a '<' or '&' in a file name is
        // shown as written instead of being read as markup.
        image_path.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(path) + "</u>"));
        image_name.setText(file.getName());
        image_path.setTextColor(Color.parseColor("#29B6F6"));


        image_type.setText(FileUtils.getFileTypeName(file));
        image_path.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies the path text to the clipboard. Returning false leaves the
                // long press unconsumed.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", image_path.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(getActivity(), "Link Copied! Paste it where you want");

                return false;
            }
        });

        // formatDate declares ParseException, so the call must be caught. On failure the modified
        // field keeps its layout default.
        try {
            image_modified.setText(formatDate(file.lastModified()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        image_size.setText(  SizeFormatter.formatFileSize(file.length(), 2));

        bottomSheetDialog.show();
    }

    public static ViewStyler getTextStyler() {
        return textStyler;
    }

    /**
     * position is fixed for the life of this sheet, and every option handler dismisses the sheet
     * before acting. The Drive backup entry is hidden for directories.
     */
    public void showOptionMenu(int position){
        BottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View sheetView = layoutInflater.inflate(R.layout.recycler_view_option_menu, null);

        // Attach the bottom sheet layout to the dialog
        bottomSheetDialog.setContentView(sheetView);

        TextView copy = sheetView.findViewById(R.id.copy);
        TextView move = sheetView.findViewById(R.id.move);
        TextView rename= sheetView.findViewById(R.id.rename);
        TextView share= sheetView.findViewById(R.id.share);
        TextView delete= sheetView.findViewById(R.id.delete);
        TextView properties= sheetView.findViewById(R.id.properties);
        LinearLayout optionLayout= sheetView.findViewById(R.id.option_layout);

        textStyler.applyMediumToTextView(copy);
        textStyler.applyMediumToTextView(move);
        textStyler.applyMediumToTextView(rename);
        textStyler.applyMediumToTextView(share);
        textStyler.applyMediumToTextView(delete);
        textStyler.applyMediumToTextView(properties);
        TextView backupToGdrive= sheetView.findViewById(R.id.backup_to_gdrive);
        textStyler.applyMediumToTextView(backupToGdrive);

        if (items.get(position).getAlbum().getFile().isDirectory()){
            backupToGdrive.setVisibility(View.GONE);
        }

        backupToGdrive.setOnClickListener(v->onBackupClick(bottomSheetDialog,position,v));

        copy.setOnClickListener(v->onCopyClick(bottomSheetDialog,position,v));
        move.setOnClickListener(v->onMoveClick(bottomSheetDialog,position,v));
        rename.setOnClickListener(v->onRenameClick(bottomSheetDialog,position,v));
        share.setOnClickListener(v->onShareClick(bottomSheetDialog,position,v));
        delete.setOnClickListener(v->onDeleteClick(bottomSheetDialog,position,v));
        properties.setOnClickListener(v->onPropertiesClick(bottomSheetDialog,position,v));

        // Show the Bottom Sheet
        bottomSheetDialog.show();

    }


    /**
     * The rename runs only from the dialog's callback. It then writes the new item back at the
     * position captured here.
     */
    public void showRenameDialog(int position, File file) {
        RenameDialog.showRenameDialogWithName(
            activity,
            file.getName(),
            (String newName) -> {
                replaceRenamedItem(position, file, newName);
            }
        );
    }

    /**
     * Sends a content URI with a read grant, so the receiving app can open the file without
     * storage permission. No chooser is wrapped around the intent.
     */
    public void shareFile(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }


    /**
     * Formats with the "MMM yyyy" pattern in the default locale, giving a short month name and a
     * four-digit year with no day or time.
     */
    public String formatDate(long dateInMillSec) throws ParseException {
        String date = null;
        Date df = new Date(dateInMillSec);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        date = sdf.format(df);
        return date;
    }

    public static Activity getActivity() {
        return activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * An inner (non-static) class. frame is the container that AdBinder fills with the banner.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout frame;

        public AdViewHolder(View view){
            super(view);
            frame=view.findViewById(R.id.frame);
        }

    }

    /**
     * A static nested class, yet its constructor still reads the outer class's static textStyler.
     * The check mark starts hidden, and onBindViewHolder sets its visibility on every bind.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder
    {
        public TextView fileName;
        public TextView fileSize;
        public ImageView fileOption;
        public SquareImageView fileImageView;
        public LinearLayout layout;
        public CardView selectedCard;
        public SquareImageView selectedImageView;

        public ListViewHolder (View view)
        {
            super(view);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView) view.findViewById(R.id.file_size);
            fileOption=(ImageView) view.findViewById(R.id.file_option);

            fileImageView = view.findViewById(R.id.file_image_view);
            selectedImageView = view.findViewById(R.id.selected_image_view);
            selectedCard = view.findViewById(R.id.selected_image_view_card);
            layout = view.findViewById(R.id.layout);

            selectedImageView.setVisibility(View.GONE);

            //title styler of all views

            textStyler.applyMediumToTextView(fileName);
            textStyler.applyRegularToView(fileSize);

        }

        /**
         * The static getters return the holder's fields and are the only way onBindViewHolder
         * reaches the views.
         */
        public static TextView getFileNameView(ListViewHolder holder ){
            return holder.fileName;
        }
        public static TextView getFileSizeView (ListViewHolder holder){
            return holder.fileSize;
        }

        public static  SquareImageView getFileImageView(ListViewHolder holder){
            return holder.fileImageView;
        }
        public  static SquareImageView getSelectedImageView(ListViewHolder holder){
            return holder.selectedImageView;
        }
        public static CardView getSelectedCard(ListViewHolder holder){
            return holder.selectedCard;
        }
        public static LinearLayout getLayout(ListViewHolder holder){
            return holder.layout;
        }
        public static ImageView getFileOption(ListViewHolder holder){
            return holder.fileOption;
        }
    }

    /**
     * Mirrors ListViewHolder but adds imageFrame, whose padding onBindViewHolder switches to show
     * selection.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder
    {
        public TextView fileName;
        public TextView fileSize;
        public ImageView fileOption;
        public ImageView fileImageView;
        public RelativeLayout layout;
        public CardView selectedCard;
        public ImageView selectedImageView;
        public FrameLayout imageFrame;

        public GridViewHolder (View view)
        {
            super(view);
            fileImageView = (ImageView) view.findViewById(R.id.file_image_view);
            selectedImageView = view.findViewById(R.id.selected_image_view);
            selectedCard = view.findViewById(R.id.selected_image_view_card);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView) view.findViewById(R.id.file_size);
            fileOption=(ImageView)view.findViewById(R.id.file_option);
            LinearLayout tools = (LinearLayout) view.findViewById(R.id.tools);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            imageFrame = view.findViewById(R.id.image);

            selectedImageView.setVisibility(View.GONE);


            //title styler of all views
            textStyler.applyMediumToTextView(fileName);
            textStyler.applyRegularToView(fileSize);

        }
        public static TextView getFileNameView(GridViewHolder holder ){
            return holder.fileName;
        }
        public static ImageView getFileOption(GridViewHolder holder){
            return holder.fileOption;
        }
        public static RelativeLayout getLayout(GridViewHolder holder){
            return holder.layout;
        }
        public static FrameLayout getImageFrame(GridViewHolder holder){
            return holder.imageFrame;
        }
        public static TextView getFileSizeView (GridViewHolder holder){
            return holder.fileSize;
        }

        public static ImageView getFileImageView(GridViewHolder holder){
            return holder.fileImageView;
        }
        public  static ImageView getSelectedImageView(GridViewHolder holder){
            return holder.selectedImageView;
        }
        public static CardView getSelectedCard(GridViewHolder holder){
            return holder.selectedCard;
        }

    }



    /**
     * Read by getItemViewType on every lookup.
     */
    public LayoutMode getLayoutType() {
        return layoutType;
    }


    /**
     * onFileAction carries both copy and move, told apart by isMove. onItemClick fires only for
     * taps made outside selection mode.
     */
    public interface OnItemActionListener {
        void onFileAction(FileListItem item, Boolean isMove);

        void onItemClick(FileListItem item);


    }

    /**
     * A null argument selects the grid layout, which differs from the field's linear default.
     */
    public void setLayoutType(LayoutMode layoutType){
        if (layoutType==null){
            this.layoutType=LayoutMode.GRID_LAYOUT_MANAGER;
        }else {
            this.layoutType = layoutType;
        }
    }

    /**
     * Shows the exception's message as a short snackbar anchored on v.
     */
    public void showError (Exception e, View v){
        showSnackbar(e.getMessage(), v);
    }
    }

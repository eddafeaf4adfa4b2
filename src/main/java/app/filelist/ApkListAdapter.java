/*
 * Shows a list of FileItem entries in a RecyclerView as either grid or linear rows, and tracks a
 * multi-selection through a running count and a selection-mode flag that are reported to a
 * SelectionListener. The items list is the single source for binding, sorting, inserting and
 * removing, and every change is followed by a notify call so the RecyclerView stays in step. A tap
 * toggles selection while selection mode is on and otherwise goes to both listeners; a long press
 * starts selection. Each row's option button opens a bottom sheet whose actions read the item by
 * position, then copy, move, rename, share, delete, show properties or send the file to Google
 * Drive. The static activity and styler are set by the constructor, so an adapter must be built
 * before any view holder or dialog uses them.
 */
package app.filelist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import files.apps.fileexplorer.filemanager.comparators.DateComparator;
import files.apps.fileexplorer.filemanager.comparators.NameComparator;
import files.apps.fileexplorer.filemanager.comparators.SizeComparator;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;
import app.constants.LayoutMode;
import app.media.FileOperations;
import app.media.model.FileItem;
import app.storage.sort.SortField;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Works with raw ViewHolder types and picks between ListViewHolder and GridViewHolder through
 * getItemViewType, so each bind casts the holder to the class that matches its view type.
 */
public class ApkListAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares it, and the most recently constructed adapter
     * decides which activity all dialogs, intents and Glide loads use.
     */
    public static Activity activity;
    public ArrayList<FileItem> items;
    public OnItemActionListener listener;
    /**
     * Static and replaced on each construction; the nested view holders reach it only through
     * getStyler().
     */
    public static ViewStyler styler;
    /**
     * Kept up to date step by step by updateSelection and reset by selectAll and deselectAll; it
     * is not recounted from the items.
     */
    public int selectedCount = 0;
    public SelectionListener selectionCallback;
    public boolean selectionMode = false;  //false when remove all selections

    /**
     * Read by getItemViewType each time a row is created, so a change only affects rows that are
     * built after the next notify call.
     */
    public LayoutMode viewMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
    /**
     * Records the field last passed to sortBy, including fields that sortBy does not know how to
     * sort.
     */
    public SortField sortMode = SortField.DATE;        //sort by date

    /**
     * listener is checked for null before each use, but selectionListener is called without a
     * check in updateSelection and in the click handlers, so a null there fails on the first tap
     * or selection change.
     */
    public ApkListAdapter(Activity activity, OnItemActionListener listener, SelectionListener selectionListener) {
        ApkListAdapter.activity = activity;
        this.listener = listener;
        styler = new ViewStyler();      //styler applies theme styling to text views
        selectionCallback = selectionListener;
        items = new ArrayList<>();
    }

    public static ViewStyler getStyler() {
        return styler;
    }

    /**
     * Returns the live backing list, not a copy, as a raw ArrayList; confirmDelete removes from it
     * directly through this call.
     */
    public static ArrayList getItemsOf(ApkListAdapter fileListAdapter) {
        return fileListAdapter.items;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * If the rename throws, the exception is printed and the row keeps its old FileItem, because
     * replaceItem only runs after the rename has returned.
     */
    private void renameItem(int position, File file, String newName) {
        try {
            // The item is replaced in place at the same position with a FileItem built from the
            // renamed file.
            FileItem renamed = new FileItem(FileUtils.renameKeepingExtension(file, newName));
            replaceItem(position, renamed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean from toggleSelected is passed to updateSelection, which counts true as one more
     * selected item and false as one fewer. Outside selection mode the position goes to
     * selectionCallback before the item goes to listener.
     */
    private void onListItemClicked(FileItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (isSelectionMode()) {
            updateSelection(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        } else {
            selectionCallback.onItemClicked(viewHolder.getAdapterPosition());
            if (listener != null) {
                listener.onItemSelected(fileItem);
            }
        }
    }

    /**
     * Only starts a selection when none is active; during selection mode a long press does
     * nothing. It still returns true, which consumes the press so no plain click follows it.
     */
    private boolean onListItemLongClicked(FileItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (!isSelectionMode()) {
            updateSelection(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        return true;
    }

    private void onListOptionsClicked(int pos, View view) {
        showOptionsMenu(pos);
    }

    /**
     * Mirrors onListItemClicked for grid rows, so selection and callbacks behave the same in both
     * layouts.
     */
    private void onGridItemClicked(FileItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (isSelectionMode()) {
            updateSelection(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        } else {
            selectionCallback.onItemClicked(viewHolder.getAdapterPosition());
            if (listener != null) {
                listener.onItemSelected(fileItem);
            }
        }
    }

    /**
     * Same rule as onListItemLongClicked: the press is consumed in both cases, but it only toggles
     * an item when not already in selection mode.
     */
    private boolean onGridItemLongClicked(FileItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (!isSelectionMode()) {
            updateSelection(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        return true;
    }

    private void onGridOptionsClicked(int pos, View view) {
        showOptionsMenu(pos);
    }

    /**
     * Example: with a count of 1 in selection mode, deselecting gives 0, the callback receives (0,
     * total), and then the mode is exited. The count callback always runs before any mode change,
     * so listeners see the new count first.
     */
    public final void updateSelection(boolean wasSelected) {
        selectedCount += wasSelected ? 1 : -1;
        selectionCallback.onSelectionCountChanged(selectedCount, getItemCount());
        if (selectedCount == 0 && selectionMode) {
            exitSelectionMode();
        } else if (selectedCount > 0 && !selectionMode) {
            enterSelectionMode();
        }
    }

    /**
     * Sets the flag and notifies the callback even if selection mode was already off; no item
     * selection is cleared here.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        selectionCallback.onSelectionModeChanged(false);
    }

    /**
     * deselectAll and selectAll call these directly, so the callback can receive the same mode
     * twice in a row.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        selectionCallback.onSelectionModeChanged(true);
    }

    /**
     * The position is captured when the sheet opens, and each action looks the item up again by
     * that index when it is tapped.
     */
    public void showOptionsMenu(final int position) {
        //use themedBottomSheetDialog to show a pop up menu for options such as share, delete, rename, move and copy
        final ThemedBottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);
        dialog.setContentView(view);

        //initizialize view components
        final TextView copy = view.findViewById(R.id.copy);
        final TextView move = view.findViewById(R.id.move);
        final TextView rename = view.findViewById(R.id.rename);
        final TextView share = view.findViewById(R.id.share);
        final TextView delete = view.findViewById(R.id.delete);
        final TextView properties = view.findViewById(R.id.properties);
        final LinearLayout layout = view.findViewById(R.id.option_layout);

        //perform styling according to theme
        styler.applyRegularToView(copy);
        styler.applyRegularToView(move);
        styler.applyRegularToView(rename);
        styler.applyRegularToView(share);
        styler.applyRegularToView(delete);
        styler.applyRegularToView(properties);
        final TextView backup_to_drive = view.findViewById(R.id.backup_to_gdrive);
        styler.applyRegularToView(backup_to_drive);
        // Drive backup is only offered for files, so the entry is removed from the sheet for
        // directories.
        if (items.get(position).getFile().isDirectory()) backup_to_drive.setVisibility(View.GONE);

        backup_to_drive.setOnClickListener(v -> onBackupClicked(dialog,position,v));
        copy.setOnClickListener(v -> onCopyClicked(dialog,position,v));
        move.setOnClickListener(v -> onMoveClicked(dialog,position,v));
        rename.setOnClickListener(v -> onRenameClicked(dialog,position,v));
        share.setOnClickListener(v -> onShareClicked(dialog,position,v));
        delete.setOnClickListener(v -> onDeleteClicked(dialog,position,v));
        properties.setOnClickListener(v -> onPropertiesClicked(dialog,position,v));

        dialog.show();

    }

    //share backup files to Google Drive
    private void onBackupClicked(BottomSheetDialog dialog,int i,View view) {
        // The stream is a FileProvider content URI under AppActions.AUTHORITY, and setPackage
        // limits the share to the Drive app. If that app is missing, startActivity throws
        // ActivityNotFoundException, which becomes a toast.
        dialog.dismiss();
        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText("Back up to Google Drive")
                .setType("*/*")
                .setStream(FileProvider.getUriForFile(activity, AppActions.AUTHORITY, items.get(i).getFile()))
                .getIntent()
                .setPackage("com.google.android.apps.docs");
        try {
            activity.startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }

    private void onCopyClicked(BottomSheetDialog dialog,int i,View view) {
        // Each option handler closes the sheet first, then acts on the item at the index that was
        // captured when the sheet opened.
        dialog.dismiss();
        copyFile(items.get(i).getFile());
    }

    private void onMoveClicked(BottomSheetDialog dialog,int i,View view) {
        dialog.dismiss();
        moveFile(items.get(i).getFile());
    }

    private void onRenameClicked(BottomSheetDialog dialog,int i,View view) {
        dialog.dismiss();
        renameFile(i, items.get(i).getFile());
    }

    private void onShareClicked(BottomSheetDialog dialog,int i,View view) {
        dialog.dismiss();
        shareFile(items.get(i).getFile());
    }

    private void onDeleteClicked(BottomSheetDialog dialog,int i,View view) {
        dialog.dismiss();
        // The activity's root content view is passed on so that a delete failure can be shown as a
        // snackbar.
        confirmDelete(items.get(i).getFile(),
                activity.findViewById(android.R.id.content), i);
    }

    private void onPropertiesClicked(BottomSheetDialog dialog,int i,View view) {
        dialog.dismiss();
        showImageProperties(items.get(i).getFile());
    }

    /**
     * Removes items by equals, one occurrence per entry, and then refreshes the whole list,
     * because the removed rows may be spread out.
     */
    public void removeItems(Collection<FileItem> items) {
        for (FileItem item : items) {
            this.items.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The item must be in the list: indexOf returns -1 for a missing item and remove(-1) then
     * throws IndexOutOfBoundsException.
     */
    public void removeItem(FileItem item) {
        int pos = items.indexOf(item);
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * setSelected reports whether the flag actually changed, so only rows that were not yet
     * selected are redrawn. The count is set to the list size, and selection mode is entered even
     * when the list is empty, which leaves a count of zero.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).setSelected(true)) {
                notifyItemChanged(i);
            }
        }
        selectedCount = items.size();
        enterSelectionMode();
    }

    /**
     * Returns true only if every item changed, meaning each one was selected before; an empty list
     * returns true. Example: with three items and two of them selected, the third call returns
     * false, so the result is false.
     */
    public boolean deselectAll() {
        boolean status = true;
        for (int i = 0; i < items.size(); i++) {
            boolean changed = items.get(i).setSelected(false);
            if (changed) notifyItemChanged(i);
            status &= changed;
        }
        selectedCount = 0;
        exitSelectionMode();
        return status;
    }

    /**
     * Only empties the list; selectedCount and selection mode are left as they were.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    //displays properties of a file
    public void showImageProperties(final File file) {
//        use ThemedBottomSheetDialog as bottom sheet to show properties in attractive way
        final ThemedBottomSheetDialog sheet=new ThemedBottomSheetDialog(activity);
        View view=LayoutInflater.from(activity).inflate(R.layout.image_property_sheet,null);
        sheet.setContentView(view);

        //initizialize views
        final ImageView propertyImageView = view.findViewById(R.id.property_image_view);
        final ImageView propertyImage = view.findViewById(R.id.property_image);
        final TextView type = view.findViewById(R.id.image_type);
        final TextView path=view.findViewById(R.id.image_path);
        final TextView size=view.findViewById(R.id.image_size);
        final TextView name=view.findViewById(R.id.file_name);
        final TextView modified=view.findViewById(R.id.image_modified);
        final TextView res=view.findViewById(R.id.image_resolution);
        final LinearLayout resolution=view.findViewById(R.id.resolution);
        //perform styling according to theme
        styler.applyMediumToTextView(name);
        styler.applyRegularToView(type);
        styler.applyRegularToView(path);
        styler.applyRegularToView(size);
        styler.applyRegularToView(modified);
        styler.applyRegularToView(res);
        styler.applyRegularToView(res);
        final RelativeLayout background = view.findViewById(R.id.property_background);
        final ImageView icon_type = view.findViewById(R.id.icon_type);
        final ImageView icon_size = view.findViewById(R.id.icon_size);
        final ImageView icon_modfd = view.findViewById(R.id.icon_modified);
        final ImageView icon_res = view.findViewById(R.id.icon_resolution);
        final ImageView icon_path = view.findViewById(R.id.icon_path);


        RequestCreator requestCreator;
        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
            requestCreator = Picasso.get().load(file);
            requestCreator.placeholder(R.drawable.ic_placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(propertyImageView);
            // ImageUtils.getSize returns the width at index 0 and the height at index 1, which are
            // shown as "width X height".
            int[] bmp = com.blankj.utilcode.util.ImageUtils.getSize(file);
            res.setText(bmp[0] + " X " + bmp[1]);
        } else {
            // The resolution row is hidden for anything that is not an image.
            resolution.setVisibility(View.GONE);
            if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_placeholder);

                RequestBuilder videoRequestBuilder = Glide.with(activity).
                        load(Uri.fromFile(file)).
                        apply(options);
                // With a multiplier of 0.1, Glide first shows a copy at one tenth of the size
                // while the full frame loads.
                videoRequestBuilder.thumbnail(0.1f);
                videoRequestBuilder.into(propertyImageView);
            } else {
                // The type icon is set on propertyImage, a different view from propertyImageView,
                // which receives image and video loads.
                final Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                propertyImage.setImageDrawable(icon);
            }
        }
        //show file path as underlined link
        path.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(file.getAbsolutePath()) + "</u>"));
        name.setText(file.getName());
        //set the color of path text
        path.setTextColor(Color.parseColor("#29B6F6"));
        type.setText(FileUtils.getFileTypeName(file));
        //on long press on path text view
        //copy file path on clipboard
        path.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(activity.CLIPBOARD_SERVICE);
                // Copies the displayed text of the path, which is the plain path because fromHtml
                // removed the underline tag.
                ClipData clip = ClipData.newPlainText("text", path.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(activity,
                        "Link Copied! Paste it where you want");

                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling still runs after the copy.
                return false;
            }
        });
        // Only the month and year of the last change are shown.
        modified.setText(formatDate(file.lastModified()));
        //format file size and set  the size text
        size.setText(SizeFormatter.formatFileSize(file.length(), 2));
        sheet.show();
    }


    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Both branches return the selected items in list order. Before API level N, streams are not
     * available, so a loop is used, and selectedCount only sets the starting capacity.
     */
    public ArrayList<FileItem> getSelectedItems() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ArrayList<>(items.stream().filter(item -> item.isSelected()).collect(Collectors.toList()));
        } else {
            ArrayList<FileItem> itms = new ArrayList<>(selectedCount);
            for (FileItem item : items) {
                if (item.isSelected()) {
                    itms.add(item);
                }
            }
            return itms;
        }
    }

    /**
     * Uses the same selection rule as getSelectedItems but collects the File objects;
     * selectedCount is again only a capacity hint.
     */
    public List<File> getSelectedFiles() {
        List files = new ArrayList<>(selectedCount);
        for (FileItem item : items) {
            if (item.isSelected()) {
                files.add(item.getFile());
            }
        }
        return files;
    }

    /**
     * null falls back to grid, while the field itself starts as linear. No notify call is made
     * here, so rows that are already bound keep their layout until the caller refreshes the
     * adapter.
     */
    public void setViewMode(LayoutMode viewMode) {
        this.viewMode = viewMode == null ? LayoutMode.GRID_LAYOUT_MANAGER : viewMode;
    }

    public LayoutMode getViewMode() {
        return viewMode;
    }

    /**
     * pos must be between 0 and size-1, because ArrayList.set throws for anything outside that
     * range.
     */
    public void replaceItem(int pos, FileItem newItem) {
        items.set(pos, newItem);
        notifyItemChanged(pos);
    }

    public void showError(Exception e, View view) {
        showSnackbar(e.getMessage(), view);
    }

    public final void showSnackbar(String msg, View view) {
        //use snackbar for showing messages
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The index and the original File are captured now, and renameItem runs only when the dialog
     * returns a new name.
     */
    public void renameFile(int i, File file) {
        RenameDialog.showRenameDialogWithName(activity, file.getName(), (rfile) -> renameItem(i, file, rfile));
    }

    /**
     * The Boolean marks the action for OnItemActionListener: TRUE for a move, FALSE for a copy in
     * copyFile.
     */
    public void moveFile(File file) {
        notifyFileAction(file, Boolean.TRUE);
    }

    public void copyFile(File file) {
        notifyFileAction(file, Boolean.FALSE);
    }

    /**
     * The content URI comes from FileProvider, and FLAG_GRANT_READ_URI_PERMISSION lets the
     * receiving app read it. The wildcard type lets any app that accepts ACTION_SEND with a stream
     * handle the share.
     */
    public void shareFile(File file) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        Uri uri = FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }

    /**
     * Finds the insertion point with a binary search under DateComparator reversed, the newest
     * first order that sortBy(DATE) leaves. A negative result
     * encodes the insertion point as -(point) - 1, and ~index turns it back into the point. For
     * example, -4 becomes 3.
     */
    public int addSorted(FileItem fileItem) {
        // The binary search assumes the list is already newest first. After sortBy(NAME) or
        // sortBy(SIZE), the returned index follows no defined order. On a date tie it inserts at
        // the position of whichever equal item the search finds.
        int index = Collections.binarySearch(items, fileItem, Collections.reverseOrder(new DateComparator()));
        if (index < 0) {
            index = ~index;
        }
        items.add(index, fileItem);
        notifyItemInserted(index);
        return index;
    }

    /**
     * NAME sorts ascending. DATE sorts ascending and then reverses, which puts the newest first;
     * SIZE sorts largest first. Any other field leaves the order as it was but still refreshes the whole
     * list.
     */
    public void sortBy(SortField field) {
        sortMode = field;
        //sort the items according to the field selected
        if (field == SortField.NAME) {
            Collections.sort(getItems(), new NameComparator());
        } else if (field == SortField.DATE) {
            Collections.sort(getItems(), new DateComparator());
            // DateComparator sorts oldest first, so reversing the sorted list gives the
            // newest-first order that addSorted searches.
            Collections.reverse(getItems());
        } else if (field == SortField.SIZE) {
            Collections.sort(getItems(), new SizeComparator());
        }
        // A full refresh is needed because sorting can move every row.
        notifyDataSetChanged();
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }

    public final void confirmDelete(final File file, final View view, final int position) {
        //number of files is 1
        int size = 1;

        //format delete dialog message
        String message = "Are you sure you want to delete " + String.format("%s file?", size);

        DeleteMessageDialog.showDeleteMessageDialog(activity, message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                try {
                    // The item is found by its absolute path, so the removal does not depend on
                    // the row positions at the moment of confirmation.
                    for (final FileItem f : (ArrayList<FileItem>) getItemsOf(ApkListAdapter.this)) {
                        if (f.getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
                            FileOperations.deleteApk(getActivity(), f);
                            // Breaking right after the removal ends the for-each loop before it
                            // advances again, which would otherwise throw
                            // ConcurrentModificationException.
                            getItemsOf(ApkListAdapter.this).remove(f);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // If deleteApk throws, the matching item stays in the list and the exception
                    // message is shown as a snackbar on the given view.
                    showError(e, view);
                }
            }
        });

    }

    /**
     * The file is wrapped in a new FileItem for the listener. Exceptions thrown by the listener
     * are printed and not passed on, and nothing happens when no listener is set.
     */
    public final void notifyFileAction(File file, Boolean isMove) {
        if (listener != null) {
            try {
                listener.onFileAction(new FileItem(file), isMove);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String formatDate(long date) {
        java.util.Date date_ = new Date(date);
        // SimpleDateFormat built from a pattern alone uses the default locale, so month names
        // follow the device language. A new formatter is created on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        return sdf.format(date_);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 0 means grid and 1 means linear, matching the cases in onCreateViewHolder and
     * onBindViewHolder; any other mode is treated as grid.
     */
    @Override
    public int getItemViewType(int position) {
        if (getViewMode() == LayoutMode.GRID_LAYOUT_MANAGER) return 0;
        else if (getViewMode() == LayoutMode.LINEAR_LAYOUT_MANAGER) return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View grid_view_instance = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_grid_row_item, parent, false);
                viewHolder = new GridViewHolder(grid_view_instance);
                break;
            case 1:
                View list_view_instance = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_list_row_item, parent, false);
                viewHolder = new ListViewHolder(list_view_instance);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                final FileItem item = items.get(position);
                // The file's type icon is shown until Glide finishes loading the item's icon. DATA
                // caches the source data on disk, while the grid branch uses RESOURCE, which
                // caches the decoded result.
                RequestOptions options = new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .placeholder(FileUtils.getFileIcon(item.getFile(), activity))
                        .diskCacheStrategy(DiskCacheStrategy.DATA);


                ListViewHolder.getFileName(((ListViewHolder) holder)).setText(item.getFile().getName());
                ListViewHolder.getFileSize(((ListViewHolder) holder)).setText(item.getSizeText());

                //load image
                Glide.
                        with(activity).
                        load(item.getIcon()).
                        apply(options).
                        into(ListViewHolder.getFileImage((ListViewHolder) holder));

                if (item.isSelected()) {
                    ListViewHolder.getSelectedImage(((ListViewHolder) holder)).setVisibility(View.VISIBLE);
                    ListViewHolder.getSelectedCard(((ListViewHolder) holder)).setVisibility(View.VISIBLE);
                    ListViewHolder.getLayout(((ListViewHolder) holder)).setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
                } else {
                    ListViewHolder.getSelectedImage(((ListViewHolder) holder)).setVisibility(View.GONE);
                    ListViewHolder.getSelectedCard(((ListViewHolder) holder)).setVisibility(View.GONE);
                    ListViewHolder.getLayout(((ListViewHolder) holder)).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                }

                // The FileItem is captured at bind time, but the holder is passed as well, so the
                // callbacks read the row's current adapter position.
                holder.itemView.setOnClickListener(view -> onListItemClicked(item, holder, view));

                holder.itemView.setOnLongClickListener(view -> onListItemLongClicked(item, holder, view));

                // The option button reads the row's current position when tapped.
                ListViewHolder.getOptionButton(((ListViewHolder) holder)).setOnClickListener(view -> onListOptionsClicked(holder.getAdapterPosition(), view));
                break;
            case 0:

                final FileItem gridItem = items.get(position);
                RequestOptions gridOptions = new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .placeholder(FileUtils.getFileIcon(gridItem.getFile(), activity))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                GridViewHolder.getFileName(((GridViewHolder) holder)).setText(gridItem.getFile().getName());
                GridViewHolder.getFileSize(((GridViewHolder) holder)).setText(gridItem.getSizeText());

                //load image
                Glide.
                        with(activity).
                        load(gridItem.getIcon()).
                        apply(gridOptions).
                        into(GridViewHolder.getFileImage((GridViewHolder) holder));

                if (gridItem.isSelected()) {
                    GridViewHolder.getSelectedImage((GridViewHolder) holder).setVisibility(View.VISIBLE);
                    GridViewHolder.getSelectedCard((GridViewHolder) holder).setVisibility(View.VISIBLE);
                    // setPadding takes pixels, so a selected grid cell insets its frame by 10
                    // pixels on each side and returns to 0 when deselected.
                    GridViewHolder.getApkFrame((GridViewHolder) holder).setPadding(10, 10, 10, 10);
                    GridViewHolder.getLayout((GridViewHolder) holder).setBackgroundColor(activity.getResources().getColor(R.color.colorGridBackground));
                } else {
                    GridViewHolder.getSelectedImage((GridViewHolder) holder).setVisibility(View.GONE);
                    GridViewHolder.getSelectedCard((GridViewHolder) holder).setVisibility(View.GONE);
                    GridViewHolder.getApkFrame((GridViewHolder) holder).setPadding(0, 0, 0, 0);
                    GridViewHolder.getLayout((GridViewHolder) holder).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                }


                holder.itemView.setOnClickListener(view -> onGridItemClicked(gridItem, holder, view));

                holder.itemView.setOnLongClickListener(view -> onGridItemLongClicked(gridItem, holder, view));

                // As in the list branch, the position is read when the button is tapped, not when
                // the row is bound.
                GridViewHolder.getOptionButton((GridViewHolder) holder).setOnClickListener(view -> onGridOptionsClicked(holder.getAdapterPosition(), view));
                break;
        }
    }

    /**
     * onItemSelected is called for taps outside selection mode. onFileAction receives move (true)
     * or copy (false) from notifyFileAction.
     */
    public interface OnItemActionListener {

        void onItemSelected(final FileItem item);

        void onFileAction(final FileItem file, Boolean isMove);

    }

    /**
     * Looks up its child views once when the row is inflated. Styling goes through the static
     * styler, so an adapter must have been constructed before any row is created.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView fileImage;
        public TextView fileName;
        public TextView fileSize;
        public TextView fileDate;
        public LinearLayout layout;
        public ImageView optionButton;
        public SquareImageView selectedImage;
        public CardView selectedCard;

        public ListViewHolder(View view) {
            super(view);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
            fileDate = view.findViewById(R.id.file_date);
            optionButton = view.findViewById(R.id.file_option);
            fileImage = view.findViewById(R.id.file_image_view);
            selectedImage = view.findViewById(R.id.selected_image_view);
            selectedCard = view.findViewById(R.id.selected_image_view_card);
            layout = view.findViewById(R.id.layout);
            // Starts with the check image hidden; onBindViewHolder then sets its visibility on
            // every bind.
            selectedImage.setVisibility(View.GONE);
            getStyler().applyRegularToView(fileName);
            getStyler().applyRegularToView(fileSize);
            getStyler().applyRegularToView(fileDate);
        }

        /**
         * The static getters return the holder's fields unchanged, and onBindViewHolder reaches
         * each view through them.
         */
        public static TextView getFileName(ListViewHolder instance) {
            return instance.fileName;
        }

        public static TextView getFileSize(ListViewHolder instance) {
            return instance.fileSize;
        }

        public static SquareImageView getFileImage(ListViewHolder instance) {
            return instance.fileImage;
        }

        public static SquareImageView getSelectedImage(ListViewHolder instance) {
            return instance.selectedImage;
        }

        public static CardView getSelectedCard(ListViewHolder instance) {
            return instance.selectedCard;
        }

        public static LinearLayout getLayout(ListViewHolder instance) {
            return instance.layout;
        }

        public static ImageView getOptionButton(ListViewHolder instance) {
            return instance.optionButton;
        }

    }

    /**
     * Looks up the grid row's views once. apkFrame is kept so that onBindViewHolder can change its
     * padding to show selection.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {

        public ImageView fileImage;
        public TextView fileName;
        public TextView fileSize;
        public TextView fileDate;
        public CardView selectedCard;
        public ImageView selectedImage;
        public RelativeLayout layout;
        public ImageView optionButton;
        public FrameLayout apkFrame;

        public GridViewHolder(View view) {
            super(view);
            fileImage = view.findViewById(R.id.file_image_view);
            selectedImage = view.findViewById(R.id.selected_image_view);
            selectedCard = view.findViewById(R.id.selected_image_view_card);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
            fileDate = view.findViewById(R.id.file_date);
            optionButton = view.findViewById(R.id.file_option);
            LinearLayout tools = view.findViewById(R.id.tools);
            apkFrame = view.findViewById(R.id.apk);
            layout = view.findViewById(R.id.layout);
            // Hidden until a bind finds the item selected.
            selectedImage.setVisibility(View.GONE);
            getStyler().applyRegularToView(fileName);
            getStyler().applyRegularToView(fileSize);
            getStyler().applyRegularToView(fileDate);
        }

        /**
         * Plain static accessors used by onBindViewHolder; each returns the view found in the
         * constructor.
         */
        public static TextView getFileSize(GridViewHolder instance) {
            return instance.fileSize;
        }

        public static ImageView getFileImage(GridViewHolder instance) {
            return instance.fileImage;
        }

        public static ImageView getSelectedImage(GridViewHolder instance) {
            return instance.selectedImage;
        }

        public static CardView getSelectedCard(GridViewHolder instance) {
            return instance.selectedCard;
        }

        public static FrameLayout getApkFrame(GridViewHolder instance) {
            return instance.apkFrame;
        }

        public static RelativeLayout getLayout(GridViewHolder instance) {
            return instance.layout;
        }

        public static ImageView getOptionButton(GridViewHolder instance) {
            return instance.optionButton;
        }

        public static TextView getFileName(GridViewHolder instance) {
            return instance.fileName;
        }

    }
}

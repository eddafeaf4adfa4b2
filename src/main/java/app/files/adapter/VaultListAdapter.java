/*
 * Backs a RecyclerView of vault files, where each row shows the file's name, its size text and a
 * file-type icon. Taps, long presses and the row's options button drive selection, opening and
 * per-file actions. Selection lives on each FileListItem, while selectedCount and selectionMode
 * keep running totals; updateSelection keeps these in step and reports them to the
 * SelectionListener host. The options sheet sends share, delete and properties to methods that act
 * on the file directly. Copy and move pass the file to the ItemActionListener, and the rename
 * entry is wired but hidden.
 */
package app.files.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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

import app.filelist.SelectionListener;
import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.media.FileOperations;
import app.media.model.FileListItem;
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
import java.util.Date;
import java.util.List;

/**
 * Uses one row layout, and every row's look is recomputed from its FileListItem on each bind, so a
 * recycled holder carries no stale state.
 */
public class VaultListAdapter  extends  RecyclerView.Adapter<VaultListAdapter.FileViewHolder> {


    /**
     * Rows in display order; addItems appends to it, and removeItem or a confirmed delete takes
     * rows out. The selection helpers skip null entries.
     */
    public ArrayList<FileListItem> items;
    /**
     * Each adapter keeps its own activity; the styler is static and shared, and the view holder
     * reads it through the static getter.
     */
    public Activity activity;
    /**
     * Every constructor assigns this static field, so the styler of the most recently created
     * adapter is the one every holder uses.
     */
    public static ViewStyler viewStyler;
    /**
     * Adjusted by one per toggle in updateSelection and reset to zero by clearSelection; it is
     * never recounted from items.
     */
    public int selectedCount = 0;
    /**
     * Switches what a row tap does: while true, taps toggle selection instead of opening the item.
     */
    public boolean selectionMode = false;

    /**
     * May be null; open and transfer requests are then dropped.
     */
    public ItemActionListener listener;
    /**
     * Receives row clicks, selection counts and mode changes; unlike listener, it is called
     * without a null check.
     */
    public SelectionListener selectionHost;


    public VaultListAdapter(Activity activity, ItemActionListener listener, SelectionListener selectionListener) {
        this.selectionHost = selectionListener;
        this.activity = activity;
        this.listener = listener;
        // Writes the shared static styler through the instance, replacing whatever an earlier
        // adapter set.
        this.viewStyler = new ViewStyler();

        items = new ArrayList<>();

    }

    /**
     * Deselects every non-null item and refreshes only the rows whose setSelected call returned
     * true. It returns true only if every such call returned true, so an empty list gives true.
     */
    public boolean clearSelection() {
        boolean allCleared = true;

        for (int idx = 0; idx < items.size(); ++idx) {
            if (items.get(idx) !=  null) {
                boolean result = items.get(idx).setSelected(false);

                if (result)  notifyItemChanged(idx);

                allCleared &= result;
            }
        }

        // The count and mode are reset whatever the per-item results were, and the host is told
        // selection mode ended.
        selectedCount = 0;
        exitSelectionMode();
        return allCleared;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Scans all items for the selected flag; selectedCount only sizes the initial capacity, so a
     * stale count cannot drop files.
     */
    public List<File> getSelectedFiles() {
        List<File> selectedFiles =  new ArrayList<>(selectedCount);

        for (FileListItem  fileElem : items) {
            if (fileElem == null)
                continue;

            if (fileElem.isSelected() )
                selectedFiles.add(fileElem.getFile());
        }

        return selectedFiles;
    }


    /**
     * Indices come out in ascending order, e.g. items 1 and 4 selected give [1, 4].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer>   positionList =  new ArrayList<>(selectedCount);

        for (int idx = 0; idx < items.size(); ++idx) {
            if (items.get(idx) ==  null )
                continue;

            if (items.get(idx).isSelected() )
                positionList.add(idx);

        }

        return  positionList;
    }

    /**
     * Caches the row's views once per inflated row so binding does no lookups.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;

        public ImageView optionButton;
        public SquareImageView image;
        public SquareImageView selectedImage;
        public LinearLayout layout;

        public FileViewHolder(View viewItem) {
            super(viewItem);
            nameText = viewItem.findViewById(R.id.file_name);
            sizeText = viewItem.findViewById(R.id.file_size);
            optionButton = viewItem.findViewById(R.id.file_option);
           image = viewItem.findViewById(R.id.file_image_view);
            selectedImage = viewItem.findViewById(R.id.selected_image_view);

            layout = viewItem.findViewById(R.id.layout);
            // Starts hidden; onBindViewHolder shows it only for selected items.
            selectedImage.setVisibility(View.GONE);
            // Reads the static styler, so an adapter must have been constructed before any holder
            // is created.
            getViewStyler().applyMediumToTextView(nameText);
            getViewStyler().applyRegularToView(sizeText);
        }

        public static TextView getNameText(FileViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getSizeText(FileViewHolder holder) {
            return holder.sizeText;
        }

        public static SquareImageView getImage(FileViewHolder holder) {
            return holder.image;
        }

        public static SquareImageView getSelectedImage(FileViewHolder holder) {
            return holder.selectedImage;
        }

        public static LinearLayout getLayout(FileViewHolder holder) {
            return holder.layout;
        }

        public static ImageView getOptionButton(FileViewHolder holder) {
            return holder.optionButton;
        }

    }

    /**
     * Appends rather than replaces, then redraws the whole list because several rows may be new.
     */
    public void addItems(List<FileListItem> newList) {
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public Activity getActivity() {
        return activity;
    }

    public static ViewStyler getViewStyler() {
        return viewStyler;
    }

    /**
     * Returns the list as a raw type, so callers cast it, as confirmDelete does.
     */
    public static ArrayList  getItems(VaultListAdapter fileListAdapter) {
        return fileListAdapter.items;
    }

    public interface ItemActionListener {

        public void onItemOpened(FileListItem openedFile);

        /**
         * isMove is TRUE for a move and FALSE for a copy; see moveItem and copyItem.
         */
        public  void onTransfer(FileListItem target, Boolean isMove);


    }

    @Override
    public FileViewHolder onCreateViewHolder(final ViewGroup parentView, int viewType) {
        Context context = parentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View viewElement = inflater.inflate(R.layout.document_list_row_item, parentView, false);
        return new FileViewHolder(viewElement);
    }


    /**
     * Each menu handler dismisses the sheet first, then resolves the item from the position
     * captured when the sheet opened.
     */
    private void   onRenameClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem  targetItem = items.get(position);
        renameItem(position,  targetItem.getFile());

    }

    private void onShareClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem targetItem = items.get(position);
        shareItem( targetItem.getFile());

    }

    private void onCopyClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem  targetItem = items.get(position);
        copyItem( targetItem.getFile());
    }

    private void onMoveClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem targetItem = items.get(position);
        moveItem( targetItem.getFile());

    }

    private void   onDeleteClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem  targetItem = items.get(position);
        // The activity's content root is passed on as the snackbar anchor for delete errors, not
        // the tapped menu view.
        confirmDelete( targetItem.getFile(), position,  activity.findViewById(android.R.id.content));
    }

    private void    onPropertiesClicked( BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        FileListItem  targetItem = items.get(position);
        showProperties( targetItem.getFile());
    }


    /**
     * Builds a fresh bottom sheet for each tap; each click lambda captures this sheet and the
     * position so the handler can close it and find the item.
     */
    public void showOptionsMenu( final int position) {

        BottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);

        bottomSheetDialog.setContentView(view);

        TextView copyText = view.findViewById(R.id.copy);
        TextView moveText = view.findViewById(R.id.move);
        TextView renameText = view.findViewById(R.id.rename);
        TextView shareText = view.findViewById(R.id.share);
        TextView deleteText = view.findViewById(R.id.delete);
        TextView propertiesText = view.findViewById(R.id.properties);
        LinearLayout optionLayout = view.findViewById(R.id.option_layout);


        viewStyler.applyMediumToTextView(copyText);
        viewStyler.applyMediumToTextView(moveText);
        viewStyler.applyMediumToTextView(renameText);
        viewStyler.applyMediumToTextView(shareText);
        viewStyler.applyMediumToTextView(deleteText);
        viewStyler.applyMediumToTextView(propertiesText);

        // Copy, move and rename get listeners but stay hidden, so only share, delete and
        // properties are reachable from this menu.
        copyText.setVisibility(View.GONE);
        copyText.setOnClickListener( v -> { onCopyClicked(bottomSheetDialog, position, v); });


        moveText.setVisibility(View.GONE);
        moveText.setOnClickListener( v -> { onMoveClicked(bottomSheetDialog, position, v); });


        renameText.setVisibility(View.GONE);
        renameText.setOnClickListener( v -> { onRenameClicked(bottomSheetDialog, position, v); });
        // The backup entry is hidden and gets no listener.
        view.findViewById(R.id.backup_to_gdrive).setVisibility(View.GONE);

        shareText.setOnClickListener( v -> { onShareClicked(bottomSheetDialog, position, v); });

        deleteText.setOnClickListener( v -> { onDeleteClicked(bottomSheetDialog, position, v); });

        propertiesText.setOnClickListener( v -> { onPropertiesClicked(bottomSheetDialog, position, v); });

        bottomSheetDialog.show();
    }

    /**
     * Uses the default locale and time zone; for example 0 ms gives "Jan 1970" in UTC but "Dec
     * 1969" west of UTC.
     */
    public String   formatDate( long dateInMilliSeconds) {
        String dateFormat = "MMM yyyy";
        Date date = new Date(dateInMilliSeconds);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

        String dateString =  simpleDateFormat.format(date);
        return dateString;
    }

    /**
     * With totalItems at 1 the message reads "Are you sure you want to delete 1 file?". Deletion
     * happens only after the user confirms.
     */
    public final void     confirmDelete(final File  targetFile, final int position, final View view) {
        int totalItems = 1;
        final String  confirmMessage = "Are you sure you want to delete " + String.format("%s file?", totalItems);

        DeleteMessageDialog.showDeleteMessageDialog(activity, confirmMessage , new DeleteMessageDialog.DeleteMessageListener() {

            @Override
            public void onConfirm() {
                try {

                    // The matching item is deleted on disk and its row removed; any exception is
                    // reported through a snackbar on the given view instead.
                    for (FileListItem   item : (ArrayList<FileListItem>) getItems(VaultListAdapter.this) ) {

                        // Matches by absolute path rather than by position, so the list may have
                        // shifted since the tap. The break is needed because removing inside a
                        // for-each loop would throw on the next iteration.
                        if (item.getFile().getAbsolutePath().equals(targetFile.getAbsolutePath())) {
                            FileOperations.deleteFile(getActivity(), item);
                            getItems(VaultListAdapter.this).remove(item);
                            break;

                        }
                    }

                    // A full refresh is used because the removed row's index is not tracked here.
                    notifyDataSetChanged();

                } catch (Exception exception) {
                    handleError(exception, view);
                }
            }
        });

    }

    /**
     * Delegating to super yields one view type for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * In selection mode a tap toggles the item and redraws its row. Otherwise the host hears the
     * position and the listener, if any, is asked to open the item.
     */
    private void onItemClick(FileListItem listItem, FileViewHolder viewHolder, View targetView) {
        if (isSelectionMode()) {
            updateSelection(listItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
            return;
        }

        selectionHost.onItemClicked(viewHolder.getAdapterPosition());

        //Notify listener that item has been clicked
        if (this.listener != null)
            this.listener.onItemOpened(listItem);

    }

    /**
     * Only starts a selection: while already in selection mode the press is consumed without
     * toggling. Returning true stops the press from also firing a click.
     */
    private boolean onItemLongClick(FileListItem listItem, FileViewHolder viewHolder, View targetView) {
        if (isSelectionMode()) { return true; }

        updateSelection(listItem.toggleSelected());
        notifyItemChanged(viewHolder.getAdapterPosition());
        return true;

    }
    private void onOptionsClicked( int position, View view) {
        showOptionsMenu(position);
    }

    /**
     * Resets every view from the item, because holders are recycled between positions.
     */
    @Override
    public void onBindViewHolder(FileViewHolder viewHolder, final int position) {
        FileListItem  listItem  = items.get(position);

        // The placeholder is the file-type icon, and the disk cache keeps only the transformed
        // resource.
        RequestOptions  requestThumb = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .dontAnimate()
                .dontTransform()
                .placeholder(FileUtils.getFileIcon(listItem.getFile(),activity))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);




        FileViewHolder.getNameText(viewHolder).setText(listItem.getFile().getName());

        FileViewHolder.getSizeText(viewHolder).setText(listItem.getSizeText());

        // An empty model is loaded so that only the file-type icon set on the options is shown
        Glide.with(activity).load("")
                .apply(requestThumb)
                .into(FileViewHolder.getImage(viewHolder));

        // Both branches set the background and the check image so a recycled row never keeps
        // another item's selected look.
        if (listItem.isSelected() ) {
            FileViewHolder.getSelectedImage(viewHolder).setVisibility(View.VISIBLE);
            FileViewHolder.getLayout(viewHolder).setBackgroundColor(activity.getResources().getColor(R.color.colorCardBackground));
        } else {
            FileViewHolder.getSelectedImage(viewHolder).setVisibility(View.GONE);
            FileViewHolder.getLayout(viewHolder).setBackgroundColor(0x00000000);
        }


        // The listeners are replaced on each bind and capture this bind's item, while the position
        // is read from the holder when tapped.
        viewHolder.itemView.setOnClickListener((View view) -> {
            onItemClick(listItem, viewHolder, view);
        });

        viewHolder.itemView.setOnLongClickListener((View view)-> {

            return onItemLongClick(listItem, viewHolder, view);
        });

        //Handle the option menu here

        FileViewHolder.getOptionButton(viewHolder).setOnClickListener( (View view) -> {

                // Like the click handlers, this reads the row's current position when tapped.
                onOptionsClicked(viewHolder.getAdapterPosition(), view);
            });

    }


    /**
     * The new name is applied with the original extension kept, and the row is replaced by a fresh
     * item for the renamed file. On failure the exception is only printed and the row stays
     * unchanged.
     */
    private void     applyRename(int targetPosition, final File targetFile, final String newName) {
        try {
            File  renamedFile = FileUtils.renameKeepingExtension(targetFile, newName);
            FileListItem  renamedItem = new FileListItem(renamedFile);
            replaceItem(targetPosition, renamedItem);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Hands a fresh FileListItem for the file to the listener; nothing happens when no listener is
     * set, and exceptions from the listener are printed, not shown.
     */
    public final void    transferItem(File targetFile, Boolean moveOperation) {
        // Returns before building an item, so no FileListItem is created when nobody listens.
        if (this.listener ==  null)
            return;

        try {

            this.listener.onTransfer(new FileListItem(targetFile), moveOperation);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Applies a toggle result and may switch mode. For example, with a count of 0, a true result
     * gives 1, the host gets (1, itemCount) and selection mode starts. A later false gives 0 and
     * ends it.
     */
    public final void  updateSelection( boolean selected)
    {
        selectedCount += selected? 1 : -1;
        selectionHost.onSelectionCountChanged(selectedCount, getItemCount());

        // Check if we've toggled selection mode...
        if (selectedCount == 0 && selectionMode)
            exitSelectionMode();
        else if (selectedCount > 0 && !selectionMode)
            enterSelectionMode();

    }

    /**
     * Each mode change is pushed to the host, which can update its own UI.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        selectionHost.onSelectionModeChanged(true);
    }

    public final void exitSelectionMode() {
        selectionMode = false;
        selectionHost.onSelectionModeChanged(false);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Only the removed row is announced, so the rows after it animate up without being rebound.
     */
    public void  removeItem(int position) {
        items.remove(position);
        // Only the removed row is notified; rows after it read their new position when tapped.
        notifyItemRemoved(position);
    }

    /**
     * Swaps the item in place and redraws only that row; the index must already exist or set
     * throws.
     */
    public void       replaceItem(int position, FileListItem replacement) {
        items.set(position, replacement);
        notifyItemChanged(position);
    }

    /**
     * Opens the rename dialog prefilled with the current name; the entered name reaches
     * applyRename only when the dialog reports it.
     */
    public void     renameItem(final int targetPosition, final File targetFile) {

     RenameDialog.showRenameDialogWithName(activity,  targetFile.getName(), new RenameDialog.RenameListener() {
            @Override
            public void onRenamed(String renamedItem) {
                applyRename(targetPosition, targetFile, renamedItem);
            }
        });

    }

    /**
     * A copy is a transfer with isMove FALSE.
     */
    public void     copyItem( File targetFile) {
        transferItem(targetFile, Boolean.FALSE);
    }

    /**
     * A move is a transfer with isMove TRUE.
     */
    public void    moveItem( File targetFile) {
        transferItem(targetFile, Boolean.TRUE);
    }

    public void   shareItem( final File targetFile) {

        // The intent carries the file's content Uri in EXTRA_STREAM with a wildcard MIME type.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");

        // FileProvider turns the file into a content Uri under AppActions.AUTHORITY, and throws
        // IllegalArgumentException if the file is outside the provider's configured paths.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, targetFile));

        // Grants the receiving app read access to that Uri alone, which it needs to open the
        // stream.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(sendIntent);
    }

    /**
     * Fills a property sheet for one file; the preview and resolution depend on the file type,
     * while name, path, type, date and size are always shown.
     */
    public  void    showProperties( final File targetFile) {

        ThemedBottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.image_property_sheet, null);
        bottomSheetDialog.setContentView(view);

        ImageView propertyImageView = view.findViewById(R.id.property_image_view);
        ImageView propertyImage = view.findViewById(R.id.property_image);
        TextView imageType = view.findViewById(R.id.image_type);
        TextView imagePath = view.findViewById(R.id.image_path);
        TextView size = view.findViewById(R.id.image_size);
        TextView fileName = view.findViewById(R.id.file_name);
        TextView imageModified = view.findViewById(R.id.image_modified);
        TextView imageResolution = view.findViewById(R.id.image_resolution);
        LinearLayout resolution = view.findViewById(R.id.resolution);

        viewStyler.applyMediumToTextView(fileName);
        viewStyler.applyRegularToView(imageType);
        viewStyler.applyRegularToView(imagePath);
        viewStyler.applyRegularToView(size);
        viewStyler.applyRegularToView(imageModified);
        viewStyler.applyRegularToView(imageResolution);
        viewStyler.applyRegularToView(imageResolution);

        RelativeLayout imgBack = view.findViewById(R.id.property_background);
        ImageView type = view.findViewById(R.id.icon_type);
        ImageView sizeIcon = view.findViewById(R.id.icon_size);
        ImageView modified = view.findViewById(R.id.icon_modified);
        ImageView imageResolutionIcon = view.findViewById(R.id.icon_resolution);
        ImageView pathIcon = view.findViewById(R.id.icon_path);

        // Images get a Picasso preview, and their pixel size is read from the file.
        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(targetFile)) {
            RequestCreator requestCreator = Picasso.get().load(targetFile);
            requestCreator.placeholder(R.drawable.ic_placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(propertyImageView);
            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(targetFile);

            // Shown as width then height, e.g. "1920 X 1080".
            imageResolution.setText(bitmap[0] + " X " + bitmap[1]);

        } else {

            // Videos get a Glide frame from the file Uri, skipping the memory cache.
            if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(targetFile)) {
                RequestOptions  videoThumb = new RequestOptions().centerCrop().dontAnimate().dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                videoThumb = videoThumb.placeholder(R.drawable.ic_placeholder);

                RequestBuilder  videoToLoad = Glide.with(activity)
                        .load(Uri.fromFile(targetFile))
                        .apply(videoThumb);

                videoToLoad.thumbnail(0.1f);
                videoToLoad.into(propertyImageView);

            }
            else
                propertyImage.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(targetFile)));

            // Every non-image type hides the resolution row, since no dimensions are read for it.
            resolution.setVisibility( View.GONE);
        }

        // The path is HTML-escaped before underlining, so characters such as "&" or "<" in a file
        // name display literally.
        imagePath.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(targetFile.getAbsolutePath()) + "</u>"));
        fileName.setText(targetFile.getName());
        imagePath.setTextColor(Color.parseColor("#29B6F6"));
        imageType.setText(FileUtils.getFileTypeName(targetFile));
        // A long press copies the shown path text to the clipboard and confirms with a toast.
        imagePath.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", imagePath.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(getActivity(), "Link Copied! Paste it where you want");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        // Shows only month and year, through formatDate.
        imageModified.setText(formatDate(targetFile.lastModified()));



        size.setText(SizeFormatter.formatFileSize(targetFile.length(),2));

        bottomSheetDialog.show();
    }

    /**
     * Shows the exception's message in a short snackbar anchored to the given view.
     */
    public  void    handleError(Exception exception, View view) {
        showSnackbar(exception.getMessage(), view);
    }

    public final void  showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }


}

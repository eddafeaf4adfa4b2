/*
 * Shows a sorted list of files in a RecyclerView as grid cards or list rows, with thumbnails, a
 * per-file options sheet and a multi-selection keyed by adapter position. The files live in a
 * SortedList whose order comes from SortedFileCallback, and setSortMode re-inserts every file so a
 * new order takes effect. Binding picks the holder type from the layout mode. It loads images with
 * Picasso and video frames and embedded audio art with Glide, and otherwise shows a file-type
 * icon. Copy and move go out through OnFileActionListener, while rename, share, delete with undo
 * and properties are handled here; row-shifting changes run through keepSelection so selected
 * files stay marked.
 */
package recent.v2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import app.filelist.ItemActionCallback;
import app.filelist.SelectionChangeListener;
import app.constants.LayoutMode;
import app.dialog.RenameDialog;
import app.dialog.SnackbarHelper;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Holders are handled as raw RecyclerView.ViewHolder, so every bind and long-click path casts to
 * GridViewHolder or ListViewHolder. Those casts only match because getItemViewType and
 * onCreateViewHolder use the same codes: 0 for grid and 1 for list.
 */
public class RecentFilesAdapter extends RecyclerView.Adapter implements FileActions {
    /**
     * Ordered by SortedFileCallback rather than by insertion, so add, remove and updateItemAt can
     * each shift other files to new rows.
     */
    public SortedList<File> files;
    /**
     * Maps an adapter position to true when that row is selected. Absent keys read as false, so
     * deleting a key and never storing it look the same to isSelected.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Receives item clicks and long clicks. It is called without a null check, so it has to be set
     * before rows can be touched.
     */
    public ItemActionCallback itemListener;
    /**
     * Called after every toggleSelection and clearSelection without a null check, so it must be
     * set before either runs.
     */
    public SelectionChangeListener selectionListener;
    /**
     * Starts in list mode, while setLayoutType maps a null argument to grid mode instead.
     */
    public LayoutMode layoutType = LayoutMode.LINEAR_LAYOUT_MANAGER;
    public final SortedFileCallback sortedCallback;
    /**
     * A single retriever serves every audio thumbnail, and each use calls setDataSource again, so
     * it only ever refers to the last file read.
     */
    public final MediaMetadataRetriever metadataRetriever;
    /**
     * Static, so each new adapter replaces it for all instances. ListViewHolder is a static class
     * and still reads it in its constructor, so an adapter must have been constructed first.
     */
    public static ViewStyler typefaceHelper;
    public OnFileActionListener listener;

    /**
     * Static and overwritten on every constructor call. Thumbnail loads, dialogs, the share intent
     * and the snackbar all use whichever activity was assigned last.
     */
    public static Activity activity;

    /**
     * The static fields are assigned before the sorted list and its callback are built, so the
     * callback is given the same activity. Selection starts empty and the metadata retriever is
     * created once per adapter.
     */
    public RecentFilesAdapter(Activity activity , OnFileActionListener onFileActionListener) {
        this.listener = onFileActionListener;
        typefaceHelper = new ViewStyler();
        this.activity = activity;
        this.sortedCallback = new SortedFileCallback(activity , this);
        this.files = new SortedList<>(File.class , sortedCallback);
        this.selectedItems = new SparseBooleanArray();
        this.metadataRetriever = new MediaMetadataRetriever();
    }
    /**
     * An inner class, so it can reach the adapter's typefaceHelper. It holds the views of one grid
     * card.
     */
    public class GridViewHolder  extends  RecyclerView.ViewHolder {

        public TextView  nameView, dateView, sizeView;
        public ImageView thumbnail;

        public ImageView optionButton;

        public ImageView selectedIcon;
        public CardView card;
        public RelativeLayout layout;;
        /**
         * Resolves the card's views by id and starts with the selection tick hidden. Binding or a
         * long click shows the tick later, once the row is found selected.
         */
        public GridViewHolder(final View itemView) {
            super(itemView);
            {
                this.thumbnail = (ImageView) itemView.findViewById(R.id.file_image_view_grid);
                this.selectedIcon = (ImageView)  itemView.findViewById(R.id.selected_image_view_grid);
                this.nameView = (TextView)  itemView.findViewById(R.id.file_name);
                this.layout = (RelativeLayout)  itemView.findViewById(R.id.layout);
                this.sizeView = (TextView)  itemView.findViewById(R.id.file_size);
                this.dateView = (TextView)  itemView.findViewById(R.id.file_date);
                this.optionButton = (ImageView)  itemView.findViewById(R.id.file_option);
                LinearLayout tools = (LinearLayout)  itemView.findViewById(R.id.tools);
                this.card = (CardView)  itemView.findViewById(R.id.selected_image_view_card);
                selectedIcon.setVisibility(View.GONE);
                typefaceHelper.applyRegularToView( nameView); // Apply to title
                typefaceHelper.applyRegularToView( sizeView); // Apply to size
                typefaceHelper.applyRegularToView( dateView); // Apply to date
            }
        }
    }

    /**
     * A nested holder for one list row. Unlike the grid holder, its thumbnail and selection tick
     * are SquareImageView instances.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, dateView, sizeView;
        public LinearLayout layout;
        public SquareImageView thumbnail, selectedIcon;
        public CardView card;

    public ImageView optionButton;

        public ListViewHolder(View view) {
            super(view);
            {
                this.nameView = (TextView) view.findViewById(R.id.file_name);
                this.sizeView = (TextView) view.findViewById(R.id.file_size);
                this.dateView = (TextView) view.findViewById(R.id.file_date);
                this.optionButton = (ImageView) view.findViewById(R.id.file_option);
                this.layout = (LinearLayout) view.findViewById(R.id.layout);
                this.thumbnail = (SquareImageView) view.findViewById(R.id.file_image_view_list);
                this.selectedIcon = (SquareImageView) view.findViewById(R.id.selected_image_view_list);
                this.card = (CardView) view.findViewById(R.id.selected_image_view_card);
                // The tick stays hidden until onBindViewHolder or handleListLongClick finds this
                // position selected.
                selectedIcon.setVisibility(View.GONE);
                typefaceHelper.applyRegularToView( nameView); // Apply to title
                typefaceHelper.applyRegularToView( sizeView); // Apply to size
                typefaceHelper.applyRegularToView( dateView); // Apply to date
            }
        }
    }

    public LayoutMode getLayoutType() { return this.layoutType; }

    /** The audio file's cover art, or null when it has none or the retriever cannot open it. */
    private byte[] readEmbeddedPicture(File file) {
        // setDataSource signals an unreadable path with an IllegalArgumentException, which is a
        // RuntimeException, so that failure returns null like a file without art.
        try {
            metadataRetriever.setDataSource(file.getAbsolutePath());
            return metadataRetriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            return null;
        }
    }
    public static ViewStyler getTypefaceHelper() { return  typefaceHelper; }

    /**
     * Renames on disk through FileUtils, then puts the returned File in place of the old one at
     * the same row. replaceItemAt lets the SortedList move the file and keeps its selection. If
     * the rename throws, the trace is printed and the row is left as it was.
     */
    private void  renameItem(int position , File oldFile , String newName) {
        try {
            File sourceFile = oldFile;
            File destinationFile = FileUtils.renameKeepingExtension(sourceFile, newName);
            this.replaceItemAt(position, destinationFile);

        } catch (Exception ex) { ex.printStackTrace();}

    }

    /**
     * Each file is looked up through the SortedList, and files not present are skipped.
     * selectedItems is left unchanged here, so stored positions are not moved to follow the rows.
     */
    public void removeFiles(Collection<File> filesToRemove) {
        for (File file : filesToRemove) {
            this.files.remove(file);
        }
    }
    public void setItemListener(ItemActionCallback itemListener) {
        this.itemListener = itemListener;
    }
    public void setSelectionListener(SelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * No rows are rebound here, so existing holders keep their old view type until the list is
     * redrawn.
     */
    public void setLayoutType(LayoutMode type) { this.layoutType = (type != null) ? type : LayoutMode.GRID_LAYOUT_MANAGER; }

    /**
     * Both click paths receive getAdapterPosition taken at tap time, so they refer to the row's
     * current index rather than the one it had at bind.
     */
    private void onListOptionClick(int position, View view){
        showOptionsMenu(position);
    }
    /**
     * The row click is passed on unchanged; any selection logic for plain clicks sits in
     * itemListener.
     */
    private void onListItemClick(int position, View view)  { this.itemListener.onItemClick(position); }


    /**
     * itemListener handles the long click first, and the row is then redrawn from the selection
     * state as it stands afterwards. If the row is selected, the tick and card are shown.
     * Otherwise they are hidden and the thumbnail is reloaded by file type, following the same
     * rules as onBindViewHolder. The row background is then reset to the list colour.
     */
    private  boolean handleListLongClick(int position , final RecyclerView.ViewHolder holder , File file , RequestOptions options ,View view){
        this.itemListener.onItemLongClick(position);
        if (isSelected(position)) {
            ((ListViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
            ((ListViewHolder) holder).card.setVisibility(View.VISIBLE);
        } else {
            ((ListViewHolder) holder).selectedIcon.setVisibility(View.GONE);
            ((ListViewHolder) holder).card.setVisibility(View.GONE);
            // detectType runs again for each else-if, so an unmatched file is classified up to
            // three times before it reaches the icon branch.
            if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
                Picasso.get()
                .load(file)
                .placeholder(R.drawable.ic_placeholder)
                .fit()
                .centerCrop()
                .into(((ListViewHolder) holder).thumbnail);
            } else if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(((ListViewHolder) holder).thumbnail);

            } else if (FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)) {
                // A null result covers both a file with no embedded art and a retriever failure,
                // and both end at the file-type icon.
                byte[] art = readEmbeddedPicture(file);
                if (art != null) {
                    Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                    Glide.with(activity)
                            .load(albumArt)
                            .apply(options)
                            .thumbnail(0.1f)
                            .into(((ListViewHolder) holder).thumbnail);
                } else {
                    Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                    ((ListViewHolder) holder).thumbnail.setImageDrawable(icon);
                }
            } else {
                Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                ((ListViewHolder) holder).thumbnail.setImageDrawable(icon);
            }
        }
        ((ListViewHolder) holder).layout.setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
        // Always reports the long click as handled.
        return true;
    }
    /**
     * Public entry that forwards its arguments unchanged to handleListLongClick.
     */
    public boolean onListItemLongClick(int position , final RecyclerView.ViewHolder holder , File file , RequestOptions options ,View view){
        return  handleListLongClick(position , holder, file, options,view)  ;
    }
    private void onGridOptionClick(int position, View view){
        showOptionsMenu(position);
    }
    private void onGridItemClick(int position, View view)  { this.itemListener.onItemClick(position); }
    /**
     * Grid counterpart of handleListLongClick. It also sets padding: zero when a picture fills the
     * thumbnail, and 16 px around a fallback icon so the icon sits inset in the card.
     */
    private  boolean handleGridLongClick(int position , final RecyclerView.ViewHolder holder , File file , RequestOptions options ,View view){
        this.itemListener.onItemLongClick(position);
        if (isSelected(position)) {
            ((GridViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
            ((GridViewHolder) holder).card.setVisibility(View.VISIBLE);
        } else {
            ((GridViewHolder) holder).selectedIcon.setVisibility(View.GONE);
            ((GridViewHolder) holder).card.setVisibility(View.GONE);
            if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
                Picasso.get()
                        .load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(((GridViewHolder) holder).thumbnail);
                ((GridViewHolder) holder).thumbnail.setPadding(0, 0, 0, 0);

            } else if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(((GridViewHolder) holder).thumbnail);

                ((GridViewHolder) holder).thumbnail.setPadding(0, 0, 0, 0);

            } else if (FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)) {
                // When a file has no art, art is null and art.length throws NullPointerException.
                // When the bytes cannot be decoded, decodeByteArray returns null. The catch and
                // the else both end at the padded icon.
                try {
                    metadataRetriever.setDataSource(file.getAbsolutePath());
                    byte[] art = metadataRetriever.getEmbeddedPicture();
                    Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                    if (albumArt != null) {
                        ((GridViewHolder) holder).thumbnail.setPadding(0, 0, 0, 0);
                        Glide.with(activity)
                                .load(albumArt)
                                .apply(options)
                                .thumbnail(0.1f)
                                .into(((GridViewHolder) holder).thumbnail);

                    } else {
                        Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                        ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                        ((GridViewHolder) holder).thumbnail.setPadding(16, 16, 16, 16);
                    }
                } catch (Exception e) {
                    Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                    ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                    ((GridViewHolder) holder).thumbnail.setPadding(16, 16, 16, 16);
                }
            } else {
                // Only this fallback tints the icon, using the colour resource FileUtils gives for
                // the file. The other fallbacks in this method show it untinted.
                Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                int color = ContextCompat.getColor(activity, FileUtils.getFileColorRes(file));
                DrawableCompat.setTint(icon, color);
                ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                ((GridViewHolder) holder).thumbnail.setPadding(16, 16, 16, 16);
            }
        }
        ((GridViewHolder) holder).layout.setBackgroundColor(activity.getResources().getColor(R.color.colorGridBackground));
        return true;
    }
    public boolean onGridItemLongClick(int position , final RecyclerView.ViewHolder holder , File file , RequestOptions options ,View view){
        return  handleGridLongClick(position , holder, file, options,view)  ;
    }
    /**
     * Builds a fresh bottom sheet on each call. position is captured when the sheet opens, and
     * each option looks up files.get(position) only when tapped, so if rows shift while the sheet
     * is open that index can name a different file.
     */
    public  void showOptionsMenu(int position) {
        BottomSheetDialog optionDialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);
        optionDialog.setContentView(view);
        TextView copyView = (TextView) view.findViewById(R.id.copy);
        TextView moveView = (TextView) view.findViewById(R.id.move);
        TextView renameView = (TextView) view.findViewById(R.id.rename);
        TextView shareView = (TextView) view.findViewById(R.id.share);
        TextView deleteView = (TextView) view.findViewById(R.id.delete);
        TextView propertiesView = (TextView) view.findViewById(R.id.properties);
        LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.option_layout);
        typefaceHelper.applyRegularToView(copyView);
        typefaceHelper.applyRegularToView(moveView);
        typefaceHelper.applyRegularToView(renameView);
        typefaceHelper.applyRegularToView(shareView);
        typefaceHelper.applyRegularToView(deleteView);
        typefaceHelper.applyRegularToView(propertiesView);
        TextView uploadGDriveView = (TextView) view.findViewById(R.id.backup_to_gdrive);
        typefaceHelper.applyRegularToView(uploadGDriveView);

        // The backup entry is looked up and styled but is hidden for every file.
        uploadGDriveView.setVisibility(View.GONE);
        // Each handler below dismisses the sheet before acting on the file.
        copyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCopyClick(optionDialog, position, view);
            }
        });
        moveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMoveClick(optionDialog, position, view);
            }
        });
        renameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onRenameClick(optionDialog, position, view);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onShareClick(optionDialog, position, view);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onDeleteClick(optionDialog, position, view);
            }
        });
        propertiesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onPropertiesClick(optionDialog, position, view);
            }
        });
        optionDialog.show();
    }
    /**
     * The file leaves the list at once, but disk deletion waits for the snackbar. The activity's
     * content view is passed as the anchor.
     */
    private void onDeleteClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        deleteWithUndo(files.get(position2), activity.findViewById(android.R.id.content));
    }

    /**
     * Opens the property sheet for the file at the captured position.
     */
    private void onPropertiesClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        showProperties(files.get(position2));
    }

    /**
     * Becomes notifyListener(file, false), which the listener reads as a copy request.
     */
    private void onCopyClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        requestCopy(files.get(position2));
    }

    /**
     * Becomes notifyListener(file, true), which the listener reads as a move request.
     */
    private void onMoveClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        requestMove(files.get(position2));
    }

    /**
     * Passes the position on so that renameItem replaces the same row once a new name is entered.
     */
    private void onRenameClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        showRenameDialog(position2, files.get(position2));
    }

    /**
     * Hands the file to another app through a FileProvider URI.
     */
    private void onShareClick(BottomSheetDialog optionDialog2, int position2, View view) {
        optionDialog2.dismiss();
        shareFile(files.get(position2));
    }

    /**
     * Fills a property sheet for one file. Images get a Picasso preview and their pixel size.
     * Videos get a Glide frame and a hidden resolution row. Other files get their type icon in a
     * second image view and also a hidden resolution row. Path, name, type, modified month and
     * size are filled for every file.
     */
    public void showProperties(File file) {
        final File image = file;
         BottomSheetDialog mBottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View sheetView =LayoutInflater.from(activity).inflate(R.layout.image_property_sheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        ImageView imageView = (ImageView) sheetView.findViewById(R.id.property_image_view);
        ImageView propertyImageView = (ImageView) sheetView.findViewById(R.id.property_image);
        TextView fileType = (TextView) sheetView.findViewById(R.id.image_type);
        TextView filePath = (TextView) sheetView.findViewById(R.id.image_path);
        TextView fileSize = (TextView) sheetView.findViewById(R.id.image_size);
        TextView fileName = (TextView) sheetView.findViewById(R.id.file_name);
        TextView lastModified = (TextView) sheetView.findViewById(R.id.image_modified);
        TextView fileResolution =(TextView) sheetView.findViewById(R.id.image_resolution);
        LinearLayout resolutionLayout = (LinearLayout) sheetView.findViewById(R.id.resolution);

         typefaceHelper.applyMediumToTextView(fileName); // Apply to the title
         typefaceHelper.applyRegularToView(fileType); // Apply to use for detailed info
         typefaceHelper.applyRegularToView(filePath); // Apply to use for detailed info
         typefaceHelper.applyRegularToView(fileSize); // Apply to use for detailed info
         typefaceHelper.applyRegularToView(lastModified); // Apply to use for detailed info
         typefaceHelper.applyRegularToView(fileResolution); // Apply to use for detailed info
         typefaceHelper.applyRegularToView(fileResolution); // Apply to use for detailed info
        RelativeLayout background = (RelativeLayout) sheetView.findViewById(R.id.property_background);
        ImageView typeIcon  = (ImageView) sheetView.findViewById(R.id.icon_type);
        ImageView sizeIcon  = (ImageView) sheetView.findViewById(R.id.icon_size);
        ImageView dateIcon  = (ImageView) sheetView.findViewById(R.id.icon_modified);
        ImageView resIcon  = (ImageView) sheetView.findViewById(R.id.icon_resolution);
        ImageView pathIcon  = (ImageView) sheetView.findViewById(R.id.icon_path);


        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(image)) {

            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
            // ImageUtils.getSize from the blankj utility library returns width and height as a
            // two-element array. For a 4000 by 3000 image, the row reads "4000 X 3000".
            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(image);
            fileResolution.setText(bitmap[0] + " X " + bitmap[1]);


        } else {

            if(  FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(image)) {
                // Uses the same request settings as onBindViewHolder: no memory cache, the decoded
                // resource kept on disk, and a placeholder while loading.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_placeholder);

                Glide.with(activity)
                        .load(Uri.fromFile(image))
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);
                resolutionLayout.setVisibility(View.GONE);
            } else {

            // The icon goes into propertyImageView, not imageView, so the preview view stays empty
            // for these files.
            propertyImageView.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(image)));
            resolutionLayout.setVisibility(View.GONE);
        }
        }
        // The path is HTML-escaped before being wrapped in underline tags, so characters such as &
        // or < in a name show literally and are not parsed as markup.
        filePath.setText(Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(image.getAbsolutePath()) + "</u>"));
        fileName.setText(image.getName());
        // A fixed light-blue colour shows the path the way a link is shown; long-pressing it
        // copies the path.
        filePath.setTextColor(Color.parseColor("#29B6F6"));
        fileType.setText(FileUtils.getFileTypeName(file));
        // Copies the displayed path as plain text; toString drops the underline span. Returning
        // false leaves the long click unconsumed.
        filePath.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", filePath.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(activity, "Link Copied! Paste it where you want");
                return false;
            }
        });
        try {
            // formatDate keeps only the month and year, so files changed in the same month show
            // the same label.
            lastModified.setText(formatDate(image.lastModified()));
        } catch (ParseException e) { e.printStackTrace(); }

        // Passes the byte length from File.length, which is 0 for a missing file, and 2 to
        // SizeFormatter to build the size label.
        String formattedSize = SizeFormatter.formatFileSize(image.length(), 2);
        fileSize.setText(formattedSize);
        mBottomSheetDialog.show();
    }




    /**
     * Selection is kept as a SparseBooleanArray keyed by adapter position, not by file; a delete,
     * its undo and a rename mark the selected files again (keepSelection), a re-sort does not.
     */
    public void toggleSelection(int position) {
        // Flips one position. If position 3 is unselected, append stores 3 as true; a second call
        // deletes key 3. The row is then rebound and the listener told.
        if (isSelected(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.append(position, true);
        }

        notifyItemChanged(position);
        selectionListener.onSelectionChanged();
    }

    public void clearSelection() {
        // The positions are read before clearing, because afterwards isSelected is false
        // everywhere and the rows that need a refresh could no longer be found.
        List<Integer> previouslySelected = getSelectedPositions();
        selectedItems.clear();

        // Update UI for previously selected items
        for (Integer pos : previouslySelected) {
            notifyItemChanged(pos);
        }
        selectionListener.onSelectionChanged();
    }

    public boolean hasSelection() {
        // True as soon as any key is stored.
        return selectedItems.size() > 0;
    }

    public int getSelectedCount() {
        // Counts stored keys, one per selected position.
        return selectedItems.size();
    }

    public final boolean isSelected(int position) {
        // SparseBooleanArray.get returns false for a key that was never stored or was deleted.
        return selectedItems.get(position);
    }

    /**
     * Interface for handling file actions (copy/move).
     */
    public interface OnFileActionListener {
        /**
         * move is true for a move request and false for a copy, as set by requestMove and
         * requestCopy.
         */
        void onFileAction(File file, Boolean move);
    }

    /**
     * With no listener, nothing happens. Exceptions thrown by the listener are printed and
     * swallowed, so they do not propagate into the options sheet's click handler.
     */
    public final void notifyListener(File file, Boolean move) {
        if (this.listener != null) {
            try {
                this.listener.onFileAction(file, move);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void requestCopy(File file) {
        notifyListener(file, false);
    }

    public void requestMove(File file) {
        notifyListener(file, true);
    }

    // --- File action methods ---

    public void showRenameDialog(int position, final File file) {
        // The dialog opens with the current name. The callback keeps the position and File from
        // when the dialog opened and applies them once a name is entered.
        RenameDialog.showRenameDialogWithName(
                activity,
                file.getName(),
                newName -> renameItem(position, file, newName)
        );
    }

    public void shareFile(File file) {
        // Sends a single stream with a wildcard MIME type, so any receiver accepting ACTION_SEND
        // may be offered.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");

        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri uri =  FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file);

        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Without this grant, the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(share);
    }

    /**
     * The ID is the position, so it follows the row, not the file in it.
     */
    @Override
    public long getItemId(int position) { return (long) position; }

    /**
     * Scans rows in ascending order, so the result is sorted. With keys 5 and 2 stored and 8 rows,
     * it returns [2, 5]; keys at or beyond getItemCount are not reported.
     */
    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> selectedPositions = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }
    /** Runs a change to the list and marks the selected files again at the rows they now hold. */
    private void keepSelection(Runnable change) {
        // Files are collected before the change, while positions still match rows. For example,
        // rows 1 and 4 are selected and row 2 is removed: the file at 4 moves to 3, and the
        // selection becomes 1 and 3.
        ArrayList<File> selected = getSelectedFiles();
        change.run();
        // Cleared only after the change, since the old positions no longer describe the rows.
        selectedItems.clear();
        for (File file : selected) {
            // indexOf returns -1 for a file that is no longer present, so a removed file's
            // selection is dropped rather than shifted onto another row.
            int at = files.indexOf(file);
            if (at >= 0) selectedItems.put(at, true);
        }
    }
    public ArrayList<File> getSelectedFiles() {
        // Reads the files at the selected rows in ascending row order. Like keepSelection, it
        // calls neither notifyItemChanged nor selectionListener.
        ArrayList<File> selectedFiles = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                selectedFiles.add(getItem(i));
            }
        }

        return selectedFiles;
    }

    public final void deleteWithUndo(File file, View view) {
        // parentFolder is the file itself when its path equals the first storage root, and
        // otherwise its parent, which is null for a path without one. A null parentFolder means an
        // undo does not put the row back.
        File parentFolder = file.getAbsolutePath().equals(FileUtils.getStorageRoots().get(0))
                ? file
                : file.getParentFile();

        // The removal runs through keepSelection, so the other selected files keep their marks at
        // their shifted rows.
        keepSelection(() -> this.files.remove(file));
        // The snackbar reports its dismissal after an undo too; this flag keeps the file then.
        final boolean[] undone = {false};

        // The file leaves the list now, and the disk copy stays until the snackbar is dismissed
        // without undo.
        SnackbarHelper.showUndoSnackbar(
                activity,
                activity.findViewById(android.R.id.content),
                file.getName() + "deleted",
                new SnackbarHelper.UndoCallback() {
                    @Override
                    public void onUndo() {
                        // Set before re-adding, so a dismissal reported after an undo finds it set
                        // and leaves the file on disk.
                        undone[0] = true;
                        // addItem puts the file back into sorted order, not at its old index; the
                        // selected files keep their selection at the rows they move to.
                        if (parentFolder != null) keepSelection(() -> addItem(file));
                    }

                    @Override
                    public void onDismissedWithoutUndo() {
                        if (undone[0]) {
                            return;
                        }
                        // Any exception is ignored. A failed delete leaves the file on disk while
                        // its row stays removed.
                        try {
                            FileUtils.deleteRecursively(file);
                        }catch(Exception ex){
                        }
                    }
                }
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Grid maps to 0 and list maps to 1; any other layout mode also falls back to 0, so only
        // these two codes are ever returned.
        if (getLayoutType() == LayoutMode.GRID_LAYOUT_MANAGER) {
            return 0;
        } else if ( getLayoutType() == LayoutMode.LINEAR_LAYOUT_MANAGER) {
            return 1;
        }
        return 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type decides which row layout is inflated and which holder wraps it.
        switch (viewType) {

            case 0:   // Grid layout
                view =  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recent_grid_row_item, parent, false);
                return new GridViewHolder( view );

            case 1:   // Linear layout
                view =  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recent_list_row_item, parent, false);
                return new ListViewHolder( view );

            default:
                // Only reached for codes other than 0 and 1, which getItemViewType never returns.
                return null;
        }
    }

    /**
     * Builds new File objects from the paths, so changing the returned list does not touch the
     * adapter's SortedList.
     */
    public List<File> getFilesCopy() {
        List<File> newList = new ArrayList<>();
        for (int i = 0; i < this.files.size(); i++) {
            newList.add(new File(this.files.get(i).getAbsolutePath()));
        }
        return newList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind builds the file's thumbnail in two passes. The first loads a thumbnail by
        // type. The second depends on the selection: it shows the tick or reloads the thumbnail
        // and resets the background.
        File file = files.get(position);
        int type = holder.getItemViewType();
        // The options skip Glide's memory cache, keep the decoded resource on disk, and show the
        // placeholder until the frame or album art arrives.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .dontTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_placeholder);

        // List branch; thumbnails fill the square view, so no padding is set here.
        if(type == 1){ // List layout
            if(FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
                Picasso.get()
                        .load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(((ListViewHolder) holder).thumbnail);
            }
            else if(  FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(((ListViewHolder) holder).thumbnail);
            }
            else if(  FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)) {
               // A file without art throws at art.length, and undecodable bytes give a null
               // bitmap. Both paths show the type icon.
               try {
                   metadataRetriever.setDataSource(file.getAbsolutePath());
                   byte[] art = metadataRetriever.getEmbeddedPicture();
                   // Convert bytes into Bitmap
                   Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                   if (albumArt != null) {
                           Glide.with(activity)
                                   .load(albumArt)
                                   .apply(options)
                                   .thumbnail(0.1f)
                                   .into(((ListViewHolder) holder).thumbnail);

                   }
                   else {
                       ((ListViewHolder) holder).thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file)));
                   }
               } catch (Exception ex) {  ((ListViewHolder) holder).thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file))); }
        } else {

                // In this first pass only, the fallback icon is tinted with the file's colour. An
                // unselected row replaces it below with an untinted icon.
                Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                int color = ContextCompat.getColor(activity, FileUtils.getFileColorRes(file));
                DrawableCompat.setTint(icon, color);

               ((ListViewHolder) holder).thumbnail.setImageDrawable(icon);
        }


            ((ListViewHolder) holder).nameView.setText(file.getName());
            // formatDate shows only the month abbreviation and year.
            try {
                ((ListViewHolder) holder).dateView.setText(formatDate(file.lastModified()));
            } catch (ParseException e) { e.printStackTrace(); }
            // The size label comes from FileUtils. Row and option clicks then read
            // getAdapterPosition at tap time, while the long-click listener is given this
            // bind-time position, holder, file and options.
            String size = FileUtils.getFileSizeLabel(activity, file);
            ((ListViewHolder) holder).sizeView.setText(size);
            ((ListViewHolder) holder).itemView.setOnClickListener(view -> onListItemClick(holder.getAdapterPosition(), view));
            ((ListViewHolder) holder).itemView.setOnLongClickListener( new ListLongClickListener(this,position,holder,file,options));
            ((ListViewHolder) holder).optionButton.setOnClickListener(view -> onListOptionClick(holder.getAdapterPosition(), view));

            // A selected row shows the tick and card on the selected colour. An unselected row
            // hides them, loads the thumbnail again and restores the list background.
            if (isSelected(position)) {
                    ((ListViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).card.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).layout.setBackgroundColor(activity.getResources().getColor(R.color.colorItemSelected));
            } else {
                    ((ListViewHolder) holder).selectedIcon.setVisibility(View.GONE);
                    ((ListViewHolder) holder).card.setVisibility(View.GONE);
                if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {

                   Picasso.get()
                            .load(file)
                            .placeholder(R.drawable.ic_placeholder)
                            .fit()
                            .centerCrop()
                           .into(((ListViewHolder) holder).thumbnail);
                } else  if(  FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {

                    Glide.with(activity)
                            .load(Uri.fromFile(file))
                            .apply(options)
                            .thumbnail(0.1f)
                            .into(((ListViewHolder) holder).thumbnail);

                } else  if(  FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)) {
                    try {
                        metadataRetriever.setDataSource(file.getAbsolutePath());
                        byte[] art = metadataRetriever.getEmbeddedPicture();
                        // Convert bytes into Bitmap
                        Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                        if (albumArt != null) {

                            Glide.with(activity)
                                    .load(albumArt)
                                    .apply(options)
                                    .thumbnail(0.1f)
                                    .into(((ListViewHolder) holder).thumbnail);

                        }  else {
                            ((ListViewHolder) holder).thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file)));
                        }
                    } catch (Exception ex) {
                        ((ListViewHolder) holder).thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file)));
                    }
                }else {
                    // This untinted icon replaces the tinted one from the first pass.
                    Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                    ((ListViewHolder) holder).thumbnail.setImageDrawable(icon);
                }
                ((ListViewHolder) holder).layout.setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
            }
        } else if(type == 0){ // Grid layout
            // Grid branch: a loaded picture uses zero padding, and a fallback icon gets 16 px of
            // padding so it sits inset in the card.
            if(FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {
                Picasso.get()
                        .load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(((GridViewHolder) holder).thumbnail);
                ((GridViewHolder) holder).thumbnail.setPadding(0, 0, 0, 0);
            }

            else  if(  FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(((GridViewHolder) holder).thumbnail);

                ((GridViewHolder) holder).thumbnail.setPadding(0, 0, 0, 0);
            }
            else  if(  FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)) {
                // Same art handling as the list branch, with padding added for the icon cases.
                try {
                    metadataRetriever.setDataSource(file.getAbsolutePath());
                    byte[] art = metadataRetriever.getEmbeddedPicture();
                    // Convert bytes into Bitmap
                    Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);

                    if (albumArt != null) {
                        ((GridViewHolder) holder).thumbnail.setPadding(0,0,0,0);
                        Glide.with(activity)
                                .load(albumArt)
                                .apply(options)
                                .thumbnail(0.1f)
                                .into(((GridViewHolder) holder).thumbnail);

                    } else {
                        Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));

                        ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                        ((GridViewHolder) holder).thumbnail.setPadding(16,16,16,16);
                    }
                } catch (Exception ex) {
                    Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                    ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                    ((GridViewHolder) holder).thumbnail.setPadding(16,16,16,16);
                }
            }
            else {
                // Unlike the list branch, this fallback icon is shown untinted.
                Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                ((GridViewHolder) holder).thumbnail.setPadding(16,16,16,16);
            }
            ((GridViewHolder) holder).nameView.setText(file.getName());
            try {
                ((GridViewHolder) holder).dateView.setText(formatDate(file.lastModified())); }
            catch (ParseException e) {
                e.printStackTrace(); }
            ((GridViewHolder) holder).sizeView.setText(FileUtils.getFileSizeLabel(activity, file));
            ((GridViewHolder) holder).optionButton.setOnClickListener(view -> onGridOptionClick(holder.getAdapterPosition(), view));
            ((GridViewHolder) holder).itemView.setOnClickListener(view -> onGridItemClick(holder.getAdapterPosition(), view));
            ((GridViewHolder) holder).itemView.setOnLongClickListener(new GridLongClickListener(this,position, holder, file, options));
            // Selection shows or hides only the tick and card; the grid background is reset to the
            // same colour either way.
            if (isSelected(position)) {
                 ((GridViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
                 ((GridViewHolder) holder).card.setVisibility(View.VISIBLE);
            } else {
                ((GridViewHolder) holder).selectedIcon.setVisibility(View.GONE);
                ((GridViewHolder) holder).card.setVisibility(View.GONE);

                if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {

                       Picasso.get()
                            .load(file)
                            .placeholder(R.drawable.ic_placeholder)
                            .fit()
                            .centerCrop()
                            .into(((GridViewHolder) holder).thumbnail);
                    ((GridViewHolder) holder).thumbnail.setPadding(0,0,0,0);

                } else if(  FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)){
                    Glide.with(activity)
                            .load(Uri.fromFile(file))
                            .apply(options)
                            .thumbnail(0.1f)
                            .into(((GridViewHolder) holder).thumbnail);

                    ((GridViewHolder) holder).thumbnail.setPadding(0,0,0,0);

                }else if(  FileUtils.FileType.AUDIO == FileUtils.FileType.detectType(file)){
                    // readEmbeddedPicture returns null rather than throwing, so no try block is
                    // needed here; a null result falls through to the padded icon.
                    byte[] art = readEmbeddedPicture(file);
                    if (art != null) {
                        Bitmap albumArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                        ((GridViewHolder) holder).thumbnail.setPadding(0,0,0,0);
                        Glide.with(activity)
                                .load(albumArt)
                                .apply(options)
                                .thumbnail(0.1f)
                                .into(((GridViewHolder) holder).thumbnail);

                    } else {
                        Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                        ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                        ((GridViewHolder) holder).thumbnail.setPadding(16,16,16,16);
                    }
                }
                else {
                    Drawable icon = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));

                    ((GridViewHolder) holder).thumbnail.setImageDrawable(icon);
                    ((GridViewHolder) holder).thumbnail.setPadding(16,16,16,16);
                }
            }
            ((GridViewHolder) holder).layout.setBackgroundColor(activity.getResources().getColor(R.color.colorGridBackground));
        }
    }

    @Override
    public int getItemCount() {
        // Guards against files being null, reporting no rows then.
        return files == null ? 0 : files.size();
    }

    /**
     * Positions are indexes into the sorted order, not insertion order.
     */
    public File getItem(int position) { return files.get(position); }
    /**
     * SortedList places the file by its comparison, so it may land anywhere, not at the end.
     */
    public void addItem(File file) { this.files.add(file); }
    /**
     * Adds the whole list in one call; each file is placed in sorted order.
     */
    public void addItems(List<File> arrayList) { this.files.addAll(arrayList); }

    public void clearItems() {
        // Removes from the last index down until the list is empty, so no remaining item shifts
        // position between removals.
        while (this.files.size() > 0) {
            this.files.removeItemAt(this.files.size() - 1);
        }
    }

    /**
     * Returns a snapshot in the current sorted order; later list changes do not alter it.
     */
    public final ArrayList<File> getAllItems() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            files.add(getItem(i));
        }
        return files;
    }

    public void setSortMode(int sortMode) {
        // The list is rebuilt only when the callback's setSortMode returns true.
        if (sortedCallback.setSortMode(sortMode)) {
            ArrayList<File> allItems = getAllItems();

            // Clearing and re-adding makes every file be compared again under the new mode. For
            // example, if files A, B, C are re-added under a reversed mode, they come back as C,
            // B, A.
            clearItems();

            // selectedItems is not updated, so marks stay on row numbers, not on files.
            addItems(allItems);
        }
    }

    public void replaceItemAt(int position, File file) {
        // updateItemAt replaces the file and, if it now sorts elsewhere, moves it; keepSelection
        // then finds the selected files at their new rows.
        keepSelection(() -> this.files.updateItemAt(position, file));
    }

    public String formatDate(long dateLong) throws ParseException {
        Date date = new Date(dateLong);
        // A new SimpleDateFormat is built on each call with the default locale and time zone, so
        // no formatter is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("MMM yyyy");
        return format.format(date);
    }
}

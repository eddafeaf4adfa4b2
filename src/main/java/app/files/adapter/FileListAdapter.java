/*
 * Shows files as list rows with a name, a size text and an icon. Rows can be selected by long
 * press and then by tap, with the count reported to a host that is told when selection mode starts
 * and ends. Each row has an options button that opens a bottom sheet. Only share, delete and
 * properties are shown there; copy and move pass the file to the listener, and rename replaces the
 * row in place. Delete asks for confirmation, then removes the matching file from disk and from
 * the list.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.filelist.SelectionListener;
import app.fileutil.FileUtils;
import app.fileutil.AppActions;
import app.fileutil.FileUtils.FileType;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import app.media.FileOperations;
import app.media.model.FileListItem;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.DocumentViewHolder> {
    public ArrayList<FileListItem> files;
    public int selectedCount = 0;
    public boolean selectionMode;
    /**
     * Static, so every instance and every holder uses the activity and styler set by the most
     * recently built adapter.
     */
    public static Activity activity;
    public static ViewStyler viewStyler;
    /**
     * May be null. Every call on it checks for null first.
     */
    public FileActionListener listener;
    /**
     * Must not be null, because clicks and selection changes call it without a check.
     */
    public SelectionListener host;



    public FileListAdapter(Activity activity, FileActionListener listener, SelectionListener host) {
        this.activity = activity;
        this.selectionMode = false;
        this.listener = listener;
        this.viewStyler = new ViewStyler();
        this.host = host;

        this.files = new ArrayList<>();
    }



    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_row_item,parent,false);

        return new DocumentViewHolder(view);
    }

 public static class DocumentViewHolder extends RecyclerView.ViewHolder {
    public TextView fileName;
    public TextView fileSize;

    public ImageView fileOption;
    public SquareImageView fileImageView;

    public SquareImageView selectedImageView;

    public LinearLayout layout;

    public DocumentViewHolder(View itemView) {
        super(itemView);
        fileName = itemView.findViewById(R.id.file_name);
        fileSize = itemView.findViewById(R.id.file_size);
        fileOption = itemView.findViewById(R.id.file_option);
        fileImageView = itemView.findViewById(R.id.file_image_view);
        selectedImageView = itemView.findViewById(R.id.selected_image_view);
        layout = itemView.findViewById(R.id.layout);
        // The selection overlay starts hidden, and bind shows it for selected rows.
        selectedImageView.setVisibility(View.GONE);
        getViewStyler().applyMediumToTextView(fileName);
        getViewStyler().applyRegularToView(fileSize);


    }

    public static TextView getFileName(DocumentViewHolder holder) {
        return holder.fileName;
    }

    public static TextView getFileSize(DocumentViewHolder holder) {
        return holder.fileSize;
    }

    public static SquareImageView getFileImageView(DocumentViewHolder holder) {
        return holder.fileImageView;
    }

    public static SquareImageView getSelectedImageView(DocumentViewHolder holder) {
        return holder.selectedImageView;
    }

    public static LinearLayout getLayout(DocumentViewHolder holder) {
        return holder.layout;
    }

    public static ImageView getFileOption(DocumentViewHolder holder) {
        return holder.fileOption;
    }

}
    public static ViewStyler getViewStyler() {
        return viewStyler;
    }

@Override
   public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        FileListItem fileItem= files.get(position);

        // The placeholder is the file's type icon, so each row shows that icon while Glide loads.
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .dontAnimate()
                .dontTransform()

                .placeholder(FileUtils.getFileIcon(fileItem.getFile(),activity))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        holder.fileName.setText(fileItem.getFile().getName());
        holder.fileSize.setText(fileItem.getSizeText());
        Glide.with(activity)
                .load("")
                .apply(requestOptions)
                .into(DocumentViewHolder.getFileImageView(holder));


        if(fileItem.isSelected()){
            DocumentViewHolder.getSelectedImageView(holder).setVisibility(View.VISIBLE);
            // Selected rows get the card background color. Unselected rows are set to color 0,
            // which is fully transparent, so recycled rows do not keep the highlight.
            DocumentViewHolder.getLayout(holder).setBackgroundColor(activity.getResources().getColor(R.color.colorCardBackground));
        }
        else{

            DocumentViewHolder.getSelectedImageView(holder).setVisibility(View.GONE);
            DocumentViewHolder.getLayout(holder).setBackgroundColor(0);
        }

        holder.itemView.setOnClickListener(view->onItemClick(fileItem,holder,view));
        holder.itemView.setOnLongClickListener((view ->onItemLongClick(fileItem,holder,view)));
        // The menu acts on the row's current position, read when tapped.
        DocumentViewHolder.getFileOption(holder).setOnClickListener(view->onOptionClick(holder.getAdapterPosition(),view));

    }
    public interface FileActionListener {
        void onFileClick(FileListItem file);
        void onFileTransfer(FileListItem file, Boolean isMove);
    }

    /**
     * A long press enters selection only when the mode is off, and it always returns true so the
     * press is consumed. Inside selection mode it has no effect.
     */
    private boolean onItemLongClick(FileListItem fileItem2, DocumentViewHolder holder, View view) {
        if(!isSelectionMode()){
            boolean selected = fileItem2.toggleSelected();
            updateSelectedCount(selected);
            notifyItemChanged(holder.getAdapterPosition());

        }

        return true;
        }



    /**
     * In selection mode a tap toggles the row. Otherwise the host gets the row's current position
     * and the listener gets the item itself.
     */
    private void onItemClick(FileListItem fileItem2, DocumentViewHolder holder, View v) {

       if(isSelectionMode()){
           boolean selected = fileItem2.toggleSelected();
           updateSelectedCount(selected);
           notifyItemChanged(holder.getAdapterPosition());
       }else{
           host.onItemClicked(holder.getAdapterPosition());
           if(listener!=null){
               listener.onFileClick(fileItem2);
           }
       }
    }
    /**
     * Raw type; callers cast it back to ArrayList<FileListItem>.
     */
    public static ArrayList getFiles(FileListAdapter fileListAdapter) {
        return fileListAdapter.files;
    }
    public static Activity getActivity() {
        return activity;
    }
    /**
     * Adds or removes one from the count, reports the count and the total to the host, and enters
     * selection mode on the first selection or leaves it when the last one is cleared.
     */
    public final void updateSelectedCount(boolean selected) {
        selectedCount += selected ? 1 : -1;
        host.onSelectionCountChanged(selectedCount,getItemCount());
        if (selectedCount == 0 && selectionMode) {
            exitSelectionMode();
        } else if (selectedCount > 0 && !selectionMode) {
            enterSelectionMode();
        }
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
  * Shows the exception's message in a short snackbar attached to the given view.
  */
 public void handleError(Exception e, View view) {
        String message = e.getMessage();
        showSnackbar(message,view);
    }

    /**

     * Displays a {@link Snackbar} with the specified message.

     *
     * @param message The message to display in the Snackbar.

     */
    public final void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Handles clicks on the copy option.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.

     */
    private void onCopyClicked(BottomSheetDialog bottomSheetDialog,int position, View view) {
        bottomSheetDialog.dismiss();
        copyFile(files.get(position).getFile());
    }
    /**
     * Handles clicks on the move option.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.
     */
    private void onMoveClicked(BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        moveFile(files.get(position).getFile());
    }

    /**
     * Handles clicks on the rename option.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.

     */
    private void onRenameClicked(BottomSheetDialog bottomSheetDialog,int position, View view) {
        bottomSheetDialog.dismiss();
        renameFile(position,files.get(position).getFile());
    }
    /**
     * Handles clicks on the share option.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.

     */
    private void onShareClicked(BottomSheetDialog bottomSheetDialog,int position, View view) {
        bottomSheetDialog.dismiss();

        shareFile(files.get(position).getFile());
    }
    /**
     * Handles clicks on the delete option.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.

     */
    private void onDeleteClicked(BottomSheetDialog bottomSheetDialog, int position, View view) {
        bottomSheetDialog.dismiss();
        // The confirmation's error snackbar is attached to the activity's content view rather than
        // to the tapped menu entry, because the sheet has already been dismissed.
        confirmDelete(files.get(position).getFile(), position,activity.findViewById(android.R.id.content));
    }
    /**
     * Handles clicks on the properties option and shows the properties sheet.

     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.

     */
    private void onPropertiesClicked(BottomSheetDialog bottomSheetDialog,int position, View view) {
        bottomSheetDialog.dismiss();
        showProperties(files.get(position).getFile());
    }
    /**
     * Handles clicks on the backup option by sharing the file to Google Drive.
     *
     * @param bottomSheetDialog The BottomSheetDialog that contains the option menu.
     */
    private void onBackupClicked(BottomSheetDialog bottomSheetDialog,int position, View view) {
        bottomSheetDialog.dismiss();
        // Targets the Drive app package directly; without it the user is told so. This option is
        // hidden in showOptionMenu.
        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText("Back up to Google Drive")
                .setType("*/*")
                .setStream(FileProvider.getUriForFile(activity, AppActions.AUTHORITY, files.get(position).getFile()))
                .getIntent()
                .setPackage("com.google.android.apps.docs"); // Google Drive package name

        try {
            activity.startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }
    /**
     * Handles click events for the file option ImageView

     *
     */
    private void onOptionClick(int position, View view) {

            // The position was read from the holder when the button was tapped, and the menu is
            // built for that row.
            showOptionMenu(position);

    }

    /**
     * Shows the file option menu at the given position
     */
    public void showOptionMenu(int position) {

        // Copy, move, rename and backup are hidden, but their handlers are still wired.
        BottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View view1 = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);

        bottomSheetDialog.setContentView(view1);

        TextView copy = view1.findViewById(R.id.copy);
        TextView move = view1.findViewById(R.id.move);
        TextView rename = view1.findViewById(R.id.rename);
        TextView share = view1.findViewById(R.id.share);
        TextView delete = view1.findViewById(R.id.delete);
        TextView properties = view1.findViewById(R.id.properties);

        LinearLayout bottomSheet = view1.findViewById(R.id.option_layout);

        getViewStyler().applyMediumToTextView(copy);
        getViewStyler().applyMediumToTextView(move);
        getViewStyler().applyMediumToTextView(rename);
        getViewStyler().applyMediumToTextView(share);
        getViewStyler().applyMediumToTextView(delete);
        getViewStyler().applyMediumToTextView(properties);

        TextView backupToGDrive = view1.findViewById(R.id.backup_to_gdrive);

        getViewStyler().applyMediumToTextView(backupToGDrive);

        backupToGDrive.setVisibility(View.GONE);

        backupToGDrive.setOnClickListener(view -> onBackupClicked(bottomSheetDialog,position,view));
        copy.setVisibility(View.GONE);
        copy.setOnClickListener(view -> onCopyClicked(bottomSheetDialog,position,view));
        move.setVisibility(View.GONE);
        move.setOnClickListener(view -> onMoveClicked(bottomSheetDialog,position,view));

        rename.setVisibility(View.GONE);
        rename.setOnClickListener(view -> onRenameClicked(bottomSheetDialog,position,view));
        share.setOnClickListener(view -> onShareClicked(bottomSheetDialog,position,view));
        delete.setOnClickListener(view -> onDeleteClicked(bottomSheetDialog,position,view));
        properties.setOnClickListener(view -> onPropertiesClicked(bottomSheetDialog,position,view));

        bottomSheetDialog.show();
    }
    /**
     * Removes an item from the adapter at the given position
     */
    public void removeItem(int position) {
        files.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Returns true if selection mode is active, false otherwise.

     *
     * @return true if selection mode is active, false otherwise.
     */
    public boolean isSelectionMode() {
        return selectionMode;
    }
    /**
     * Shows a dialog with information about a given file

     */
    public void showProperties(File file) {
        // Builds a properties sheet for one file. The preview, and whether a resolution row
        // appears, depend on the detected file type.
        ThemedBottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View view1 = LayoutInflater.from(activity).inflate(R.layout.image_property_sheet, null);
        bottomSheetDialog.setContentView(view1);

        ImageView iconHolder = view1.findViewById(R.id.property_image_view);
        ImageView image = view1.findViewById(R.id.property_image);
        TextView type = view1.findViewById(R.id.image_type);
        TextView path = view1.findViewById(R.id.image_path);
        TextView size = view1.findViewById(R.id.image_size);
        TextView name = view1.findViewById(R.id.file_name);
        TextView modified = view1.findViewById(R.id.image_modified);
        TextView resolution = view1.findViewById(R.id.image_resolution);
        LinearLayout resolutionLayout = view1.findViewById(R.id.resolution);


        getViewStyler().applyMediumToTextView(name);
        getViewStyler().applyRegularToView(type);
        getViewStyler().applyRegularToView(path);
        getViewStyler().applyRegularToView(size);
        getViewStyler().applyRegularToView(modified);
        getViewStyler().applyRegularToView(resolution);
        getViewStyler().applyRegularToView(resolution);
        RelativeLayout propertyLayout = view1.findViewById(R.id.property_background);
        ImageView typeIcon = view1.findViewById(R.id.icon_type);
        ImageView sizeIcon = view1.findViewById(R.id.icon_size);
        ImageView modifiedIcon = view1.findViewById(R.id.icon_modified);
        ImageView resolutionIcon = view1.findViewById(R.id.icon_resolution);
        ImageView pathIcon = view1.findViewById(R.id.icon_path);

        if (FileType.IMAGE == FileType.detectType(file)) {

            // Images load through Picasso, resized to fit the view and center-cropped.
            RequestCreator creator = Picasso.get().load(file);
            creator.placeholder(R.drawable.ic_placeholder);
            creator.fit();
            creator.centerCrop();
            creator.into(iconHolder);

            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(file);
            // Shows the first two values from getSize joined by " X ". For example, {1920, 1080}
            // becomes "1920 X 1080".
            resolution.setText(bitmap[0] + " X " + bitmap[1]);
        } else {
            // The resolution row appears only for images.
            resolutionLayout.setVisibility(View.GONE);
            if (FileType.VIDEO == FileType.detectType(file)) {

                // Load a video thumbnail with Glide
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_placeholder);

                RequestBuilder requestBuilder = Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(requestOptions);

                // thumbnail(0.1f) also loads a copy at one tenth the size, which shows first.
                // skipMemoryCache keeps this preview out of Glide's memory cache.
                requestBuilder
                        .thumbnail(0.1f)
                        .into(iconHolder);
            } else {
                // Other types show a static type icon in a separate image view instead of loading
                // a preview.
                image.setImageDrawable(ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file)));
            }
        }
        // The path is HTML-escaped before it is wrapped in underline tags, so characters such as &
        // or < appear as written instead of being read as markup.
        path.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(file.getAbsolutePath()) + "</u>"));
        name.setText(file.getName());
        path.setTextColor(Color.parseColor("#29B6F6"));
        type.setText(FileUtils.getFileTypeName(file));

        path.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed path as plain text. The underline is styling only and is
                // not part of the copied string.
                ClipData clip = android.content.ClipData.newPlainText("text", path.getText().toString());
                clipboardManager.setPrimaryClip(clip);

                ToastUtils.showToast(getActivity(), "Link Copied! Paste it where you want");
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

        try {
            modified.setText(formatDate(file.lastModified()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The size is taken from File.length in bytes and turned into text by SizeFormatter.
        size.setText(SizeFormatter.formatFileSize(file.length(), 2));
        bottomSheetDialog.show();
    }
    /**
     * Formats a timestamp in milliseconds as month and year.
     */
    public String formatDate(long time) throws ParseException {
        Date date = new Date(time);
        // Shows the abbreviated month and four-digit year in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy");
        return dateFormat.format(date);
    }
    /**
     * Asks for confirmation, then deletes a file from the file system and the list of files in the FileListAdapter
     */
    public final void confirmDelete(File file, int position,View view) {

        // This local shadows the field, so the message always reads "Are you sure you want to
        // delete 1 file?".
        int selectedCount = 1;
        String message = "Are you sure you want to delete " + String.format("%s file?", selectedCount);

        DeleteMessageDialog.showDeleteMessageDialog(activity, message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {

                try {
                    // The file is found by absolute path and its own row removed. A full refresh
                    // follows, since positions shift.
                    for (FileListItem selectedItem : (ArrayList<FileListItem>) getFiles(FileListAdapter.this)) {
                        // Matches on the absolute path rather than the position, so the right row
                        // is still found if the list changed after the menu opened.
                        if (selectedItem.getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
                            FileOperations.deleteFile(getActivity(), selectedItem);
                            getFiles(FileListAdapter.this).remove(selectedItem);
                            // Breaking right after the removal stops the for-each iterator from
                            // advancing over a list it has just changed.
                            break;
                        }
                    }

                    // The whole list is redrawn because every row after the removed one has moved
                    // up a position.
                    notifyDataSetChanged();

                } catch (Exception e) {
                    // Any failure in deleting or removing is shown as a snackbar with the
                    // exception's message.
                    handleError(e,view);

                }
            }
        });
    }
    /**
     * Shares a file using an Intent.
     *
     *
     */
    public void shareFile(File file) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }
    /**
     * Notifies the listener that the file should be copied
     */
    public void copyFile(File file) {
        // false means copy. moveFile passes true.
        notifyListener(file, false);
    }
    /**
     * Notifies the listener that the file should be moved

     *
     * @param file the file to be moved
     */
    public void moveFile(File file) {
        notifyListener(file, true);
    }
    /**
     * Notifies the listener of a file transfer
     */
    public final void notifyListener(File file, Boolean isMove) {
        // The file is wrapped in a new FileListItem. Exceptions thrown by the listener are printed
        // and ignored.
        if (listener != null) {
            try {
                listener.onFileTransfer(new FileListItem(file), isMove);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames a file to a new file name.
     *
     * @param position the position of the file in the files list
     * @param file     the file to be renamed
     */
    public void renameFile(int position, File file) {

        // The dialog opens with the current name filled in, and replaceFile runs with the name the
        // user enters.
        RenameDialog.showRenameDialogWithName(activity, file.getName(), replaceName -> replaceFile(position, file, replaceName));
    }
    /**
     * Renames a file with a new name, and updates the item in the list
     */
    private void replaceFile(int position, File file, String newName) {

        // If the rename fails, the exception is printed and the row keeps the old file.
        try {
            // Rename the file to the new name
            FileListItem fileItem2 = new FileListItem(FileUtils.renameKeepingExtension(file, newName));
            // Update the file in the list
           setFile(position, fileItem2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the row in place and redraws only that row. The position must be within the list.
     */
    public void setFile(int position,FileListItem file) {
        files.set(position,file);
        notifyItemChanged(position);
    }

    /**

     *
     * @param files The collection of files to add to the adapter.
     */
    public void addFiles(List<FileListItem> files) {
        // Appends after the existing rows and redraws the whole list.
        this.files.addAll(files);
        notifyDataSetChanged();

    }

    /**
     * Deselects all items in the adapter.
     *

     */
    public boolean deselectAll() {
        // Null entries are skipped and do not affect the result. The result is true only if every
        // non-null setSelected(false) returned true, and an empty list gives true.
        boolean result = true;
        for (int i = 0; i < this.files.size(); i++) {
            if (this.files.get(i) != null) {
                boolean updated = this.files.get(i).setSelected(false);
                result &= updated;
                if (updated) {
                    notifyItemChanged(i);
                }
            }
        }
        selectedCount = 0;
        exitSelectionMode();
        return result;
    }

    /**
     * Returns the adapter count
     */
    @Override
    public int getItemCount() {

        // The constructor always creates the list, so no null check is needed here.
        return files.size();
    }
    /**
     *
     * Gets the item view type for the given position.
     *
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
    /**
     * Returns the number of currently selected items.
     *
     */
    public int getSelectedCount() {
        return selectedCount;
    }
    /**
     * Returns a list of files that are currently selected.
     *
     */
    public List<File> getSelectedFiles() {

        // Files come back in list order, and null entries are skipped. selectedCount is only a
        // starting capacity.
        List<File> selected = new ArrayList<>(selectedCount);
        for (FileListItem fileItem2 : files) {
            if (fileItem2 != null && fileItem2.isSelected()) {
                selected.add(fileItem2.getFile());
            }
        }
        return selected;
    }
    /**
     * Returns a list of positions of selected items.
     *
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>(selectedCount);
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i) != null && files.get(i).isSelected()) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }
}

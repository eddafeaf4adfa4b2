/*
 * Backs a RecyclerView of documents in which ad rows are mixed with file rows, and file rows are
 * drawn as grid cells or list rows depending on layoutMode. Taps pass through selection logic: in
 * selection mode they flip an item's flag and go through updateSelectionCount, which keeps
 * selectedCount and tells the DocumentSelectionListener, while outside it a tap opens the file
 * through the FileActionListener. Each row's option button opens a bottom sheet whose entries
 * close it and then copy, move, rename, share, delete, show properties or back up the file at that
 * position. The Activity and ViewStyler sit in static fields set by the constructor and are read
 * by the view holders, dialogs and intents, so an adapter must be constructed before any holder is
 * created.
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
import android.text.TextUtils;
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

import ads.loader.AdBinder;
import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.RenameDialog;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.model.ListItem;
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
import java.util.Date;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;

public class DocumentListAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every adapter instance and replaced by each constructor call; dialogs, intents,
     * Glide and the clipboard callback all read it.
     */
    public static Activity activity = null;
    /**
     * Read inside the holder constructors to style text, so it has to be set by the adapter
     * constructor before onCreateViewHolder runs.
     */
    public static ViewStyler styler = null;
    /**
     * Rows in display order, ad rows included; rows whose getAlbum() is null are ads, and the
     * selection helpers check for that before touching a file.
     */
    public ArrayList<ListItem> items;
    /**
     * Called without a null check for select, countStatus and mode, so it must be non-null.
     */
    public DocumentSelectionListener actions;
    /**
     * May be null; every use checks it first, so open, copy and move then do nothing.
     */
    public FileActionListener listener;
    /**
     * A running count kept by updateSelectionCount, selectAll and clearSelection, not recomputed
     * from the items' flags; removing or replacing rows leaves it unchanged.
     */
    public int selectedCount = 0;
    public boolean selectionMode = false;
    /**
     * Starts as list layout; setLayoutMode maps null to grid instead.
     */
    public LayoutMode layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;

    /**
     * Overwrites the static activity and styler for all instances and starts with an empty row
     * list.
     */
    public DocumentListAdapter(Activity activity2, FileActionListener selectionListener, DocumentSelectionListener actions) {
        activity = activity2;
        this.listener = selectionListener;
        this.styler = new ViewStyler();
        this.actions = actions;
        this.items = new ArrayList<>();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static ViewStyler getStyler() {
        return styler;
    }

    /**
     * Static route to the list, used from the delete confirmation callback.
     */
    public static ArrayList<ListItem> getItems(DocumentListAdapter adapter) {
        return adapter.items;
    }

    /**
     * In selection mode the tap only flips this item and redraws its row; the adapter position is
     * read at click time, not captured at bind. Outside it, actions.select runs before
     * listener.open.
     */
    private void onGridItemClick(FileListItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (isSelectionMode()) {
            updateSelectionCount(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
            return;
        }
        this.actions.select(viewHolder.getAdapterPosition());
        FileActionListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.open(fileItem);
        }
    }

    /**
     * Starts selection only when not already in it; in selection mode a long press does nothing
     * but still returns true, which consumes the event so no normal click follows.
     */
    private boolean onGridItemLongClick(FileListItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (!isSelectionMode()) {
            updateSelectionCount(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        return true;
    }

    /**
     * i is the holder's live adapter position, passed on unchanged to the menu.
     */
    private void onGridOptionClick(int i, View view) {
        showOptionsMenu(i);
    }


    /**
     * Same flow as the grid handler: toggle and redraw in selection mode, otherwise select then
     * open.
     */
    private void onListItemClick(FileListItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (isSelectionMode()) {
            updateSelectionCount(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
            return;
        }
        this.actions.select(viewHolder.getAdapterPosition());
        FileActionListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.open(fileItem);
        }
    }

    /**
     * Returns true either way, so the press is consumed even when it changes nothing.
     */
    private boolean onListItemLongClick(FileListItem fileItem, RecyclerView.ViewHolder viewHolder, View view) {
        if (!isSelectionMode()) {
            updateSelectionCount(fileItem.toggleSelected());
            notifyItemChanged(viewHolder.getAdapterPosition());
        }
        return true;
    }

    private void onListOptionClick(int i, View view) {
        showOptionsMenu(i);
    }


    /**
     * Moves the count by one in the direction of the new state, reports it before any mode change,
     * then switches mode at the boundaries. Example: count 0, not in mode, selected true gives 1
     * and enters the mode; count 1, in mode, false gives 0 and leaves it. getItemCount includes ad
     * rows, so the reported total counts them too.
     */
    public final void updateSelectionCount(boolean selected) {
        int i = 1;
        if (!selected) {
            i = -1;
        }
        this.selectedCount += i;
        this.actions.countStatus(this.selectedCount, getItemCount());
        int count = this.selectedCount;
        if (count == 0 && this.selectionMode) {
            this.exitSelectionMode();
        } else if (count > 0 && !this.selectionMode) {
            this.enterSelectionMode();
        }
    }

    /**
     * FALSE is the copy case of copyOrMove's flag.
     */
    public void copyFile(final File file) {
        dispatchFileAction(file, Boolean.FALSE);
    }

    /**
     * Position i must point at a file row, since items.get(i).getAlbum().getFile() is used without
     * a null check. Each entry's handler keeps i as it was when the sheet opened and reads the row
     * only when tapped.
     */
    public void showOptionsMenu(final int i) {
        BottomSheetDialog bottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recycler_view_option_menu, null);
        bottomSheetDialog.setContentView(inflate);
        TextView textView = inflate.findViewById(R.id.copy);
        TextView textView2 = inflate.findViewById(R.id.move);
        TextView textView3 = inflate.findViewById(R.id.rename);
        TextView textView4 = inflate.findViewById(R.id.share);
        TextView textView5 = inflate.findViewById(R.id.delete);
        TextView textView6 = inflate.findViewById(R.id.properties);
        LinearLayout linearLayout = inflate.findViewById(R.id.option_layout);
        // Every entry gets the medium text style from the shared styler.
        styler.applyMediumToTextView(textView);
        styler.applyMediumToTextView(textView2);
        styler.applyMediumToTextView(textView3);
        styler.applyMediumToTextView(textView4);
        styler.applyMediumToTextView(textView5);
        styler.applyMediumToTextView(textView6);
        TextView textView7 = inflate.findViewById(R.id.backup_to_gdrive);
        styler.applyMediumToTextView(textView7);
        // The backup entry is hidden for directories, so it is only offered for single files.
        if (items.get(i).getAlbum().getFile().isDirectory()){
            textView7.setVisibility(View.GONE);
        }
        textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackupClick(bottomSheetDialog, i, view);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCopyClick(bottomSheetDialog, i, view);
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoveClick(bottomSheetDialog, i, view);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRenameClick(bottomSheetDialog, i, view);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(bottomSheetDialog, i, view);
            }
        });
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick(bottomSheetDialog, i, view);
            }
        });
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPropertiesClick(bottomSheetDialog, i, view);
            }
        });
        // Nothing happens until an entry is tapped; each handler dismisses the sheet before it
        // acts.
        bottomSheetDialog.show();
    }



    /**
     * The dialog's callback later replaces row i with the renamed file.
     */
    private void onRenameClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        renameFile(i, items.get(i).getAlbum().getFile());
    }

    private void onShareClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        this.shareFile(items.get(i).getAlbum().getFile());
    }

    private void onDeleteClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        // The activity's root content view is the anchor for any error snackbar the delete raises.
        this.confirmDelete(items.get(i).getAlbum().getFile(), i, activity.findViewById(android.R.id.content));
    }

    private void onPropertiesClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        this.showImageProperties(items.get(i).getAlbum().getFile());
    }

    /**
     * Sends the file as a content URI from FileProvider under AppActions.AUTHORITY, with a label
     * text and a wildcard type, and limits the intent to one package; when no activity can take
     * it, startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    private void onBackupClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        Intent intent = ShareCompat.IntentBuilder.from(DocumentListAdapter.activity).
                setText("Back up to Google Drive").
                setType("*/*").setStream(FileProvider.getUriForFile(activity, AppActions.AUTHORITY, items.get(i).getAlbum().getFile())).getIntent().setPackage("com.google.android.apps.docs");
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.fileutil.ToastUtils.showToast(activity, "Google Drive is not installed");
        }
    }


    /**
     * Goes through dispatchFileAction as a copy, wrapping the file in a new FileListItem.
     */
    private void onCopyClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        this.copyFile(this.items.get(i).getAlbum().getFile());
    }

    /**
     * Same path as copy with the move flag set.
     */
    private void onMoveClick(BottomSheetDialog bottomSheetDialog, int i, View view) {
        bottomSheetDialog.dismiss();
        this.moveFile(this.items.get(i).getAlbum().getFile());
    }


    /**
     * Notifies only the removed position, so later rows shift without a full rebind; selectedCount
     * is not adjusted.
     */
    public void removeItem(int i) {
        this.items.remove(i);
        notifyItemRemoved(i);
    }

    /**
     * Counts only items whose setSelected(true) reports a change, so items already selected are
     * not counted twice. Rows without a FileListItem, such as ads, are skipped. The mode is entered
     * even when nothing changed.
     */
    public void selectAll() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getAlbum() != null && this.items.get(i).getAlbum().setSelected(true)) {
                notifyItemChanged(i);
                this.selectedCount++;
            }
        }
        enterSelectionMode();
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * A null argument selects grid, while the field itself defaults to list.
     */
    public void setLayoutMode(LayoutMode layoutMode2) {
        this.layoutMode = layoutMode2 == null ? LayoutMode.GRID_LAYOUT_MANAGER : layoutMode2;
    }


    /**
     * Picks the preview by detected file type. Images load through Picasso, fitted and
     * center-cropped, and show their pixel size. Videos get a Glide frame with the resolution row
     * hidden. Any other type gets its type icon in a separate image view, again without a
     * resolution row. Path, name, type, modified date and size are filled in the same way for
     * every type.
     */
    public void showImageProperties(File file) {

        ThemedBottomSheetDialog mBottomSheetDialog = new ThemedBottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.image_property_sheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        ImageView property_image_view = sheetView.findViewById(R.id.property_image_view);
        ImageView property_image = sheetView.findViewById(R.id.property_image);

        TextView image_type = sheetView.findViewById(R.id.image_type);
        TextView image_path = sheetView.findViewById(R.id.image_path);
        TextView image_size = sheetView.findViewById(R.id.image_size);

        TextView file_name = sheetView.findViewById(R.id.file_name);
        TextView image_modified = sheetView.findViewById(R.id.image_modified);
        TextView image_resolution = sheetView.findViewById(R.id.image_resolution);
        LinearLayout resolution = sheetView.findViewById(R.id.resolution);
        styler.applyMediumToTextView(file_name);
        styler.applyRegularToView(image_type);
        styler.applyRegularToView(image_path);
        styler.applyRegularToView(image_size);
        styler.applyRegularToView(image_modified);
        styler.applyRegularToView(image_resolution);
        styler.applyRegularToView(image_resolution);
        RelativeLayout background = sheetView.findViewById(R.id.property_background);
        ImageView icon_type = sheetView.findViewById(R.id.icon_type);
        ImageView icon_size = sheetView.findViewById(R.id.icon_size);
        ImageView icon_modified = sheetView.findViewById(R.id.icon_modified);
        ImageView icon_resolution = sheetView.findViewById(R.id.icon_resolution);
        ImageView icon_path = sheetView.findViewById(R.id.icon_path);
        if (FileUtils.FileType.IMAGE == FileUtils.FileType.detectType(file)) {

            // The placeholder shows until Picasso finishes loading; fit() sizes the decode to the
            // target view.
            RequestCreator requestCreator = Picasso.get().load(file);
            requestCreator.placeholder(R.drawable.ic_placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(property_image_view);
            // getSize yields width at index 0 and height at index 1, so a 1920 by 1080 image reads
            // "1920 X 1080".
            int[] bitmap = com.blankj.utilcode.util.ImageUtils.getSize(file);
            image_resolution.setText(bitmap[0] + " X " + bitmap[1]);
        } else if (FileUtils.FileType.VIDEO == FileUtils.FileType.detectType(file)) {
            // The in-memory cache is skipped and only the transformed result is cached on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.ic_placeholder);
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(Uri.fromFile(file))
                    .apply(options);
            // Asks Glide to show a copy at one tenth of the size while the full frame loads.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(property_image_view);
            resolution.setVisibility(View.GONE);

        } else {
            // Drawn into property_image, not the preview view the image and video branches load
            // into.
            property_image.setImageDrawable(ContextCompat
                    .getDrawable(activity,
                            FileUtils.getFileIconRes(file)));
            resolution.setVisibility(View.GONE);
        }
        // The path is HTML-escaped before it is wrapped in underline tags, so characters such as <
        // or & in a file name display literally instead of being read as markup.
        image_path.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(file.getAbsolutePath()) + "</u>"));

        file_name.setText(file.getName());
        image_path.setTextColor(Color.parseColor("#29B6F6"));
        image_type.setText(FileUtils.getFileTypeName(file));
        // Copies the visible path as plain text; toString drops the underline span.
        image_path.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) DocumentListAdapter.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", image_path.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(getActivity(), "Link Copied! Paste it where you want");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        try {
            // Shows only the abbreviated month and the four-digit year, with no day or time.
            image_modified.setText(formatDate(file.lastModified()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // File.length() returns 0 for a file that no longer exists, so a missing file shows a zero
        // size, not an error.
        image_size.setText(SizeFormatter.formatFileSize(file.length(), 2));
        mBottomSheetDialog.show();
    }

    /**
     * Shows only the exception's message in a short snackbar anchored on the given view.
     */
    public void showError(Exception exc, View view) {
        showSnackbar(exc.getMessage(), view);
    }

    public final void showSnackbar(String str, View view) {
        Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Sets the flag before notifying, so the listener sees isSelectionMode() already true.
     */
    public final void enterSelectionMode() {
        this.selectionMode = true;
        this.actions.mode(true);
    }

    public final void exitSelectionMode() {
        this.selectionMode = false;
        this.actions.mode(false);
    }

    /**
     * Does nothing without a listener; anything the listener throws is printed and swallowed, so a
     * failed copy or move shows nothing to the user.
     */
    public final void dispatchFileAction(File file, Boolean bool) {
        FileActionListener selectionListener = this.listener;
        if (selectionListener != null) {
            try {
                selectionListener.copyOrMove(new FileListItem(file), bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always asks about one file, since the format gets a constant 1. On confirm, the row is
     * matched by absolute path rather than by i, the file is deleted through FileOperations and
     * its row removed, and the whole list is redrawn even when no row matched. An exception ends
     * up as a snackbar on view.
     */
    public final void confirmDelete(final File file, final int i, final View view) {

        StringBuilder sb = new StringBuilder();
        sb.append("Are you sure you want to delete ");
        sb.append(String.format("%s file?", new Object[]{1}));
        DeleteMessageDialog.showDeleteMessageDialog(activity, sb.toString(), new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                try {
                    // Ad rows have no item and are skipped; the matched row is the one removed.
                    for (ListItem listItem : getItems(DocumentListAdapter.this)) {
                        if (listItem.getAlbum() != null && listItem.getAlbum().getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
                            FileOperations.deleteFile(DocumentListAdapter.getActivity(), listItem.getAlbum());
                            DocumentListAdapter.getItems(DocumentListAdapter.this).remove(listItem);
                            break;
                        }
                    }
                    // A full refresh, because the matched row's index is not tracked inside the
                    // loop.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    DocumentListAdapter.this.showError(e, view);
                }
            }
        });
    }


    /**
     * Renames on disk, keeping the file's extension, then puts a fresh FileListItem for the new
     * file in row i. If anything throws, the error is printed and the row stays as it was.
     */
    private void renameItem(final int i, final File file, final String str) {
        try {
            setItem(i, new FileListItem(FileUtils.renameKeepingExtension(file, str)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is stored with type 1, so it renders as a grid or list row, never an ad, and is
     * redrawn.
     */
    public void setItem(int i, FileListItem fileItem) {
        this.items.set(i, new ListItem(1, fileItem));
        notifyItemChanged(i);
    }

    /**
     * TRUE is the move case of copyOrMove's flag.
     */
    public void moveFile(final File file) {
        dispatchFileAction(file, Boolean.TRUE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // 1 = ad row, 2 = grid row, 3 = list row
    @Override
    public int getItemViewType(int i) {
        // Type 0 is the ad row; type 1 is a file row whose look follows the layout mode.
        if (this.items.get(i).getType() == 0) {
            return 1;
        }
        if (this.items.get(i).getType() == 1) {
            if (getLayoutMode() == LayoutMode.GRID_LAYOUT_MANAGER) {
                return 2;
            }
            if (getLayoutMode() == LayoutMode.LINEAR_LAYOUT_MANAGER) {
                return 3;
            }
        }
        // Reached for any other row type or a layout mode that is neither grid nor list;
        // onCreateViewHolder returns null for it.
        return -1;
    }

    /**
     * The dialog opens with the current name filled in; the row index and file are those at the
     * time of the call.
     */
    public void renameFile(final int i, final File file) {
        RenameDialog.showRenameDialogWithName(activity, file.getName(), new RenameDialog.RenameListener() {
            public void onRenamed(String str) {
                renameItem(i, file, str);
            }
        });
    }

    /**
     * Sends the file as a content URI from FileProvider with a wildcard type, and adds a read
     * grant so the receiving app can open the URI.
     */
    public void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AppActions.AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases here must match the numbers returned by getItemViewType.
        switch (viewType) {
            case 1:
                return new DocumentListAdapter.AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false));
            case 2:
                return new DocumentListAdapter.GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_grid_row_item, parent, false));
            case 3:
                return new DocumentListAdapter.ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_list_row_item, parent, false));
            default:
                return null;
        }
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't reach the adapter;
     * selectedCount and selectionMode are left as they were.
     */
    public void setItems(List<ListItem> list) {
        this.items = new ArrayList<>();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final ListItem listItem = this.items.get(i);
        // Uses the type the holder was created for, so the casts below match the holder's class.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {
            DocumentListAdapter.AdViewHolder adViewHolder = (DocumentListAdapter.AdViewHolder) holder;
            // Binds a banner into the ad frame on every bind of that row.
            AdBinder.showBanner(activity, adViewHolder.frame);
        } else if (itemViewType == 3) {
            final FileListItem fileItem = listItem.getAlbum();
            // Decodes at full ARGB_8888 color, center-crops, turns off animation, and uses the
            // file's type icon as the placeholder.
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(FileUtils.getFileIcon(fileItem.getFile(), activity))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ListViewHolder.getNameView((DocumentListAdapter.ListViewHolder) holder).setText(fileItem.getFile().getName());
            ListViewHolder.getSizeView((DocumentListAdapter.ListViewHolder) holder).setText(fileItem.getSizeText());
            Glide.with(activity).load("").apply(requestOptions).into(ListViewHolder.getImageView((ListViewHolder) holder));
            // Both branches set every selection view, because holders are recycled and a reused
            // holder would otherwise keep the last row's selected look.
            if (fileItem.isSelected()) {
                ListViewHolder.getSelectedImageView((DocumentListAdapter.ListViewHolder) holder).setVisibility(View.VISIBLE);
                ListViewHolder.getSelectedCard((DocumentListAdapter.ListViewHolder) holder).setVisibility(View.VISIBLE);
                ListViewHolder.getContainer((DocumentListAdapter.ListViewHolder) holder).setBackgroundColor(activity.getResources().getColor(R.color.colorListBackground));
            } else {
                ListViewHolder.getSelectedImageView((DocumentListAdapter.ListViewHolder) holder).setVisibility(View.GONE);
                ListViewHolder.getSelectedCard((DocumentListAdapter.ListViewHolder) holder).setVisibility(View.GONE);
                ListViewHolder.getContainer((DocumentListAdapter.ListViewHolder) holder).setBackgroundColor(Color.TRANSPARENT);
            }

            // Listeners are attached again on each bind so they hold this row's item; the handlers
            // still read the holder's current position when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onListItemClick(fileItem, holder, view);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    return onListItemLongClick(fileItem, holder, view);
                }
            });
            ListViewHolder.getOptionView((DocumentListAdapter.ListViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Like the click listeners, the option menu reads the live adapter position.
                    onListOptionClick(holder.getAdapterPosition(), view);
                }
            });
        } else if (itemViewType == 2) {
            // Same binding as the list row, with the grid holder's views.
            final FileListItem gridFileItem = listItem.getAlbum();
            RequestOptions requestOptions2 = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(FileUtils.getFileIcon(gridFileItem.getFile(), activity))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GridViewHolder.getNameView((GridViewHolder) holder).setText(gridFileItem.getFile().getName());
            GridViewHolder.getSizeView((GridViewHolder) holder).setText(gridFileItem.getSizeText());
            Glide.with(activity).load("").apply(requestOptions2).into(GridViewHolder.getImageView((GridViewHolder) holder));
            if (gridFileItem.isSelected()) {
                GridViewHolder.getSelectedImageView((DocumentListAdapter.GridViewHolder) holder).setVisibility(View.VISIBLE);
                GridViewHolder.getCard((DocumentListAdapter.GridViewHolder) holder).setVisibility(View.VISIBLE);
                // A selected cell insets its image by 10 pixels on each side, and the else branch
                // resets that to 0 for recycled holders.
                GridViewHolder.getFrame((DocumentListAdapter.GridViewHolder) holder).setPadding(10, 10, 10, 10);
                GridViewHolder.getContainer((DocumentListAdapter.GridViewHolder) holder).setBackgroundColor(activity.getResources().getColor(R.color.colorCardBackground));

            } else {
                GridViewHolder.getSelectedImageView((DocumentListAdapter.GridViewHolder) holder).setVisibility(View.GONE);
                GridViewHolder.getCard((DocumentListAdapter.GridViewHolder) holder).setVisibility(View.GONE);
                GridViewHolder.getFrame((DocumentListAdapter.GridViewHolder) holder).setPadding(0, 0, 0, 0);
                GridViewHolder.getContainer((DocumentListAdapter.GridViewHolder) holder).setBackgroundColor(Color.TRANSPARENT);
            }

            // Grid taps go through the grid handlers, which behave like the list ones.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onGridItemClick(gridFileItem, holder, view);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    return onGridItemLongClick(gridFileItem, holder, view);
                }
            });
            GridViewHolder.getOptionView((GridViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onGridOptionClick(holder.getAdapterPosition(), view);
                }
            });
        }
    }

    /**
     * Empties the list from the end one row at a time; no change notification is sent and the
     * selection count is untouched.
     */
    public void clearItems() {
        while (this.items.size() > 0) {
            ArrayList<ListItem> arrayList = this.items;
            arrayList.remove(arrayList.size() - 1);
        }
    }

    /**
     * Returns true only if every file row was selected before the call, since a row that was
     * already clear reports no change and turns the result false. Example: rows selected, clear,
     * selected gives false. Either way, the count goes to 0 and selection mode ends.
     */
    public boolean clearSelection() {
        boolean allCleared = true;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getAlbum() != null) {
                boolean changed = this.items.get(i).getAlbum().setSelected(false);
                if (changed) {
                    notifyItemChanged(i);
                }
                // Ad rows are skipped and don't affect the result.
                allCleared &= changed;
            }
        }
        this.selectedCount = 0;
        exitSelectionMode();
        return allCleared;
    }

    /**
     * A new formatter is built on each call and uses the default locale and time zone, so month
     * names follow the device language.
     */
    public String formatDate(long j) throws ParseException {
        Date d = new Date(j);
        String ft;
        SimpleDateFormat f = new SimpleDateFormat("MMM yyyy");
        ft = f.format(d);
        return ft;
    }

    /**
     * The list is presized by selectedCount, which is only a capacity hint. The items' own flags
     * decide the contents, and null items or rows without a FileListItem are skipped.
     */
    public List<FileListItem> getSelectedItems() {
        ArrayList arrayList = new ArrayList(this.selectedCount);
        for (ListItem next : this.items) {
            if (!(next == null || next.getAlbum() == null || !next.getAlbum().isSelected())) {
                arrayList.add(next.getAlbum());
            }
        }
        return arrayList;
    }

    /**
     * Returns the running count, not a fresh count of the flags.
     */
    public int getSelectedCount() {
        return this.selectedCount;
    }

    /**
     * Same filter as getSelectedItems, but returns the underlying File objects.
     */
    public List<File> getSelectedFiles() {
        ArrayList arrayList = new ArrayList(this.selectedCount);
        for (ListItem next : this.items) {
            if (!(next == null || next.getAlbum() == null || !next.getAlbum().isSelected())) {
                arrayList.add(next.getAlbum().getFile());
            }
        }
        return arrayList;
    }

    /**
     * Indices are positions in items, ad rows included, so they can be passed straight to the
     * adapter's notify calls.
     */
    public List<Integer> getSelectedPositions() {
        ArrayList arrayList = new ArrayList(this.selectedCount);
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getAlbum() != null && this.items.get(i).getAlbum().isSelected()) {
                arrayList.add(i);
            }
        }
        return arrayList;
    }

    public LayoutMode getLayoutMode() {
        return this.layoutMode;
    }

    /**
     * Looks up its views once at creation and hides the check indicator there, so a new holder
     * starts unselected until onBindViewHolder sets it.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public CardView selectedCard;
        public LinearLayout container;
        public ImageView optionView;
        public SquareImageView imageView;
        public SquareImageView selectedImageView;
        public TextView nameView;
        public TextView sizeView;

        public ListViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.file_name);
            this.sizeView = (TextView) view.findViewById(R.id.file_size);
            this.optionView = (ImageView) view.findViewById(R.id.file_option);
            this.imageView = (SquareImageView) view.findViewById(R.id.file_image_view);
            this.selectedImageView = view.findViewById(R.id.selected_image_view);
            this.selectedCard = view.findViewById(R.id.selected_image_view_card);
            this.container = view.findViewById(R.id.layout);
            this.selectedImageView.setVisibility(View.GONE);
            styler.applyMediumToTextView(this.nameView);
            styler.applyRegularToView(this.sizeView);
        }

        /**
         * The static getters below return the holder's fields as they are, for use from
         * onBindViewHolder.
         */
        public static TextView getNameView(ListViewHolder listViewHolder) {
            return listViewHolder.nameView;
        }

        public static TextView getSizeView(ListViewHolder listViewHolder) {
            return listViewHolder.sizeView;
        }

        public static SquareImageView getImageView(ListViewHolder listViewHolder) {
            return listViewHolder.imageView;
        }

        public static SquareImageView getSelectedImageView(ListViewHolder listViewHolder) {
            return listViewHolder.selectedImageView;
        }

        public static CardView getSelectedCard(ListViewHolder listViewHolder) {
            return listViewHolder.selectedCard;
        }

        public static LinearLayout getContainer(ListViewHolder listViewHolder) {
            return listViewHolder.container;
        }

        public static ImageView getOptionView(ListViewHolder listViewHolder) {
            return listViewHolder.optionView;
        }
    }

    /**
     * Grid counterpart of ListViewHolder, with an extra frame around the image whose padding marks
     * selection.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public CardView selectedCard;
        public FrameLayout frame;
        public RelativeLayout container;
        public ImageView imageView;
        public ImageView optionView;
        public ImageView selectedImageView;
        public TextView nameView;
        public TextView sizeView;

        public GridViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.file_image_view);
            this.selectedImageView = (ImageView) view.findViewById(R.id.selected_image_view);
            this.selectedCard = view.findViewById(R.id.selected_image_view_card);
            this.nameView = (TextView) view.findViewById(R.id.file_name);
            this.sizeView = (TextView) view.findViewById(R.id.file_size);
            this.optionView = (ImageView) view.findViewById(R.id.file_option);
            this.container = view.findViewById(R.id.layout);
            this.frame = (FrameLayout) view.findViewById(R.id.image);
            // Starts with the check indicator hidden; each bind sets it from the item's flag.
            this.selectedImageView.setVisibility(View.GONE);
            styler.applyMediumToTextView(this.nameView);
            styler.applyRegularToView(this.sizeView);
        }

        /**
         * The static getters below return the holder's fields as they are.
         */
        public static TextView getNameView(GridViewHolder gridViewHolder) {
            return gridViewHolder.nameView;
        }

        public static TextView getSizeView(GridViewHolder gridViewHolder) {
            return gridViewHolder.sizeView;
        }

        public static ImageView getImageView(GridViewHolder gridViewHolder) {
            return gridViewHolder.imageView;
        }

        public static ImageView getSelectedImageView(GridViewHolder gridViewHolder) {
            return gridViewHolder.selectedImageView;
        }

        public static CardView getCard(GridViewHolder gridViewHolder) {
            return gridViewHolder.selectedCard;
        }

        public static FrameLayout getFrame(GridViewHolder gridViewHolder) {
            return gridViewHolder.frame;
        }

        public static RelativeLayout getContainer(GridViewHolder gridViewHolder) {
            return gridViewHolder.container;
        }

        public static ImageView getOptionView(GridViewHolder gridViewHolder) {
            return gridViewHolder.optionView;
        }
    }

    /**
     * Holds only the frame that AdBinder fills with a banner on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout frame;

        public AdViewHolder(View view) {
            super(view);
            this.frame = view.findViewById(R.id.frame);
        }
    }

    /**
     * copyOrMove's flag means move when true and copy when false. open is called when a file is
     * tapped outside selection mode.
     */
    public interface FileActionListener {
        void copyOrMove(FileListItem fileItem, Boolean bool);

        void open(FileListItem fileItem);
    }
}

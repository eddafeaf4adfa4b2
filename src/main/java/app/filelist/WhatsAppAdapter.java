/*
 * Shows a grid of media files, with a video icon on anything not detected as an image, and
 * supports sorting and multi-selection. Items are ImageSource objects held directly in items; each
 * carries its own selected flag, and selectedCount and selectionMode mirror those flags for the
 * UI. A long press starts a selection, later taps toggle items, and updateSelectedCount switches
 * selection mode on or off as the count leaves or reaches zero, telling the SelectionController
 * each time. Outside selection mode a tap goes to the controller, then to the optional
 * OnItemClickListener with the whole list and the current index. sortItems reorders the list in
 * place and records the field in sortType.
 */
package app.filelist;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import files.apps.fileexplorer.filemanager.comparators.ModelDateComparator;
import files.apps.fileexplorer.filemanager.comparators.ModelSizeComparator;
import app.media.model.ImageSource;
import app.storage.sort.SortField;
import app.fileutil.FileUtils;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import com.bumptech.glide.Glide;

public class WhatsAppAdapter extends RecyclerView.Adapter<WhatsAppAdapter.WhatsAppViewHolder> {
  /**
   * getItems returns this same list, so a caller's changes to it show in the grid after the next
   * notify.
   */
  public ArrayList<app.media.model.ImageSource> items;
  public boolean selectionMode = false;
  public ViewStyler viewHelper;
  public Activity activity;
  public OnItemClickListener listener;
  /**
   * Number of selected items; each toggle moves it by one, selectAll sets it to the list size, and
   * clearSelection resets it.
   */
  public int selectedCount = 0;
  /**
   * Last field passed to sortItems; it starts as DATE, but the constructor does not sort.
   */
  public SortField sortType;
  /**
   * Called without a null check on clicks, count changes and mode changes, so it must be supplied.
   */
  public SelectionController selectionController;

  /**
   * In selection mode a tap toggles the item and redraws its row. Otherwise the tap is reported as
   * the row's current adapter position, which can differ from the bound position after removals.
   */
  private void onItemClick(ImageSource item, WhatsAppViewHolder holder, int position, View v) {

    if (isSelectionMode()) {
      boolean isSelected = item.toggleSelected();
      updateSelectedCount(isSelected);
      notifyItemChanged(holder.getAdapterPosition());

    } else {
      selectionController.onItemClicked(holder.getAdapterPosition());
      if (listener != null) listener.onItemClick(items, holder.getAdapterPosition());
    }
  }

  /**
   * Only starts a selection: once selection mode is on, a long press does nothing. Returning true
   * consumes the press so the click listener does not also run.
   */
  private boolean onItemLongClick(ImageSource item, WhatsAppViewHolder holder, View v) {
    if (isSelectionMode())
      return true;
    boolean isSelected = item.toggleSelected();
    updateSelectedCount(isSelected);
    notifyItemChanged(holder.getAdapterPosition());
    return true;
  }

  public WhatsAppAdapter(Activity activity, OnItemClickListener listener, SelectionController selectionController) {
    this.listener = listener;
    viewHelper = new ViewStyler();
    this.activity = activity;
    sortType = SortField.DATE;
    this.selectionController = selectionController;
    items = new ArrayList<>();
  }

  /**
   * Items without a file are dropped. Accepted ones are appended at the end, not placed by the
   * current sort.
   */
  public void addItem(ImageSource imageSource) {
    if (imageSource.getFile() != null) {
      items.add(imageSource);
      notifyDataSetChanged();
    }
  }

  /**
   * Appends the items and rebinds the grid.
   */
  public void addItems(List<ImageSource> imageSources) {
    items.addAll(imageSources);
    notifyDataSetChanged();
  }

  /**
   * NAME sorts by file name, ignoring case. DATE and SIZE sort and then reverse, giving the reverse
   * of the comparator's order. Any other field leaves the order unchanged but is still stored and
   * rebinds the grid.
   */
  public void sortItems(SortField type) {
    sortType = type;
    if (type == SortField.NAME) {
      // Only the last path segment is compared, so files in different folders sort together by
      // name alone. For example, "b.jpg" and "A.png" order as A.png, then b.jpg.
      Collections.sort(items, (l, r) -> new File(l.getPath()).getName().compareToIgnoreCase(new File(r.getPath()).getName()));
    } else if (type == SortField.DATE) {
      Collections.sort(items, new ModelDateComparator());
      Collections.reverse(items);
    } else if (type == SortField.SIZE) {
      Collections.sort(items, new ModelSizeComparator());
      Collections.reverse(items);
    }
    notifyDataSetChanged();
  }

  /**
   * Empties the list from the end, one entry at a time.
   */
  public void clearItems() {
    while (items.size() > 0) {
      items.remove(items.size() - 1);
    }
  }

  /**
   * Unselects every item, redraws the rows whose setSelected returned true, resets the count and
   * leaves selection mode. Returns true only if every call returned true, so an empty list gives
   * true.
   */
  public boolean clearSelection() {
    boolean removed = true;
    for (int i = 0; i < items.size(); i++) {
      boolean m = items.get(i).setSelected(false);
      removed = removed & m;
      if (m)
        notifyItemChanged(i);
    }
    selectedCount = 0;
    exitSelectionMode();
    return removed;
  }

  public int getItemCount() {
    ArrayList<ImageSource> list = this.items;
    return list == null ? 0 : list.size();
  }

  public long getItemId(int i) {
    return (long) i;
  }

  /**
   * Defers to RecyclerView, which gives every row the same type, so one holder class serves the
   * grid.
   */
  public int getItemViewType(int i) {
    return super.getItemViewType(i);
  }

  public ArrayList<ImageSource> getItems() {
    return items;
  }

  /**
   * Returns a new list of the flagged items in list order. Both branches give the same result; the
   * stream branch runs on API 24 and above.
   */
  public ArrayList<ImageSource> getSelectedItems() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return new ArrayList<>(items.stream().filter(ImageSource::isSelected).collect(Collectors.toList()));
    }
    ArrayList<ImageSource> selectedItems = new ArrayList<>(selectedCount);
    for (ImageSource item : items) {
      if (item.isSelected())
        selectedItems.add(item);
    }
    return selectedItems;
  }

  public int getSelectedCount() {
    return selectedCount;
  }

  /**
   * Called after one toggle with the item's new state. With 3 selected, a deselect gives 2,
   * reported as (2, itemCount), and the mode is unchanged. Going from 1 to 0 ends the mode, and
   * going from 0 to 1 starts it.
   */
  public final void updateSelectedCount(boolean isSelected) {
    selectedCount += isSelected ? 1 : -1;
    selectionController.onSelectionCountChanged(selectedCount, getItemCount());
    if (selectedCount == 0) {
      if (selectionMode) {
        exitSelectionMode();
      }
    } else if (selectedCount > 0 && !selectionMode) {
      enterSelectionMode();
    }
  }

  public void onBindViewHolder(WhatsAppViewHolder holder, final int position) {
    final ImageSource item = items.get(position);
    RequestOptions requestOptions = new RequestOptions();
    requestOptions.signature(item.getSignature());
    requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
    requestOptions.centerCrop();
    requestOptions.dontAnimate();
    requestOptions.dontTransform();
    // The placeholder icon shows until the thumbnail is ready; the signature is part of the cache
    // key, so a changed file reloads.
    requestOptions.placeholder(activity.getResources().getDrawable(R.drawable.ic_image_));
    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    Glide.with(activity).load(item.getPath()).apply(requestOptions).into(getThumbnail(holder));

    // A recycled holder keeps the state of the row it showed before, so both branches set the icon
    // and the padding; selected cards get a 10 px inset on each side.
    if (item.isSelected()) {
      getSelectedIcon(holder).setVisibility(View.VISIBLE);
      getCard(holder).setPadding(10, 10, 10, 10);
    } else {
      getSelectedIcon(holder).setVisibility(View.GONE);
      getCard(holder).setPadding(0, 0, 0, 0);
    }
    // Any file not detected as IMAGE, including unrecognized types, shows the video icon.
    getVideoIcon(holder).setVisibility(FileUtils.FileType.detectType(item.getFile()) == FileUtils.FileType.IMAGE ? View.GONE : View.VISIBLE);
    getCard(holder).setOnClickListener(v -> {
      onItemClick(item, holder, position, v);
    });
    getCard(holder).setOnLongClickListener(v -> {
      return onItemLongClick(item, holder, v);
    });
  }

  public WhatsAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.whatsapp_grid_row_item, viewGroup, false);
    return new WhatsAppViewHolder(inflate);
  }

  /**
   * Removes by index and rebinds every row.
   */
  public void removeItem(int s) {
    items.remove(s);
    notifyDataSetChanged();
  }

  /**
   * Removes the first equal entry for each element of the collection, and rebinds the grid.
   */
  public void removeItems(Collection<ImageSource> collection) {
    for (ImageSource item : collection)
      items.remove(item);
    notifyDataSetChanged();
  }

  /**
   * Selects every item and redraws the rows whose setSelected returned true. The count is then set
   * to the list size, so items that were already selected are not counted twice.
   */
  public void selectAll() {
    for (int i = 0; i < items.size(); i++) {
      boolean m = items.get(i).setSelected(true);
      if (m) {
        notifyItemChanged(i);
      }
    }
    selectedCount = items.size();
    enterSelectionMode();
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }

  public final void enterSelectionMode() {
    selectionMode = true;
    selectionController.onSelectionModeChanged(selectionMode);
  }

  public final void exitSelectionMode() {
    selectionMode = false;
    selectionController.onSelectionModeChanged(selectionMode);
  }

  public static interface OnItemClickListener {
    void onItemClick(List<ImageSource> items, int position);
  }

  /**
   * Holds the row's views; the tools bar starts hidden, and bind sets the selection and video
   * icons for each item.
   */
  public class WhatsAppViewHolder extends RecyclerView.ViewHolder {
    public TextView duration;
    public TextView name;
    public TextView size;
    public ImageView thumbnail;
    public ImageView videoIcon;
    public ImageView selectedIcon;
    public CardView card;
    public LinearLayout toolsLayout;

    public WhatsAppViewHolder(View view) {
      super(view);
      thumbnail = (ImageView) view.findViewById(R.id.file_image_view);
      selectedIcon = (ImageView) view.findViewById(R.id.selected_image_view);
      size = (TextView) view.findViewById(R.id.file_size);
      name = (TextView) view.findViewById(R.id.file_name);
      duration = (TextView) view.findViewById(R.id.duration);
      card = (CardView) view.findViewById(R.id.layout);
      videoIcon = (ImageView) view.findViewById(R.id.video_icon);
      viewHelper.applyMediumToTextView(name);
      viewHelper.applyRegularToView(size);
      viewHelper.applyRegularToView(duration);
      toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
      toolsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * These static getters read holder and adapter fields for the bind code.
   */
  public static ImageView getThumbnail(WhatsAppViewHolder viewHolder) {
    return viewHolder.thumbnail;
  }

  public static ImageView getSelectedIcon(WhatsAppViewHolder viewHolder) {
    return viewHolder.selectedIcon;
  }

  public static CardView getCard(WhatsAppViewHolder viewHolder) {
    return viewHolder.card;
  }

  public static ImageView getVideoIcon(WhatsAppViewHolder viewHolder) {
    return viewHolder.videoIcon;
  }

  public static ViewStyler getViewHelper(WhatsAppAdapter videoAdapter) {
    return videoAdapter.viewHelper;
  }
}

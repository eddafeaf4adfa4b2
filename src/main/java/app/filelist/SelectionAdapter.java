/*
 * Shows a grid of media items, images or videos, and tracks a multi-selection over them. Each
 * AlbumAdHolder wraps an ImageSource whose own selected flag records the choice, while
 * selectedCount and selectionMode mirror those flags for the UI. A long press starts a selection,
 * later taps toggle items, and updateSelectedCount enters or leaves selection mode as the count
 * moves off or onto zero, reporting each change to the SelectionListener. Outside selection mode a
 * tap goes to the controller and then to the optional VideoClickListener. The getSelected methods
 * rescan the list for flagged items, using selectedCount only to size their result lists.
 */
package app.filelist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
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

public class SelectionAdapter extends RecyclerView.Adapter {
	/**
	 * True while a selection is active; enterSelectionMode and exitSelectionMode change it and
	 * notify the controller.
	 */
	public boolean selectionMode = false;
	public ArrayList<AlbumAdHolder> items;
	/**
	 * Number of selected items; each toggle moves it by one, selectAll adds to it, and
	 * clearSelection resets it.
	 */
	public int selectedCount = 0;
	public ViewStyler viewHelper;
	public VideoClickListener listener;
	public Activity activity;
	/**
	 * Called without a null check on clicks, count changes and mode changes, so it must be
	 * supplied.
	 */
	public SelectionListener selectionController;

	/**
	 * In selection mode a tap toggles the item. Otherwise it goes to the controller and to the
	 * listener as the current adapter position.
	 */
	private void onItemClick(ImageSource item, RecyclerView.ViewHolder holder, int position, View v) {

		if (isSelectionMode()) {
			boolean isSelected = item.toggleSelected();
			updateSelectedCount(isSelected);
			// getAdapterPosition gives the row's current index, which can differ from the position
			// it was bound at if rows were removed since.
			notifyItemChanged(holder.getAdapterPosition());


		} else {
			selectionController.onItemClicked(holder.getAdapterPosition());
			if (listener != null) listener.onItemClick(items, holder.getAdapterPosition());
		}
	}

	/**
	 * A long press only starts a selection. In selection mode it does nothing; otherwise it
	 * toggles the item, and updateSelectedCount then turns selection mode on. Returning true
	 * consumes the press so the click listener does not also run.
	 */
	private boolean onItemLongClick(ImageSource item, RecyclerView.ViewHolder holder, View v) {
		if (isSelectionMode())
			return true;
		boolean isSelected = item.toggleSelected();
		updateSelectedCount(isSelected);
		notifyItemChanged(holder.getAdapterPosition());
		return true;
	}

	/**
	 * Appends to the current list and redraws every row.
	 */
	public void setData(List<AlbumAdHolder> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears the list without resetting selectedCount or the selection mode.
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public SelectionAdapter(Activity activity, VideoClickListener listener,SelectionListener selectionController) {
		this.listener = listener;
		viewHelper = new ViewStyler();
		this.activity = activity;
		this.selectionController = selectionController;
		items = new ArrayList<>();
	}

	public int getItemCount() {
		ArrayList<AlbumAdHolder> list = this.items;
		return list == null ? 0 : list.size();
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public int getItemViewType(int i) {

		return 2;
	}

	public List<File> getSelectedFileList() {
		// selectedCount only sets the starting capacity; the result comes from each item's
		// selected flag, in list order.
		List<File> selectedFiles = new ArrayList<>(selectedCount);
		for (AlbumAdHolder item : items) {
			if (item.getAlbum().isSelected())
				selectedFiles.add(item.getAlbum().getFile());
		}
		return selectedFiles;
	}

	/**
	 * For example, selections at 1, 4 and 7 give [7, 4, 1].
	 */
	public List<Integer> getSelectedPositions() {
		List<Integer> selectedFiles = new ArrayList<>(selectedCount);
		// Last position first, so removing them one by one leaves the others' indexes valid.
		for (int i = items.size() - 1; i >= 0; i--) {
			AlbumAdHolder item = items.get(i);
			if (item.getAlbum().isSelected())
				selectedFiles.add(i);
		}
		return selectedFiles;

	}

	public List<ImageSource> getSelectedFiles() {
		List<ImageSource> selectedItems = new ArrayList<>(selectedCount);
		for (AlbumAdHolder albumAdHolder : items) {
			// Null holders and holders without an album are skipped.
			if (albumAdHolder == null || albumAdHolder.getAlbum() == null)
				continue;
			if (albumAdHolder.getAlbum().isSelected())
				selectedItems.add(albumAdHolder.getAlbum());
		}

		return selectedItems;
	}

	/**
	 * Called after one toggle with the item's new state. With 1 selected, a deselect gives 0, the
	 * controller hears (0, itemCount) and selection mode ends; with 0 selected, a select gives 1
	 * and selection mode starts. The count is reported before any mode change.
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

	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ImageSource video = items.get(position).getAlbum();
		// The item's signature is part of the cache key, so a changed file reloads; the primary
		// color shows until the thumbnail is decoded.
		RequestOptions requestOptions = new RequestOptions().signature(video.getSignature()).format(DecodeFormat.PREFER_ARGB_8888).centerCrop().placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary))).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		(video.getFile() != null ? Glide.with(activity).load(Uri.fromFile(video.getFile())) : Glide.with(activity).load("")).apply(requestOptions).into(getThumbnail((SelectableVideoViewHolder) holder));

		getDuration((SelectableVideoViewHolder) holder).setText(video.getDuration());
		// Videos show their duration; other items hide the field.
		if (video.isVideo()) {
			getDuration((SelectableVideoViewHolder) holder).setText(video.getDuration());
			getDuration((SelectableVideoViewHolder) holder).setVisibility(View.VISIBLE);
		} else {
			getDuration((SelectableVideoViewHolder) holder).setVisibility(View.GONE);
		}
		// Selected cards show the check icon and get a 10 px inset on each side. Both branches set
		// both values because a recycled holder keeps the state of the row it showed before.
		if (video.isSelected()) {
			getSelectedIcon((SelectableVideoViewHolder) holder).setVisibility(View.VISIBLE);
			getCard((SelectableVideoViewHolder) holder).setPadding(10, 10, 10, 10);
		} else {
			getSelectedIcon((SelectableVideoViewHolder) holder).setVisibility(View.GONE);
			getCard((SelectableVideoViewHolder) holder).setPadding(0, 0, 0, 0);
		}
		// Listeners are set again on every bind, so each recycled holder acts on the item it now
		// shows.
		getCard((SelectableVideoViewHolder) holder).setOnClickListener(v -> {
			onItemClick(video, holder, position, v);
		});
		getCard((SelectableVideoViewHolder) holder).setOnLongClickListener(v -> {
			return onItemLongClick(video, holder, v);
		});
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_grid_row_item, viewGroup, false);
		return new SelectableVideoViewHolder(inflate);
	}

	/**
	 * Unselects every item that has an album, redraws the rows whose setSelected returned true,
	 * resets the count and leaves selection mode. Returns true only if every such call returned
	 * true, so an empty list gives true.
	 */
	public boolean clearSelection() {
		boolean removed = true;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getAlbum() == null)
				continue;
			boolean m = items.get(i).getAlbum().setSelected(false);
			removed = removed & m;
			if (m)
				notifyItemChanged(i);
		}
		selectedCount = 0;
		exitSelectionMode();
		return removed;
	}

	/**
	 * Adds to the existing count only for items whose setSelected(true) returned true, then enters
	 * selection mode.
	 */
	public void selectAll() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getAlbum() == null)
				continue;
			boolean m = items.get(i).getAlbum().setSelected(true);
			if (m) {
				notifyItemChanged(i);
				selectedCount++;
			}
		}
		enterSelectionMode();
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public interface VideoClickListener {
		void onItemClick(List<AlbumAdHolder> items, int position);
	}

	/**
	 * Holds the row's views; the selection icon and the tools bar start hidden, and bind sets the
	 * icon for each item.
	 */
	public class SelectableVideoViewHolder extends RecyclerView.ViewHolder {
		public CardView card;
		public ImageView selectedIcon;

		public TextView name;
		public TextView duration;
		public TextView size;
		public ImageView thumbnail;
		public LinearLayout toolsLayout;

		public SelectableVideoViewHolder(View view) {
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.file_image_view);
			selectedIcon = (ImageView) view.findViewById(R.id.selected_image_view);
			size = (TextView) view.findViewById(R.id.file_size);
			name = (TextView) view.findViewById(R.id.file_name);
			name = (TextView) view.findViewById(R.id.file_name);
			duration = (TextView) view.findViewById(R.id.duration);
			card = (CardView) view.findViewById(R.id.layout);
			ImageView videoIcon = (ImageView) view.findViewById(R.id.video_icon);
			selectedIcon.setVisibility(View.GONE);
			viewHelper.applyMediumToTextView(name);
			viewHelper.applyRegularToView(size);
			viewHelper.applyRegularToView(duration);
			toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
			toolsLayout.setVisibility(View.GONE);
		}
	}

	public static ViewStyler getViewHelper(SelectionAdapter selectionAdapter) {
		return selectionAdapter.viewHelper;
	}

	public static ImageView getThumbnail(SelectableVideoViewHolder viewHolder) {
		return viewHolder.thumbnail;
	}

	public static TextView getDuration(SelectableVideoViewHolder viewHolder) {
		return viewHolder.duration;
	}

	public static ImageView getSelectedIcon(SelectableVideoViewHolder viewHolder) {
		return viewHolder.selectedIcon;
	}

	public static CardView getCard(SelectableVideoViewHolder viewHolder) {
		return viewHolder.card;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Sets the flag and reports it even if it was already set.
	 */
	public final void enterSelectionMode() {
		selectionMode = true;
		selectionController.onSelectionModeChanged(selectionMode);
	}

	public final void exitSelectionMode() {
		selectionMode = false;
		selectionController.onSelectionModeChanged(selectionMode);
	}

	/**
	 * Indexes outside 0 to size minus 1 are ignored. Only the removed row is animated, so later
	 * rows keep the position captured at bind time until they are rebound, which is why click
	 * handling reads getAdapterPosition.
	 */
	public void removeItem(Integer s) {
		// remove by position, not by value
		if (s >= 0 && s < items.size()) {
			items.remove(s.intValue());
			notifyItemRemoved(s);
		}
	}
}

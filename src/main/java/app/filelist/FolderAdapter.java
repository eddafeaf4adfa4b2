/*
 * Shows video folders as a grid of cards, each with a cover thumbnail, a name and a video count,
 * and reports which folder was tapped. setData appends AlbumItem entries to the videos list and
 * asks for a full redraw. onCreateViewHolder inflates the row layout, and onBindViewHolder fills
 * it from the item's VideoFolder. Taps go to the OnVideoClickListener given to the constructor.
 * The static getters read fields of the adapter or a holder for the bind code.
 */
package app.filelist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.media.model.VideoFolder;
import app.model.AlbumItem;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class FolderAdapter extends RecyclerView.Adapter {

	/**
	 * Backing list for the grid; the constructor creates it empty and setData and clear change it.
	 */
	public List<AlbumItem> videos;
	public ViewStyler viewHelper;
	public OnVideoClickListener listener;
	public Activity activity;

	/**
	 * The listener may be null, in which case taps on rows do nothing.
	 */
	public FolderAdapter(Activity activity, OnVideoClickListener onVideoClickListener) {
		this.listener = onVideoClickListener;
		viewHelper = new ViewStyler();
		this.activity = activity;
		videos = new ArrayList<>();
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows each folder twice; call
	 * clear first to replace the contents.
	 */
	public void setData(List<AlbumItem> list) {
		videos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list from the end, one entry at a time, and redraws.
	 */
	public void clear() {
		while (videos.size() > 0) {
			videos.remove(videos.size() - 1);
		}
		notifyDataSetChanged();
	}

	public int getItemCount() {
		List<AlbumItem> list = this.videos;
		// A null list gives an empty grid instead of an exception.
		return list == null ? 0 : list.size();
	}

	/**
	 * Ids are the positions, so a folder's id changes when rows before it are added or removed.
	 */
	public long getItemId(int i) {
		return (long) i;
	}

	/**
	 * Every row has the same view type, so one holder class serves the whole grid.
	 */
	public int getItemViewType(int i) {
		return 2;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		VideoFolder folder = videos.get(i).getAlbum();
		// The cover's signature is part of the cache key, so a changed cover reloads instead of
		// reusing the cached thumbnail; the primary color fills the view until the image arrives.
		RequestOptions requestOptions = new RequestOptions().signature(folder.getCover().getSignature()).format(DecodeFormat.PREFER_ARGB_8888).centerCrop().placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary))).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		(folder.getCover().getFile() != null ? Glide.with(activity).load(folder.getCover().getFile()) : Glide.with(activity).load("")).apply(requestOptions).into(getThumbnail((VideoViewHolder) holder));
		getName((VideoViewHolder) holder).setText(folder.getName());
		// For example, a folder with 12 videos gets the text "12 videos".
		getSize((VideoViewHolder) holder).setText(folder.getCount() + " " + "videos");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The listener is read when the tap happens, not when the row is bound, and the
				// folder passed is the one captured when this row was last bound.
				if (FolderAdapter.getListener(FolderAdapter.this) != null) {
					FolderAdapter.getListener(FolderAdapter.this).onVideoClick(folder);
				}
			}
		});
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_grid_row_item, viewGroup, false);
		return new VideoViewHolder(inflate);
	}

	/**
	 * Holds the row's views; the selection icon and the duration and size fields start hidden, and
	 * the name and size get their styling from the adapter's ViewStyler.
	 */
	public class VideoViewHolder extends RecyclerView.ViewHolder {
		public ImageView selectedIcon;
		public ImageView thumbnail;
		public TextView name;
		public TextView duration;
		public TextView size;

		public VideoViewHolder(View view) {
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.file_image_view);
			selectedIcon = (ImageView) view.findViewById(R.id.selected_image_view);
			size = (TextView) view.findViewById(R.id.file_size);
			name = (TextView) view.findViewById(R.id.file_name);
			selectedIcon.setVisibility(View.GONE);
			size.setVisibility(View.GONE);
			duration = (TextView) view.findViewById(R.id.duration);
			duration.setVisibility(View.GONE);
			viewHelper.applyMediumToTextView(name);
			viewHelper.applyRegularToView(size);
			LinearLayout toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
		}
	}

	public interface OnVideoClickListener {
		void onVideoClick(VideoFolder folder);
	}

	public static OnVideoClickListener getListener(FolderAdapter folderAdapter) {
		return folderAdapter.listener;
	}

	public static ViewStyler getViewHelper(FolderAdapter folderAdapter) {
		return folderAdapter.viewHelper;
	}

	public static ImageView getThumbnail(VideoViewHolder viewHolder) {
		return viewHolder.thumbnail;
	}

	public static TextView getName(VideoViewHolder viewHolder) {
		return viewHolder.name;
	}

	public static TextView getSize(VideoViewHolder viewHolder) {
		return viewHolder.size;
	}
}

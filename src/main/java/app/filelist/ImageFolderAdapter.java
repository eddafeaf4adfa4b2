/*
 * Shows photo albums as a grid of cards, each with a cover thumbnail and a name, and hands the
 * tapped album to a listener. The caller fills the list through addItems and empties it through
 * clearItems, and each of these redraws the whole grid. Binding reads the album from each
 * AlbumItem, loads its cover file with Glide into the card's image view, and attaches a click
 * handler that passes that album back.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.media.model.VideoFolder;
import app.model.AlbumItem;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

public class ImageFolderAdapter extends RecyclerView.Adapter {

    /**
     * Receives the album behind a tapped card. The adapter may hold a null listener, and then taps
     * do nothing.
     */
    public interface OnFolderClickListener {
        void onFolderClick(VideoFolder item);
    }

    public Activity activity;
    /**
     * Backing list read by position in onBindViewHolder. The adapter creates it and then only
     * appends to it or empties it.
     */
    public List<AlbumItem> items;
    public ViewStyler helper;
    public OnFolderClickListener listener;

    public ImageFolderAdapter(Activity context, OnFolderClickListener listener) {
        this.listener = listener;
        this.helper = new ViewStyler();
        activity = context;
        items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so two calls without clearItems show both batches.
     * notifyDataSetChanged rebinds every visible card.
     */
    public void addItems(List<AlbumItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list from the end and redraws.
     */
    public void clearItems() {
        while (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so any recycled holder fits any position.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_grid_row_item, parent, false);
        ImageFolderViewHolder holder = new ImageFolderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        AlbumItem albumItem = items.get(position);
        final VideoFolder folder = albumItem.getAlbum();
        // The cover's signature becomes part of Glide's cache key, so a new signature forces a
        // fresh load instead of reusing the cached thumbnail. RESOURCE keeps only the decoded,
        // cropped result on disk.
        RequestOptions options = new RequestOptions()
                .signature(folder.getCover().getSignature())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The cast holds because onCreateViewHolder creates only ImageFolderViewHolder.
        ImageFolderViewHolder holder = (ImageFolderViewHolder) h;
        // Sem arquivo de capa, carrega uma origem vazia
        (folder.getCover().getFile() != null
                ? Glide.with(activity).load(folder.getCover().getFile())
                : Glide.with(activity).load(""))
                .apply(options)
                .into(holder.thumbnail);

        holder.nameText.setText(folder.getName());
        holder.sizeText.setText(folder.getCount() + " images");

        // Each bind sets a new listener that replaces the one from the holder's previous position
        // and captures this bind's folder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFolderClick(folder);
            }
        });
    }

    /**
     * This is an inner class rather than a static one, so its constructor can use the adapter's
     * helper to style the texts.
     */
    public class ImageFolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView selectedIcon;
        public TextView sizeText;
        public TextView nameText;

        public ImageFolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.file_image_view);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected_image_view);
            sizeText = (TextView) itemView.findViewById(R.id.file_size);
            nameText = (TextView) itemView.findViewById(R.id.file_name);

            // The selection overlay is not used for albums, so it is hidden once when the holder
            // is created.
            selectedIcon.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);

            helper.applyMediumToTextView(nameText);
            helper.applyRegularToView(sizeText);
            LinearLayout toolsLayout = itemView.findViewById(R.id.tools);

        }
    }
}

/*
 * Shows audio files as RecyclerView rows, each with cover art, a title and an album-artist line,
 * and reports a tapped row's File to an OnFileSelectedListener. Each bind reads tags and embedded
 * art synchronously through one MediaMetadataRetriever owned by the adapter, so this work happens
 * on the UI thread while rows are bound. Art is drawn through Glide; any failure falls back to the
 * file-type icon from FileUtils and placeholder text. The File list is stored as given, so the
 * caller owns it.
 */
package app.audio.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import app.fileutil.FileUtils;

import java.io.File;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    public Activity activity;
    public List<File> files;
    public OnFileSelectedListener listener;
    public MediaMetadataRetriever retriever;


    public PlaylistAdapter(Activity activity, List<File> files, OnFileSelectedListener listener) {
        this.activity = activity;

        this.files = files;
        this.listener = listener;

        // Created once and reused for every bind; each setDataSource call replaces the file it
        // reads.
        retriever = new MediaMetadataRetriever();

    }


    private void onItemClicked(File file, View view) {
        if (listener != null) {
            listener.onFileSelected(file);
        }
    }


    @Override
    public void onBindViewHolder(PlaylistAdapter.PlaylistViewHolder holder, int position) {

        File file = files.get(position);

        // Skips Glide's memory cache and transforms; ic_placeholder shows until the bitmap is set.
        RequestOptions option = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)

                .placeholder(R.drawable.ic_placeholder);

        try {
            retriever.setDataSource(file.getAbsolutePath());

            // With no embedded picture this is null, so art.length throws and the catch block
            // below draws the fallback icon and text.
            byte[] art = retriever.getEmbeddedPicture();
            Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);

            // decodeByteArray yields null when the bytes are not a decodable image, which selects
            // the icon branch instead.
            if (bitmap != null) {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(activity)
                        .load(bitmap)
                        .apply(option);
                request.thumbnail(0.1f);

                request.into(PlaylistViewHolder.getImage(holder));

            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
                PlaylistViewHolder.getImage(holder).setImageDrawable(drawable);
            }
            PlaylistViewHolder.getTitle(holder).setText(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            // Builds text like "Album - Artist" from tags of the data source set above.
            PlaylistViewHolder.getArtist(holder).setText(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) + " - " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));


        } catch (Exception e) {
            Drawable drawable = ContextCompat.getDrawable(activity, FileUtils.getFileIconRes(file));
            PlaylistViewHolder.getImage(holder).setImageDrawable(drawable);
            PlaylistViewHolder.getTitle(holder).setText(file.getName());
            PlaylistViewHolder.getArtist(holder).setText("Unknown Album - Unknown Artist");
        }
        // Runs after both branches, so every row's title shows the file name.
        PlaylistViewHolder.getTitle(holder).setText(file.getName());

        // A new listener per bind captures this row's File, so a recycled holder reports the file
        // it shows now.
        holder.itemView.setOnClickListener(view -> onItemClicked(file, view));
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_row, parent, false);

        return new PlaylistViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (files == null) ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so a holder is only reused for that same position.
        return position;
    }


    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

    /**
     * Finds the image, title and artist views once per inflated row; binding reads them through
     * the static getters.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView image;
        public TextView title, artist;

        public PlaylistViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            image = (SquareImageView) itemLayoutView.findViewById(R.id.audio_file_image);
            title = (TextView) itemLayoutView.findViewById(R.id.file_name);
            artist= (TextView) itemLayoutView.findViewById(R.id.file_album);
            ImageView play = (ImageView) itemLayoutView.findViewById(R.id.play);
        }

        public static SquareImageView getImage(PlaylistAdapter.PlaylistViewHolder instance) {
            return instance.image;
        }
        public static TextView getTitle(PlaylistAdapter.PlaylistViewHolder instance) {
            return instance.title;
        }

        public static TextView getArtist(PlaylistAdapter.PlaylistViewHolder instance) {
            return instance.artist;
        }
    }


}

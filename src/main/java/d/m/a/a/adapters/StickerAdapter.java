/*
 * Shows sticker images from asset paths in a grid and hands the selected sticker to the listener
 * as both a bitmap and its path. Binding decodes the displayed image through loadBitmap. A tap
 * decodes the same asset again, so the listener receives its own Bitmap instance along with the
 * path. updatePaths swaps in a new list and redraws every item.
 */
package d.m.a.a.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.wordart.core.LayoutIds;
import app.resources.ViewIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public Context context;
    public List<String> paths;
    public OnStickerSelectedListener listener;

    public interface OnStickerSelectedListener {
        void onStickerSelected(Bitmap sticker, String path);
    }

    public StickerAdapter(Context context, List<String> paths, OnStickerSelectedListener listener) {
        this.listener = listener;
        this.context = context;
        this.paths = paths;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.layout_grid_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * If opening the asset throws, the trace is printed and a null stream is passed on to
     * decodeStream.
     */
    public final Bitmap loadBitmap(String path){
        AssetManager mgr = context.getAssets();
        InputStream ims = null;
        try{
            ims = mgr.open(path);
        }catch(IOException ex){

            ex.printStackTrace();
        }
        return BitmapFactory.decodeStream(ims);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder,  final int position) {
        holder.imageView.setImageBitmap(loadBitmap(paths.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position was captured at bind time, so it indexes paths as of that bind.
                    // After updatePaths, every item is rebound and the handlers point into the new
                    // list.
                    listener.onStickerSelected(loadBitmap(paths.get(position)),
                            paths.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void updatePaths(List<String> newPaths){

        paths = newPaths;
        // Marks every item as changed, because the whole list is replaced rather than edited.
        notifyDataSetChanged();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.image_view);

        }
    }
}

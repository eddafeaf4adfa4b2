/*
 * Shows frame images stored as asset paths in a grid and reports the tapped frame's position. Each
 * bind decodes the bitmap for its path through loadBitmap, which reads from the context's assets.
 * It then installs a click handler carrying that position for the listener given at construction.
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

import app.resources.ResourceLayouts;
import app.resources.ViewIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    public List<String> paths;
    public Context context;
    public OnFrameClickListener listener;

    public interface OnFrameClickListener {
        void onFrameClick(int position);
    }

    public FrameAdapter(Context context, List<String> paths, OnFrameClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.layout_grid_item, parent, false);
        return new FrameViewHolder(view);
    }

    /**
     * Opens the path relative to the assets root and decodes the stream into a bitmap. If opening
     * throws, the stack trace is printed and ims is still null when it reaches decodeStream.
     */
    public final Bitmap loadBitmap(String path){
        AssetManager mgr = context.getAssets();
        InputStream ims = null;

        try{
            ims = mgr.open(path);
        }
        catch(IOException ex){
            ex.printStackTrace();
        }

        return BitmapFactory.decodeStream(ims);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {

        // Decoding runs synchronously on every bind, so scrolling back to an item decodes its
        // asset again.
        holder.frameImage.setImageBitmap(loadBitmap(paths.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFrameClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(ViewIds.frame_image);
        }
    }
}

/*
 * Displays a grid of images loaded from asset paths and reports the tapped item's position. The
 * listener is set once at construction. Each bind decodes the item's image through loadBitmap and
 * attaches a click handler that passes the bound position on.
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

import com.blankj.utilcode.util.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridViewHolder> {
    public Context context;
    public List<String> paths;
    public OnGridItemClickListener listener;

    public interface OnGridItemClickListener {
        void onGridItemClick(int position);
    }

    public GridImageAdapter(Context context, List<String> paths, OnGridItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(ResourceLayouts.layout_grid_item, parent, false);
        return new GridViewHolder(view);
    }

    /**
     * Opens and decodes the asset, then closes the stream through closeIOQuietly whether or not
     * decoding produced a bitmap. If open throws, the trace is printed and the still-null ims is
     * passed to both decodeStream and closeIOQuietly.
     */
    public final Bitmap loadBitmap(String path){
        AssetManager mgr = context.getAssets();
        InputStream ims = null;
        try{
            ims = mgr.open(path);
        }catch(IOException ex){

            ex.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(ims);
        CloseUtils.closeIOQuietly(ims);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(loadBitmap(paths.get(position)));
        // The handler keeps the position given to this bind, which is why it is set again each
        // time the view is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGridItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.frame_image);
        }
    }
}

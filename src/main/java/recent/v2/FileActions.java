/*
 * Callback for long presses on recent-file rows, with one method for list rows and one for grid
 * rows. Each takes the position, holder, file, Glide request options and pressed view.
 */
package recent.v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Long presses on recent-file rows, forwarded by ListLongClickListener and GridLongClickListener.
 */
public interface FileActions {
    boolean onListItemLongClick(int position, RecyclerView.ViewHolder holder, File file, RequestOptions options, View view);

    boolean onGridItemLongClick(int position, RecyclerView.ViewHolder holder, File file, RequestOptions options, View view);
}

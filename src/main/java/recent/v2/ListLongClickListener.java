/*
 * Passes a long press on a list row to FileActions, together with the row's holder, file and image
 * options.
 */
package recent.v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class ListLongClickListener implements View.OnLongClickListener {
    public final FileActions fileActions;
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final File file;
    public final RequestOptions options;

    public ListLongClickListener(final FileActions fileActions, final int position, final RecyclerView.ViewHolder holder, final File file, RequestOptions options) {
      this.fileActions = fileActions;
      this.position = position;
      this.holder = holder;
      this.file = file;
      this.options = options;
    }

  @Override
  public final boolean onLongClick(android.view.View view) {
    // Sends the holder's current adapter position instead of the stored position, so a moved row
    // reports its new index, or -1 once it is removed.
    return fileActions.onListItemLongClick(holder.getAdapterPosition(),holder,file,options, view);
  }
  }

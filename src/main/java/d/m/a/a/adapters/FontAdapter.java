/*
 * Lists font asset paths, each rendered as a text item in its own typeface, and reports the chosen
 * path. Holders are inflated with the inflater made at construction. On bind, the font at that
 * position is loaded from the app assets and applied to the item's text view. The click handler,
 * set once per holder, maps its adapter position back to a path for the listener set by
 * setListener.
 */
package d.m.a.a.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceLayouts;
import app.resources.ViewIds;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public List<String> fontPaths;
    /**
     * Kept for its asset manager, which bind uses to build each typeface.
     */
    public Context context;
    public LayoutInflater inflater;
    public OnFontSelectedListener listener;

    public interface OnFontSelectedListener {
        void onFontSelected(String fontPath);
    }

    public FontAdapter(@NonNull Context context, @NonNull List<String> fontPaths) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fontPaths = fontPaths;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(ResourceLayouts.font_list_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // A new Typeface is built from the asset on every bind, including rebinds of items
        // scrolled back into view.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPaths.get(position));
        holder.fontText.setTypeface(tf);
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    public void setListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(ViewIds.fontView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFontSelected(fontPaths.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}

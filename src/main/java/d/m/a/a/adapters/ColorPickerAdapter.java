/*
 * Shows a list of color ints as swatches in a RecyclerView and reports the tapped color. The
 * adapter keeps the caller's list, inflates one item per color and paints each swatch on bind.
 * Each holder's click handler looks up the color at the holder's current adapter position and
 * passes it to the listener set through setListener.
 */
package d.m.a.a.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceLayouts;
import app.resources.ViewIds;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    /**
     * Read directly on every bind and click, so later edits to this list only appear once the
     * adapter is notified.
     */
    public List<Integer> colors;
    public LayoutInflater inflater;
    public OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerAdapter(@NonNull Context context, @NonNull List<Integer> colors) {
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(ResourceLayouts.color_picker_item_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        int color = colors.get(position);
        holder.swatchView.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View swatchView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatchView = itemView.findViewById(ViewIds.color_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored when no listener is set or the holder has no adapter
                    // position, such as while it is being removed, so colors.get is never called
                    // with NO_POSITION (-1).
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}

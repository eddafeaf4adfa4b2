/*
 * Lists effect items, each shown as a thumbnail bitmap with a label, and reports taps by position.
 * The listener is fixed at construction. On bind, the adapter reads the bitmap and label from the
 * item at the bound position and attaches a new click handler that hands that position back. The
 * receiver then resolves the position against its own copy of the effect list.
 */
package d.m.a.a.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.EffectItem;
import app.resources.ResourceLayouts;
import app.resources.ViewIds;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    public List<EffectItem> effects;
    public OnEffectClickListener listener;

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    public EffectAdapter(List<EffectItem> effects, OnEffectClickListener listener) {
        this.listener = listener;
        this.effects = effects;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceLayouts.layout_grid_item_effect, parent, false);

        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {

        holder.thumbnail.setImageBitmap(
                effects.get(position).getBitmap()
        );

        holder.label.setText(
                effects.get(position).getLabel()
        );

        // The handler is replaced on every bind. A recycled view therefore reports the position
        // captured at its last bind, not a position read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onEffectClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView label;

        public EffectViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(ViewIds.frame_image);
            label = itemView.findViewById(ViewIds.text_view);
        }
    }
}

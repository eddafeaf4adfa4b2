/*
 * Lists groups of duplicate files, one row per group, with a thumbnail tile for each file inside
 * the row, and lets the user pick single files by tapping tiles. Selection is stored twice: as
 * each DuplicateFile's flag and as the selectedItems list, and both tap handling and
 * clearSelection update the two together. A tap edits the tile's overlay and size label directly
 * rather than rebinding, then notifies the listener, which can read getSelectedFiles or
 * getSelectedCount. The size label is the short file size, or an item count for a directory.
 */
package app.filelist;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.DuplicateFile;
import app.model.DuplicateGroup;
import app.fileutil.FileUtils;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.DuplicateGroupViewHolder> {

    public List<DuplicateGroup> groups;
    public List<DuplicateFile> selectedItems;
    public SelectionListener listener;
    /**
     * This field is static, so each new adapter overwrites the one Activity shared by every
     * instance.
     */
    public static  Activity activity;
    public ViewStyler helper;

    public SelectableAdapter(Activity context, SelectionListener listener) {
        activity = context;
        this.listener = listener;
        // Inicializar a lista de grupos de arquivos duplicados
        this.groups = new ArrayList<>();
        // Inicializar a lista de itens selecionados
        this.selectedItems = new ArrayList<>();


        helper = new ViewStyler();
    }

    // Interface para notificar sobre a mudança na seleção
    public interface SelectionListener {
        void onSelectionChanged();
    }

    // Método para atualizar os dados do adaptador
    public void setGroups(List<DuplicateGroup> groups) {
        // Keeps the caller's list itself, so clearItems later empties that same list.
        // selectedItems is not reset here.
        this.groups = groups;
        notifyDataSetChanged();
    }

    // Método para verificar se há itens selecionados
    public boolean isSelectionActive() {
        return selectedItems.size() > 0;
    }

    // Método para limpar a lista de grupos
    public void clearItems() {
        // selectedItems and the files' flags are left unchanged.
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * Resets both the flags and the list, then rebinds every row so no tile still shows its
     * overlay.
     */
    public void clearSelection() {
        // Limpar seleção de todos os itens em todos os grupos
        for (int i1 = 0; i1 < groups.size(); i1++) {
            for (int i2 = 0; i2 < groups.get(i1).getDuplicateFiles().size(); i2++) {
                if (groups.get(i1).getDuplicateFiles().get(i2).selected) {
                    groups.get(i1).getDuplicateFiles().get(i2).setSelected(false);
                }
            }
        }
        selectedItems.clear();
        if (listener != null) {
            listener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }
    public List<DuplicateFile> getSelectedFiles() {
        // Returns the live list rather than a copy, so later taps change what the caller holds.
        return selectedItems;
    }
    public List<DuplicateGroup> getGroups() {
        return groups;
    }

    @Override
    public int getItemCount() {
        return  groups.size();
    }
    public int getSelectedCount() {
        return selectedItems.size();
    }
    public class DuplicateGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView fileName;
        public LinearLayout imageItems;
        public DuplicateGroupViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.duplicate_file);
            imageItems = itemView.findViewById(R.id.image_items);
            helper.applyMediumToTextView(fileName);
        }
    }

    @Override
    public void onBindViewHolder(DuplicateGroupViewHolder holder, int position) {
        DuplicateGroup group = groups.get(position);

        // Rows are recycled, so the tiles of the group bound earlier are removed before this
        // group's tiles are added.
        holder.imageItems.removeAllViews();
        // Para cada item duplicado
        for (int i = 0; i < group.getDuplicateFiles().size(); i++) {

            // The title is set on every pass, so the row ends up named after the last file in the
            // group.
            holder.fileName.setText(group.getDuplicateFiles().get(i).getFile().getName());
            holder.fileName.setTextColor(activity.getResources().getColor(R.color.colorText));
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout attributes on the tile's root are not applied when it
            // is inflated.
            View row = inflater.inflate(R.layout.duplicate_image_row_item, null);

            SquareImageView imageView =row.findViewById(R.id.file_image_view);
            SquareImageView selectedImageView = row.findViewById(R.id.selected_image_view);
            // Each new child shows the overlay, in place of the size, when its file is selected.
            final boolean selected = group.getDuplicateFiles().get(i).isSelected();
            selectedImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
            TextView sizeText = row.findViewById(R.id.file_size);
            sizeText.setVisibility(selected ? View.GONE : View.VISIBLE);
            sizeText.setBackgroundColor(activity.getResources().getColor(R.color.colorText));
            sizeText.setTextColor(activity.getResources().getColor(R.color.colorGridBackground));

            // fit waits for the image view's measured size and resizes the image to it, and
            // centerCrop then fills the square.
            RequestCreator requestCreator = Picasso.get().load(group.getDuplicateFiles().get(i).getFile());
            requestCreator.placeholder(R.drawable.ic_placeholder);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(imageView);

            sizeText.setText(getSizeLabel(activity, group.getDuplicateFiles().get(i).getFile()));


            // The index is copied to a final local because the lambda cannot capture the changing
            // loop variable.
            final int groupPosit = i;
            row.setOnClickListener(v -> {
                onItemClicked(group, groupPosit,selectedImageView,sizeText, v);
            });
            holder.imageItems.addView(row);


        }
    }

    /**
     * Returns null when the directory listing fails. A folder with 3 visible entries gives "3
     * items".
     */
    public static String getSizeLabel(Context context, File f) {
        if (f.isDirectory()) {
            File[] items = FileUtils.listVisibleFiles(f);
            if (items == null) {
                return null;
            }
            return String.format("%s items", items.length);
        } else {
            return Formatter.formatShortFileSize(context, f.length());
        }
    }

    @Override
    public SelectableAdapter.DuplicateGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duplicate_list_row_item, parent, false);
        return new SelectableAdapter.DuplicateGroupViewHolder(view);
    }

    /**
     * position is the file's index within the group, not the adapter position. Selecting adds the
     * file to selectedItems and unselecting removes it by equals, so the flag and the list change
     * together. The tile views are edited in place, with no notifyItemChanged.
     */
    private void onItemClicked(DuplicateGroup group, int position, SquareImageView selectedImageView,
                               TextView sizeText, View v) {
        // Verificar se o item já está selecionado
        if (!group.getDuplicateFiles().get(position).isSelected()) {
            selectedImageView.setVisibility(View.VISIBLE);
            group.getDuplicateFiles().get(position).setSelected(true);
            selectedItems.add(group.getDuplicateFiles().get(position));
            sizeText.setVisibility(View.GONE);
        } else {
            selectedImageView.setVisibility(View.GONE);
            group.getDuplicateFiles().get(position).setSelected(false);
            selectedItems.remove(group.getDuplicateFiles().get(position));
            sizeText.setVisibility(View.VISIBLE);
        }
        // Notificar que a seleção mudou
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }
}

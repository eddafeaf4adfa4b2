package app.filelist;

/**
 * Selection events of the file adapters: a tap outside selection, the selected count with the
 * total, and selection mode starting or ending.
 */
public interface SelectionListener {
    void onItemClicked(int position);

    /**
     * In the shown adapter, total is getItemCount, which counts null entries too.
     */
    void onSelectionCountChanged(int selected, int total);

    void onSelectionModeChanged(boolean active);
}

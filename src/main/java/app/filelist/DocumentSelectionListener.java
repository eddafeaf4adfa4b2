package app.filelist;

/**
 * Selection events of DocumentListAdapter: a tap outside selection, the selected count with the
 * total, and selection mode starting or ending.
 */
public interface DocumentSelectionListener {
    void select(int position);

    /**
     * Both counts arrive together, so a listener can show "selected of total" without asking
     * again.
     */
    void countStatus(int selected, int total);

    void mode(boolean active);
}

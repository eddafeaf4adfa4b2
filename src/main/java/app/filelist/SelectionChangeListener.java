package app.filelist;

/**
 * Told each time the selection changes: a row is toggled or the whole selection is cleared.
 */
public interface SelectionChangeListener
{
	void onSelectionChanged();
}

package app.filelist;

/**
 * Declares one callback, onDismiss, taking no arguments and returning nothing.
 */
public interface SelectionChangeListener
{
	void onDismiss();
}

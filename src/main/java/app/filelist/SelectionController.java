package app.filelist;

/**
 * The selection events of the media grids; the same events as {@link SelectionListener}.
 */
public interface SelectionController extends SelectionListener {
}

package app.photo.editor.core.text;

import android.graphics.Typeface;
import android.view.View;

/**
 * Events of the text editor's items.
 */
public interface TextEditorListener {
    /** A text item was tapped: its view, text, size in sp and typeface. */
    void onTextClick(View target, String text, int size, Typeface typeface);

    /**
     * A touch that ended without moving. It is called right before onTextClick.
     */
    void onItemClicked(TextItem textItem);

    /** An item is being moved; count is the number of items. */
    void onItemDragged(TextItem textItem, int count);

    /** A touch on an item ended; count is the number of items. */
    void onItemReleased(TextItem textItem, int count);

    /** A touch on an item began. */
    void onItemSelected(TextItem textItem);
}

package app.photo.editor.core.text;

/**
 * Kind of item the text editor reports in its listener calls.
 */
public enum TextItem {
    /**
     * The only kind. Every listener call from TextEditor passes it.
     */
    TEXT
}

/*
 * Returns section text for a scroll position; implementations decide the mapping.
 */
package files.apps.fileexplorer.filemanager.fastscroll;

public interface ThumbTextProvider {

    String getSectionText(int scrollPosition);
}

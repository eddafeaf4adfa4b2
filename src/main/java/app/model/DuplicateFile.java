/*
 * Wraps one File with a mutable selected flag, set at construction and changed through
 * setSelected; Serializable, as java.io.File also is.
 */
package app.model;

import java.io.File;
import java.io.Serializable;

public class DuplicateFile implements Serializable {
    public File file;
    public boolean selected;

    public DuplicateFile(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {

        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

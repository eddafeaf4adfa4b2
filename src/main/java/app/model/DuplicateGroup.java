/*
 * Holds one list of DuplicateFile entries that belong together. The getter returns the stored
 * reference, so changes made through it reach the group.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class DuplicateGroup implements Serializable{
    public List<DuplicateFile> duplicateFiles;

    public DuplicateGroup(List<DuplicateFile> duplicateFiles) {
        this.duplicateFiles = duplicateFiles;
    }

    public List<DuplicateFile> getDuplicateFiles() {
        return duplicateFiles;
    }

    @Override
    public String toString() {
        return "DuplicatePojo{" +
                "duplicateFiles=" + duplicateFiles +
                '}';
    }

}

/*
 * Wraps a File with an isSelected flag that starts false. There is no setter, so callers write the
 * public field directly; toString labels it ImageModel.
 */
package app.model;

import java.io.File;
import java.io.Serializable;

public class FileItem implements Serializable {
    public File imageFile;
    public boolean isSelected=false;

    public FileItem() {
    }

    public FileItem(File imageFile) {
        this.imageFile = imageFile;

    }

    public File getFile() {

        return imageFile;
    }



    @Override
    public String toString() {
        return "ImageModel{" +
                "imageFile=" + imageFile +
                ", isSelected=" + isSelected +
                '}';
    }
}

/*
 * Checks four list comparators by sorting real files made under the emulated external storage and
 * reading the names back in order. The folder-list comparators sort FileListItem wrappers and the
 * image-list ones sort ImageSource wrappers. A shared helper sorts the list in place and maps each
 * item to its file name, so one assertion compares the whole order at once.
 */
package files.apps.fileexplorer.filemanager.comparators;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.media.model.FileListItem;
import app.media.model.ImageSource;

/** Sorting of the folder lists (FileListItem) and the image lists (ImageSource). */
@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    /**
     * Emulated external storage directory; every file these tests make goes under its "sort"
     * subfolder.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes the given number of zero bytes, so the file's length is exactly bytes, then sets its
     * modification time. The mkdirs on the parent is what allows nested names such as "b/Zoo.jpg".
     */
    private File make(String name, int bytes, long modified) throws IOException {
        File file = new File(root, "sort/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Sorts the given list in place, so a second call on the same list starts from the order the
     * first one left. The function chooses the name shown for each item.
     */
    private static <T> List<String> order(List<T> items, Comparator<T> comparator, java.util.function.Function<T, String> name) {
        items.sort(comparator);
        List<String> names = new ArrayList<>();
        for (T item : items) names.add(name.apply(item));
        return names;
    }

    @Test
    public void folderListsPutFoldersFirstThenSortByNameOrSize() throws IOException {
        File zeta = make("Zeta.txt", 30, 3000_000L);
        File alpha = make("alpha.txt", 10, 1000_000L);
        File mid = make("Mid.txt", 20, 2000_000L);
        File dir = new File(root, "sort/folder");
        dir.mkdirs();
        List<FileListItem> items = new ArrayList<>();
        // The folder goes in second, so finding it first in both orders shows that each comparator
        // ranks folders ahead of files instead of keeping the input order.
        for (File f : new File[]{zeta, dir, alpha, mid}) items.add(new FileListItem(f));
        // The name order ignores case: "alpha" comes before "Mid" and "Zeta", although uppercase
        // letters come first by char code.
        assertEquals(Arrays.asList("folder", "alpha.txt", "Mid.txt", "Zeta.txt"),
                order(items, new FileEntryNameComparator(), i -> i.getFile().getName()));
        // By size the files come largest first: 30, then 20, then 10 bytes.
        assertEquals(Arrays.asList("folder", "Zeta.txt", "Mid.txt", "alpha.txt"),
                order(items, new FileEntrySizeComparator(), i -> i.getFile().getName()));
    }

    @Test
    public void imageListsSortByNameIgnoringCaseAndBySize() throws IOException {
        List<ImageSource> images = new ArrayList<>();
        // The files sit in the subfolders b, a and c, so the name order depends on the file name
        // alone and not on the path.
        images.add(new ImageSource(make("b/Zoo.jpg", 5, 1000L)));
        images.add(new ImageSource(make("a/cat.jpg", 50, 2000L)));
        images.add(new ImageSource(make("c/Apple.jpg", 20, 3000L)));
        assertEquals(Arrays.asList("Apple.jpg", "cat.jpg", "Zoo.jpg"),
                order(images, new ModelNameComparator(), i -> new File(i.getPath()).getName()));
        // The sizes are 5, 20 and 50 bytes, so Zoo, Apple, cat is smallest first, the reverse of
        // the direction the folder-list size comparator gives above.
        assertEquals(Arrays.asList("Zoo.jpg", "Apple.jpg", "cat.jpg"),
                order(images, new ModelSizeComparator(), i -> new File(i.getPath()).getName()));
    }
}

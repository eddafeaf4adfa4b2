package app.resources.wordart.core.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sticker categories and their asset paths (assets/stickers/<folder>/<n>.png). A category is
 * shown by its first sticker.
 */
public class StickerRepository {
    /**
     * NAMES and FOLDERS are paired by index, so both arrays need the same length and order.
     */
    public static final String[] NAMES = {"Circles", "Squares"};
    public static final String[] FOLDERS = {"circles", "squares"};
    /**
     * Every folder has to hold the files 1.png to COUNT.png.
     */
    public static final int COUNT = 3;

    /** Icon asset of each category. */
    public static List<String> getCategories() {
        List<String> icons = new ArrayList<>();
        for (String folder : FOLDERS) {
            icons.add("stickers/" + folder + "/1.png");
        }
        return icons;
    }

    public static List<String> getCategoryNames() {
        // This is a fixed-size view of NAMES, so adding or removing elements throws.
        return Arrays.asList(NAMES);
    }

    /** Asset paths of the stickers of one category. */
    public static List<String> getItems(int category) {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            // The category must be 0 to FOLDERS.length - 1, otherwise an
            // ArrayIndexOutOfBoundsException is thrown. For example, 1 gives
            // stickers/squares/1.png to 3.png.
            items.add("stickers/" + FOLDERS[category] + "/" + i + ".png");
        }
        return items;
    }
}

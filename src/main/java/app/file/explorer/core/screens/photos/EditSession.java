package app.file.explorer.core.screens.photos;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Photos state left by the image viewer: an edit was started, and paths moved to the recycle bin.
 */
public class EditSession {
    /**
     * Static, so it lasts for the process and is shared by every screen.
     */
    public static boolean active;
    public static Collection<String> inTrashPaths = new LinkedHashSet<>();
}

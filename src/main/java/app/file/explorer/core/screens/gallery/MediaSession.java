package app.file.explorer.core.screens.gallery;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Gallery state left by the image viewer: whether the lists must reload, and paths on their way
 * out of them.
 */
public class MediaSession {
    /**
     * Static, so it lasts for the process and is shared by every screen.
     */
    public static boolean refresh;
    public static Collection<String> pendingPaths = new LinkedHashSet<>();
}

package app.resources;

import files.apps.fileexplorer.filemanager.R;

/**
 * Colour resource ids used by the editor screens.
 */
public final class ColorIds {
    /**
     * Same values as the R.color ids, so callers need not import R.
     */
    public static final int colorIcon = R.color.colorIcon;
    public static final int colorAccent = R.color.colorAccent;
}

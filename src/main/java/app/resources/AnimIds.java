package app.resources;

import files.apps.fileexplorer.filemanager.R;

/**
 * Animation resource ids used for the editor screen transitions.
 */
public final class AnimIds {
    /**
     * Same values as the R.anim ids, so callers need not import R.
     */
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
}

package app.resources.wordart.core;

import files.apps.fileexplorer.filemanager.R;

/**
 * Layout ids of the text tool, the word-art designer, the preview and the sticker grid.
 */
public final class LayoutIds {
    /**
     * Each constant equals the R.layout id of the same name.
     */
    public static final int activity_design_editor = R.layout.activity_design_editor;
    public static final int activity_text = R.layout.activity_text;
    public static final int activity_preview = R.layout.activity_preview;
    public static final int layout_grid_item_sticker = R.layout.layout_grid_item_sticker;
    /**
     * Same resource as ResourceLayouts.dilog_discard.
     */
    public static final int dilog_discard = R.layout.dilog_discard;
}

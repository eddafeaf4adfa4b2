/*
 * Gathers the layout resource ids of the photo editor's screens, dialogs and list cells in one
 * class. Each field holds the same value as the R.layout id of the same name.
 */
package app.resources;

import files.apps.fileexplorer.filemanager.R;

/**
 * Layout resource ids of the photo editor screens and their lists.
 */
public final class ResourceLayouts {
    public static final int activity_editor = R.layout.activity_editor;
    public static final int activity_effect = R.layout.activity_effect;
    public static final int activity_frame = R.layout.activity_frame;
    public static final int activity_orientation = R.layout.activity_orientation;
    public static final int activity_splash = R.layout.activity_splash;
    public static final int dilog_discard = R.layout.dilog_discard;
    public static final int fragment_crop_main = R.layout.fragment_crop_main;
    /**
     * PercentProgressDialog inflates this same layout directly through R.layout.
     */
    public static final int custom_edit_progress_dialog = R.layout.custom_edit_progress_dialog;
    public static final int layout_grid_item = R.layout.layout_grid_item;
    public static final int layout_grid_item_effect = R.layout.layout_grid_item_effect;
    public static final int color_picker_item_list = R.layout.color_picker_item_list;
    public static final int font_list_item = R.layout.font_list_item;
}

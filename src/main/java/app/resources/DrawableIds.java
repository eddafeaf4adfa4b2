/*
 * Holds one int constant per drawable resource, each a fixed id in Android's resource id layout:
 * 0x7f in the top byte for the app package, 0x08 in the next byte as the type shared by every
 * field here, and an entry number in the low 16 bits. The fields are static final with literal
 * values, so javac copies each value into any class that reads it, and a changed id reaches a
 * caller only after that caller is recompiled. Nothing here is computed or checked at run time,
 * and the ids rise from the first field to the last.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Entry 0x0008 is the lowest held by any field here. From this field through abc_vector_test
     * the entries run without a break, 0x08 to 0x5d, which is 86 fields. Within that run the Nth
     * field holds 0x7f080008 plus N minus 1, so abc_btn_check_material, the fourth, is 0x7f08000b.
     * Outside the run that arithmetic fails.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;

    public static final int abc_action_bar_item_background_material = 0x7f080009;

    public static final int abc_btn_borderless_material = 0x7f08000a;

    public static final int abc_btn_check_material = 0x7f08000b;

    public static final int abc_btn_check_material_anim = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;

    public static final int abc_btn_colored_material = 0x7f08000f;

    public static final int abc_btn_default_mtrl_shape = 0x7f080010;

    public static final int abc_btn_radio_material = 0x7f080011;

    public static final int abc_btn_radio_material_anim = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;

    /**
     * These two switch fields differ only in their trailing digits. They are adjacent ids, 0x15
     * and 0x16, but the digits in the names play no part in the values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;

    public static final int abc_cab_background_internal_bg = 0x7f080017;

    public static final int abc_cab_background_top_material = 0x7f080018;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;

    public static final int abc_control_background_material = 0x7f08001a;

    public static final int abc_dialog_material_background = 0x7f08001b;

    public static final int abc_edit_text_material = 0x7f08001c;

    public static final int abc_ic_ab_back_material = 0x7f08001d;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;

    public static final int abc_ic_clear_material = 0x7f08001f;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;

    public static final int abc_ic_go_search_api_material = 0x7f080021;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;

    public static final int abc_ic_menu_overflow_material = 0x7f080024;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;

    public static final int abc_ic_search_api_material = 0x7f080028;

    public static final int abc_ic_star_black_16dp = 0x7f080029;

    public static final int abc_ic_star_black_36dp = 0x7f08002a;

    public static final int abc_ic_star_black_48dp = 0x7f08002b;

    public static final int abc_ic_star_half_black_16dp = 0x7f08002c;

    public static final int abc_ic_star_half_black_36dp = 0x7f08002d;

    public static final int abc_ic_star_half_black_48dp = 0x7f08002e;

    public static final int abc_ic_voice_search_api_material = 0x7f08002f;

    public static final int abc_item_background_holo_dark = 0x7f080030;

    public static final int abc_item_background_holo_light = 0x7f080031;

    public static final int abc_list_divider_material = 0x7f080032;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080033;

    public static final int abc_list_focused_holo = 0x7f080034;

    public static final int abc_list_longpressed_holo = 0x7f080035;

    public static final int abc_list_pressed_holo_dark = 0x7f080036;

    public static final int abc_list_pressed_holo_light = 0x7f080037;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;

    public static final int abc_list_selector_holo_dark = 0x7f08003c;

    public static final int abc_list_selector_holo_light = 0x7f08003d;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;

    public static final int abc_popup_background_mtrl_mult = 0x7f08003f;

    public static final int abc_ratingbar_indicator_material = 0x7f080040;

    public static final int abc_ratingbar_material = 0x7f080041;

    public static final int abc_ratingbar_small_material = 0x7f080042;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;

    public static final int abc_seekbar_thumb_material = 0x7f080048;

    public static final int abc_seekbar_tick_mark_material = 0x7f080049;

    public static final int abc_seekbar_track_material = 0x7f08004a;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;

    public static final int abc_spinner_textfield_background_material = 0x7f08004c;

    public static final int abc_switch_thumb_material = 0x7f08004d;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;

    public static final int abc_tab_indicator_material = 0x7f08004f;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;

    public static final int abc_text_cursor_material = 0x7f080051;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;

    public static final int abc_textfield_search_material = 0x7f08005c;

    /**
     * abc_vector_test closes the unbroken run at entry 0x5d. The next field, avd_hide_password, is
     * 0x5f, so no field here holds 0x7f08005e.
     */
    public static final int abc_vector_test = 0x7f08005d;

    public static final int avd_hide_password = 0x7f08005f;

    public static final int avd_show_password = 0x7f080060;

    /**
     * blur_linear jumps from 0x60 to 0x64. Each blur field is followed by its _active field one
     * entry higher: blur_linear is 0x64 and blur_linear_active 0x65, blur_off 0x66 and 0x67,
     * blur_radial 0x68 and 0x69. Adding one to reach the _active id holds only for these three
     * pairs; naming the field directly does not depend on that.
     */
    public static final int blur_linear = 0x7f080064;

    public static final int blur_linear_active = 0x7f080065;

    public static final int blur_off = 0x7f080066;

    public static final int blur_off_active = 0x7f080067;

    public static final int blur_radial = 0x7f080068;

    public static final int blur_radial_active = 0x7f080069;

    /**
     * brush_0 starts at 0x6b, skipping 0x6a after blur_radial_active.
     */
    public static final int brush_0 = 0x7f08006b;

    public static final int brush_pencil = 0x7f08006c;

    public static final int btn_checkbox_checked_mtrl = 0x7f08006d;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006e;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08006f;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080070;

    public static final int btn_radio_off_mtrl = 0x7f080071;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080072;

    public static final int btn_radio_on_mtrl = 0x7f080073;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080074;

    public static final int circle_black = 0x7f080075;

    public static final int circle_blue = 0x7f080076;

    public static final int circle_brown = 0x7f080077;

    public static final int circle_drawable = 0x7f080078;

    /**
     * circle_green skips 0x79, so the circle fields cannot be walked as one contiguous range.
     * circle_black at 0x75 through circle_yellow at 0x7d spans nine entry numbers, but only eight
     * fields hold them, and adding one to circle_drawable gives an id no field here holds.
     */
    public static final int circle_green = 0x7f08007a;

    public static final int circle_pink = 0x7f08007b;

    public static final int circle_red = 0x7f08007c;

    public static final int circle_yellow = 0x7f08007d;

    public static final int color_picker_shadow = 0x7f08007e;

    public static final int common_full_open_on_phone = 0x7f08007f;

    /**
     * The eighteen common_google_signin_btn fields run contiguously from 0x80 to 0x91, with the
     * icon fields first and the text fields after.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f080080;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080081;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080082;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080083;

    public static final int common_google_signin_btn_icon_disabled = 0x7f080084;

    public static final int common_google_signin_btn_icon_light = 0x7f080085;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f080086;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f080087;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080088;

    public static final int common_google_signin_btn_text_dark = 0x7f080089;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f08008a;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f08008b;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08008c;

    public static final int common_google_signin_btn_text_disabled = 0x7f08008d;

    public static final int common_google_signin_btn_text_light = 0x7f08008e;

    public static final int common_google_signin_btn_text_light_focused = 0x7f08008f;

    public static final int common_google_signin_btn_text_light_normal = 0x7f080090;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080091;

    /**
     * crop16_9 starts at 0x93, skipping 0x92. Names here sort by character code, so crop16_9 comes
     * before crop3_4, and crop9_16 at 0x9c comes before crop_7_5 at 0x9d.
     */
    public static final int crop16_9 = 0x7f080093;

    public static final int crop16_9_strok = 0x7f080094;

    public static final int crop3_4 = 0x7f080095;

    public static final int crop3_4_strok = 0x7f080096;

    /**
     * crop3_4stork at 0x97 and crop3_4_strok at 0x96 are two separate ids. Since both are plain
     * ints, using one in place of the other compiles and picks the other drawable.
     */
    public static final int crop3_4stork = 0x7f080097;

    public static final int crop4_3 = 0x7f080098;

    public static final int crop4_3_strok = 0x7f080099;

    public static final int crop7_5 = 0x7f08009a;

    public static final int crop7_5_strok = 0x7f08009b;

    public static final int crop9_16 = 0x7f08009c;

    /**
     * crop_7_5 at 0x9d is a different id from crop7_5 at 0x9a. Nothing at compile time tells them
     * apart if one is used for the other.
     */
    public static final int crop_7_5 = 0x7f08009d;

    public static final int crop_9_16_strok = 0x7f08009e;

    public static final int crop_custom = 0x7f08009f;

    public static final int crop_custom_strok = 0x7f0800a0;

    public static final int crop_free = 0x7f0800a1;

    public static final int crop_original = 0x7f0800a2;

    public static final int crop_original_strok = 0x7f0800a3;

    public static final int crop_square = 0x7f0800a4;

    public static final int crop_square_strok = 0x7f0800a5;

    /**
     * cropp3_4 at 0xa6 is separate from crop3_4 at 0x95. It follows crop_square_strok because '_'
     * sorts before 'p'.
     */
    public static final int cropp3_4 = 0x7f0800a6;

    public static final int design_bottom_navigation_item_background = 0x7f0800a7;

    public static final int design_fab_background = 0x7f0800a8;

    public static final int design_ic_visibility = 0x7f0800a9;

    public static final int design_ic_visibility_off = 0x7f0800aa;

    public static final int design_password_eye = 0x7f0800ab;

    public static final int design_snackbar_background = 0x7f0800ac;

    /**
     * dragable_textview_focus is 0xae, one past the skipped 0xad after design_snackbar_background
     * at 0xac.
     */
    public static final int dragable_textview_focus = 0x7f0800ae;

    public static final int draggable_border = 0x7f0800af;

    /**
     * googleg_disabled_color_18 jumps from draggable_border at 0xaf to 0xb7.
     */
    public static final int googleg_disabled_color_18 = 0x7f0800b7;

    public static final int googleg_standard_color_18 = 0x7f0800b8;

    public static final int gpu_test_image = 0x7f0800b9;

    /**
     * Set at 0xbe, after gpu_test_image at 0xb9.
     */
    public static final int hockeyapp_btn_background = 0x7f0800be;

    public static final int ic_add_text = 0x7f0800c0;

    /**
     * The fourteen ic_adjust fields run contiguously from 0xc1 (brightness) to 0xce (warmth),
     * directly after ic_add_text at 0xc0.
     */
    public static final int ic_adjust_brightness = 0x7f0800c1;

    public static final int ic_adjust_contrast = 0x7f0800c2;

    public static final int ic_adjust_curve = 0x7f0800c3;

    public static final int ic_adjust_detail = 0x7f0800c4;

    public static final int ic_adjust_enhance = 0x7f0800c5;

    public static final int ic_adjust_fade = 0x7f0800c6;

    public static final int ic_adjust_grain = 0x7f0800c7;

    public static final int ic_adjust_highlight = 0x7f0800c8;

    public static final int ic_adjust_saturation = 0x7f0800c9;

    public static final int ic_adjust_shadow = 0x7f0800ca;

    public static final int ic_adjust_tint = 0x7f0800cb;

    public static final int ic_adjust_tool = 0x7f0800cc;

    public static final int ic_adjust_vignette = 0x7f0800cd;

    public static final int ic_adjust_warmth = 0x7f0800ce;

    /**
     * ic_blur jumps to 0xd4, and the ic_ fields from here to ic_gallery at 0xf9 leave several
     * single and multi-entry gaps, for example 0xd7 between ic_camera and ic_close.
     */
    public static final int ic_blur = 0x7f0800d4;

    public static final int ic_brush = 0x7f0800d5;

    public static final int ic_camera = 0x7f0800d6;

    public static final int ic_close = 0x7f0800d8;

    public static final int ic_crop_tool = 0x7f0800dd;

    public static final int ic_draw_calligraphy_pen = 0x7f0800e1;

    public static final int ic_draw_color = 0x7f0800e2;

    public static final int ic_draw_redo = 0x7f0800e3;

    public static final int ic_draw_size = 0x7f0800e4;

    public static final int ic_draw_tool = 0x7f0800e5;

    public static final int ic_draw_undo = 0x7f0800e6;

    public static final int ic_edit_image = 0x7f0800e8;

    public static final int ic_effect_tool = 0x7f0800e9;

    public static final int ic_eraser = 0x7f0800f0;

    public static final int ic_flip_horizontal = 0x7f0800f6;

    public static final int ic_flip_vertical = 0x7f0800f7;

    public static final int ic_frame_tool = 0x7f0800f8;

    public static final int ic_gallery = 0x7f0800f9;

    /**
     * ic_mtrl_checked_circle jumps from 0xf9 to 0x10f. The four ic_mtrl fields then run 0x10f to
     * 0x112.
     */
    public static final int ic_mtrl_checked_circle = 0x7f08010f;

    public static final int ic_mtrl_chip_checked_black = 0x7f080110;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080111;

    public static final int ic_mtrl_chip_close_circle = 0x7f080112;

    public static final int ic_opacity = 0x7f080126;

    public static final int ic_opacity_black_24dp = 0x7f080127;

    /**
     * ic_right_mark is 0x15c, a jump of 0x35 past ic_opacity_black_24dp at 0x127.
     */
    public static final int ic_right_mark = 0x7f08015c;

    public static final int ic_rotating_left = 0x7f08016a;

    public static final int ic_rotating_right = 0x7f08016b;

    /**
     * The five ic_sticker fields run contiguously, 0x188 to 0x18c.
     */
    public static final int ic_sticker_add = 0x7f080188;

    public static final int ic_sticker_delete = 0x7f080189;

    public static final int ic_sticker_flip = 0x7f08018a;

    public static final int ic_sticker_resize = 0x7f08018b;

    public static final int ic_sticker_tool = 0x7f08018c;

    public static final int ic_text_tool = 0x7f08018f;

    public static final int ic_undo_black_24dp = 0x7f080191;

    public static final int ic_zoom = 0x7f080197;

    /**
     * From icon_back at 0x198 through material_ic_menu_arrow_up_black_24dp at 0x1ad the entries
     * run without a break over 22 fields, including image_picker_rounded_button, layer,
     * list_item_selector and lookup_amatorka between the icon_ and material_ fields.
     */
    public static final int icon_back = 0x7f080198;

    public static final int icon_email = 0x7f080199;

    public static final int icon_facebook = 0x7f08019a;

    public static final int icon_home = 0x7f08019b;

    public static final int icon_instagram = 0x7f08019c;

    public static final int icon_messanger = 0x7f08019d;

    public static final int icon_share = 0x7f08019e;

    public static final int icon_sharesave = 0x7f08019f;

    public static final int icon_twitter = 0x7f0801a0;

    public static final int icon_whatsapp = 0x7f0801a1;

    public static final int icon_zoom_in = 0x7f0801a2;

    public static final int image_picker_rounded_button = 0x7f0801a3;

    public static final int layer = 0x7f0801a4;

    public static final int list_item_selector = 0x7f0801a5;

    public static final int lookup_amatorka = 0x7f0801a6;

    public static final int material_ic_calendar_black_24dp = 0x7f0801a7;

    public static final int material_ic_clear_black_24dp = 0x7f0801a8;

    public static final int material_ic_edit_black_24dp = 0x7f0801a9;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801aa;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801ab;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801ac;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801ad;

    /**
     * mtrl_dialog_background jumps from 0x1ad to 0x1bb. From here through popup_fixed at 0x1d5 the
     * entries run without a break over 27 fields.
     */
    public static final int mtrl_dialog_background = 0x7f0801bb;

    public static final int mtrl_dropdown_arrow = 0x7f0801bc;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0801bd;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0801be;

    public static final int mtrl_ic_cancel = 0x7f0801bf;

    public static final int mtrl_ic_error = 0x7f0801c0;

    public static final int mtrl_popupmenu_background = 0x7f0801c1;

    public static final int mtrl_popupmenu_background_dark = 0x7f0801c2;

    public static final int mtrl_tabs_default_indicator = 0x7f0801c3;

    public static final int navigation_empty_icon = 0x7f0801c4;

    public static final int notification_action_background = 0x7f0801c5;

    public static final int notification_bg = 0x7f0801c6;

    public static final int notification_bg_low = 0x7f0801c7;

    public static final int notification_bg_low_normal = 0x7f0801c8;

    public static final int notification_bg_low_pressed = 0x7f0801c9;

    public static final int notification_bg_normal = 0x7f0801ca;

    public static final int notification_bg_normal_pressed = 0x7f0801cb;

    public static final int notification_icon_background = 0x7f0801cc;

    public static final int notification_template_icon_bg = 0x7f0801cd;

    public static final int notification_template_icon_low_bg = 0x7f0801ce;

    public static final int notification_tile_bg = 0x7f0801cf;

    public static final int notify_panel_notification_icon_bg = 0x7f0801d0;

    public static final int paint_draw_pen = 0x7f0801d1;

    public static final int paint_elliptical_brush = 0x7f0801d2;

    public static final int paint_neon_brush = 0x7f0801d3;

    public static final int paint_radial_brush = 0x7f0801d4;

    public static final int popup_fixed = 0x7f0801d5;

    /**
     * The progress fields are not adjacent: 0x1d8, 0x1da, 0x1db and 0x1df, so none can be reached
     * from another by a fixed offset.
     */
    public static final int progress_background_fill = 0x7f0801d8;

    public static final int progress_drawable = 0x7f0801da;

    public static final int progress_drawable_background = 0x7f0801db;

    public static final int progress_fill = 0x7f0801df;

    /**
     * rounded_bottom_sheet and rounded_button are 0x1e4 and 0x1e5.
     */
    public static final int rounded_bottom_sheet = 0x7f0801e4;

    public static final int rounded_button = 0x7f0801e5;

    /**
     * From sticker_transparent_background at 0x1ed through textview_without_border at 0x1f1 the
     * five entries are contiguous.
     */
    public static final int sticker_transparent_background = 0x7f0801ed;

    public static final int test_custom_background = 0x7f0801ee;

    public static final int texture_21 = 0x7f0801ef;

    public static final int textview_border = 0x7f0801f0;

    public static final int textview_without_border = 0x7f0801f1;

    /**
     * This jumps from 0x1f1 to 0x1f4. The last entry, tooltip_frame_light, follows at 0x1f5.
     */
    public static final int tooltip_frame_dark = 0x7f0801f4;

    /**
     * 0x7f0801f5 is the largest value in this class. Every value here is distinct, so any of these
     * constants can appear together as case labels in one switch without a duplicate-label error.
     */
    public static final int tooltip_frame_light = 0x7f0801f5;

}

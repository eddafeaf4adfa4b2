/*
 * Maps names to fixed int identifiers through public static final fields of one final class. There
 * are no methods: callers read the fields directly, as in ResourceIds.Add. Most fields are set
 * where declared, so they are compile-time constants that the compiler copies into every class
 * using them. The 21 blank finals are set instead in the static initializer at the end, which runs
 * once when the class is first initialized. Taken in name order, the values climb strictly,
 * sometimes with gaps, so no two fields share a value.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed, so no subclass can hide a field behind a same-named
 * one. Every member is static, so reading a field needs no instance. Every field is also final, so
 * no code can reassign one after initialization.
 */
public final class ResourceIds {
    /**
     * Declarations follow ASCII name order, where capitals sort before lowercase and '_' sorts
     * before lowercase letters. That is why Add through Yes come first, and why app_name precedes
     * appbar_scrolling_view_behavior. Values run in the same order. From Add at 2131886080, each
     * capitalized entry is one more than the last, through Yes at 2131886116.
     */
    public static final int Add = 2131886080;
    public static final int Back = 2131886081;
    public static final int Blur = 2131886082;
    public static final int BlurLinear = 2131886083;
    public static final int BlurOff = 2131886084;
    public static final int BlurRadial = 2131886085;
    public static final int Call = 2131886086;
    public static final int Cancel = 2131886087;
    public static final int Close = 2131886088;
    public static final int Copy = 2131886089;
    public static final int Crop = 2131886090;
    public static final int Curves = 2131886091;
    public static final int CurvesAll = 2131886092;
    public static final int CurvesBlue = 2131886093;
    public static final int CurvesGreen = 2131886094;
    public static final int CurvesRed = 2131886095;
    /**
     * Names here are capitalized forms of lowercase entries further down, but the values differ.
     * Delete is 2131886096 and paint_delete is 2131886485. Picking by spelling alone can therefore
     * select a different entry.
     */
    public static final int Delete = 2131886096;
    public static final int DiscardChanges = 2131886097;
    public static final int Done = 2131886098;
    public static final int Edit = 2131886099;
    public static final int Next = 2131886100;
    public static final int No = 2131886101;
    public static final int OK = 2131886102;
    public static final int Open = 2131886103;
    public static final int PaintDelete = 2131886104;
    public static final int PaintDraw = 2131886105;
    public static final int PaintDuplicate = 2131886106;
    public static final int PaintEdit = 2131886107;
    public static final int PaintOutlined = 2131886108;
    public static final int PaintRegular = 2131886109;
    public static final int PaintStickers = 2131886110;
    public static final int PaintText = 2131886111;
    /**
     * Save (2131886112) and save (2131886527) are separate fields, as are Cancel and cancel, Done
     * and done, and Edit and edit. Java names are case-sensitive, so each pair holds two unrelated
     * values.
     */
    public static final int Save = 2131886112;
    public static final int Send = 2131886113;
    public static final int TintHighlights = 2131886114;
    public static final int TintShadows = 2131886115;
    public static final int Yes = 2131886116;
    /**
     * The abc_ group carries on the unbroken run from Yes. Its 27 entries take 2131886117 through
     * 2131886143, so the first 64 fields fill 2131886080 to 2131886143 with no gaps. After this
     * group the next value is 2131886162, a gap of 18.
     */
    public static final int abc_action_bar_home_description = 2131886117;
    public static final int abc_action_bar_up_description = 2131886118;
    public static final int abc_action_menu_overflow_description = 2131886119;
    public static final int abc_action_mode_done = 2131886120;
    public static final int abc_activity_chooser_view_see_all = 2131886121;
    public static final int abc_activitychooserview_choose_application = 2131886122;
    public static final int abc_capital_off = 2131886123;
    public static final int abc_capital_on = 2131886124;
    public static final int abc_menu_alt_shortcut_label = 2131886125;
    public static final int abc_menu_ctrl_shortcut_label = 2131886126;
    public static final int abc_menu_delete_shortcut_label = 2131886127;
    public static final int abc_menu_enter_shortcut_label = 2131886128;
    public static final int abc_menu_function_shortcut_label = 2131886129;
    public static final int abc_menu_meta_shortcut_label = 2131886130;
    public static final int abc_menu_shift_shortcut_label = 2131886131;
    public static final int abc_menu_space_shortcut_label = 2131886132;
    public static final int abc_menu_sym_shortcut_label = 2131886133;
    public static final int abc_prepend_shortcut_label = 2131886134;
    public static final int abc_search_hint = 2131886135;
    public static final int abc_searchview_description_clear = 2131886136;
    public static final int abc_searchview_description_query = 2131886137;
    public static final int abc_searchview_description_search = 2131886138;
    public static final int abc_searchview_description_submit = 2131886139;
    public static final int abc_searchview_description_voice = 2131886140;
    public static final int abc_shareactionprovider_share_with = 2131886141;
    public static final int abc_shareactionprovider_share_with_application = 2131886142;
    public static final int abc_toolbar_collapse_description = 2131886143;
    /**
     * The adjust_ fields are blank finals with no initializer. Java requires the static block
     * below to assign each exactly once, or the class fails to compile. Because they are not
     * constant expressions, they cannot serve as switch case labels or annotation values. Readers
     * fetch them at run time rather than having them inlined. Their assigned values, 2131886162
     * through 2131886175, still fit the ascending order of the surrounding declarations.
     */
    public static final int adjust_blur;
    public static final int adjust_contrast;
    public static final int adjust_curve;
    public static final int adjust_enhance;
    public static final int adjust_exposure;
    public static final int adjust_fade;
    public static final int adjust_grain;
    public static final int adjust_highlights;
    public static final int adjust_saturation;
    public static final int adjust_shadows;
    public static final int adjust_sharpen;
    public static final int adjust_tint;
    public static final int adjust_vignette;
    public static final int adjust_warmth;
    /**
     * Another blank final, assigned 2131886179 in the static block. That is one below
     * appbar_scrolling_view_behavior, the next field, and four above adjust_warmth, so three
     * values between them are unused here.
     */
    public static final int app_name;
    /**
     * Set at declaration, unlike app_name above. A change to this value reaches other classes only
     * after they are recompiled, because the constant is copied into them.
     */
    public static final int appbar_scrolling_view_behavior = 2131886180;
    /**
     * Distinct from BlurLinear, BlurOff and BlurRadial higher up. Here blur_linear is 2131886189
     * against 2131886083 for BlurLinear, with the gap after 2131886180 left unused.
     */
    public static final int blur_linear = 2131886189;
    public static final int blur_off = 2131886190;
    public static final int blur_radial = 2131886191;
    public static final int bottom_sheet_behavior = 2131886192;
    public static final int brush_size = 2131886193;
    public static final int button_allow = 2131886194;
    public static final int button_deny = 2131886195;
    public static final int cancel = 2131886196;
    public static final int character_counter_content_description = 2131886197;
    public static final int character_counter_overflowed_content_description = 2131886198;
    public static final int character_counter_pattern = 2131886199;
    public static final int chip_text = 2131886200;
    public static final int clear_text_end_icon_content_description = 2131886205;
    /**
     * This prefix group holds 18 consecutive values, 2131886207 through 2131886224. The gap before
     * it follows clear_text_end_icon_content_description at 2131886205.
     */
    public static final int common_google_play_services_enable_button = 2131886207;
    public static final int common_google_play_services_enable_text = 2131886208;
    public static final int common_google_play_services_enable_title = 2131886209;
    public static final int common_google_play_services_install_button = 2131886210;
    public static final int common_google_play_services_install_text = 2131886211;
    public static final int common_google_play_services_install_title = 2131886212;
    public static final int common_google_play_services_notification_channel_name = 2131886213;
    public static final int common_google_play_services_notification_ticker = 2131886214;
    public static final int common_google_play_services_unknown_issue = 2131886215;
    public static final int common_google_play_services_unsupported_text = 2131886216;
    public static final int common_google_play_services_update_button = 2131886217;
    public static final int common_google_play_services_update_text = 2131886218;
    public static final int common_google_play_services_update_title = 2131886219;
    public static final int common_google_play_services_updating_text = 2131886220;
    public static final int common_google_play_services_wear_update_text = 2131886221;
    public static final int common_open_on_phone = 2131886222;
    public static final int common_signin_button_text = 2131886223;
    public static final int common_signin_button_text_long = 2131886224;
    /**
     * The lowercase curves_ group has all, blue and red at 2131886230 through 2131886232, with no
     * green member. The separate green field is 2131886282, and the capitalized CurvesGreen is
     * 2131886094.
     */
    public static final int curves_all = 2131886230;
    public static final int curves_blue = 2131886231;
    public static final int curves_red = 2131886232;
    public static final int default_filedownloader_notification_content = 2131886233;
    public static final int default_filedownloader_notification_title = 2131886234;
    public static final int discard = 2131886238;
    public static final int done = 2131886240;
    /**
     * The draw_ entries take eight consecutive values, 2131886242 through 2131886249, ending just
     * below edit at 2131886250.
     */
    public static final int draw_calligraphy_pen = 2131886242;
    public static final int draw_color = 2131886243;
    public static final int draw_eraser = 2131886244;
    public static final int draw_neon_pen = 2131886245;
    public static final int draw_pen = 2131886246;
    public static final int draw_size = 2131886247;
    public static final int draw_text = 2131886248;
    public static final int draw_undo = 2131886249;
    public static final int edit = 2131886250;
    public static final int error_icon_content_description = 2131886252;
    public static final int exposed_dropdown_menu_content_description = 2131886255;
    public static final int fab_transformation_scrim_behavior = 2131886257;
    public static final int fab_transformation_sheet_behavior = 2131886258;
    public static final int filters = 2131886271;
    public static final int flip_horizontal = 2131886273;
    public static final int flip_vertical = 2131886275;
    public static final int green = 2131886282;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886286;
    /**
     * This prefix group is the longest unbroken run in the table. Its 86 fields take 2131886287
     * through 2131886372 one step apart, ending just before icon_content_description at
     * 2131886373.
     */
    public static final int hockeyapp_crash_dialog_app_name_fallback = 2131886287;
    public static final int hockeyapp_crash_dialog_message = 2131886288;
    public static final int hockeyapp_crash_dialog_negative_button = 2131886289;
    public static final int hockeyapp_crash_dialog_neutral_button = 2131886290;
    public static final int hockeyapp_crash_dialog_positive_button = 2131886291;
    public static final int hockeyapp_crash_dialog_title = 2131886292;
    public static final int hockeyapp_dialog_error_message = 2131886293;
    public static final int hockeyapp_dialog_error_title = 2131886294;
    public static final int hockeyapp_dialog_positive_button = 2131886295;
    public static final int hockeyapp_download_failed_dialog_message = 2131886296;
    public static final int hockeyapp_download_failed_dialog_negative_button = 2131886297;
    public static final int hockeyapp_download_failed_dialog_positive_button = 2131886298;
    public static final int hockeyapp_download_failed_dialog_title = 2131886299;
    public static final int hockeyapp_error_install_form_unknown_sources_disabled = 2131886300;
    public static final int hockeyapp_error_no_external_storage_permission = 2131886301;
    public static final int hockeyapp_error_no_network_message = 2131886302;
    public static final int hockeyapp_expiry_info_text = 2131886303;
    public static final int hockeyapp_expiry_info_title = 2131886304;
    public static final int hockeyapp_feedback_attach_file = 2131886305;
    public static final int hockeyapp_feedback_attach_picture = 2131886306;
    public static final int hockeyapp_feedback_attachment_added = 2131886307;
    public static final int hockeyapp_feedback_attachment_button_text = 2131886308;
    public static final int hockeyapp_feedback_attachment_error = 2131886309;
    public static final int hockeyapp_feedback_attachment_loading = 2131886310;
    public static final int hockeyapp_feedback_attachment_remove_description = 2131886311;
    public static final int hockeyapp_feedback_attachment_removed = 2131886312;
    public static final int hockeyapp_feedback_email_hint = 2131886313;
    public static final int hockeyapp_feedback_email_hint_required = 2131886314;
    public static final int hockeyapp_feedback_fetching_feedback_text = 2131886315;
    public static final int hockeyapp_feedback_last_updated_text = 2131886316;
    public static final int hockeyapp_feedback_max_attachments_allowed = 2131886317;
    public static final int hockeyapp_feedback_message_hint = 2131886318;
    public static final int hockeyapp_feedback_message_hint_required = 2131886319;
    public static final int hockeyapp_feedback_name_hint = 2131886320;
    public static final int hockeyapp_feedback_name_hint_required = 2131886321;
    public static final int hockeyapp_feedback_new_answer_notification_message = 2131886322;
    public static final int hockeyapp_feedback_notification_channel = 2131886323;
    public static final int hockeyapp_feedback_notification_title = 2131886324;
    public static final int hockeyapp_feedback_refresh_button_text = 2131886325;
    public static final int hockeyapp_feedback_response_button_text = 2131886326;
    public static final int hockeyapp_feedback_screenshot_fail = 2131886327;
    public static final int hockeyapp_feedback_screenshot_notification_message = 2131886328;
    public static final int hockeyapp_feedback_select_file = 2131886329;
    public static final int hockeyapp_feedback_select_picture = 2131886330;
    public static final int hockeyapp_feedback_send_button_text = 2131886331;
    public static final int hockeyapp_feedback_send_generic_error = 2131886332;
    public static final int hockeyapp_feedback_send_network_error = 2131886333;
    public static final int hockeyapp_feedback_sending_feedback_text = 2131886334;
    public static final int hockeyapp_feedback_sent_toast = 2131886335;
    public static final int hockeyapp_feedback_subject_hint = 2131886336;
    public static final int hockeyapp_feedback_subject_hint_required = 2131886337;
    public static final int hockeyapp_feedback_title = 2131886338;
    public static final int hockeyapp_feedback_validate_email_empty = 2131886339;
    public static final int hockeyapp_feedback_validate_email_error = 2131886340;
    public static final int hockeyapp_feedback_validate_name_error = 2131886341;
    public static final int hockeyapp_feedback_validate_subject_error = 2131886342;
    public static final int hockeyapp_feedback_validate_text_error = 2131886343;
    public static final int hockeyapp_login_email_hint_required = 2131886344;
    public static final int hockeyapp_login_headline_text = 2131886345;
    public static final int hockeyapp_login_headline_text_email_only = 2131886346;
    public static final int hockeyapp_login_login_button_text = 2131886347;
    public static final int hockeyapp_login_missing_credentials_toast = 2131886348;
    public static final int hockeyapp_login_password_hint_required = 2131886349;
    public static final int hockeyapp_paint_dialog_message = 2131886350;
    public static final int hockeyapp_paint_dialog_negative_button = 2131886351;
    public static final int hockeyapp_paint_dialog_neutral_button = 2131886352;
    public static final int hockeyapp_paint_dialog_positive_button = 2131886353;
    public static final int hockeyapp_paint_indicator_toast = 2131886354;
    public static final int hockeyapp_paint_menu_clear = 2131886355;
    public static final int hockeyapp_paint_menu_save = 2131886356;
    public static final int hockeyapp_paint_menu_undo = 2131886357;
    public static final int hockeyapp_update_already_installed = 2131886358;
    public static final int hockeyapp_update_button = 2131886359;
    public static final int hockeyapp_update_dialog_message = 2131886360;
    public static final int hockeyapp_update_dialog_negative_button = 2131886361;
    public static final int hockeyapp_update_dialog_positive_button = 2131886362;
    public static final int hockeyapp_update_dialog_title = 2131886363;
    public static final int hockeyapp_update_loading = 2131886364;
    public static final int hockeyapp_update_mandatory_toast = 2131886365;
    public static final int hockeyapp_update_newest_version = 2131886366;
    public static final int hockeyapp_update_no_info = 2131886367;
    public static final int hockeyapp_update_restore = 2131886368;
    public static final int hockeyapp_update_title = 2131886369;
    public static final int hockeyapp_update_unknown_size = 2131886370;
    public static final int hockeyapp_update_version = 2131886371;
    public static final int hockeyapp_update_version_details_label = 2131886372;
    public static final int icon_content_description = 2131886373;
    public static final int item_view_role_description = 2131886377;
    /**
     * From loading at 2131886392, the material_slider_ pair follows at 2131886394 and 2131886395.
     * The mtrl_ group then starts at 2131886406.
     */
    public static final int loading = 2131886392;
    public static final int material_slider_range_end = 2131886394;
    public static final int material_slider_range_start = 2131886395;
    /**
     * The 35 mtrl_ fields are consecutive, 2131886406 through 2131886440. The picker entries stay
     * in name order, so a11y and announce come before cancel and confirm.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886406;
    public static final int mtrl_chip_close_icon_content_description = 2131886407;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886408;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886409;
    public static final int mtrl_picker_a11y_next_month = 2131886410;
    public static final int mtrl_picker_a11y_prev_month = 2131886411;
    public static final int mtrl_picker_announce_current_selection = 2131886412;
    public static final int mtrl_picker_cancel = 2131886413;
    public static final int mtrl_picker_confirm = 2131886414;
    public static final int mtrl_picker_date_header_selected = 2131886415;
    public static final int mtrl_picker_date_header_title = 2131886416;
    public static final int mtrl_picker_date_header_unselected = 2131886417;
    public static final int mtrl_picker_day_of_week_column_header = 2131886418;
    public static final int mtrl_picker_invalid_format = 2131886419;
    public static final int mtrl_picker_invalid_format_example = 2131886420;
    public static final int mtrl_picker_invalid_format_use = 2131886421;
    public static final int mtrl_picker_invalid_range = 2131886422;
    public static final int mtrl_picker_navigate_to_year_description = 2131886423;
    public static final int mtrl_picker_out_of_range = 2131886424;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886425;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886426;
    public static final int mtrl_picker_range_header_selected = 2131886427;
    public static final int mtrl_picker_range_header_title = 2131886428;
    public static final int mtrl_picker_range_header_unselected = 2131886429;
    public static final int mtrl_picker_save = 2131886430;
    public static final int mtrl_picker_text_input_date_hint = 2131886431;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886432;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886433;
    public static final int mtrl_picker_text_input_day_abbr = 2131886434;
    public static final int mtrl_picker_text_input_month_abbr = 2131886435;
    public static final int mtrl_picker_text_input_year_abbr = 2131886436;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886437;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886438;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886439;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886440;
    /**
     * Blank finals and initialized fields mix in this no_ run. no_facebook_app through
     * no_messanger_app get 2131886463 to 2131886466 in the static block. no_storage_card and
     * no_thanks hold 2131886467 and 2131886468 directly. no_twitter_app and no_whatsapp_app then
     * get 2131886469 and 2131886470 in the static block.
     */
    public static final int no_facebook_app;
    public static final int no_instagram_app;
    public static final int no_mail_app;
    public static final int no_messanger_app;
    /**
     * Set at declaration to 2131886467, so it is a compile-time constant, while its blank-final
     * neighbours are not. That decides which of these fields may appear as switch case labels.
     */
    public static final int no_storage_card = 2131886467;
    public static final int no_thanks = 2131886468;
    public static final int no_twitter_app;
    public static final int no_whatsapp_app;
    /**
     * not_enough_space sorts after every no_ field because '_' precedes 't' in ASCII. Its value
     * 2131886471 follows no_whatsapp_app's 2131886470.
     */
    public static final int not_enough_space = 2131886471;
    /**
     * The offline_ entries take seven consecutive values, 2131886473 through 2131886479. ok_sure
     * follows because "of" sorts before "ok".
     */
    public static final int offline_notification_text = 2131886473;
    public static final int offline_notification_title = 2131886474;
    public static final int offline_opt_in_confirm = 2131886475;
    public static final int offline_opt_in_confirmation = 2131886476;
    public static final int offline_opt_in_decline = 2131886477;
    public static final int offline_opt_in_message = 2131886478;
    public static final int offline_opt_in_title = 2131886479;
    public static final int ok_sure = 2131886480;
    public static final int opacity = 2131886481;
    public static final int orientation_left = 2131886483;
    public static final int orientation_right = 2131886484;
    /**
     * paint_delete, paint_duplicate and paint_edit take 2131886485 through 2131886487. They are
     * distinct from PaintDelete, PaintDuplicate and PaintEdit near the top, which hold 2131886104,
     * 2131886106 and 2131886107.
     */
    public static final int paint_delete = 2131886485;
    public static final int paint_duplicate = 2131886486;
    public static final int paint_edit = 2131886487;
    public static final int password_toggle_content_description = 2131886488;
    /**
     * The path_ group takes four consecutive values, 2131886489 through 2131886492. The
     * permission_ group continues the run, 2131886493 through 2131886496, before a gap up to
     * preparing_card.
     */
    public static final int path_password_eye = 2131886489;
    public static final int path_password_eye_mask_strike_through = 2131886490;
    public static final int path_password_eye_mask_visible = 2131886491;
    public static final int path_password_strike_through = 2131886492;
    public static final int permission_crop_rationale = 2131886493;
    public static final int permission_denied = 2131886494;
    public static final int permission_denied_never_ask_again = 2131886495;
    public static final int permission_pick_rationale = 2131886496;
    public static final int preparing_card = 2131886505;
    public static final int rate_us_now = 2131886511;
    public static final int s1 = 2131886520;
    public static final int s2 = 2131886521;
    public static final int s3 = 2131886522;
    public static final int s4 = 2131886523;
    public static final int s5 = 2131886524;
    public static final int s6 = 2131886525;
    public static final int s7 = 2131886526;
    /**
     * save, saved and saving_image are 2131886527 through 2131886529, placed after s7 because '7'
     * sorts before 'a'.
     */
    public static final int save = 2131886527;
    public static final int saved = 2131886528;
    public static final int saving_image = 2131886529;
    public static final int search_menu_title = 2131886534;
    /**
     * The share_ group spans 2131886539 through 2131886547. share_to sits between share_save and
     * share_twitter because "sa" < "to" < "tw" in name order.
     */
    public static final int share_email = 2131886539;
    public static final int share_facebook = 2131886540;
    public static final int share_instagram = 2131886541;
    public static final int share_messenger = 2131886542;
    public static final int share_other = 2131886543;
    public static final int share_save = 2131886544;
    public static final int share_to = 2131886545;
    public static final int share_twitter = 2131886546;
    public static final int share_whatsapp = 2131886547;
    /**
     * splash_intensity through sticker_add take 2131886556 through 2131886559. tag_line follows at
     * 2131886562, leaving two values between them unused.
     */
    public static final int splash_intensity = 2131886556;
    public static final int square_edit = 2131886557;
    public static final int status_bar_notification_info_overflow = 2131886558;
    public static final int sticker_add = 2131886559;
    public static final int tag_line = 2131886562;
    public static final int tint_highlights = 2131886563;
    public static final int tint_shadows = 2131886564;
    /**
     * The tool_ entries take nine consecutive values, 2131886568 through 2131886576.
     */
    public static final int tool_adjust = 2131886568;
    public static final int tool_crop = 2131886569;
    public static final int tool_draw = 2131886570;
    public static final int tool_effect = 2131886571;
    public static final int tool_frame = 2131886572;
    public static final int tool_orientation = 2131886573;
    public static final int tool_splash = 2131886574;
    public static final int tool_sticker = 2131886575;
    public static final int tool_text = 2131886576;
    public static final int ultimately_it_s_all_about_love = 2131886579;
    /**
     * The last declaration and the largest value in the table, 2131886586.
     */
    public static final int white = 2131886586;

    static {
        // Constant fields get their values before this block runs. The blank finals hold 0 until
        // their assignment here executes. A read during a circular class initialization, before
        // this block finishes, would therefore see 0 rather than the value below. The block runs
        // once, when the class is first initialized.
        adjust_blur = 2131886162;
        adjust_contrast = 2131886163;
        adjust_curve = 2131886164;
        adjust_enhance = 2131886165;
        adjust_exposure = 2131886166;
        adjust_fade = 2131886167;
        adjust_grain = 2131886168;
        adjust_highlights = 2131886169;
        adjust_saturation = 2131886170;
        adjust_shadows = 2131886171;
        adjust_sharpen = 2131886172;
        adjust_tint = 2131886173;
        adjust_vignette = 2131886174;
        adjust_warmth = 2131886175;
        // app_name gets its value here rather than at its declaration. It still fits the ascending
        // order, one below appbar_scrolling_view_behavior's 2131886180.
        app_name = 2131886179;
        // The values skip from 2131886466 to 2131886469 because 2131886467 and 2131886468 belong
        // to no_storage_card and no_thanks, which are set where declared. Together, the six no_
        // assignments and those two fields cover 2131886463 through 2131886470 without repeats.
        no_facebook_app = 2131886463;
        no_instagram_app = 2131886464;
        no_mail_app = 2131886465;
        no_messanger_app = 2131886466;
        no_twitter_app = 2131886469;
        no_whatsapp_app = 2131886470;
    }
}

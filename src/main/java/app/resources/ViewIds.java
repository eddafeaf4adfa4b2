/*
 * Holds named int constants and nothing else: no methods, no instance state, no logic. Each field
 * is public static final and set from an integer literal, so it is a compile-time constant. Java
 * copies such a value into every class that reads it, so a changed value here reaches other
 * classes only after they are recompiled. The fields are declared in string order of their names,
 * and the values climb with that order. Neighbouring names therefore differ by one or by a small
 * gap. Every value is positive and well under the int maximum of 2147483647.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and every member is static, so code reads a value
 * through the class name, as ViewIds.save. Each value is a constant expression, so these fields
 * can also serve as case labels in a switch. Two labels in one switch with the same value would
 * not compile, so any added constant used that way needs a value distinct from its neighbours.
 */
public final class ViewIds {
    /**
     * Names starting with capitals come first because string order puts 'A' to 'Z' (codes 65 to
     * 90) before 'a' to 'z' (97 to 122). BOTTOM_END at 2131361793 is the lowest value in the
     * class, since the values rise down the list.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * The step from BOTTOM_START at 2131361794 to NO_DEBUG at 2131361798 skips 2131361795 to
     * 2131361797, so none of those three values matches any constant here. Gaps like this appear
     * all through the class.
     */
    public static final int NO_DEBUG = 2131361798;
    public static final int SHOW_ALL = 2131361800;
    public static final int SHOW_PATH = 2131361801;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131361800 to 2131361802.
     * They sort by the letter after the underscore: 'A', then 'P', then 'P' followed by 'A' before
     * 'R'.
     */
    public static final int SHOW_PROGRESS = 2131361802;
    public static final int TOP_END = 2131361804;
    public static final int TOP_START = 2131361805;
    /**
     * The numbering carries on across the switch from capital to lower-case names. TOP_START is
     * 2131361805 and accelerate is 2131361806, so the case change is not a break in the sequence.
     */
    public static final int accelerate = 2131361806;
    public static final int accessibility_action_clickable_span = 2131361808;
    /**
     * The thirty-two accessibility_custom_action_ constants, suffixes 0 to 31, fill the contiguous
     * run 2131361809 to 2131361840 (1840 − 1809 + 1 = 32). They follow string order rather than
     * numeric order.
     */
    public static final int accessibility_custom_action_0 = 2131361809;
    public static final int accessibility_custom_action_1 = 2131361810;
    /**
     * The suffix 10 sorts right after 1 because strings compare character by character and a
     * shorter prefix comes first. So _1 is 2131361810, _10 is 2131361811 and _19 is 2131361820,
     * and only then does _2 take 2131361821.
     */
    public static final int accessibility_custom_action_10 = 2131361811;
    public static final int accessibility_custom_action_11 = 2131361812;
    public static final int accessibility_custom_action_12 = 2131361813;
    public static final int accessibility_custom_action_13 = 2131361814;
    public static final int accessibility_custom_action_14 = 2131361815;
    public static final int accessibility_custom_action_15 = 2131361816;
    public static final int accessibility_custom_action_16 = 2131361817;
    public static final int accessibility_custom_action_17 = 2131361818;
    public static final int accessibility_custom_action_18 = 2131361819;
    public static final int accessibility_custom_action_19 = 2131361820;
    public static final int accessibility_custom_action_2 = 2131361821;
    public static final int accessibility_custom_action_20 = 2131361822;
    public static final int accessibility_custom_action_21 = 2131361823;
    public static final int accessibility_custom_action_22 = 2131361824;
    public static final int accessibility_custom_action_23 = 2131361825;
    public static final int accessibility_custom_action_24 = 2131361826;
    public static final int accessibility_custom_action_25 = 2131361827;
    public static final int accessibility_custom_action_26 = 2131361828;
    public static final int accessibility_custom_action_27 = 2131361829;
    public static final int accessibility_custom_action_28 = 2131361830;
    public static final int accessibility_custom_action_29 = 2131361831;
    public static final int accessibility_custom_action_3 = 2131361832;
    public static final int accessibility_custom_action_30 = 2131361833;
    public static final int accessibility_custom_action_31 = 2131361834;
    /**
     * After _31 at 2131361834, the single-digit suffixes 4 to 9 take 2131361835 to 2131361840.
     * That closes the run exactly where the arithmetic from _0 at 2131361809 predicts.
     */
    public static final int accessibility_custom_action_4 = 2131361835;
    public static final int accessibility_custom_action_5 = 2131361836;
    public static final int accessibility_custom_action_6 = 2131361837;
    public static final int accessibility_custom_action_7 = 2131361838;
    public static final int accessibility_custom_action_8 = 2131361839;
    public static final int accessibility_custom_action_9 = 2131361840;
    /**
     * action_bar at 2131361843 follows the last accessibility constant at 2131361840, leaving
     * 2131361841 and 2131361842 unused here.
     */
    public static final int action_bar = 2131361843;
    public static final int action_bar_activity_content = 2131361844;
    public static final int action_bar_container = 2131361845;
    public static final int action_bar_root = 2131361846;
    public static final int action_bar_spinner = 2131361847;
    public static final int action_bar_subtitle = 2131361848;
    public static final int action_bar_title = 2131361849;
    public static final int action_container = 2131361852;
    public static final int action_context_bar = 2131361853;
    public static final int action_divider = 2131361856;
    public static final int action_image = 2131361859;
    public static final int action_menu_divider = 2131361860;
    public static final int action_menu_presenter = 2131361861;
    public static final int action_mode_bar = 2131361862;
    public static final int action_mode_bar_stub = 2131361863;
    public static final int action_mode_close_button = 2131361864;
    public static final int action_next = 2131361866;
    public static final int action_save = 2131361872;
    public static final int action_text = 2131361885;
    public static final int actions = 2131361887;
    public static final int activity_chooser_view_content = 2131361892;
    /**
     * The ad_ group runs from 2131361893 to 2131361902, with one hole: ad_call_to_action is
     * 2131361896 and ad_headline is 2131361898, so 2131361897 has no constant.
     */
    public static final int ad_advertiser = 2131361893;
    public static final int ad_app_icon = 2131361894;
    public static final int ad_body = 2131361895;
    public static final int ad_call_to_action = 2131361896;
    public static final int ad_headline = 2131361898;
    public static final int ad_media = 2131361899;
    public static final int ad_price = 2131361900;
    public static final int ad_stars = 2131361901;
    public static final int ad_store = 2131361902;
    public static final int add = 2131361903;
    public static final int add_sticker = 2131361904;
    public static final int add_text = 2131361905;
    public static final int add_text_color_picker_recycler_view = 2131361906;
    public static final int add_text_color_picker_relative_layout = 2131361907;
    public static final int add_text_edit_text = 2131361908;
    public static final int add_text_font_picker_recycler_view = 2131361909;
    public static final int adjust_editor_view = 2131361910;
    public static final int adjust_frame = 2131361911;
    public static final int adjust_height = 2131361912;
    public static final int adjust_tool = 2131361913;
    public static final int adjust_width = 2131361914;
    public static final int air_brush = 2131361915;
    public static final int alertTitle = 2131361916;
    public static final int alignBounds = 2131361917;
    public static final int alignMargins = 2131361918;
    public static final int aligned = 2131361919;
    public static final int all_curves = 2131361921;
    public static final int alphabet_image_view = 2131361922;
    public static final int alphabet_view = 2131361923;
    public static final int animateToEnd = 2131361925;
    public static final int animateToStart = 2131361926;
    public static final int app_bar = 2131361930;
    /**
     * asConfigured at 2131361945 comes after app_bar at 2131361930. The fourteen values 2131361931
     * to 2131361944 in between belong to no field here.
     */
    public static final int asConfigured = 2131361945;
    public static final int async = 2131361946;
    public static final int auto = 2131361957;
    /**
     * autoComplete follows auto because a shorter prefix sorts first. It and its two ToEnd and
     * ToStart variants come before automatic because capital 'C' (67) sorts below lower-case 'm'
     * (109). That order gives the values 2131361957 to 2131361961.
     */
    public static final int autoComplete = 2131361958;
    public static final int autoCompleteToEnd = 2131361959;
    public static final int autoCompleteToStart = 2131361960;
    public static final int automatic = 2131361961;
    public static final int baseline = 2131361967;
    public static final int blocking = 2131361970;
    public static final int blue_curves = 2131361971;
    public static final int blur_apply_blur = 2131361973;
    public static final int blur_eraser = 2131361974;
    public static final int blur_image = 2131361975;
    /**
     * blur_image1 at 2131361976 comes straight after blur_image at 2131361975. A name that only
     * adds characters to another sorts right behind it.
     */
    public static final int blur_image1 = 2131361976;
    public static final int blur_intensity_layout = 2131361977;
    public static final int blur_layout = 2131361978;
    /**
     * The blur_linear, blur_off and blur_radial triples each take three consecutive values, a base
     * name then _icon then _text. For example, blur_off is 2131361982, blur_off_icon is 2131361983
     * and blur_off_text is 2131361984.
     */
    public static final int blur_linear = 2131361979;
    public static final int blur_linear_icon = 2131361980;
    public static final int blur_linear_text = 2131361981;
    public static final int blur_off = 2131361982;
    public static final int blur_off_icon = 2131361983;
    public static final int blur_off_text = 2131361984;
    public static final int blur_radial = 2131361985;
    public static final int blur_radial_icon = 2131361986;
    public static final int blur_radial_text = 2131361987;
    public static final int blur_seekbar = 2131361988;
    public static final int blur_zoom = 2131361989;
    public static final int bottom = 2131361991;
    public static final int bottom_bar = 2131361994;
    public static final int bottom_layout = 2131361998;
    public static final int bottom_tool_bar = 2131362000;
    public static final int bounce = 2131362001;
    public static final int browser_actions_header_text = 2131362004;
    public static final int browser_actions_menu_item_icon = 2131362005;
    public static final int browser_actions_menu_item_text = 2131362006;
    public static final int browser_actions_menu_items = 2131362007;
    public static final int browser_actions_menu_view = 2131362008;
    public static final int brush = 2131362009;
    public static final int brush_color_layout = 2131362010;
    public static final int brush_icon = 2131362011;
    public static final int brush_size_layout = 2131362012;
    public static final int brushsize_seekbar = 2131362013;
    /**
     * The btn_ names sort before the button names because at the second letter 't' comes before
     * 'u'.
     */
    public static final int btn_back = 2131362016;
    public static final int btn_cancel = 2131362017;
    public static final int btn_home = 2131362019;
    public static final int btn_save = 2131362020;
    /**
     * buttonPanel at 2131362023 comes before button_add_response at 2131362024 because capital 'P'
     * (80) sorts below '_' (95). The same rule puts contentPanel ahead of content_view further
     * down.
     */
    public static final int buttonPanel = 2131362023;
    public static final int button_add_response = 2131362024;
    public static final int button_attachment = 2131362025;
    public static final int button_done = 2131362026;
    public static final int button_login = 2131362027;
    public static final int button_refresh = 2131362028;
    public static final int button_send = 2131362029;
    public static final int button_update = 2131362030;
    public static final int calligraphy = 2131362034;
    public static final int camera = 2131362035;
    public static final int cancel_button = 2131362037;
    public static final int card = 2131362038;
    public static final int category_recycler_view = 2131362040;
    public static final int center = 2131362041;
    public static final int chain = 2131362044;
    public static final int checkbox = 2131362046;
    public static final int checked = 2131362047;
    public static final int chip = 2131362049;
    /**
     * chip1 to chip3 (2131362050 to 2131362052) come before chip_group (2131362053) because digits
     * (48 to 57) sort below '_' (95).
     */
    public static final int chip1 = 2131362050;
    public static final int chip2 = 2131362051;
    public static final int chip3 = 2131362052;
    public static final int chip_group = 2131362053;
    public static final int chronometer = 2131362054;
    public static final int circle = 2131362055;
    public static final int circle_square = 2131362056;
    public static final int clear_text = 2131362059;
    public static final int close = 2131362063;
    public static final int color_picker_view = 2131362070;
    public static final int color_recycler_view = 2131362071;
    public static final int confirm_button = 2131362072;
    public static final int container = 2131362074;
    public static final int content = 2131362076;
    public static final int contentPanel = 2131362077;
    public static final int content_view = 2131362078;
    public static final int coordinator = 2131362079;
    public static final int cos = 2131362081;
    public static final int cropImageView = 2131362084;
    /**
     * The crop_ ratio names take 2131362085 to 2131362089 in string order of their digits: "16_9",
     * "3_4", "4_3", "7_5", "9_16". Digits sort below letters, so these all come before
     * crop_custom, crop_normal and crop_square. With crop_tool and crop_view the run is contiguous
     * up to 2131362094.
     */
    public static final int crop_16_9 = 2131362085;
    public static final int crop_3_4 = 2131362086;
    public static final int crop_4_3 = 2131362087;
    public static final int crop_7_5 = 2131362088;
    public static final int crop_9_16 = 2131362089;
    public static final int crop_custom = 2131362090;
    public static final int crop_normal = 2131362091;
    public static final int crop_square = 2131362092;
    public static final int crop_tool = 2131362093;
    public static final int crop_view = 2131362094;
    public static final int curves_layout = 2131362096;
    public static final int custom = 2131362097;
    public static final int customPanel = 2131362098;
    public static final int cut = 2131362100;
    public static final int dark = 2131362101;
    public static final int date_picker_actions = 2131362102;
    public static final int decelerate = 2131362103;
    public static final int decelerateAndComplete = 2131362104;
    public static final int decor_content_parent = 2131362105;
    public static final int default_activity_button = 2131362106;
    public static final int deltaRelative = 2131362110;
    public static final int design_bottom_sheet = 2131362112;
    public static final int design_menu_item_action_area = 2131362113;
    public static final int design_menu_item_action_area_stub = 2131362114;
    public static final int design_menu_item_text = 2131362115;
    public static final int design_navigation_view = 2131362116;
    public static final int dialog_button = 2131362118;
    public static final int dialog_lottie = 2131362120;
    public static final int dialog_title = 2131362121;
    public static final int dragDown = 2131362137;
    public static final int dragEnd = 2131362138;
    public static final int dragLeft = 2131362139;
    public static final int dragRight = 2131362140;
    public static final int dragStart = 2131362141;
    public static final int dragUp = 2131362142;
    /**
     * The draw_ tool names fill 2131362143 to 2131362150 without a gap. drawing_view at 2131362152
     * sits two values later.
     */
    public static final int draw_calligraphy_tool = 2131362143;
    public static final int draw_color_tool = 2131362144;
    public static final int draw_eraser_tool = 2131362145;
    public static final int draw_pen_size_tool = 2131362146;
    public static final int draw_pen_tool = 2131362147;
    public static final int draw_redo_tool = 2131362148;
    public static final int draw_tool = 2131362149;
    public static final int draw_undo_tool = 2131362150;
    public static final int drawing_view = 2131362152;
    public static final int dropdown_menu = 2131362153;
    /**
     * easeIn, easeInOut and easeOut take 2131362156 to 2131362158. easeIn comes first as the
     * shortest prefix, and capital 'I' (73) sorts below capital 'O' (79).
     */
    public static final int easeIn = 2131362156;
    public static final int easeInOut = 2131362157;
    public static final int easeOut = 2131362158;
    public static final int edit_cancel = 2131362159;
    public static final int edit_done = 2131362160;
    public static final int edit_query = 2131362161;
    public static final int edit_tool = 2131362162;
    public static final int edit_view = 2131362163;
    public static final int effect_tool = 2131362164;
    public static final int end = 2131362169;
    public static final int eraser = 2131362174;
    public static final int expand_activities_button = 2131362176;
    public static final int expanded_menu = 2131362177;
    public static final int extra_tool = 2131362183;
    public static final int extra_tools = 2131362184;
    public static final int fade = 2131362187;
    public static final int file_close = 2131362197;
    public static final int fill = 2131362205;
    public static final int filled = 2131362208;
    public static final int fit_image = 2131362213;
    public static final int fixed = 2131362214;
    public static final int flip = 2131362215;
    public static final int flip_horizontal = 2131362216;
    public static final int flip_vertical = 2131362217;
    public static final int floating = 2131362218;
    public static final int fontView = 2131362219;
    public static final int forever = 2131362220;
    public static final int frame = 2131362234;
    public static final int frame_image = 2131362235;
    public static final int frame_native = 2131362236;
    public static final int frame_tool = 2131362237;
    public static final int free = 2131362238;
    public static final int frmBorder = 2131362240;
    public static final int gallery = 2131362241;
    public static final int ghost_view = 2131362242;
    public static final int ghost_view_holder = 2131362243;
    public static final int gone = 2131362246;
    public static final int green_curves = 2131362249;
    public static final int group_divider = 2131362251;
    public static final int hardware = 2131362255;
    public static final int highlight_layout = 2131362262;
    public static final int home = 2131362263;
    public static final int honorRequest = 2131362265;
    public static final int horizontal = 2131362266;
    public static final int icon = 2131362267;
    /**
     * The icon_ numeric names sort as strings, so "169" < "34" < "43" < "75" < "916", giving
     * 2131362268 to 2131362272. The step to icon_custom at 2131362276 then skips 2131362273 to
     * 2131362275.
     */
    public static final int icon_169 = 2131362268;
    public static final int icon_34 = 2131362269;
    public static final int icon_43 = 2131362270;
    public static final int icon_75 = 2131362271;
    public static final int icon_916 = 2131362272;
    public static final int icon_custom = 2131362276;
    public static final int icon_group = 2131362280;
    public static final int icon_normal = 2131362282;
    public static final int icon_only = 2131362283;
    public static final int icon_square = 2131362291;
    public static final int ignore = 2131362294;
    public static final int ignoreRequest = 2131362295;
    public static final int image = 2131362296;
    public static final int image_display = 2131362298;
    public static final int image_view = 2131362309;
    public static final int imgPhotoEditorClose = 2131362310;
    public static final int include_effect = 2131362311;
    public static final int info = 2131362312;
    public static final int input_email = 2131362314;
    public static final int input_message = 2131362315;
    public static final int input_name = 2131362316;
    public static final int input_password = 2131362317;
    public static final int input_subject = 2131362318;
    public static final int invisible = 2131362324;
    public static final int italic = 2131362325;
    public static final int item_recycler_view = 2131362326;
    public static final int item_touch_helper_previous_elevation = 2131362327;
    public static final int jumpToEnd = 2131362329;
    public static final int jumpToStart = 2131362330;
    public static final int label_author = 2131362331;
    public static final int label_date = 2131362332;
    public static final int label_last_updated = 2131362333;
    public static final int label_message = 2131362334;
    public static final int label_text = 2131362335;
    public static final int label_title = 2131362336;
    public static final int label_version = 2131362337;
    public static final int labeled = 2131362338;
    public static final int largeLabel = 2131362339;
    public static final int layout = 2131362340;
    public static final int layout_header = 2131362341;
    public static final int layout_root = 2131362342;
    public static final int left = 2131362343;
    public static final int left_rotate = 2131362345;
    public static final int light = 2131362346;
    /**
     * line1 is 2131362347 and line3 is 2131362348, so they are adjacent values. No constant named
     * line2 exists here.
     */
    public static final int line1 = 2131362347;
    public static final int line3 = 2131362348;
    public static final int linear = 2131362349;
    public static final int linearLayout2 = 2131362350;
    public static final int listMode = 2131362352;
    public static final int list_attachments = 2131362353;
    public static final int list_feedback_messages = 2131362354;
    public static final int list_item = 2131362355;
    public static final int lottie_layer_name = 2131362362;
    public static final int masked = 2131362366;
    /**
     * message at 2131362401 follows masked at 2131362366. That is the widest gap in this part of
     * the list: the 34 values 2131362367 to 2131362400.
     */
    public static final int message = 2131362401;
    public static final int middle = 2131362403;
    public static final int mini = 2131362404;
    public static final int mirror_ratio_horizontalScrollView = 2131362405;
    public static final int month_grid = 2131362408;
    public static final int month_navigation_bar = 2131362409;
    public static final int month_navigation_fragment_toggle = 2131362410;
    public static final int month_navigation_next = 2131362411;
    public static final int month_navigation_previous = 2131362412;
    public static final int month_title = 2131362413;
    public static final int motion_base = 2131362414;
    /**
     * The mtrl_ names fill the unbroken run 2131362416 to 2131362436, twenty-one constants.
     * motion_base at 2131362414 sits just before, with 2131362415 unused.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362416;
    public static final int mtrl_calendar_days_of_week = 2131362417;
    public static final int mtrl_calendar_frame = 2131362418;
    public static final int mtrl_calendar_main_pane = 2131362419;
    public static final int mtrl_calendar_months = 2131362420;
    public static final int mtrl_calendar_selection_frame = 2131362421;
    public static final int mtrl_calendar_text_input_frame = 2131362422;
    public static final int mtrl_calendar_year_selector_frame = 2131362423;
    public static final int mtrl_card_checked_layer_id = 2131362424;
    public static final int mtrl_child_content_container = 2131362425;
    public static final int mtrl_internal_children_alpha_tag = 2131362426;
    public static final int mtrl_motion_snapshot_view = 2131362427;
    public static final int mtrl_picker_fullscreen = 2131362428;
    public static final int mtrl_picker_header = 2131362429;
    public static final int mtrl_picker_header_selection_text = 2131362430;
    public static final int mtrl_picker_header_title_and_selection = 2131362431;
    public static final int mtrl_picker_header_toggle = 2131362432;
    public static final int mtrl_picker_text_input_date = 2131362433;
    /**
     * range_end (2131362434) is declared before range_start (2131362435) because 'e' sorts before
     * 's'. Here string order, not meaning, decides the sequence.
     */
    public static final int mtrl_picker_text_input_range_end = 2131362434;
    public static final int mtrl_picker_text_input_range_start = 2131362435;
    public static final int mtrl_picker_title_text = 2131362436;
    public static final int multiply = 2131362437;
    public static final int native_frame = 2131362440;
    public static final int navigation_header_container = 2131362458;
    public static final int none = 2131362464;
    public static final int normal = 2131362465;
    public static final int not_show = 2131362466;
    public static final int notification_background = 2131362468;
    public static final int notification_main_column = 2131362469;
    public static final int notification_main_column_container = 2131362470;
    /**
     * nothanks is declared after the notification_ entries, yet its value 2131362467 lies between
     * not_show (2131362466) and notification_background (2131362468). That is where string order
     * places it, since 'h' sorts below 'i'. Java assigns no meaning to field order, so its
     * position has no effect on any value.
     */
    public static final int nothanks = 2131362467;
    public static final int off = 2131362471;
    public static final int okSure = 2131362472;
    public static final int on = 2131362473;
    public static final int opacity_sticker = 2131362474;
    public static final int orientation_image = 2131362476;
    public static final int orientation_tool = 2131362477;
    public static final int outline = 2131362484;
    public static final int packed = 2131362488;
    public static final int parallax = 2131362491;
    public static final int parent = 2131362492;
    public static final int parentPanel = 2131362494;
    public static final int parentRelative = 2131362495;
    public static final int parent_layout = 2131362496;
    public static final int parent_matrix = 2131362498;
    /**
     * parentlayout at 2131362499 follows parent_matrix at 2131362498 because '_' (95) sorts below
     * lower-case 'l' (108). By the same rule parent_layout sits above both.
     */
    public static final int parentlayout = 2131362499;
    public static final int password_toggle = 2131362504;
    public static final int path = 2131362506;
    public static final int pathRelative = 2131362507;
    public static final int pen = 2131362509;
    public static final int pencil = 2131362510;
    public static final int percent = 2131362511;
    public static final int photo_editor_sdk_text_tv = 2131362530;
    public static final int photo_filter_blur_control = 2131362531;
    public static final int photo_filter_curves_control = 2131362532;
    public static final int pin = 2131362534;
    public static final int position = 2131362543;
    public static final int postLayout = 2131362545;
    public static final int preview_layout = 2131362546;
    public static final int progress = 2131362548;
    public static final int progress_bar = 2131362552;
    public static final int progress_circular = 2131362554;
    public static final int progress_horizontal = 2131362556;
    public static final int progress_percentages = 2131362559;
    public static final int radio = 2131362565;
    /**
     * radio_button_1 to radio_button_8 take the contiguous values 2131362566 to 2131362573.
     * radio_group follows at 2131362574 because '_' and 'b' tie no further than "radio_", then 'b'
     * sorts before 'g'.
     */
    public static final int radio_button_1 = 2131362566;
    public static final int radio_button_2 = 2131362567;
    public static final int radio_button_3 = 2131362568;
    public static final int radio_button_4 = 2131362569;
    public static final int radio_button_5 = 2131362570;
    public static final int radio_button_6 = 2131362571;
    public static final int radio_button_7 = 2131362572;
    public static final int radio_button_8 = 2131362573;
    public static final int radio_group = 2131362574;
    /**
     * The four ratio_ names fill 2131362576 to 2131362579 in string order of their digits, the
     * same ordering the crop_ ratios follow.
     */
    public static final int ratio_16_9 = 2131362576;
    public static final int ratio_3_4 = 2131362577;
    public static final int ratio_4_3 = 2131362578;
    public static final int ratio_9_16 = 2131362579;
    public static final int rectangles = 2131362581;
    public static final int recycle_view = 2131362582;
    public static final int recycler_view = 2131362583;
    public static final int red_curves = 2131362584;
    public static final int restart = 2131362591;
    /**
     * result_page_scroll_view (2131362592) comes before the results_page_ group because at the
     * seventh character '_' (95) sorts below 's' (115). The seven constants from 2131362592 to
     * 2131362598 are contiguous.
     */
    public static final int result_page_scroll_view = 2131362592;
    public static final int results_page_layout = 2131362593;
    public static final int results_page_preview = 2131362594;
    public static final int results_page_preview_layout = 2131362595;
    public static final int results_page_save_complete = 2131362596;
    public static final int results_page_save_progressbar = 2131362597;
    public static final int results_page_thumbnail = 2131362598;
    public static final int reverse = 2131362599;
    public static final int reverseSawtooth = 2131362600;
    public static final int right = 2131362603;
    public static final int right_icon = 2131362605;
    public static final int right_rotate = 2131362606;
    public static final int right_side = 2131362607;
    public static final int rounded = 2131362612;
    public static final int row_index_key = 2131362613;
    public static final int save = 2131362615;
    public static final int save_hint_layout = 2131362616;
    public static final int save_non_transition_alpha = 2131362617;
    public static final int save_overlay_view = 2131362618;
    public static final int sawtooth = 2131362619;
    public static final int scale = 2131362620;
    public static final int screen = 2131362622;
    /**
     * scrollIndicatorDown and scrollIndicatorUp come before scrollView because 'I' sorts below
     * 'V'. scrollable comes after all three because any capital sorts below lower-case 'a'.
     */
    public static final int scrollIndicatorDown = 2131362624;
    public static final int scrollIndicatorUp = 2131362625;
    public static final int scrollView = 2131362626;
    public static final int scrollable = 2131362627;
    public static final int search_badge = 2131362628;
    public static final int search_bar = 2131362629;
    public static final int search_button = 2131362630;
    public static final int search_close_btn = 2131362631;
    public static final int search_edit_frame = 2131362632;
    public static final int search_go_btn = 2131362633;
    public static final int search_mag_icon = 2131362634;
    public static final int search_plate = 2131362635;
    public static final int search_src_text = 2131362636;
    public static final int search_voice_btn = 2131362637;
    public static final int seek_bar_size = 2131362640;
    public static final int seekbar_opcity = 2131362644;
    public static final int select_dialog_listview = 2131362646;
    public static final int selected = 2131362647;
    public static final int self_ad_layout = 2131362652;
    public static final int shadow_layout = 2131362655;
    /**
     * The nine share_ constants occupy exactly 2131362657 to 2131362665 (2665 − 2657 + 1 = 9),
     * ordered by the word after the underscore.
     */
    public static final int share_email = 2131362657;
    public static final int share_facebook = 2131362658;
    public static final int share_instagram = 2131362659;
    public static final int share_messenger = 2131362660;
    public static final int share_other = 2131362661;
    public static final int share_save = 2131362662;
    public static final int share_to = 2131362663;
    public static final int share_twitter = 2131362664;
    public static final int share_whatsapp = 2131362665;
    public static final int shortcut = 2131362666;
    public static final int show_always = 2131362670;
    public static final int show_on_touch = 2131362671;
    public static final int sin = 2131362673;
    public static final int slide = 2131362675;
    public static final int smallLabel = 2131362676;
    public static final int snackbar_action = 2131362677;
    public static final int snackbar_text = 2131362678;
    public static final int software = 2131362681;
    public static final int spacer = 2131362683;
    public static final int splash_tool = 2131362685;
    public static final int spline = 2131362686;
    public static final int split_action_bar = 2131362687;
    public static final int spread = 2131362688;
    public static final int spread_inside = 2131362689;
    public static final int square = 2131362690;
    public static final int square_frame = 2131362691;
    /**
     * src_atop, src_in and src_over are consecutive values 2131362692 to 2131362694 in plain
     * alphabetical order.
     */
    public static final int src_atop = 2131362692;
    public static final int src_in = 2131362693;
    public static final int src_over = 2131362694;
    public static final int standard = 2131362695;
    public static final int start = 2131362696;
    /**
     * startHorizontal and startVertical follow start at 2131362696 because a name extending
     * another sorts right behind it. staticLayout then continues at 2131362699.
     */
    public static final int startHorizontal = 2131362697;
    public static final int startVertical = 2131362698;
    public static final int staticLayout = 2131362699;
    public static final int staticPostLayout = 2131362700;
    public static final int stickerView = 2131362702;
    public static final int sticker_category_text = 2131362703;
    public static final int sticker_root = 2131362704;
    public static final int sticker_tool = 2131362705;
    public static final int sticker_view = 2131362706;
    public static final int sticker_view_layout = 2131362707;
    public static final int stickers_layout = 2131362708;
    public static final int stop = 2131362709;
    public static final int stretch = 2131362710;
    public static final int sub_effect = 2131362711;
    public static final int submenuarrow = 2131362713;
    public static final int submit_area = 2131362714;
    public static final int surface_view = 2131362722;
    public static final int tabMode = 2131362730;
    /**
     * The eight tag_ constants run without a gap from 2131362732 to 2131362739. The four test_
     * names continue the run to 2131362743, and text takes the next value, 2131362744.
     */
    public static final int tag_accessibility_actions = 2131362732;
    public static final int tag_accessibility_clickable_spans = 2131362733;
    public static final int tag_accessibility_heading = 2131362734;
    public static final int tag_accessibility_pane_title = 2131362735;
    public static final int tag_screen_reader_focusable = 2131362736;
    public static final int tag_transition_group = 2131362737;
    public static final int tag_unhandled_key_event_manager = 2131362738;
    public static final int tag_unhandled_key_listeners = 2131362739;
    public static final int test_checkbox_android_button_tint = 2131362740;
    public static final int test_checkbox_app_button_tint = 2131362741;
    public static final int test_radiobutton_android_button_tint = 2131362742;
    public static final int test_radiobutton_app_button_tint = 2131362743;
    public static final int text = 2131362744;
    public static final int text2 = 2131362745;
    public static final int textSpacerNoButtons = 2131362747;
    public static final int textSpacerNoTitle = 2131362748;
    public static final int text_headline = 2131362755;
    /**
     * The text_ names all come before the textinput_ names because at the fifth character '_' (95)
     * sorts below 'i' (105).
     */
    public static final int text_input_end_icon = 2131362757;
    public static final int text_input_start_icon = 2131362758;
    public static final int text_tool = 2131362766;
    public static final int text_view = 2131362768;
    public static final int textinput_counter = 2131362770;
    public static final int textinput_error = 2131362771;
    public static final int textinput_helper_text = 2131362772;
    public static final int textinput_placeholder = 2131362773;
    public static final int textinput_prefix_text = 2131362774;
    public static final int textinput_suffix_text = 2131362775;
    public static final int texture_view = 2131362776;
    public static final int time = 2131362777;
    public static final int tint_layout = 2131362779;
    public static final int title = 2131362780;
    public static final int titleDividerNoCustom = 2131362781;
    public static final int title_template = 2131362790;
    /**
     * toolbar at 2131362814 follows title_template at 2131362790. The 23 values 2131362791 to
     * 2131362813 in between have no constant here.
     */
    public static final int toolbar = 2131362814;
    public static final int toolbar_top = 2131362816;
    public static final int top = 2131362818;
    public static final int topPanel = 2131362819;
    public static final int top_layout = 2131362822;
    public static final int total_files = 2131362825;
    public static final int touch_outside = 2131362826;
    public static final int transition_current_scene = 2131362833;
    public static final int transition_layout_save = 2131362834;
    public static final int transition_position = 2131362835;
    public static final int transition_scene_layoutid_cache = 2131362836;
    public static final int transition_transform = 2131362837;
    public static final int triangle = 2131362838;
    public static final int tvPhotoEditorText = 2131362839;
    public static final int unchecked = 2131362841;
    public static final int unified = 2131362843;
    public static final int uniform = 2131362844;
    public static final int unlabeled = 2131362845;
    public static final int up = 2131362847;
    public static final int value_progress = 2131362850;
    public static final int values = 2131362851;
    public static final int values_text = 2131362852;
    public static final int vertical = 2131362853;
    public static final int view = 2131362855;
    public static final int view_header = 2131362856;
    public static final int view_offset_helper = 2131362857;
    public static final int visible = 2131362859;
    public static final int web_update_details = 2131362862;
    public static final int wide = 2131362863;
    public static final int withinBounds = 2131362865;
    public static final int wrap = 2131362866;
    /**
     * wrap_content at 2131362867 follows wrap at 2131362866, and the wrapper_ group after it runs
     * contiguously from 2131362868 to 2131362872.
     */
    public static final int wrap_content = 2131362867;
    public static final int wrapper_attachments = 2131362868;
    public static final int wrapper_feedback = 2131362869;
    public static final int wrapper_feedback_scroll = 2131362870;
    public static final int wrapper_messages = 2131362871;
    public static final int wrapper_messages_buttons = 2131362872;
    /**
     * zero_corner_chip at 2131362873 is the highest value. The 578 constants therefore lie within
     * a span of 2131362873 − 2131361793 + 1 = 1081 values, and the gaps account for the rest of
     * that span.
     */
    public static final int zero_corner_chip = 2131362873;
}

/*
 * Holds named integer constants and nothing else: there are no methods and no instance state, only
 * public static final int fields that other code reads by name. Of the 521 fields, 487 get a
 * literal in their declaration, which makes them compile-time constants. The other 34 are declared
 * blank and get their values in the static initializer at the end, so they are ordinary static
 * finals, set when the class is initialized. Names are sorted by character code, values rise
 * strictly in that same order, and so no two fields share a value.
 */
package app.res.drawable;

/**
 * Being final, the class cannot be subclassed, so no subclass can hide these fields with values of
 * its own. It declares no constructor and holds no instance fields, so the fields are meant to be
 * read through the class name, for example ViewIds.add, which yields 2131361903.
 */
public final class ViewIds {
    /**
     * Fields are ordered by comparing the character codes of their names, and upper-case letters
     * (65 to 90) sort before lower-case ones (97 to 122). That is why the eight upper-case names
     * come first. For example, TOP_START is 2131361826 and the next field, accelerate, is
     * 2131361830, so values keep rising across the change of case. A new field should go where its
     * name sorts and take a value between those of its neighbours, or the rule that values rise
     * with position stops holding.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * Neighbouring values need not be consecutive. BOTTOM_START is 2131361794 and NO_DEBUG is
     * 2131361813, a gap of 19. The listing gives no reason to read any meaning into the size of a
     * gap, and an unused number in a gap does not show that the number is free for a new field.
     */
    public static final int NO_DEBUG = 2131361813;
    public static final int SHOW_ALL = 2131361821;
    public static final int SHOW_PATH = 2131361822;
    public static final int SHOW_PROGRESS = 2131361823;
    public static final int TOP_END = 2131361825;
    public static final int TOP_START = 2131361826;
    /**
     * The lowest value is 2131361793 (BOTTOM_END) and the highest is 2131363044
     * (zero_corner_chip), a span of 1251. Every value is positive and well below Integer.MAX_VALUE
     * (2147483647); the highest value leaves 16120603 to spare. Because every value is a positive
     * int literal, callers can compare them or test them against zero or -1 without any risk of a
     * value colliding with those sentinels.
     */
    public static final int accelerate = 2131361830;
    public static final int accessibility_action_clickable_span = 2131361831;
    /**
     * The numbered names sort as strings, not as numbers. The digit after "action_" decides first,
     * so _0, _1, _10 through _19 come before _2. The trace shows it: _19 is 2131361843 and _2 is
     * 2131361844. A loop that assumes _n equals _0 plus n would therefore be wrong. For example,
     * _2 is 12 above _0 (2131361832), not 2.
     */
    public static final int accessibility_custom_action_0 = 2131361832;
    public static final int accessibility_custom_action_1 = 2131361833;
    public static final int accessibility_custom_action_10 = 2131361834;
    public static final int accessibility_custom_action_11 = 2131361835;
    public static final int accessibility_custom_action_12 = 2131361836;
    public static final int accessibility_custom_action_13 = 2131361837;
    public static final int accessibility_custom_action_14 = 2131361838;
    public static final int accessibility_custom_action_15 = 2131361839;
    public static final int accessibility_custom_action_16 = 2131361840;
    public static final int accessibility_custom_action_17 = 2131361841;
    public static final int accessibility_custom_action_18 = 2131361842;
    public static final int accessibility_custom_action_19 = 2131361843;
    /**
     * Continuing the string order, _2 is followed by _20 through _29, then _3 with _30 and _31,
     * then _4 through _9. The last of these, _9, is 2131361863, and action0 comes right after at
     * 2131361864. The value of the 32 names as a group runs from 2131361832 to 2131361863 with no
     * gaps.
     */
    public static final int accessibility_custom_action_2 = 2131361844;
    public static final int accessibility_custom_action_20 = 2131361845;
    public static final int accessibility_custom_action_21 = 2131361846;
    public static final int accessibility_custom_action_22 = 2131361847;
    public static final int accessibility_custom_action_23 = 2131361848;
    public static final int accessibility_custom_action_24 = 2131361849;
    public static final int accessibility_custom_action_25 = 2131361850;
    public static final int accessibility_custom_action_26 = 2131361851;
    public static final int accessibility_custom_action_27 = 2131361852;
    public static final int accessibility_custom_action_28 = 2131361853;
    public static final int accessibility_custom_action_29 = 2131361854;
    public static final int accessibility_custom_action_3 = 2131361855;
    public static final int accessibility_custom_action_30 = 2131361856;
    public static final int accessibility_custom_action_31 = 2131361857;
    public static final int accessibility_custom_action_4 = 2131361858;
    public static final int accessibility_custom_action_5 = 2131361859;
    public static final int accessibility_custom_action_6 = 2131361860;
    public static final int accessibility_custom_action_7 = 2131361861;
    public static final int accessibility_custom_action_8 = 2131361862;
    public static final int accessibility_custom_action_9 = 2131361863;
    /**
     * Digits (48 to 57) sort before upper-case letters, and upper-case letters sort before the
     * underscore (95). So action0 (2131361864) comes before actionDown (2131361865), which comes
     * before action_bar (2131361868). The same comparison puts camel-case names ahead of
     * underscore names that share a prefix.
     */
    public static final int action0 = 2131361864;
    public static final int actionDown = 2131361865;
    public static final int actionDownUp = 2131361866;
    public static final int actionUp = 2131361867;
    public static final int action_bar = 2131361868;
    public static final int action_bar_activity_content = 2131361869;
    public static final int action_bar_container = 2131361870;
    public static final int action_bar_root = 2131361871;
    public static final int action_bar_spinner = 2131361872;
    public static final int action_bar_subtitle = 2131361873;
    public static final int action_bar_title = 2131361874;
    public static final int action_container = 2131361875;
    public static final int action_context_bar = 2131361876;
    public static final int action_divider = 2131361877;
    public static final int action_image = 2131361878;
    public static final int action_menu_divider = 2131361879;
    public static final int action_menu_presenter = 2131361880;
    public static final int action_mode_bar = 2131361881;
    public static final int action_mode_bar_stub = 2131361882;
    public static final int action_mode_close_button = 2131361883;
    public static final int action_text = 2131361884;
    /**
     * actions (2131361885) comes after every action_ name because the underscore (95) is below 's'
     * (115). The last underscore name, action_text, is 2131361884.
     */
    public static final int actions = 2131361885;
    public static final int activity_chooser_view_content = 2131361886;
    /**
     * This field is declared without an initializer, so Java requires the static initializer to
     * assign it exactly once. Because of that, it is not a constant expression, even though it is
     * static, final and of type int. Unlike the literal fields, it cannot be used as a case label
     * in a switch, and its value is read at run time rather than copied into the calling code when
     * that code is compiled. Its assigned value, 2131361887, still falls between
     * activity_chooser_view_content (2131361886) and ad_lable (2131361896), so the ordering rule
     * holds for blank fields too.
     */
    public static final int adSlider;
    /**
     * ad_lable sorts after adSlider because 'S' (83) is below '_' (95), and before add because '_'
     * is below 'd' (100). Their values, 2131361887, 2131361896 and 2131361903, follow the same
     * order.
     */
    public static final int ad_lable = 2131361896;
    public static final int add = 2131361903;
    public static final int alertTitle = 2131361919;
    public static final int aligned = 2131361920;
    public static final int allStates = 2131361922;
    public static final int always = 2131361923;
    public static final int animateToEnd = 2131361924;
    public static final int animateToStart = 2131361925;
    public static final int antiClockwise = 2131361931;
    public static final int anticipate = 2131361932;
    /**
     * appBar and appList are blank finals like adSlider. Their values, 2131361933 and 2131361934,
     * are assigned in the static initializer and sit between anticipate (2131361932) and appName
     * (2131361935).
     */
    public static final int appBar;
    public static final int appList;
    public static final int appName = 2131361935;
    public static final int arc = 2131361936;
    public static final int asConfigured = 2131361937;
    public static final int async = 2131361938;
    public static final int auto = 2131361939;
    public static final int autoComplete = 2131361940;
    public static final int autoCompleteToEnd = 2131361941;
    public static final int autoCompleteToStart = 2131361942;
    public static final int barrier = 2131361950;
    public static final int baseline = 2131361951;
    public static final int beginning = 2131361953;
    public static final int bestChoice = 2131361954;
    public static final int blocking = 2131361957;
    public static final int bottom = 2131361959;
    public static final int bottom_to_top = 2131361967;
    public static final int bounce = 2131361968;
    /**
     * btnDownload and btnInstall are blank, assigned 2131361979 and 2131361981 below. Code that
     * reads either one forces the class to be initialized first, which does not happen when code
     * reads only the literal fields such as btnNagative, since those values are copied into the
     * caller.
     */
    public static final int btnDownload;
    public static final int btnInstall;
    /**
     * A change to a literal field like this one only reaches callers once they are compiled again,
     * because compile-time constants are copied into the code that uses them. A change to a blank
     * field takes effect without compiling callers again.
     */
    public static final int btnNagative = 2131361982;
    public static final int btnPositive = 2131361988;
    public static final int buttonPanel = 2131362000;
    public static final int callMeasure = 2131362002;
    public static final int cancel_action = 2131362003;
    public static final int cancel_button = 2131362004;
    public static final int cardView1 = 2131362008;
    public static final int cardView2 = 2131362010;
    public static final int carryVelocity = 2131362021;
    public static final int center = 2131362022;
    public static final int centerCrop = 2131362023;
    public static final int centerInside = 2131362024;
    public static final int chain = 2131362027;
    public static final int chain2 = 2131362028;
    public static final int checkbox = 2131362031;
    public static final int checked = 2131362033;
    public static final int chip = 2131362034;
    public static final int chip1 = 2131362035;
    public static final int chip2 = 2131362036;
    public static final int chip3 = 2131362037;
    public static final int chip_group = 2131362038;
    public static final int chronometer = 2131362039;
    public static final int circle_center = 2131362041;
    /**
     * cl_loading (2131362057) sorts before cl_main_dialog and cl_retry by the letter after "cl_".
     * It also comes after circle_center (2131362041) because 'i' is below 'l'.
     */
    public static final int cl_loading;
    public static final int cl_main_dialog = 2131362058;
    public static final int cl_retry = 2131362059;
    public static final int clear_text = 2131362061;
    public static final int clockwise = 2131362064;
    public static final int closest = 2131362065;
    public static final int collapseActionView = 2131362066;
    public static final int compress = 2131362078;
    public static final int confirm_button = 2131362079;
    public static final int constraint = 2131362082;
    public static final int constraintLayout = 2131362083;
    public static final int constraintLayout2 = 2131362088;
    /**
     * constraintLayout3 is blank and takes 2131362089 below, one above constraintLayout2
     * (2131362088). The next field, container, is 2131362096.
     */
    public static final int constraintLayout3;
    public static final int container = 2131362096;
    public static final int content = 2131362097;
    public static final int contentPanel = 2131362098;
    public static final int contiguous = 2131362099;
    public static final int continuousVelocity = 2131362100;
    public static final int coordinator = 2131362103;
    public static final int cos = 2131362104;
    public static final int counterclockwise = 2131362105;
    /**
     * The four ct names are blank, assigned 2131362123 to 2131362126 in the order listed. They
     * come after counterclockwise (2131362105) because 'o' is below 't'.
     */
    public static final int ctError;
    public static final int ctFetchError;
    public static final int ctInternetDisable;
    public static final int ctOffline;
    public static final int currentState = 2131362128;
    public static final int custom = 2131362129;
    public static final int customPanel = 2131362130;
    public static final int cut = 2131362134;
    public static final int date_picker_actions = 2131362138;
    public static final int decelerate = 2131362139;
    public static final int decelerateAndComplete = 2131362140;
    public static final int decor_content_parent = 2131362141;
    public static final int default_activity_button = 2131362142;
    public static final int deltaRelative = 2131362144;
    public static final int description = 2131362146;
    public static final int design_bottom_sheet = 2131362147;
    public static final int design_menu_item_action_area = 2131362148;
    public static final int design_menu_item_action_area_stub = 2131362149;
    public static final int design_menu_item_text = 2131362150;
    public static final int design_navigation_view = 2131362151;
    public static final int dialog_button = 2131362152;
    public static final int disableHome = 2131362155;
    public static final int disjoint = 2131362159;
    public static final int dragAnticlockwise = 2131362169;
    public static final int dragClockwise = 2131362170;
    public static final int dragDown = 2131362171;
    public static final int dragEnd = 2131362172;
    public static final int dragLeft = 2131362173;
    public static final int dragRight = 2131362174;
    public static final int dragStart = 2131362175;
    public static final int dragUp = 2131362176;
    public static final int dropdown_editable = 2131362191;
    public static final int dropdown_menu = 2131362192;
    public static final int dropdown_noneditable = 2131362193;
    /**
     * dummy_image_view is blank, with 2131362194 set below. That places it between
     * dropdown_noneditable (2131362193) and easeIn (2131362195), so it fills the one slot between
     * them.
     */
    public static final int dummy_image_view;
    public static final int easeIn = 2131362195;
    public static final int easeInOut = 2131362196;
    public static final int easeOut = 2131362197;
    public static final int east = 2131362198;
    public static final int edit_query = 2131362199;
    /**
     * edit_query (2131362199) comes before edittext_dropdown_editable (2131362202) because the
     * underscore (95) is below 't' (116). The same rule puts end_padder after endToStart.
     */
    public static final int edittext_dropdown_editable = 2131362202;
    public static final int edittext_dropdown_noneditable = 2131362203;
    public static final int elastic = 2131362207;
    public static final int end = 2131362210;
    public static final int endToStart = 2131362211;
    public static final int end_padder = 2131362212;
    public static final int expand_activities_button = 2131362218;
    public static final int expanded_menu = 2131362219;
    public static final int fade = 2131362220;
    public static final int fill = 2131362221;
    public static final int filled = 2131362224;
    public static final int fitCenter = 2131362227;
    public static final int fitEnd = 2131362228;
    public static final int fitStart = 2131362229;
    public static final int fitXY = 2131362231;
    public static final int fixed = 2131362232;
    public static final int flip = 2131362242;
    public static final int floating = 2131362243;
    public static final int forever = 2131362244;
    public static final int fragment_container_view_tag = 2131362246;
    public static final int frost = 2131362250;
    public static final int fullscreen_header = 2131362255;
    public static final int ghost_view = 2131362258;
    public static final int ghost_view_holder = 2131362259;
    public static final int give_us_a_review_landmine_button = 2131362260;
    public static final int give_us_a_review_landmine_main_layout = 2131362261;
    public static final int give_us_a_review_landmine_text_1 = 2131362262;
    public static final int give_us_a_review_landmine_text_2 = 2131362263;
    public static final int glide_custom_view_target_tag = 2131362264;
    public static final int gone = 2131362266;
    public static final int group_divider = 2131362270;
    public static final int guideline = 2131362273;
    public static final int half_image = 2131362278;
    public static final int header_title = 2131362281;
    public static final int home = 2131362284;
    public static final int homeAsUp = 2131362286;
    public static final int honorRequest = 2131362288;
    public static final int horizontal_only = 2131362289;
    public static final int icon = 2131362293;
    public static final int icon_group = 2131362295;
    public static final int ifRoom = 2131362298;
    public static final int ignore = 2131362300;
    public static final int ignoreRequest = 2131362301;
    public static final int image = 2131362302;
    /**
     * imageBackground is blank and gets 2131362303 below, one above image (2131362302). It comes
     * ahead of imageView (2131362309) because 'B' is below 'V'.
     */
    public static final int imageBackground;
    public static final int imageView = 2131362309;
    public static final int imageView1 = 2131362310;
    public static final int imageViewPager = 2131362331;
    /**
     * Six of the img names here are blank: imgAppIcon, imgBackground, imgBlurImage, imgBtnBack,
     * imgBtnShare and imgEraser. Their values are assigned in the static initializer. imgBtnClose
     * and imgShowImage keep literals. All eight still rise in name order, for example imgBtnBack
     * at 2131362345, imgBtnClose at 2131362346 and imgBtnShare at 2131362348.
     */
    public static final int imgAppIcon;
    public static final int imgBackground;
    public static final int imgBlurImage;
    public static final int imgBtnBack;
    public static final int imgBtnClose = 2131362346;
    public static final int imgBtnShare;
    public static final int imgEraser;
    public static final int imgShowImage = 2131362372;
    public static final int immediateStop = 2131362391;
    public static final int included = 2131362392;
    public static final int info = 2131362393;
    public static final int invisible = 2131362396;
    public static final int inward = 2131362397;
    public static final int italic = 2131362398;
    public static final int item_touch_helper_previous_elevation = 2131362399;
    public static final int iv_dialog_logo = 2131362416;
    /**
     * iv_first, iv_last and iv_second are blank, assigned 2131362417, 2131362418 and 2131362419.
     * The names sort alphabetically, which puts iv_last before iv_second, so their values follow
     * that order rather than the order that first, second and last would suggest.
     */
    public static final int iv_first;
    public static final int iv_last;
    public static final int iv_second;
    public static final int jumpToEnd = 2131362422;
    public static final int jumpToStart = 2131362423;
    public static final int labeled = 2131362425;
    public static final int layout = 2131362427;
    public static final int left = 2131362438;
    /**
     * leftToRight (2131362439) comes before left_to_right (2131362440) because 'T' (84) is below
     * '_' (95). Two names that differ only in this way are still separate fields with separate
     * values.
     */
    public static final int leftToRight = 2131362439;
    public static final int left_to_right = 2131362440;
    public static final int line1 = 2131362444;
    public static final int line3 = 2131362445;
    public static final int linear = 2131362446;
    public static final int listMode = 2131362453;
    public static final int list_item = 2131362454;
    public static final int masked = 2131362499;
    public static final int match_constraint = 2131362500;
    public static final int match_parent = 2131362501;
    public static final int material_clock_display = 2131362502;
    public static final int material_clock_face = 2131362503;
    public static final int material_clock_hand = 2131362504;
    public static final int material_clock_period_am_button = 2131362505;
    public static final int material_clock_period_pm_button = 2131362506;
    public static final int material_clock_period_toggle = 2131362507;
    public static final int material_hour_text_input = 2131362508;
    public static final int material_hour_tv = 2131362509;
    public static final int material_label = 2131362510;
    public static final int material_minute_text_input = 2131362511;
    public static final int material_minute_tv = 2131362512;
    public static final int material_textinput_timepicker = 2131362513;
    public static final int material_timepicker_cancel_button = 2131362514;
    public static final int material_timepicker_container = 2131362515;
    public static final int material_timepicker_edit_text = 2131362516;
    public static final int material_timepicker_mode_button = 2131362517;
    public static final int material_timepicker_ok_button = 2131362518;
    public static final int material_timepicker_view = 2131362519;
    public static final int material_value_index = 2131362520;
    public static final int matrix = 2131362521;
    public static final int media_actions = 2131362522;
    public static final int message = 2131362535;
    public static final int middle = 2131362538;
    public static final int mini = 2131362539;
    public static final int month_grid = 2131362541;
    public static final int month_navigation_bar = 2131362542;
    public static final int month_navigation_fragment_toggle = 2131362543;
    public static final int month_navigation_next = 2131362544;
    public static final int month_navigation_previous = 2131362545;
    public static final int month_title = 2131362546;
    public static final int motion_base = 2131362548;
    public static final int mtrl_anchor_parent = 2131362549;
    public static final int mtrl_calendar_day_selector_frame = 2131362550;
    public static final int mtrl_calendar_days_of_week = 2131362551;
    public static final int mtrl_calendar_frame = 2131362552;
    public static final int mtrl_calendar_main_pane = 2131362553;
    public static final int mtrl_calendar_months = 2131362554;
    public static final int mtrl_calendar_selection_frame = 2131362555;
    public static final int mtrl_calendar_text_input_frame = 2131362556;
    public static final int mtrl_calendar_year_selector_frame = 2131362557;
    public static final int mtrl_card_checked_layer_id = 2131362558;
    public static final int mtrl_child_content_container = 2131362559;
    public static final int mtrl_internal_children_alpha_tag = 2131362560;
    public static final int mtrl_motion_snapshot_view = 2131362561;
    public static final int mtrl_picker_fullscreen = 2131362562;
    public static final int mtrl_picker_header = 2131362563;
    public static final int mtrl_picker_header_selection_text = 2131362564;
    public static final int mtrl_picker_header_title_and_selection = 2131362565;
    public static final int mtrl_picker_header_toggle = 2131362566;
    public static final int mtrl_picker_text_input_date = 2131362567;
    public static final int mtrl_picker_text_input_range_end = 2131362568;
    public static final int mtrl_picker_text_input_range_start = 2131362569;
    public static final int mtrl_picker_title_text = 2131362570;
    public static final int mtrl_view_tag_bottom_padding = 2131362571;
    public static final int multiply = 2131362572;
    public static final int navigation_bar_item_active_indicator_view = 2131362592;
    public static final int navigation_bar_item_icon_container = 2131362593;
    public static final int navigation_bar_item_icon_view = 2131362594;
    public static final int navigation_bar_item_labels_group = 2131362595;
    public static final int navigation_bar_item_large_label_view = 2131362596;
    public static final int navigation_bar_item_small_label_view = 2131362597;
    public static final int navigation_header_container = 2131362598;
    /**
     * nestedScrollview is blank, set to 2131362599. It sits between navigation_header_container
     * (2131362598) and never (2131362600) because "nes" sorts below "nev".
     */
    public static final int nestedScrollview;
    public static final int never = 2131362600;
    public static final int neverCompleteToEnd = 2131362601;
    public static final int neverCompleteToStart = 2131362602;
    /**
     * newReleaseAppList is blank, with 2131362604 set below, which keeps it ahead of noState
     * (2131362608).
     */
    public static final int newReleaseAppList;
    /**
     * noState sorts before none because 'S' (83) is below 'n' (110).
     */
    public static final int noState = 2131362608;
    public static final int none = 2131362609;
    public static final int normal = 2131362612;
    public static final int north = 2131362613;
    public static final int notification_background = 2131362614;
    public static final int notification_main_column = 2131362615;
    public static final int notification_main_column_container = 2131362616;
    public static final int off = 2131362618;
    public static final int on = 2131362619;
    public static final int outline = 2131362624;
    public static final int outward = 2131362625;
    public static final int overshoot = 2131362629;
    public static final int packed = 2131362630;
    public static final int parallax = 2131362632;
    public static final int parent = 2131362633;
    public static final int parentPanel = 2131362634;
    public static final int parentRelative = 2131362635;
    public static final int parent_matrix = 2131362636;
    public static final int password_toggle = 2131362637;
    public static final int path = 2131362638;
    public static final int pathRelative = 2131362639;
    public static final int percent = 2131362643;
    public static final int pin = 2131362644;
    public static final int position = 2131362645;
    public static final int postLayout = 2131362647;
    public static final int progressBar = 2131362651;
    /**
     * progressBar1 is the only blank field among the progress names. Its value, 2131362652, is set
     * in the static initializer and lies between progressBar (2131362651) and progressBar2
     * (2131362653). Code that switches over these three can use progressBar and progressBar2 as
     * case labels, but it cannot use progressBar1.
     */
    public static final int progressBar1;
    public static final int progressBar2 = 2131362653;
    public static final int progress_circular = 2131362656;
    public static final int progress_horizontal = 2131362657;
    public static final int radial = 2131362658;
    public static final int radio = 2131362659;
    public static final int rectangles = 2131362666;
    public static final int recyclerViewApp = 2131362667;
    public static final int relative = 2131362674;
    public static final int restart = 2131362682;
    public static final int reverse = 2131362683;
    public static final int reverseSawtooth = 2131362684;
    public static final int right = 2131362685;
    public static final int rightToLeft = 2131362686;
    public static final int right_icon = 2131362687;
    public static final int right_side = 2131362688;
    public static final int right_to_left = 2131362689;
    public static final int rounded = 2131362694;
    public static final int row_index_key = 2131362695;
    public static final int save_non_transition_alpha = 2131362707;
    public static final int save_overlay_view = 2131362708;
    public static final int sawtooth = 2131362709;
    public static final int scale = 2131362713;
    public static final int screen = 2131362715;
    public static final int scrollIndicatorDown = 2131362717;
    public static final int scrollIndicatorUp = 2131362718;
    public static final int scrollView = 2131362719;
    public static final int scrollable = 2131362720;
    public static final int search_badge = 2131362721;
    public static final int search_bar = 2131362722;
    public static final int search_button = 2131362723;
    public static final int search_close_btn = 2131362724;
    public static final int search_edit_frame = 2131362725;
    public static final int search_go_btn = 2131362726;
    public static final int search_mag_icon = 2131362727;
    public static final int search_plate = 2131362728;
    public static final int search_src_text = 2131362729;
    public static final int search_voice_btn = 2131362730;
    public static final int select_dialog_listview = 2131362746;
    public static final int selected = 2131362747;
    public static final int selection_type = 2131362748;
    public static final int sharedValueSet = 2131362756;
    public static final int sharedValueUnset = 2131362757;
    /**
     * shimmer_text is blank, assigned 2131362758 below, between sharedValueUnset (2131362757) and
     * shortcut (2131362759).
     */
    public static final int shimmer_text;
    public static final int shortcut = 2131362759;
    public static final int showCustom = 2131362763;
    public static final int showHome = 2131362764;
    public static final int showTitle = 2131362765;
    public static final int sin = 2131362766;
    public static final int skipped = 2131362768;
    public static final int slide = 2131362769;
    public static final int snackbar_action = 2131362771;
    public static final int snackbar_text = 2131362772;
    public static final int south = 2131362778;
    public static final int spacer = 2131362779;
    public static final int special_effects_controller_view_tag = 2131362780;
    public static final int spline = 2131362782;
    public static final int split_action_bar = 2131362783;
    public static final int spread = 2131362784;
    public static final int spread_inside = 2131362785;
    public static final int spring = 2131362786;
    public static final int square = 2131362788;
    public static final int src_atop = 2131362789;
    public static final int src_in = 2131362790;
    public static final int src_over = 2131362791;
    public static final int standard = 2131362792;
    public static final int start = 2131362793;
    public static final int startHorizontal = 2131362794;
    public static final int startToEnd = 2131362795;
    public static final int startVertical = 2131362796;
    public static final int staticLayout = 2131362800;
    public static final int staticPostLayout = 2131362801;
    public static final int status_bar_latest_event_content = 2131362803;
    public static final int stop = 2131362806;
    public static final int stretch = 2131362807;
    public static final int submenuarrow = 2131362809;
    public static final int submit_area = 2131362810;
    public static final int tabMode = 2131362816;
    public static final int tag_accessibility_actions = 2131362817;
    public static final int tag_accessibility_clickable_spans = 2131362818;
    public static final int tag_accessibility_heading = 2131362819;
    public static final int tag_accessibility_pane_title = 2131362820;
    public static final int tag_on_apply_window_listener = 2131362821;
    public static final int tag_on_receive_content_listener = 2131362822;
    public static final int tag_on_receive_content_mime_types = 2131362823;
    public static final int tag_screen_reader_focusable = 2131362824;
    public static final int tag_state_description = 2131362825;
    public static final int tag_transition_group = 2131362826;
    public static final int tag_unhandled_key_event_manager = 2131362827;
    public static final int tag_unhandled_key_listeners = 2131362828;
    public static final int tag_window_insets_animation_callback = 2131362829;
    public static final int test_checkbox_android_button_tint = 2131362831;
    public static final int test_checkbox_app_button_tint = 2131362832;
    public static final int test_radiobutton_android_button_tint = 2131362833;
    public static final int test_radiobutton_app_button_tint = 2131362834;
    /**
     * text and text2 are followed by textSpacer and textView names, and only then by text_input
     * names, because upper-case letters come before '_'. For example, textView8 is 2131362861
     * while text_input_end_icon is 2131362867.
     */
    public static final int text = 2131362837;
    public static final int text2 = 2131362838;
    public static final int textSpacerNoButtons = 2131362841;
    public static final int textSpacerNoTitle = 2131362842;
    public static final int textView = 2131362846;
    public static final int textView2 = 2131362848;
    public static final int textView3 = 2131362853;
    public static final int textView4 = 2131362855;
    public static final int textView5 = 2131362856;
    public static final int textView7 = 2131362860;
    public static final int textView8 = 2131362861;
    /**
     * The text_input names come before the textinput names because '_' (95) is below 'i' (105).
     * text_input_start_icon is 2131362869 and textinput_counter is 2131362873.
     */
    public static final int text_input_end_icon = 2131362867;
    public static final int text_input_error_icon = 2131362868;
    public static final int text_input_start_icon = 2131362869;
    public static final int textinput_counter = 2131362873;
    public static final int textinput_error = 2131362874;
    public static final int textinput_helper_text = 2131362875;
    public static final int textinput_placeholder = 2131362876;
    public static final int textinput_prefix_text = 2131362877;
    public static final int textinput_suffix_text = 2131362878;
    public static final int time = 2131362879;
    public static final int title = 2131362880;
    public static final int titleDividerNoCustom = 2131362881;
    public static final int title_template = 2131362882;
    /**
     * toolBar is blank, with 2131362885 set below, between title_template (2131362882) and top
     * (2131362891).
     */
    public static final int toolBar;
    public static final int top = 2131362891;
    public static final int topPanel = 2131362894;
    public static final int top_to_bottom = 2131362897;
    public static final int touch_outside = 2131362898;
    public static final int transition_current_scene = 2131362901;
    public static final int transition_layout_save = 2131362902;
    public static final int transition_position = 2131362903;
    public static final int transition_scene_layoutid_cache = 2131362904;
    public static final int transition_transform = 2131362905;
    public static final int triangle = 2131362910;
    /**
     * Seven of the txt names are blank: txtAd, txtAppName, txtMoreAppsLabel, txtRetry, txtRetry1,
     * txtStart and txtToolbarTitle. txtAppSize, txtMessage and txtTitle keep literals. All ten are
     * ordered by name, from txtAd (2131362913) to txtToolbarTitle (2131362963).
     */
    public static final int txtAd;
    public static final int txtAppName;
    public static final int txtAppSize = 2131362918;
    public static final int txtMessage = 2131362937;
    public static final int txtMoreAppsLabel;
    public static final int txtRetry;
    public static final int txtRetry1;
    public static final int txtStart;
    public static final int txtTitle = 2131362961;
    public static final int txtToolbarTitle;
    public static final int unchecked = 2131362992;
    public static final int uniform = 2131362995;
    public static final int unlabeled = 2131362997;
    public static final int up = 2131362998;
    public static final int useLogo = 2131363001;
    public static final int vertical_only = 2131363002;
    public static final int view = 2131363003;
    public static final int view2 = 2131363011;
    public static final int view3 = 2131363012;
    public static final int view4 = 2131363013;
    public static final int view_offset_helper = 2131363022;
    public static final int view_transition = 2131363024;
    public static final int view_tree_lifecycle_owner = 2131363025;
    public static final int view_tree_saved_state_registry_owner = 2131363026;
    public static final int view_tree_view_model_store_owner = 2131363027;
    public static final int visible = 2131363028;
    public static final int visible_removing_fragment_view_tag = 2131363029;
    public static final int west = 2131363031;
    /**
     * withText (2131363033) comes before withinBounds (2131363034) because 'T' (84) is below 'i'
     * (105).
     */
    public static final int withText = 2131363033;
    public static final int withinBounds = 2131363034;
    public static final int wrap = 2131363035;
    public static final int wrap_content = 2131363036;
    public static final int wrap_content_constrained = 2131363037;
    public static final int x_left = 2131363042;
    public static final int x_right = 2131363043;
    /**
     * zero_corner_chip holds the highest value in the class. A name that sorts after it needs a
     * value above 2131363044 to keep values rising with position.
     */
    public static final int zero_corner_chip = 2131363044;

    static {
        // These assignments run once, when the class is initialized. That happens the first time
        // other code reads one of these blank fields, and not merely when it reads a literal
        // field. Java requires exactly one assignment to each blank final here, so deleting a
        // line, or adding a second assignment to the same field, stops the class from compiling.
        // The values are written in name order, matching their declarations above.
        adSlider = 2131361887;
        appBar = 2131361933;
        appList = 2131361934;
        btnDownload = 2131361979;
        btnInstall = 2131361981;
        // cl_loading, constraintLayout3 and the four ct fields are assigned here. Each value lies
        // between the values of the declarations next to it, as shown for ctError (2131362123),
        // which comes after counterclockwise (2131362105) and before currentState (2131362128).
        cl_loading = 2131362057;
        constraintLayout3 = 2131362089;
        ctError = 2131362123;
        ctFetchError = 2131362124;
        ctInternetDisable = 2131362125;
        ctOffline = 2131362126;
        dummy_image_view = 2131362194;
        imageBackground = 2131362303;
        imgAppIcon = 2131362338;
        imgBackground = 2131362343;
        imgBlurImage = 2131362344;
        imgBtnBack = 2131362345;
        imgBtnShare = 2131362348;
        imgEraser = 2131362357;
        // The three iv values are consecutive, so iv_second minus iv_first is 2. Only the
        // declaration order gives this relation, not any rule stated in the class, so callers
        // should not depend on it.
        iv_first = 2131362417;
        iv_last = 2131362418;
        iv_second = 2131362419;
        nestedScrollview = 2131362599;
        newReleaseAppList = 2131362604;
        progressBar1 = 2131362652;
        shimmer_text = 2131362758;
        toolBar = 2131362885;
        // The txt fields assigned from here to the end run from 2131362913 to 2131362963. The
        // literal fields txtAppSize, txtMessage and txtTitle fall between them.
        txtAd = 2131362913;
        txtAppName = 2131362917;
        txtMoreAppsLabel = 2131362941;
        txtRetry = 2131362952;
        txtRetry1 = 2131362953;
        txtStart = 2131362958;
        // txtToolbarTitle is the last blank field to be set. After this line every field holds its
        // final value, and none can change.
        txtToolbarTitle = 2131362963;
    }
}

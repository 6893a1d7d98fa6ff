/*
 * Holds int constants that serve as view ids. RateAppDialog passes btnNextTime, ivClose and
 * ratingBar to findViewById, and no other constant here is referenced by the dialog. Each value
 * must equal the id of the matching view in the inflated layout: if it does not, findViewById
 * returns null and the setOnClickListener or setOnRatingChangeListener call in onViewCreated
 * throws.
 */
package app.rate;

/**
 * Only static constants are declared, so the class is used by name and never needs an instance.
 */
public final class RatingResourceIds {
    /**
     * Constants are listed alphabetically by name, and their values increase in the same order,
     * with gaps between some neighbours.
     */
    public static final int accessibility_action_clickable_span = 2131361831;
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
    public static final int actions = 2131361885;
    public static final int activity_chooser_view_content = 2131361886;
    public static final int add = 2131361903;
    public static final int alertTitle = 2131361919;
    public static final int async = 2131361938;
    public static final int auto = 2131361939;
    public static final int blocking = 2131361957;
    public static final int bottom = 2131361959;
    public static final int btnNagative = 2131361982;
    /**
     * Looked up twice by RateAppDialog: once to attach the dismiss handler and again on every
     * rating change to disable the button.
     */
    public static final int btnNextTime = 2131361985;
    public static final int btnNextTimeText = 2131361986;
    public static final int btnPositive = 2131361988;
    public static final int btnUpdate = 2131361996;
    public static final int buttonPanel = 2131362000;
    public static final int center = 2131362022;
    public static final int checkbox = 2131362031;
    public static final int checked = 2131362033;
    public static final int chronometer = 2131362039;
    public static final int container = 2131362096;
    public static final int content = 2131362097;
    public static final int contentPanel = 2131362098;
    public static final int coordinator = 2131362103;
    public static final int custom = 2131362129;
    public static final int customPanel = 2131362130;
    public static final int decor_content_parent = 2131362141;
    public static final int default_activity_button = 2131362142;
    public static final int design_bottom_sheet = 2131362147;
    public static final int design_menu_item_action_area = 2131362148;
    public static final int design_menu_item_action_area_stub = 2131362149;
    public static final int design_menu_item_text = 2131362150;
    public static final int design_navigation_view = 2131362151;
    public static final int dialog_button = 2131362152;
    public static final int edit_query = 2131362199;
    public static final int end = 2131362210;
    public static final int expand_activities_button = 2131362218;
    public static final int expanded_menu = 2131362219;
    public static final int fill = 2131362221;
    public static final int filled = 2131362224;
    public static final int fixed = 2131362232;
    public static final int forever = 2131362244;
    public static final int ghost_view = 2131362258;
    public static final int give_us_a_review_landmine_button = 2131362260;
    public static final int give_us_a_review_landmine_main_layout = 2131362261;
    public static final int give_us_a_review_landmine_text_1 = 2131362262;
    public static final int give_us_a_review_landmine_text_2 = 2131362263;
    public static final int gone = 2131362266;
    public static final int group_divider = 2131362270;
    public static final int home = 2131362284;
    public static final int icon = 2131362293;
    public static final int icon_group = 2131362295;
    public static final int image = 2131362302;
    public static final int info = 2131362393;
    public static final int invisible = 2131362396;
    public static final int italic = 2131362398;
    public static final int item_touch_helper_previous_elevation = 2131362399;
    /**
     * RateAppDialog attaches its close handler, which only dismisses, to the view with this id.
     */
    public static final int ivClose = 2131362401;
    public static final int iv_dialog_logo = 2131362416;
    public static final int labeled = 2131362425;
    public static final int left = 2131362438;
    public static final int line1 = 2131362444;
    public static final int line3 = 2131362445;
    public static final int listMode = 2131362453;
    public static final int list_item = 2131362454;
    public static final int masked = 2131362499;
    public static final int message = 2131362535;
    public static final int mini = 2131362539;
    public static final int mtrl_child_content_container = 2131362559;
    public static final int mtrl_internal_children_alpha_tag = 2131362560;
    public static final int multiply = 2131362572;
    public static final int navigation_header_container = 2131362598;
    public static final int none = 2131362609;
    public static final int normal = 2131362612;
    public static final int notification_background = 2131362614;
    public static final int notification_main_column = 2131362615;
    public static final int notification_main_column_container = 2131362616;
    public static final int off = 2131362618;
    public static final int on = 2131362619;
    public static final int outline = 2131362624;
    public static final int packed = 2131362630;
    public static final int parallax = 2131362632;
    public static final int parent = 2131362633;
    public static final int parentPanel = 2131362634;
    public static final int parent_matrix = 2131362636;
    public static final int percent = 2131362643;
    public static final int pin = 2131362644;
    public static final int progress_circular = 2131362656;
    public static final int progress_horizontal = 2131362657;
    public static final int radio = 2131362659;
    public static final int rateImg = 2131362660;
    /**
     * The view with this id must be a ScaleRatingBar, since RateAppDialog assigns the lookup
     * result to that type and listens for its rating changes.
     */
    public static final int ratingBar = 2131362661;
    public static final int right = 2131362685;
    public static final int right_icon = 2131362687;
    public static final int right_side = 2131362688;
    public static final int save_non_transition_alpha = 2131362707;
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
    public static final int shortcut = 2131362759;
    public static final int snackbar_action = 2131362771;
    public static final int snackbar_text = 2131362772;
    public static final int spacer = 2131362779;
    public static final int split_action_bar = 2131362783;
    public static final int spread = 2131362784;
    public static final int spread_inside = 2131362785;
    public static final int src_atop = 2131362789;
    public static final int src_in = 2131362790;
    public static final int src_over = 2131362791;
    public static final int start = 2131362793;
    public static final int stretch = 2131362807;
    public static final int submenuarrow = 2131362809;
    public static final int submit_area = 2131362810;
    public static final int tabMode = 2131362816;
    public static final int tag_accessibility_actions = 2131362817;
    public static final int tag_accessibility_clickable_spans = 2131362818;
    public static final int tag_accessibility_heading = 2131362819;
    public static final int tag_accessibility_pane_title = 2131362820;
    public static final int tag_screen_reader_focusable = 2131362824;
    public static final int tag_transition_group = 2131362826;
    public static final int tag_unhandled_key_event_manager = 2131362827;
    public static final int tag_unhandled_key_listeners = 2131362828;
    public static final int text = 2131362837;
    public static final int text2 = 2131362838;
    public static final int textSpacerNoButtons = 2131362841;
    public static final int textSpacerNoTitle = 2131362842;
    public static final int textView21 = 2131362850;
    public static final int textView6 = 2131362859;
    public static final int textinput_counter = 2131362873;
    public static final int textinput_error = 2131362874;
    public static final int textinput_helper_text = 2131362875;
    public static final int time = 2131362879;
    public static final int title = 2131362880;
    public static final int titleDividerNoCustom = 2131362881;
    public static final int title_template = 2131362882;
    public static final int top = 2131362891;
    public static final int topPanel = 2131362894;
    public static final int touch_outside = 2131362898;
    public static final int transition_current_scene = 2131362901;
    public static final int transition_layout_save = 2131362902;
    public static final int transition_position = 2131362903;
    public static final int transition_scene_layoutid_cache = 2131362904;
    public static final int transition_transform = 2131362905;
    public static final int txtMessage = 2131362937;
    public static final int txtTitle = 2131362961;
    public static final int unchecked = 2131362992;
    public static final int uniform = 2131362995;
    public static final int unlabeled = 2131362997;
    public static final int up = 2131362998;
    public static final int view3 = 2131363012;
    public static final int view_offset_helper = 2131363022;
    public static final int visible = 2131363028;
    public static final int wrap = 2131363035;
    public static final int wrap_content = 2131363036;
}

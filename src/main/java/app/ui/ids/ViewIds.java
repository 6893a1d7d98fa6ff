/*
 * Mirrors the app's generated view id table as named int constants, so code can write ViewIds.name
 * wherever it would pass R.id.name: to findViewById, in comparisons with View.getId() or
 * MenuItem.getItemId(), or as a key for View.setTag(int, Object). Each field is initialized from
 * the R.id entry of exactly the same name in the app's own R class imported above, not from the
 * platform's android.R.id. There is no logic, mutable state or call order here. The only coupling
 * is at build time: every referenced id must exist in the resources or the class does not compile.
 * The values are whatever the resource compiler assigned for this build.
 */
package app.ui.ids;

import com.valtelor.eraser.remover.photo.layers.editor.R;

// View resource ids.
public final class ViewIds {

    /**
     * Fields are kept in plain ASCII order of their names. Digits sort before capitals, capitals
     * before an underscore, and an underscore before lowercase letters. That is why the block from
     * ALT to Wave comes before accelerate. A new field goes at its sorted position so that a name
     * can be found by scanning.
     */
    public static final int ALT = R.id.ALT;

    /**
     * Every initializer names an R.id field directly. If an id is removed from the layout or
     * values resources, this line stops compiling instead of quietly yielding some other number. A
     * rename has to change both the resource and the field, because each field name equals the
     * R.id name it reads.
     */
    public static final int BOTTOM_END = R.id.BOTTOM_END;

    /**
     * Being final, a field can't be reassigned at run time. Code that needs a different view must
     * reference a different field; there is no table here that can be patched or overridden.
     */
    public static final int BOTTOM_START = R.id.BOTTOM_START;

    /**
     * This is a view id, not a key modifier flag. KeyEvent uses META_SHIFT_ON (1), META_ALT_ON
     * (2), META_SYM_ON (4), META_FUNCTION_ON (8), META_CTRL_ON (4096) and META_META_ON (65536).
     * Passing ViewIds.CTRL, ALT, SHIFT, SYM, FUNCTION or META to KeyEvent.hasModifiers or a
     * meta-state mask tests unrelated bits.
     */
    public static final int CTRL = R.id.CTRL;

    /**
     * A lookup with this id succeeds only in a hierarchy inflated from a layout that declares it.
     * In any other hierarchy, findViewById returns null, so a caller searching a different
     * screen's views gets null rather than an exception at the lookup.
     */
    public static final int ChasingDots = R.id.ChasingDots;

    /**
     * Resource names and Java names are both case-sensitive. Circle here and the lowercase circle
     * further down are two separate resources with two different ints. Looking up one where the
     * layout declares the other finds nothing.
     */
    public static final int Circle = R.id.Circle;

    /**
     * If R.id values are compile-time constants, this field is a constant variable under Java
     * rules and its value is copied into every class that reads it. Those classes then hold the
     * number from their own compilation. If R.id is not final, the value is read from R.id when
     * ViewIds is first initialized.
     */
    public static final int ColorList = R.id.ColorList;

    /**
     * As an int, this can be a case label in a switch over view ids only when the R.id field it
     * reads is a compile-time constant. When the resource build leaves R.id non-final, such a
     * switch fails to compile, and comparisons with getId() must be written as an if-else chain.
     */
    public static final int CropOverlayView = R.id.CropOverlayView;

    public static final int CropProgressBar = R.id.CropProgressBar;

    public static final int CubeGrid = R.id.CubeGrid;

    /**
     * The resource compiler never assigns 0, and for an app package never View.NO_ID (-1). A view
     * whose getId() returns either value matches none of these fields, so comparing its id with
     * any of them is false.
     */
    public static final int DoubleBounce = R.id.DoubleBounce;

    public static final int FUNCTION = R.id.FUNCTION;

    public static final int FadingCircle = R.id.FadingCircle;

    public static final int FlOfflineAdsss = R.id.FlOfflineAdsss;

    public static final int FlOfflineAdsss_frame = R.id.FlOfflineAdsss_frame;

    public static final int FlOfflineAdsss_sticker = R.id.FlOfflineAdsss_sticker;

    public static final int FoldingCube = R.id.FoldingCube;

    public static final int ImageView_image = R.id.ImageView_image;

    public static final int META = R.id.META;

    public static final int MultiplePulse = R.id.MultiplePulse;

    public static final int MultiplePulseRing = R.id.MultiplePulseRing;

    public static final int NO_DEBUG = R.id.NO_DEBUG;

    /**
     * ProgressBar, progressBar, progress_bar, progressBar1 and progressBar2 are five distinct
     * resources with five distinct ints. Each matches only a view declared with that exact
     * spelling, so looking up one of them never finds a view tagged with another.
     */
    public static final int ProgressBar = R.id.ProgressBar;

    public static final int Pulse = R.id.Pulse;

    public static final int PulseRing = R.id.PulseRing;

    public static final int Radios_seekBar = R.id.Radios_seekBar;

    public static final int RotatingCircle = R.id.RotatingCircle;

    public static final int RotatingPlane = R.id.RotatingPlane;

    public static final int SHIFT = R.id.SHIFT;

    public static final int SHOW_ALL = R.id.SHOW_ALL;

    public static final int SHOW_PATH = R.id.SHOW_PATH;

    public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;

    public static final int SYM = R.id.SYM;

    public static final int TOP_END = R.id.TOP_END;

    public static final int TOP_START = R.id.TOP_START;

    public static final int ThreeBounce = R.id.ThreeBounce;

    public static final int WanderingCubes = R.id.WanderingCubes;

    public static final int Wave = R.id.Wave;

    public static final int accelerate = R.id.accelerate;

    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;

    /**
     * The accessibility_custom_action fields form a run of 32 ids, suffixed 0 through 31. Because
     * the sort is by text, not by number, the run goes 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4
     * and on to 9.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;

    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;

    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;

    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;

    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;

    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;

    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;

    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;

    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;

    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;

    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;

    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;

    /**
     * Worked position within the run: 0 comes first, 1 second, and 10 through 19 fill places three
     * to twelve. That makes this suffix 2 field the thirteenth, not the third.
     */
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;

    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;

    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;

    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;

    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;

    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;

    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;

    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;

    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;

    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;

    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;

    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;

    /**
     * 30 and 31 sit between 3 and 4 because "30" and "31" share the prefix "3" and are longer.
     * That places them after it and before "4".
     */
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;

    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;

    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;

    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;

    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;

    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;

    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;

    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;

    /**
     * action0 sorts before actionDown because '0' (48) is below 'D' (68). actionUp comes before
     * action_bar because 'U' (85) is below '_' (95). That is why the camel-case action names
     * precede the underscore ones.
     */
    public static final int action0 = R.id.action0;

    public static final int actionDown = R.id.actionDown;

    public static final int actionDownUp = R.id.actionDownUp;

    public static final int actionUp = R.id.actionUp;

    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int adSlider = R.id.adSlider;

    public static final int ad_advertiser = R.id.ad_advertiser;

    public static final int ad_app_icon = R.id.ad_app_icon;

    public static final int ad_body = R.id.ad_body;

    public static final int ad_call_to_action = R.id.ad_call_to_action;

    public static final int ad_choices_container = R.id.ad_choices_container;

    public static final int ad_headline = R.id.ad_headline;

    public static final int ad_icon = R.id.ad_icon;

    public static final int ad_image = R.id.ad_image;

    public static final int ad_lable = R.id.ad_lable;

    public static final int ad_media = R.id.ad_media;

    public static final int ad_notification_view = R.id.ad_notification_view;

    public static final int ad_price = R.id.ad_price;

    public static final int ad_stars = R.id.ad_stars;

    public static final int ad_store = R.id.ad_store;

    public static final int ad_view = R.id.ad_view;

    public static final int add = R.id.add;

    public static final int addBackGround = R.id.addBackGround;

    public static final int addImage = R.id.addImage;

    public static final int add_sticker_separator = R.id.add_sticker_separator;

    public static final int add_text_separator = R.id.add_text_separator;

    public static final int addtext_cancel1 = R.id.addtext_cancel1;

    public static final int addtext_done1 = R.id.addtext_done1;

    public static final int addtext_fontfamily_recycler1 = R.id.addtext_fontfamily_recycler1;

    public static final int addtext_inserttext1 = R.id.addtext_inserttext1;

    public static final int addtext_toolbar = R.id.addtext_toolbar;

    public static final int adjust_height = R.id.adjust_height;

    public static final int adjust_width = R.id.adjust_width;

    public static final int ads = R.id.ads;

    public static final int adsCardView = R.id.adsCardView;

    public static final int adsCardView_setting = R.id.adsCardView_setting;

    public static final int adsCardView_viewphoto = R.id.adsCardView_viewphoto;

    public static final int alertTitle = R.id.alertTitle;

    public static final int aligned = R.id.aligned;

    public static final int all = R.id.all;

    public static final int allStates = R.id.allStates;

    public static final int always = R.id.always;

    public static final int animateToEnd = R.id.animateToEnd;

    public static final int animateToStart = R.id.animateToStart;

    public static final int animationQureka = R.id.animationQureka;

    public static final int animationView = R.id.animationView;

    public static final int animationViewNew = R.id.animationViewNew;

    public static final int animrun = R.id.animrun;

    public static final int animrunNoAds = R.id.animrunNoAds;

    public static final int antiClockwise = R.id.antiClockwise;

    public static final int anticipate = R.id.anticipate;

    public static final int appBar = R.id.appBar;

    public static final int appList = R.id.appList;

    public static final int appName = R.id.appName;

    public static final int arc = R.id.arc;

    public static final int asConfigured = R.id.asConfigured;

    public static final int async = R.id.async;

    public static final int auto = R.id.auto;

    public static final int autoComplete = R.id.autoComplete;

    public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;

    public static final int autoCompleteToStart = R.id.autoCompleteToStart;

    public static final int automatic = R.id.automatic;

    /**
     * There is one R.id entry per name, however many layouts declare it. This single value may
     * mark views in several screens, and which view a lookup returns depends only on the hierarchy
     * searched.
     */
    public static final int back = R.id.back;

    public static final int backButton = R.id.backButton;

    public static final int back_image = R.id.back_image;

    public static final int back_img = R.id.back_img;

    public static final int background = R.id.background;

    public static final int backgroundList = R.id.backgroundList;

    public static final int barrier = R.id.barrier;

    public static final int baseline = R.id.baseline;

    public static final int beginOnFirstDraw = R.id.beginOnFirstDraw;

    public static final int beginning = R.id.beginning;

    public static final int bestChoice = R.id.bestChoice;

    public static final int bgBitmap = R.id.bgBitmap;

    public static final int bitmaploader = R.id.bitmaploader;

    public static final int blocking = R.id.blocking;

    public static final int body = R.id.body;

    /**
     * This id is not Gravity.BOTTOM (80). Passing ViewIds.bottom to setGravity or to a layout
     * param's gravity compiles, because both are ints, but it applies whatever bit pattern the
     * resource id happens to have.
     */
    public static final int bottom = R.id.bottom;

    public static final int bottomButton = R.id.bottomButton;

    public static final int bottomLayout = R.id.bottomLayout;

    public static final int bottomLeft = R.id.bottomLeft;

    public static final int bottomRight = R.id.bottomRight;

    public static final int bottomView = R.id.bottomView;

    public static final int bottom_capture = R.id.bottom_capture;

    public static final int bottom_menu_bar = R.id.bottom_menu_bar;

    public static final int bottom_to_top = R.id.bottom_to_top;

    public static final int bounce = R.id.bounce;

    public static final int bounceBoth = R.id.bounceBoth;

    public static final int bounceEnd = R.id.bounceEnd;

    public static final int bounceStart = R.id.bounceStart;

    public static final int box_count = R.id.box_count;

    public static final int browser_actions_header_text = R.id.browser_actions_header_text;

    public static final int browser_actions_menu_item_icon = R.id.browser_actions_menu_item_icon;

    public static final int browser_actions_menu_item_text = R.id.browser_actions_menu_item_text;

    public static final int browser_actions_menu_items = R.id.browser_actions_menu_items;

    public static final int browser_actions_menu_view = R.id.browser_actions_menu_view;

    public static final int btnClose = R.id.btnClose;

    public static final int btnDownload = R.id.btnDownload;

    public static final int btnHeaderText = R.id.btnHeaderText;

    public static final int btnInstall = R.id.btnInstall;

    /**
     * btnNagative and btnNegative are separate resources with separate ints, as are their NoAds
     * variants. A layout that declares one spelling is found only through the matching field.
     */
    public static final int btnNagative = R.id.btnNagative;

    public static final int btnNagativeNoAds = R.id.btnNagativeNoAds;

    public static final int btnNegative = R.id.btnNegative;

    public static final int btnNextTime = R.id.btnNextTime;

    public static final int btnNextTimeText = R.id.btnNextTimeText;

    public static final int btnPRO = R.id.btnPRO;

    /**
     * This id is unrelated to the which argument of DialogInterface.OnClickListener. For
     * AlertDialog buttons that argument is BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or
     * BUTTON_NEUTRAL (-3), so comparing which with this field never matches a dialog button press.
     */
    public static final int btnPositive = R.id.btnPositive;

    public static final int btnPositiveNoAds = R.id.btnPositiveNoAds;

    public static final int btnPremium = R.id.btnPremium;

    public static final int btnPreview = R.id.btnPreview;

    public static final int btnRatioLandScape = R.id.btnRatioLandScape;

    public static final int btnRatioPortrait = R.id.btnRatioPortrait;

    public static final int btnRatioSquare = R.id.btnRatioSquare;

    public static final int btnShare = R.id.btnShare;

    public static final int btnUpdate = R.id.btnUpdate;

    public static final int btnlayout = R.id.btnlayout;

    public static final int butt = R.id.butt;

    public static final int button = R.id.button;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int cache_measures = R.id.cache_measures;

    public static final int callMeasure = R.id.callMeasure;

    public static final int cancel_action = R.id.cancel_action;

    public static final int cancel_button = R.id.cancel_button;

    public static final int captureBtn = R.id.captureBtn;

    public static final int cardOfflineSlide = R.id.cardOfflineSlide;

    /**
     * The framework saves and restores a view's instance state only if the view has an id, and
     * keys the saved state by that id. If two views in one hierarchy share this id, the later save
     * overwrites the earlier, and both views restore the same state.
     */
    public static final int cardView = R.id.cardView;

    public static final int cardView1 = R.id.cardView1;

    /**
     * cardView10 sits between cardView1 and cardView2. After the shared prefix "cardView1" the
     * extra "0" makes it sort later than cardView1, while '1' (49) below '2' (50) keeps it ahead
     * of cardView2.
     */
    public static final int cardView10 = R.id.cardView10;

    public static final int cardView2 = R.id.cardView2;

    public static final int cardView3 = R.id.cardView3;

    public static final int cardView7 = R.id.cardView7;

    public static final int cardViewCollection = R.id.cardViewCollection;

    public static final int cardViewDouble = R.id.cardViewDouble;

    public static final int cardViewEdit = R.id.cardViewEdit;

    public static final int cardViewGallery = R.id.cardViewGallery;

    public static final int cardViewImage = R.id.cardViewImage;

    public static final int cardViewMore = R.id.cardViewMore;

    public static final int cardViewNoAds = R.id.cardViewNoAds;

    public static final int cardViewSetting = R.id.cardViewSetting;

    public static final int carryVelocity = R.id.carryVelocity;

    /**
     * This is a view id, not Gravity.CENTER (17), even though the two have the same name. Any
     * int-typed gravity parameter accepts it without complaint.
     */
    public static final int center = R.id.center;

    public static final int centerCrop = R.id.centerCrop;

    public static final int centerInside = R.id.centerInside;

    /**
     * center_horizontal and center_vertical here differ from Gravity.CENTER_HORIZONTAL (1) and
     * Gravity.CENTER_VERTICAL (16). Combining these fields with | as if they were gravity flags
     * produces a meaningless value.
     */
    public static final int center_horizontal = R.id.center_horizontal;

    public static final int center_vertical = R.id.center_vertical;

    public static final int chain = R.id.chain;

    public static final int chain2 = R.id.chain2;

    public static final int chains = R.id.chains;

    public static final int checkForUpdate = R.id.checkForUpdate;

    public static final int checkbox = R.id.checkbox;

    public static final int checkboxOuter = R.id.checkboxOuter;

    public static final int checked = R.id.checked;

    public static final int chip = R.id.chip;

    public static final int chip1 = R.id.chip1;

    public static final int chip2 = R.id.chip2;

    public static final int chip3 = R.id.chip3;

    public static final int chip_group = R.id.chip_group;

    public static final int chronometer = R.id.chronometer;

    public static final int circle = R.id.circle;

    public static final int circle_center = R.id.circle_center;

    public static final int clBackground = R.id.clBackground;

    public static final int clCheckForUpdate = R.id.clCheckForUpdate;

    public static final int clColorPicker = R.id.clColorPicker;

    public static final int clDraw = R.id.clDraw;

    public static final int clImagePicker = R.id.clImagePicker;

    public static final int clLandscape = R.id.clLandscape;

    public static final int clMoreApp = R.id.clMoreApp;

    public static final int clPortrait = R.id.clPortrait;

    public static final int clRateUs = R.id.clRateUs;

    public static final int clShare = R.id.clShare;

    public static final int clSquare = R.id.clSquare;

    public static final int clSubscription = R.id.clSubscription;

    public static final int clTopBar = R.id.clTopBar;

    public static final int cl_Bottom = R.id.cl_Bottom;

    public static final int cl_Seekbar = R.id.cl_Seekbar;

    public static final int cl_loading = R.id.cl_loading;

    public static final int cl_main_dialog = R.id.cl_main_dialog;

    public static final int cl_retry = R.id.cl_retry;

    public static final int clamp = R.id.clamp;

    public static final int clear_text = R.id.clear_text;

    /**
     * The gravity constants with these names are CLIP_HORIZONTAL (8) and CLIP_VERTICAL (128).
     * These two fields hold resource ids instead and carry no clipping meaning.
     */
    public static final int clip_horizontal = R.id.clip_horizontal;

    public static final int clip_vertical = R.id.clip_vertical;

    public static final int clockwise = R.id.clockwise;

    public static final int closest = R.id.closest;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int color_separator = R.id.color_separator;

    public static final int com_facebook_body_frame = R.id.com_facebook_body_frame;

    public static final int com_facebook_button_xout = R.id.com_facebook_button_xout;

    public static final int com_facebook_device_auth_instructions = R.id.com_facebook_device_auth_instructions;

    public static final int com_facebook_fragment_container = R.id.com_facebook_fragment_container;

    public static final int com_facebook_login_fragment_progress_bar = R.id.com_facebook_login_fragment_progress_bar;

    public static final int com_facebook_smart_instructions_0 = R.id.com_facebook_smart_instructions_0;

    public static final int com_facebook_smart_instructions_or = R.id.com_facebook_smart_instructions_or;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = R.id.com_facebook_tooltip_bubble_view_bottom_pointer;

    public static final int com_facebook_tooltip_bubble_view_text_body = R.id.com_facebook_tooltip_bubble_view_text_body;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = R.id.com_facebook_tooltip_bubble_view_top_pointer;

    public static final int compress = R.id.compress;

    public static final int confirm_button = R.id.confirm_button;

    public static final int confirmation_code = R.id.confirmation_code;

    public static final int constainMain = R.id.constainMain;

    public static final int constraint = R.id.constraint;

    public static final int constraintLayout = R.id.constraintLayout;

    /**
     * constraintLayout10 and 14 to 16 come before constraintLayout2 because the character after
     * "constraintLayout" is '1' in one case and '2' in the other. The numbering in these names
     * says nothing about how the layouts are nested.
     */
    public static final int constraintLayout10 = R.id.constraintLayout10;

    public static final int constraintLayout14 = R.id.constraintLayout14;

    public static final int constraintLayout15 = R.id.constraintLayout15;

    public static final int constraintLayout16 = R.id.constraintLayout16;

    public static final int constraintLayout2 = R.id.constraintLayout2;

    public static final int constraintLayout3 = R.id.constraintLayout3;

    public static final int constraintLayout4 = R.id.constraintLayout4;

    public static final int constraintLayout8 = R.id.constraintLayout8;

    public static final int constraintLayout9 = R.id.constraintLayout9;

    public static final int constraintLayoutKriadl25 = R.id.constraintLayoutKriadl25;

    public static final int constraintOffline = R.id.constraintOffline;

    public static final int constraintProgressLayout = R.id.constraintProgressLayout;

    public static final int container = R.id.container;

    /**
     * This is the app-level content id, not android.R.id.content. setContentView places the
     * activity's layout under the platform id, so findViewById(ViewIds.content) finds only a view
     * that a layout declares with this app id.
     */
    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int contiguous = R.id.contiguous;

    public static final int continuousVelocity = R.id.continuousVelocity;

    public static final int controls_shadow = R.id.controls_shadow;

    public static final int controls_wrapper = R.id.controls_wrapper;

    public static final int coordinator = R.id.coordinator;

    public static final int cos = R.id.cos;

    public static final int counterclockwise = R.id.counterclockwise;

    public static final int cpv_arrow_right = R.id.cpv_arrow_right;

    public static final int cpv_color_image_view = R.id.cpv_color_image_view;

    public static final int cpv_color_panel_new = R.id.cpv_color_panel_new;

    public static final int cpv_color_panel_old = R.id.cpv_color_panel_old;

    public static final int cpv_color_panel_view = R.id.cpv_color_panel_view;

    public static final int cpv_color_picker_view = R.id.cpv_color_picker_view;

    public static final int cpv_hex = R.id.cpv_hex;

    public static final int cpv_preference_preview_color_panel = R.id.cpv_preference_preview_color_panel;

    public static final int cropImageView = R.id.cropImageView;

    public static final int cropToolbar = R.id.cropToolbar;

    public static final int crop_image_menu_crop = R.id.crop_image_menu_crop;

    public static final int crop_image_menu_flip = R.id.crop_image_menu_flip;

    public static final int crop_image_menu_flip_horizontally = R.id.crop_image_menu_flip_horizontally;

    public static final int crop_image_menu_flip_vertically = R.id.crop_image_menu_flip_vertically;

    public static final int crop_image_menu_rotate_left = R.id.crop_image_menu_rotate_left;

    public static final int crop_image_menu_rotate_right = R.id.crop_image_menu_rotate_right;

    public static final int croptoolbarAlbum = R.id.croptoolbarAlbum;

    public static final int ctError = R.id.ctError;

    public static final int ctFetchError = R.id.ctFetchError;

    public static final int ctInternetDisable = R.id.ctInternetDisable;

    public static final int ctOffline = R.id.ctOffline;

    public static final int cta = R.id.cta;

    public static final int currentState = R.id.currentState;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int custom_dialog_message = R.id.custom_dialog_message;

    public static final int custom_dialog_title = R.id.custom_dialog_title;

    public static final int custom_progress4 = R.id.custom_progress4;

    public static final int cut = R.id.cut;

    public static final int cv1 = R.id.cv1;

    public static final int cvSticker = R.id.cvSticker;

    public static final int dark = R.id.dark;

    public static final int date_picker_actions = R.id.date_picker_actions;

    public static final int decelerate = R.id.decelerate;

    public static final int decelerateAndComplete = R.id.decelerateAndComplete;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int delete = R.id.delete;

    public static final int deltaRelative = R.id.deltaRelative;

    public static final int dependency_ordering = R.id.dependency_ordering;

    public static final int description = R.id.description;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int dialog_button = R.id.dialog_button;

    public static final int dimensions = R.id.dimensions;

    public static final int direct = R.id.direct;

    public static final int disableHome = R.id.disableHome;

    public static final int disableIntraAutoTransition = R.id.disableIntraAutoTransition;

    public static final int disablePostScroll = R.id.disablePostScroll;

    public static final int disableScroll = R.id.disableScroll;

    public static final int disjoint = R.id.disjoint;

    public static final int display_always = R.id.display_always;

    public static final int divider = R.id.divider;

    public static final int divider1 = R.id.divider1;

    public static final int divider12 = R.id.divider12;

    public static final int doubleExposure = R.id.doubleExposure;

    public static final int downloadBG = R.id.downloadBG;

    public static final int downloadCombo = R.id.downloadCombo;

    public static final int downloadFont = R.id.downloadFont;

    public static final int downloadSticker = R.id.downloadSticker;

    public static final int dragAnticlockwise = R.id.dragAnticlockwise;

    public static final int dragClockwise = R.id.dragClockwise;

    public static final int dragDown = R.id.dragDown;

    public static final int dragEnd = R.id.dragEnd;

    public static final int dragLeft = R.id.dragLeft;

    public static final int dragRight = R.id.dragRight;

    public static final int dragStart = R.id.dragStart;

    public static final int dragUp = R.id.dragUp;

    public static final int dropBG = R.id.dropBG;

    public static final int dropBackground = R.id.dropBackground;

    public static final int dropCombo = R.id.dropCombo;

    public static final int dropCut = R.id.dropCut;

    public static final int dropDraw = R.id.dropDraw;

    public static final int dropErase = R.id.dropErase;

    public static final int dropFRAME = R.id.dropFRAME;

    public static final int dropMove = R.id.dropMove;

    public static final int dropOffset = R.id.dropOffset;

    public static final int dropRatio = R.id.dropRatio;

    public static final int dropRestore = R.id.dropRestore;

    public static final int dropSTICKER = R.id.dropSTICKER;

    public static final int dropTXT = R.id.dropTXT;

    public static final int dropZoom = R.id.dropZoom;

    public static final int dropdown_editable = R.id.dropdown_editable;

    public static final int dropdown_menu = R.id.dropdown_menu;

    public static final int dropdown_noneditable = R.id.dropdown_noneditable;

    public static final int dummy_image_view = R.id.dummy_image_view;

    public static final int easeIn = R.id.easeIn;

    public static final int easeInOut = R.id.easeInOut;

    public static final int easeOut = R.id.easeOut;

    public static final int east = R.id.east;

    public static final int edit_query = R.id.edit_query;

    public static final int edit_text_view = R.id.edit_text_view;

    public static final int editingView = R.id.editingView;

    public static final int edittext_dropdown_editable = R.id.edittext_dropdown_editable;

    public static final int edittext_dropdown_noneditable = R.id.edittext_dropdown_noneditable;

    public static final int edittxt = R.id.edittxt;

    public static final int edittxtdone = R.id.edittxtdone;

    public static final int effect_box = R.id.effect_box;

    public static final int elastic = R.id.elastic;

    public static final int empty_view = R.id.empty_view;

    public static final int enable_service_text = R.id.enable_service_text;

    /**
     * Gravity.END is 8388613, the relative flag 0x00800000 combined with RIGHT (5). This field is
     * a resource id with no such bits by design, so it can't stand in for END.
     */
    public static final int end = R.id.end;

    public static final int endToStart = R.id.endToStart;

    public static final int end_padder = R.id.end_padder;

    public static final int enterAlways = R.id.enterAlways;

    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;

    public static final int exitMain = R.id.exitMain;

    public static final int exitScreenMain = R.id.exitScreenMain;

    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int fade = R.id.fade;

    /**
     * The gravity constants with these names are FILL (119), FILL_HORIZONTAL (7) and FILL_VERTICAL
     * (112). These fields are unrelated ids.
     */
    public static final int fill = R.id.fill;

    public static final int fill_horizontal = R.id.fill_horizontal;

    public static final int fill_vertical = R.id.fill_vertical;

    public static final int filled = R.id.filled;

    public static final int filter1 = R.id.filter1;

    public static final int filter2 = R.id.filter2;

    public static final int fitCenter = R.id.fitCenter;

    public static final int fitEnd = R.id.fitEnd;

    public static final int fitStart = R.id.fitStart;

    public static final int fitToContents = R.id.fitToContents;

    public static final int fitXY = R.id.fitXY;

    public static final int fixed = R.id.fixed;

    public static final int fl_adplaceholder = R.id.fl_adplaceholder;

    public static final int fl_adplaceholder_bg = R.id.fl_adplaceholder_bg;

    public static final int fl_adplaceholder_expo = R.id.fl_adplaceholder_expo;

    public static final int fl_adplaceholder_frame = R.id.fl_adplaceholder_frame;

    public static final int fl_adplaceholder_home = R.id.fl_adplaceholder_home;

    public static final int fl_adplaceholder_home_videoplay = R.id.fl_adplaceholder_home_videoplay;

    public static final int fl_adplaceholder_setting = R.id.fl_adplaceholder_setting;

    public static final int fl_adplaceholder_sticker = R.id.fl_adplaceholder_sticker;

    public static final int fl_adplaceholder_viewphoto = R.id.fl_adplaceholder_viewphoto;

    public static final int flip = R.id.flip;

    public static final int floating = R.id.floating;

    public static final int forever = R.id.forever;

    /**
     * If this id is passed as the container to a fragment transaction, the fragment manager throws
     * IllegalArgumentException when it attaches the fragment and the host's view hierarchy has no
     * view with this id.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;

    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;

    public static final int frameAdsLayouts = R.id.frameAdsLayouts;

    public static final int frameLayout = R.id.frameLayout;

    public static final int frameWrapper = R.id.frameWrapper;

    public static final int frost = R.id.frost;

    public static final int ftr = R.id.ftr;

    public static final int fullImageView = R.id.fullImageView;

    public static final int full_image = R.id.full_image;

    public static final int full_image_2 = R.id.full_image_2;

    public static final int fullscreen_header = R.id.fullscreen_header;

    public static final int gallery = R.id.gallery;

    public static final int getImage = R.id.getImage;

    public static final int ghost_view = R.id.ghost_view;

    public static final int ghost_view_holder = R.id.ghost_view_holder;

    public static final int give_us_a_review_landmine_button = R.id.give_us_a_review_landmine_button;

    public static final int give_us_a_review_landmine_main_layout = R.id.give_us_a_review_landmine_main_layout;

    public static final int give_us_a_review_landmine_text_1 = R.id.give_us_a_review_landmine_text_1;

    public static final int give_us_a_review_landmine_text_2 = R.id.give_us_a_review_landmine_text_2;

    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;

    public static final int glviewFrameLayout = R.id.glviewFrameLayout;

    public static final int gone = R.id.gone;

    public static final int graph = R.id.graph;

    public static final int graph_wrap = R.id.graph_wrap;

    public static final int gridView = R.id.gridView;

    public static final int group_divider = R.id.group_divider;

    public static final int grouping = R.id.grouping;

    public static final int groups = R.id.groups;

    public static final int guideline = R.id.guideline;

    /**
     * guideline11 comes before guideline4 because '1' (49) is below '4' (52). Text order here does
     * not follow the numbers in the names.
     */
    public static final int guideline11 = R.id.guideline11;

    public static final int guideline4 = R.id.guideline4;

    public static final int guidelineCenter = R.id.guidelineCenter;

    public static final int guidelineCenterNoAds = R.id.guidelineCenterNoAds;

    public static final int half_image = R.id.half_image;

    /**
     * View.LAYER_TYPE_NONE is 0, LAYER_TYPE_SOFTWARE is 1 and LAYER_TYPE_HARDWARE is 2. This field
     * and software further down are resource ids, so passing either to setLayerType gives an
     * out-of-range type.
     */
    public static final int hardware = R.id.hardware;

    public static final int hdr = R.id.hdr;

    public static final int header_title = R.id.header_title;

    public static final int headline = R.id.headline;

    public static final int hideable = R.id.hideable;

    /**
     * This is the app's own home id, not android.R.id.home. The action bar's home or up button
     * reaches onOptionsItemSelected with the platform id, so comparing item.getItemId() against
     * ViewIds.home never matches that button.
     */
    public static final int home = R.id.home;

    public static final int home11 = R.id.home11;

    public static final int homeAsUp = R.id.homeAsUp;

    public static final int home_logo = R.id.home_logo;

    public static final int honorRequest = R.id.honorRequest;

    public static final int horizontal_only = R.id.horizontal_only;

    public static final int icBack = R.id.icBack;

    public static final int icSubcription = R.id.icSubcription;

    public static final int ic_new_kriadl_close = R.id.ic_new_kriadl_close;

    public static final int icon = R.id.icon;

    public static final int icon_frame = R.id.icon_frame;

    public static final int icon_group = R.id.icon_group;

    public static final int icon_only = R.id.icon_only;

    public static final int idBtnDismiss = R.id.idBtnDismiss;

    /**
     * MenuItem uses SHOW_AS_ACTION_NEVER (0), IF_ROOM (1), ALWAYS (2), WITH_TEXT (4) and
     * COLLAPSE_ACTION_VIEW (8). The ifRoom, always, never, withText and collapseActionView fields
     * are ids. Passing one to setShowAsAction compiles but sets unrelated bits.
     */
    public static final int ifRoom = R.id.ifRoom;

    public static final int igmAuto = R.id.igmAuto;

    public static final int ignore = R.id.ignore;

    public static final int ignoreRequest = R.id.ignoreRequest;

    public static final int image = R.id.image;

    public static final int imageBackground = R.id.imageBackground;

    public static final int imageBitmap = R.id.imageBitmap;

    public static final int imageDownload = R.id.imageDownload;

    public static final int imageFrame = R.id.imageFrame;

    public static final int imageMoreFrame = R.id.imageMoreFrame;

    public static final int imageShare = R.id.imageShare;

    /**
     * findViewById returns the first descendant it reaches with this id. When one inflated
     * hierarchy holds several views declared as imageView, only the first is returned, and the
     * rest need a lookup scoped to a narrower parent.
     */
    public static final int imageView = R.id.imageView;

    /**
     * The numbered imageView fields run 1, 16, 17, 19, 2, 20, 21, 25, 28, 29, 30, 41, 43, 45, 46,
     * 48, 49, 51, 56, 57, 7. This follows text comparison of the suffix. The gaps simply mean no
     * resource of that name exists.
     */
    public static final int imageView1 = R.id.imageView1;

    public static final int imageView16 = R.id.imageView16;

    public static final int imageView17 = R.id.imageView17;

    public static final int imageView19 = R.id.imageView19;

    public static final int imageView2 = R.id.imageView2;

    public static final int imageView20 = R.id.imageView20;

    public static final int imageView21 = R.id.imageView21;

    public static final int imageView25 = R.id.imageView25;

    public static final int imageView28 = R.id.imageView28;

    public static final int imageView29 = R.id.imageView29;

    public static final int imageView30 = R.id.imageView30;

    public static final int imageView41 = R.id.imageView41;

    public static final int imageView43 = R.id.imageView43;

    public static final int imageView45 = R.id.imageView45;

    public static final int imageView46 = R.id.imageView46;

    public static final int imageView48 = R.id.imageView48;

    public static final int imageView49 = R.id.imageView49;

    public static final int imageView51 = R.id.imageView51;

    public static final int imageView56 = R.id.imageView56;

    public static final int imageView57 = R.id.imageView57;

    public static final int imageView7 = R.id.imageView7;

    public static final int imageViewPager = R.id.imageViewPager;

    public static final int image_view_crop = R.id.image_view_crop;

    public static final int image_view_logo = R.id.image_view_logo;

    public static final int image_view_state_aspect_ratio = R.id.image_view_state_aspect_ratio;

    public static final int image_view_state_rotate = R.id.image_view_state_rotate;

    public static final int image_view_state_scale = R.id.image_view_state_scale;

    public static final int imgAdConstraint = R.id.imgAdConstraint;

    public static final int imgAppIcon = R.id.imgAppIcon;

    public static final int imgBG = R.id.imgBG;

    public static final int imgBack = R.id.imgBack;

    public static final int imgBackImage = R.id.imgBackImage;

    public static final int imgBackSetting = R.id.imgBackSetting;

    public static final int imgBackground = R.id.imgBackground;

    public static final int imgBlurImage = R.id.imgBlurImage;

    public static final int imgBtnBack = R.id.imgBtnBack;

    public static final int imgBtnClose = R.id.imgBtnClose;

    public static final int imgBtnHome = R.id.imgBtnHome;

    public static final int imgBtnShare = R.id.imgBtnShare;

    public static final int imgCollectionNew = R.id.imgCollectionNew;

    public static final int imgColor = R.id.imgColor;

    public static final int imgColorPicker = R.id.imgColorPicker;

    public static final int imgConstraint = R.id.imgConstraint;

    public static final int imgDelete = R.id.imgDelete;

    public static final int imgDoneImage = R.id.imgDoneImage;

    public static final int imgDraw = R.id.imgDraw;

    public static final int imgErase = R.id.imgErase;

    public static final int imgEraser = R.id.imgEraser;

    public static final int imgExposureNew = R.id.imgExposureNew;

    public static final int imgFrame = R.id.imgFrame;

    public static final int imgGalleryNew = R.id.imgGalleryNew;

    public static final int imgGalleryPicker = R.id.imgGalleryPicker;

    public static final int imgLock = R.id.imgLock;

    public static final int imgLockPremium = R.id.imgLockPremium;

    public static final int imgMoreAppNew = R.id.imgMoreAppNew;

    public static final int imgNewCut = R.id.imgNewCut;

    public static final int imgOffset = R.id.imgOffset;

    public static final int imgPageShow = R.id.imgPageShow;

    public static final int imgSelect = R.id.imgSelect;

    public static final int imgSetting = R.id.imgSetting;

    public static final int imgShare = R.id.imgShare;

    public static final int imgShare2 = R.id.imgShare2;

    public static final int imgShowImage = R.id.imgShowImage;

    public static final int imgSticker = R.id.imgSticker;

    public static final int imgTxt = R.id.imgTxt;

    public static final int imgVector = R.id.imgVector;

    public static final int imgZoom = R.id.imgZoom;

    public static final int img_birthday_ad = R.id.img_birthday_ad;

    public static final int img_brush = R.id.img_brush;

    public static final int img_eraser = R.id.img_eraser;

    /**
     * The six img_kriadl ids, suffixed 1 to 6, sort in numeric order only because every suffix is
     * a single digit. A seventh to ninth would follow in order, but a tenth would sort between 1
     * and 2.
     */
    public static final int img_kriadl_1 = R.id.img_kriadl_1;

    public static final int img_kriadl_2 = R.id.img_kriadl_2;

    public static final int img_kriadl_3 = R.id.img_kriadl_3;

    public static final int img_kriadl_4 = R.id.img_kriadl_4;

    public static final int img_kriadl_5 = R.id.img_kriadl_5;

    public static final int img_kriadl_6 = R.id.img_kriadl_6;

    public static final int img_replase = R.id.img_replase;

    public static final int img_unlock_arrow = R.id.img_unlock_arrow;

    public static final int imgclose = R.id.imgclose;

    public static final int imgobjectremover = R.id.imgobjectremover;

    public static final int imgthumpe = R.id.imgthumpe;

    public static final int immediateStop = R.id.immediateStop;

    public static final int included = R.id.included;

    public static final int info = R.id.info;

    public static final int inline = R.id.inline;

    public static final int inner = R.id.inner;

    /**
     * View.INVISIBLE is 4, VISIBLE is 0 and GONE is 8. setVisibility takes an int, so passing this
     * field compiles, but it supplies a resource id rather than one of those three values.
     */
    public static final int invisible = R.id.invisible;

    public static final int inward = R.id.inward;

    /**
     * Typeface.ITALIC is 2 and Typeface.NORMAL is 0. This field is a resource id, so passing it as
     * the style argument of setTypeface gives a style value the framework does not define.
     */
    public static final int italic = R.id.italic;

    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int ivBackground = R.id.ivBackground;

    public static final int ivClose = R.id.ivClose;

    public static final int ivErase = R.id.ivErase;

    public static final int ivImage = R.id.ivImage;

    public static final int ivMoreBG = R.id.ivMoreBG;

    public static final int ivMove = R.id.ivMove;

    public static final int ivRedo = R.id.ivRedo;

    public static final int ivRestore = R.id.ivRestore;

    public static final int ivSelectImage = R.id.ivSelectImage;

    public static final int ivShare = R.id.ivShare;

    public static final int ivThumbImage = R.id.ivThumbImage;

    public static final int ivUndo = R.id.ivUndo;

    public static final int ivViewImage = R.id.ivViewImage;

    public static final int iv_add_sticker = R.id.iv_add_sticker;

    public static final int iv_add_text = R.id.iv_add_text;

    public static final int iv_closeV4 = R.id.iv_closeV4;

    public static final int iv_dialog_logo = R.id.iv_dialog_logo;

    public static final int iv_first = R.id.iv_first;

    public static final int iv_last = R.id.iv_last;

    public static final int iv_second = R.id.iv_second;

    public static final int iv_toggle = R.id.iv_toggle;

    public static final int iv_toggle_text = R.id.iv_toggle_text;

    public static final int jumpToEnd = R.id.jumpToEnd;

    public static final int jumpToStart = R.id.jumpToStart;

    public static final int keyboard = R.id.keyboard;

    public static final int labeled = R.id.labeled;

    public static final int large = R.id.large;

    public static final int layout = R.id.layout;

    public static final int layoutOfflineAds = R.id.layoutOfflineAds;

    public static final int layoutOfflineAdsinclude = R.id.layoutOfflineAdsinclude;

    public static final int layoutOfflineAds_Position = R.id.layoutOfflineAds_Position;

    public static final int layoutOfflineAds_Sticker = R.id.layoutOfflineAds_Sticker;

    public static final int layoutOfflineAds_freeHand = R.id.layoutOfflineAds_freeHand;

    public static final int layout_aspect_ratio = R.id.layout_aspect_ratio;

    public static final int layout_rotate_wheel = R.id.layout_rotate_wheel;

    public static final int layout_scale_wheel = R.id.layout_scale_wheel;

    public static final int lblExit = R.id.lblExit;

    public static final int lblExitText = R.id.lblExitText;

    /**
     * Gravity.LEFT is 3. This field is only a view id with the same name and carries none of those
     * bits.
     */
    public static final int left = R.id.left;

    /**
     * leftToRight and left_to_right are distinct resources, as are rightToLeft and right_to_left
     * further down. A layout using one spelling is matched only by the field with the same
     * spelling.
     */
    public static final int leftToRight = R.id.leftToRight;

    public static final int left_to_right = R.id.left_to_right;

    public static final int legacy = R.id.legacy;

    public static final int light = R.id.light;

    public static final int line = R.id.line;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int linear = R.id.linear;

    public static final int linearLayout2 = R.id.linearLayout2;

    public static final int linearLayout4 = R.id.linearLayout4;

    public static final int linearLayout5 = R.id.linearLayout5;

    public static final int linearLayout6 = R.id.linearLayout6;

    public static final int linearLayout7 = R.id.linearLayout7;

    public static final int linearLayout8 = R.id.linearLayout8;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int llInternetConnection = R.id.llInternetConnection;

    public static final int llNodataFound = R.id.llNodataFound;

    public static final int llTop = R.id.llTop;

    public static final int ll_Bottom = R.id.ll_Bottom;

    public static final int ll_Custom = R.id.ll_Custom;

    public static final int lottie1 = R.id.lottie1;

    public static final int lottieAnimationView = R.id.lottieAnimationView;

    public static final int lottie_layer_name = R.id.lottie_layer_name;

    public static final int mBottomLayout = R.id.mBottomLayout;

    public static final int mCLBrandLayer = R.id.mCLBrandLayer;

    public static final int mCLBuyLayer = R.id.mCLBuyLayer;

    public static final int mCLContent = R.id.mCLContent;

    public static final int mCLFeaturesLayer = R.id.mCLFeaturesLayer;

    public static final int mCLMonthLayout = R.id.mCLMonthLayout;

    public static final int mCLPriceLayer = R.id.mCLPriceLayer;

    public static final int mCLTitle = R.id.mCLTitle;

    public static final int mCLUnlockLayout = R.id.mCLUnlockLayout;

    public static final int mCLWeekLayout = R.id.mCLWeekLayout;

    public static final int mCLYearLayout = R.id.mCLYearLayout;

    public static final int mCLYearlyPercentage = R.id.mCLYearlyPercentage;

    public static final int mClPremiumExperiment1 = R.id.mClPremiumExperiment1;

    public static final int mCloseAds = R.id.mCloseAds;

    public static final int mExposureView = R.id.mExposureView;

    public static final int mIVSubsriptionArrow = R.id.mIVSubsriptionArrow;

    public static final int mLLShare = R.id.mLLShare;

    public static final int mLine = R.id.mLine;

    public static final int mLine2 = R.id.mLine2;

    public static final int mRecyclerCombo = R.id.mRecyclerCombo;

    public static final int mSubscriptionMainLayout = R.id.mSubscriptionMainLayout;

    public static final int mTVSubscribe = R.id.mTVSubscribe;

    public static final int mTermsToolbar = R.id.mTermsToolbar;

    public static final int mainBG = R.id.mainBG;

    public static final int mainCard = R.id.mainCard;

    public static final int mainConstraint = R.id.mainConstraint;

    public static final int mainImageView = R.id.mainImageView;

    public static final int mainLayout = R.id.mainLayout;

    public static final int mainPositionLayout = R.id.mainPositionLayout;

    public static final int mainView = R.id.mainView;

    public static final int main_backgroundconstrain = R.id.main_backgroundconstrain;

    public static final int main_comboconstrain = R.id.main_comboconstrain;

    public static final int main_frameConstrain = R.id.main_frameConstrain;

    public static final int main_ratioConstrain = R.id.main_ratioConstrain;

    public static final int main_stickerconstrain = R.id.main_stickerconstrain;

    public static final int main_textconstrain = R.id.main_textconstrain;

    public static final int masked = R.id.masked;

    public static final int match_constraint = R.id.match_constraint;

    /**
     * Although the name matches, this is an id resource, not ViewGroup.LayoutParams.MATCH_PARENT
     * (-1). Passing it as a width or height gives a large positive size in pixels instead of "fill
     * the parent".
     */
    public static final int match_parent = R.id.match_parent;

    public static final int material_clock_display = R.id.material_clock_display;

    public static final int material_clock_face = R.id.material_clock_face;

    public static final int material_clock_hand = R.id.material_clock_hand;

    public static final int material_clock_period_am_button = R.id.material_clock_period_am_button;

    public static final int material_clock_period_pm_button = R.id.material_clock_period_pm_button;

    public static final int material_clock_period_toggle = R.id.material_clock_period_toggle;

    public static final int material_hour_text_input = R.id.material_hour_text_input;

    public static final int material_hour_tv = R.id.material_hour_tv;

    public static final int material_label = R.id.material_label;

    public static final int material_minute_text_input = R.id.material_minute_text_input;

    public static final int material_minute_tv = R.id.material_minute_tv;

    public static final int material_textinput_timepicker = R.id.material_textinput_timepicker;

    public static final int material_timepicker_cancel_button = R.id.material_timepicker_cancel_button;

    public static final int material_timepicker_container = R.id.material_timepicker_container;

    public static final int material_timepicker_edit_text = R.id.material_timepicker_edit_text;

    public static final int material_timepicker_mode_button = R.id.material_timepicker_mode_button;

    public static final int material_timepicker_ok_button = R.id.material_timepicker_ok_button;

    public static final int material_timepicker_view = R.id.material_timepicker_view;

    public static final int material_value_index = R.id.material_value_index;

    public static final int matrix = R.id.matrix;

    public static final int media_actions = R.id.media_actions;

    public static final int media_view = R.id.media_view;

    public static final int menuRestoreOffset = R.id.menuRestoreOffset;

    /**
     * When a menu item is declared with this id, MenuItem.getItemId() returns exactly this int. An
     * onOptionsItemSelected that compares with == against this field therefore picks out that
     * item, and the same holds for the other menu fields.
     */
    public static final int menu_brush = R.id.menu_brush;

    public static final int menu_crop = R.id.menu_crop;

    public static final int menu_eraser = R.id.menu_eraser;

    public static final int menu_loader = R.id.menu_loader;

    public static final int menu_radius_dec = R.id.menu_radius_dec;

    public static final int menu_radius_inc = R.id.menu_radius_inc;

    public static final int menu_redo = R.id.menu_redo;

    public static final int menu_run = R.id.menu_run;

    public static final int menu_tool = R.id.menu_tool;

    public static final int menu_undo = R.id.menu_undo;

    public static final int message = R.id.message;

    public static final int messenger_send_button = R.id.messenger_send_button;

    public static final int meterialTabLayout = R.id.meterialTabLayout;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int mirror = R.id.mirror;

    public static final int month_grid = R.id.month_grid;

    public static final int month_navigation_bar = R.id.month_navigation_bar;

    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;

    public static final int month_navigation_next = R.id.month_navigation_next;

    public static final int month_navigation_previous = R.id.month_navigation_previous;

    public static final int month_title = R.id.month_title;

    public static final int moreapp = R.id.moreapp;

    public static final int motion_base = R.id.motion_base;

    public static final int mtrl_anchor_parent = R.id.mtrl_anchor_parent;

    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;

    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;

    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;

    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;

    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;

    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;

    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;

    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;

    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;

    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;

    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;

    public static final int mtrl_picker_header = R.id.mtrl_picker_header;

    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;

    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;

    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;

    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;

    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;

    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;

    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;

    public static final int mtrl_view_tag_bottom_padding = R.id.mtrl_view_tag_bottom_padding;

    public static final int multiply = R.id.multiply;

    /**
     * Each findViewById call walks the hierarchy until it finds a match, so its cost grows with
     * the number of views visited. Code that reads the same view many times, for example per
     * frame, can look it up once and keep the reference.
     */
    public static final int myGLSurfaceView = R.id.myGLSurfaceView;

    public static final int my_template = R.id.my_template;

    public static final int myphoto = R.id.myphoto;

    public static final int myphotos_delete = R.id.myphotos_delete;

    public static final int myphotos_image = R.id.myphotos_image;

    public static final int myphotos_share = R.id.myphotos_share;

    public static final int native_ad_body = R.id.native_ad_body;

    public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;

    public static final int native_ad_container = R.id.native_ad_container;

    public static final int native_ad_container_freeHand = R.id.native_ad_container_freeHand;

    public static final int native_ad_container_home = R.id.native_ad_container_home;

    public static final int native_ad_container_position = R.id.native_ad_container_position;

    public static final int native_ad_container_sticker = R.id.native_ad_container_sticker;

    public static final int native_ad_icon = R.id.native_ad_icon;

    public static final int native_ad_media = R.id.native_ad_media;

    public static final int native_ad_social_context = R.id.native_ad_social_context;

    public static final int native_ad_sponsored_label = R.id.native_ad_sponsored_label;

    public static final int native_ad_title = R.id.native_ad_title;

    public static final int native_ad_view = R.id.native_ad_view;

    public static final int navigation_bar_item_active_indicator_view = R.id.navigation_bar_item_active_indicator_view;

    public static final int navigation_bar_item_icon_container = R.id.navigation_bar_item_icon_container;

    public static final int navigation_bar_item_icon_view = R.id.navigation_bar_item_icon_view;

    public static final int navigation_bar_item_labels_group = R.id.navigation_bar_item_labels_group;

    public static final int navigation_bar_item_large_label_view = R.id.navigation_bar_item_large_label_view;

    public static final int navigation_bar_item_small_label_view = R.id.navigation_bar_item_small_label_view;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int nestedScrollview = R.id.nestedScrollview;

    public static final int never = R.id.never;

    public static final int neverCompleteToEnd = R.id.neverCompleteToEnd;

    public static final int neverCompleteToStart = R.id.neverCompleteToStart;

    public static final int never_display = R.id.never_display;

    public static final int newReleaseAppList = R.id.newReleaseAppList;

    /**
     * A click listener shared by several views can branch on v.getId() compared with these
     * primitive ints using ==. Different names always have different ids, so at most one of these
     * fields equals any given id.
     */
    public static final int nextButton = R.id.nextButton;

    public static final int noAds = R.id.noAds;

    public static final int noScroll = R.id.noScroll;

    public static final int noState = R.id.noState;

    public static final int none = R.id.none;

    public static final int none_horizontal = R.id.none_horizontal;

    public static final int none_vertical = R.id.none_vertical;

    public static final int normal = R.id.normal;

    public static final int north = R.id.north;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int objectremover = R.id.objectremover;

    public static final int off = R.id.off;

    public static final int on = R.id.on;

    public static final int onInterceptTouchReturnSwipe = R.id.onInterceptTouchReturnSwipe;

    public static final int onTouch = R.id.onTouch;

    public static final int open_graph = R.id.open_graph;

    public static final int outer = R.id.outer;

    public static final int outline = R.id.outline;

    public static final int outward = R.id.outward;

    public static final int oval = R.id.oval;

    public static final int overlay = R.id.overlay;

    public static final int overlayImage = R.id.overlayImage;

    public static final int overshoot = R.id.overshoot;

    public static final int packed = R.id.packed;

    public static final int page = R.id.page;

    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parentRelative = R.id.parentRelative;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int password_toggle = R.id.password_toggle;

    public static final int path = R.id.path;

    public static final int pathRelative = R.id.pathRelative;

    public static final int pb_album = R.id.pb_album;

    public static final int pd_mdialog = R.id.pd_mdialog;

    public static final int peekHeight = R.id.peekHeight;

    public static final int percent = R.id.percent;

    public static final int pin = R.id.pin;

    /**
     * A local variable or parameter named position shadows a statically imported ViewIds.position
     * under Java scoping rules. Inside such a method the bare name reads the local value, and the
     * id must be written as ViewIds.position.
     */
    public static final int position = R.id.position;

    public static final int position_mainLayout = R.id.position_mainLayout;

    public static final int postLayout = R.id.postLayout;

    public static final int preset = R.id.preset;

    public static final int primary = R.id.primary;

    public static final int proUser = R.id.proUser;

    public static final int progressBar = R.id.progressBar;

    public static final int progressBar1 = R.id.progressBar1;

    public static final int progressBar2 = R.id.progressBar2;

    public static final int progressLoadBackground = R.id.progressLoadBackground;

    public static final int progress_bar = R.id.progress_bar;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radial = R.id.radial;

    public static final int radio = R.id.radio;

    public static final int rateImg = R.id.rateImg;

    /**
     * ratingBar and rating_bar are two ids, not two spellings of one. A view declared with either
     * is found only through the field with the same spelling.
     */
    public static final int ratingBar = R.id.ratingBar;

    public static final int rating_bar = R.id.rating_bar;

    public static final int ratio = R.id.ratio;

    public static final int realZoom = R.id.realZoom;

    public static final int rectangle = R.id.rectangle;

    public static final int rectangles = R.id.rectangles;

    public static final int recyclerViewApp = R.id.recyclerViewApp;

    public static final int recyclerViewCard = R.id.recyclerViewCard;

    public static final int recycler_saved_images = R.id.recycler_saved_images;

    public static final int recycler_view = R.id.recycler_view;

    public static final int redo = R.id.redo;

    public static final int redoButton = R.id.redoButton;

    public static final int regular = R.id.regular;

    public static final int relative = R.id.relative;

    public static final int relativeBottom = R.id.relativeBottom;

    public static final int relativeCombo = R.id.relativeCombo;

    public static final int relativeLayout = R.id.relativeLayout;

    public static final int relativeLayout2 = R.id.relativeLayout2;

    public static final int relativeRatio = R.id.relativeRatio;

    public static final int removeCombo = R.id.removeCombo;

    public static final int repeat = R.id.repeat;

    /**
     * ValueAnimator.RESTART is 1 and REVERSE is 2. The restart and reverse fields here are
     * resource ids, so passing them to setRepeatMode supplies a mode the animator does not
     * recognize.
     */
    public static final int restart = R.id.restart;

    public static final int reverse = R.id.reverse;

    public static final int reverseSawtooth = R.id.reverseSawtooth;

    /**
     * Gravity.RIGHT is 5. This field is a view id and cannot replace it in a gravity parameter.
     */
    public static final int right = R.id.right;

    public static final int rightToLeft = R.id.rightToLeft;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int right_to_left = R.id.right_to_left;

    public static final int rootLayouts = R.id.rootLayouts;

    public static final int rotate_scroll_wheel = R.id.rotate_scroll_wheel;

    public static final int round = R.id.round;

    public static final int round_rect = R.id.round_rect;

    public static final int rounded = R.id.rounded;

    public static final int row_index_key = R.id.row_index_key;

    public static final int row_two = R.id.row_two;

    public static final int rvOverlayBG = R.id.rvOverlayBG;

    public static final int rv_album = R.id.rv_album;

    public static final int rv_color = R.id.rv_color;

    public static final int rv_font = R.id.rv_font;

    public static final int rv_image = R.id.rv_image;

    public static final int rv_sticker = R.id.rv_sticker;

    /**
     * Resource ids are assigned when the app is built and can change when resources are added or
     * removed. An id written to preferences, a file or a database and read back after an update
     * may therefore name a different view or none at all.
     */
    public static final int save = R.id.save;

    public static final int saveButton = R.id.saveButton;

    public static final int saveImage = R.id.saveImage;

    public static final int saveLogo = R.id.saveLogo;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_overlay_view = R.id.save_overlay_view;

    public static final int sawtooth = R.id.sawtooth;

    public static final int sbOffset = R.id.sbOffset;

    public static final int sbOverlay = R.id.sbOverlay;

    public static final int sbSize = R.id.sbSize;

    public static final int scale = R.id.scale;

    public static final int scale_scroll_wheel = R.id.scale_scroll_wheel;

    public static final int screen = R.id.screen;

    public static final int scroll = R.id.scroll;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    public static final int scrollable = R.id.scrollable;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int secondary = R.id.secondary;

    /**
     * seekBar and seekbar differ only in the case of one letter and are separate resources.
     * seekbarOffset, seekbarSize, seekbarZoom, sbOffset and sbSize are separate ids again.
     */
    public static final int seekBar = R.id.seekBar;

    public static final int seekbar = R.id.seekbar;

    public static final int seekbarOffset = R.id.seekbarOffset;

    public static final int seekbarSize = R.id.seekbarSize;

    public static final int seekbarZoom = R.id.seekbarZoom;

    public static final int seekbar_value = R.id.seekbar_value;

    public static final int selectBackgroundButton = R.id.selectBackgroundButton;

    public static final int selectColorButton = R.id.selectColorButton;

    public static final int selectComboButton = R.id.selectComboButton;

    public static final int selectFrameButton = R.id.selectFrameButton;

    public static final int selectImage = R.id.selectImage;

    public static final int selectRatioButton = R.id.selectRatioButton;

    public static final int selectStickerButton = R.id.selectStickerButton;

    public static final int selectTextButton = R.id.selectTextButton;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int selected = R.id.selected;

    public static final int selection_type = R.id.selection_type;

    public static final int setting = R.id.setting;

    public static final int shades_divider = R.id.shades_divider;

    public static final int shades_layout = R.id.shades_layout;

    public static final int share_insta = R.id.share_insta;

    public static final int share_more = R.id.share_more;

    public static final int share_snap = R.id.share_snap;

    public static final int share_whatsapp = R.id.share_whatsapp;

    public static final int sharedValueSet = R.id.sharedValueSet;

    public static final int sharedValueUnset = R.id.sharedValueUnset;

    public static final int shimmer_text = R.id.shimmer_text;

    public static final int shortcut = R.id.shortcut;

    public static final int showBackground = R.id.showBackground;

    public static final int showColors = R.id.showColors;

    public static final int showCombo = R.id.showCombo;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int sin = R.id.sin;

    public static final int skipCollapsed = R.id.skipCollapsed;

    public static final int skipped = R.id.skipped;

    public static final int slide = R.id.slide;

    public static final int small = R.id.small;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int snap = R.id.snap;

    public static final int snapMargins = R.id.snapMargins;

    public static final int software = R.id.software;

    public static final int solid = R.id.solid;

    public static final int solid_line = R.id.solid_line;

    public static final int south = R.id.south;

    public static final int spacer = R.id.spacer;

    public static final int special_effects_controller_view_tag = R.id.special_effects_controller_view_tag;

    public static final int spinner = R.id.spinner;

    public static final int spline = R.id.spline;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int spring = R.id.spring;

    public static final int sqaure_img = R.id.sqaure_img;

    public static final int square = R.id.square;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    /**
     * Gravity.START is 8388611, the relative flag 0x00800000 combined with LEFT (3). This field is
     * a plain view id, so using it where START is expected drops the layout-direction handling
     * that flag provides.
     */
    public static final int start = R.id.start;

    public static final int startHorizontal = R.id.startHorizontal;

    public static final int startToEnd = R.id.startToEnd;

    public static final int startVertical = R.id.startVertical;

    public static final int state_aspect_ratio = R.id.state_aspect_ratio;

    public static final int state_rotate = R.id.state_rotate;

    public static final int state_scale = R.id.state_scale;

    public static final int staticLayout = R.id.staticLayout;

    public static final int staticPostLayout = R.id.staticPostLayout;

    public static final int statusBarView = R.id.statusBarView;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int stickerProgressbar = R.id.stickerProgressbar;

    /**
     * Views built in code and given ids through View.generateViewId() never collide with this or
     * any other field here. generateViewId only returns values below 0x00FFFFFF, which lie outside
     * the range the resource compiler assigns.
     */
    public static final int stickerView = R.id.stickerView;

    public static final int stop = R.id.stop;

    public static final int stretch = R.id.stretch;

    public static final int subBottomBar = R.id.subBottomBar;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int supportScrollUp = R.id.supportScrollUp;

    public static final int sweep = R.id.sweep;

    public static final int switchCamera = R.id.switchCamera;

    public static final int switchWidget = R.id.switchWidget;

    public static final int tabLayout = R.id.tabLayout;

    public static final int tabMode = R.id.tabMode;

    /**
     * View.setTag(int key, Object) throws IllegalArgumentException for a key that is not an
     * application resource id. Every field here comes from R.id and so passes that check, and
     * distinct keys keep distinct tags on one view, while setTag(Object) has a single slot.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;

    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;

    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;

    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;

    public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;

    public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;

    public static final int tag_on_receive_content_mime_types = R.id.tag_on_receive_content_mime_types;

    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;

    public static final int tag_state_description = R.id.tag_state_description;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int tag_window_insets_animation_callback = R.id.tag_window_insets_animation_callback;

    public static final int tattoo_new_gift = R.id.tattoo_new_gift;

    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;

    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;

    public static final int test_radiobutton_android_button_tint = R.id.test_radiobutton_android_button_tint;

    public static final int test_radiobutton_app_button_tint = R.id.test_radiobutton_app_button_tint;

    public static final int texView5 = R.id.texView5;

    public static final int texView6 = R.id.texView6;

    /**
     * text, text2, txt and textTab are four unrelated ids. Similar names give no shared value and
     * no shared lookup.
     */
    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textEnd = R.id.textEnd;

    public static final int textPrice = R.id.textPrice;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int textStart = R.id.textStart;

    public static final int textTab = R.id.textTab;

    public static final int textTop = R.id.textTop;

    public static final int textView = R.id.textView;

    /**
     * Among the numbered textView fields, textView12 comes before textView2 and textView54 after
     * textView5. Both follow from character-by-character comparison, where a longer name with the
     * same prefix sorts later.
     */
    public static final int textView12 = R.id.textView12;

    public static final int textView2 = R.id.textView2;

    public static final int textView20 = R.id.textView20;

    public static final int textView21 = R.id.textView21;

    public static final int textView24 = R.id.textView24;

    public static final int textView25 = R.id.textView25;

    public static final int textView3 = R.id.textView3;

    public static final int textView31 = R.id.textView31;

    public static final int textView4 = R.id.textView4;

    public static final int textView5 = R.id.textView5;

    public static final int textView54 = R.id.textView54;

    public static final int textView55 = R.id.textView55;

    public static final int textView6 = R.id.textView6;

    public static final int textView7 = R.id.textView7;

    public static final int textView8 = R.id.textView8;

    public static final int textView9 = R.id.textView9;

    public static final int textViewkriadl83 = R.id.textViewkriadl83;

    public static final int textViewkriadl84 = R.id.textViewkriadl84;

    public static final int textViewkriadl85 = R.id.textViewkriadl85;

    public static final int text_editor_root = R.id.text_editor_root;

    public static final int text_input_end_icon = R.id.text_input_end_icon;

    public static final int text_input_error_icon = R.id.text_input_error_icon;

    public static final int text_input_start_icon = R.id.text_input_start_icon;

    public static final int text_view_crop = R.id.text_view_crop;

    public static final int text_view_rotate = R.id.text_view_rotate;

    public static final int text_view_scale = R.id.text_view_scale;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int textinput_placeholder = R.id.textinput_placeholder;

    public static final int textinput_prefix_text = R.id.textinput_prefix_text;

    public static final int textinput_suffix_text = R.id.textinput_suffix_text;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_template = R.id.title_template;

    public static final int toggle = R.id.toggle;

    public static final int tool = R.id.tool;

    /**
     * toolBar and toolbar are separate resources, as are toolbarTitle and toolbar_title. Looking
     * up one spelling never returns a view declared with another.
     */
    public static final int toolBar = R.id.toolBar;

    public static final int tool_box = R.id.tool_box;

    public static final int toolbar = R.id.toolbar;

    public static final int toolbarImage = R.id.toolbarImage;

    public static final int toolbarTitle = R.id.toolbarTitle;

    public static final int toolbar_title = R.id.toolbar_title;

    /**
     * Gravity.TOP is 48. This field is only a view id sharing the name.
     */
    public static final int top = R.id.top;

    public static final int topConstraint = R.id.topConstraint;

    public static final int topLeft = R.id.topLeft;

    public static final int topPanel = R.id.topPanel;

    public static final int topRight = R.id.topRight;

    public static final int top_menu_bar = R.id.top_menu_bar;

    public static final int top_to_bottom = R.id.top_to_bottom;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transitionToEnd = R.id.transitionToEnd;

    public static final int transitionToStart = R.id.transitionToStart;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int transparency_layout = R.id.transparency_layout;

    public static final int transparency_seekbar = R.id.transparency_seekbar;

    public static final int transparency_text = R.id.transparency_text;

    public static final int transparency_title = R.id.transparency_title;

    public static final int triangle = R.id.triangle;

    public static final int tvUseApp = R.id.tvUseApp;

    public static final int txt = R.id.txt;

    public static final int txtAd = R.id.txtAd;

    public static final int txtAdsDis = R.id.txtAdsDis;

    public static final int txtAdsTitle = R.id.txtAdsTitle;

    public static final int txtAlbumName = R.id.txtAlbumName;

    public static final int txtAppName = R.id.txtAppName;

    public static final int txtAppSize = R.id.txtAppSize;

    public static final int txtBackground = R.id.txtBackground;

    public static final int txtCollection = R.id.txtCollection;

    public static final int txtCollectionNew = R.id.txtCollectionNew;

    public static final int txtColor = R.id.txtColor;

    public static final int txtCombo = R.id.txtCombo;

    public static final int txtCount = R.id.txtCount;

    public static final int txtDate = R.id.txtDate;

    public static final int txtDemo = R.id.txtDemo;

    public static final int txtDialogCancel = R.id.txtDialogCancel;

    public static final int txtDialogSave = R.id.txtDialogSave;

    public static final int txtDialogTitle = R.id.txtDialogTitle;

    public static final int txtErase = R.id.txtErase;

    public static final int txtExposure = R.id.txtExposure;

    public static final int txtFolderName = R.id.txtFolderName;

    public static final int txtFont = R.id.txtFont;

    public static final int txtFrame = R.id.txtFrame;

    public static final int txtGallery = R.id.txtGallery;

    public static final int txtLandscape = R.id.txtLandscape;

    public static final int txtMessage = R.id.txtMessage;

    public static final int txtMessage1 = R.id.txtMessage1;

    public static final int txtMessageNoAds = R.id.txtMessageNoAds;

    public static final int txtMoreApps = R.id.txtMoreApps;

    public static final int txtMoreAppsLabel = R.id.txtMoreAppsLabel;

    public static final int txtMove = R.id.txtMove;

    public static final int txtNo = R.id.txtNo;

    public static final int txtOffset = R.id.txtOffset;

    public static final int txtOpacity = R.id.txtOpacity;

    public static final int txtPIP = R.id.txtPIP;

    public static final int txtPortrait = R.id.txtPortrait;

    public static final int txtProDis = R.id.txtProDis;

    public static final int txtProTitle = R.id.txtProTitle;

    public static final int txtRatio = R.id.txtRatio;

    public static final int txtRestore = R.id.txtRestore;

    public static final int txtRetry = R.id.txtRetry;

    public static final int txtRetry1 = R.id.txtRetry1;

    public static final int txtScrap = R.id.txtScrap;

    public static final int txtSetting = R.id.txtSetting;

    public static final int txtSize = R.id.txtSize;

    public static final int txtSquare = R.id.txtSquare;

    public static final int txtStart = R.id.txtStart;

    public static final int txtSticker = R.id.txtSticker;

    public static final int txtText = R.id.txtText;

    public static final int txtTitle = R.id.txtTitle;

    public static final int txtTitleNoAds = R.id.txtTitleNoAds;

    public static final int txtToolbarTitle = R.id.txtToolbarTitle;

    public static final int txtView02 = R.id.txtView02;

    public static final int txtView22 = R.id.txtView22;

    public static final int txtYes = R.id.txtYes;

    public static final int txt_auto_renew_month = R.id.txt_auto_renew_month;

    public static final int txt_auto_renew_week = R.id.txt_auto_renew_week;

    public static final int txt_auto_renew_year = R.id.txt_auto_renew_year;

    public static final int txt_brush = R.id.txt_brush;

    public static final int txt_eraser = R.id.txt_eraser;

    public static final int txt_kriadl_1 = R.id.txt_kriadl_1;

    public static final int txt_kriadl_2 = R.id.txt_kriadl_2;

    public static final int txt_kriadl_3 = R.id.txt_kriadl_3;

    public static final int txt_kriadl_4 = R.id.txt_kriadl_4;

    public static final int txt_kriadl_5 = R.id.txt_kriadl_5;

    public static final int txt_kriadl_6 = R.id.txt_kriadl_6;

    public static final int txt_monthly_price = R.id.txt_monthly_price;

    public static final int txt_percent_yearly = R.id.txt_percent_yearly;

    public static final int txt_privacy = R.id.txt_privacy;

    public static final int txt_replase = R.id.txt_replase;

    public static final int txt_terms = R.id.txt_terms;

    public static final int txt_try_limited = R.id.txt_try_limited;

    public static final int txt_unlock_kriadl = R.id.txt_unlock_kriadl;

    public static final int txt_weekly_price = R.id.txt_weekly_price;

    public static final int txt_yearly_price = R.id.txt_yearly_price;

    public static final int txtcancelrateus2 = R.id.txtcancelrateus2;

    public static final int txtobjectremover = R.id.txtobjectremover;

    public static final int ucrop = R.id.ucrop;

    public static final int ucrop_frame = R.id.ucrop_frame;

    public static final int ucrop_photobox = R.id.ucrop_photobox;

    public static final int unchecked = R.id.unchecked;

    public static final int undo = R.id.undo;

    public static final int undoButton = R.id.undoButton;

    public static final int uniform = R.id.uniform;

    /**
     * Resources.getResourceEntryName on this value returns the resource's entry name. Because each
     * field mirrors the same-named R.id entry, ViewIds.unknown maps back to "unknown", which helps
     * when logging an id.
     */
    public static final int unknown = R.id.unknown;

    public static final int unlabeled = R.id.unlabeled;

    public static final int up = R.id.up;

    /**
     * uptodate and uptodates are two ids; the trailing s makes them different resources with
     * different values.
     */
    public static final int uptodate = R.id.uptodate;

    public static final int uptodates = R.id.uptodates;

    public static final int useLogo = R.id.useLogo;

    public static final int vertical_only = R.id.vertical_only;

    /**
     * The framework's id checks accept any field here: setTag keys, state saving and findViewById
     * all take these values like any other resource id.
     */
    public static final int view = R.id.view;

    public static final int view1 = R.id.view1;

    public static final int view10 = R.id.view10;

    public static final int view11 = R.id.view11;

    public static final int view12 = R.id.view12;

    /**
     * view121 sorts between view12 and view13 because, after the shared "view1", '2' (50) is below
     * '3' (51). view121 is longer than view12 and so follows it.
     */
    public static final int view121 = R.id.view121;

    public static final int view13 = R.id.view13;

    public static final int view14 = R.id.view14;

    public static final int view2 = R.id.view2;

    public static final int view3 = R.id.view3;

    public static final int view4 = R.id.view4;

    public static final int view5 = R.id.view5;

    public static final int view9 = R.id.view9;

    public static final int viewOffline = R.id.viewOffline;

    public static final int viewOnline = R.id.viewOnline;

    public static final int viewPager = R.id.viewPager;

    public static final int viewPagerCard = R.id.viewPagerCard;

    public static final int view_line = R.id.view_line;

    public static final int view_line_bottom = R.id.view_line_bottom;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int view_overlay = R.id.view_overlay;

    public static final int view_transition = R.id.view_transition;

    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;

    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;

    /**
     * View.VISIBLE is 0, so passing this field to setVisibility gives a non-zero value. It is not
     * one of VISIBLE (0), INVISIBLE (4) or GONE (8).
     */
    public static final int visible = R.id.visible;

    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;

    public static final int webView = R.id.webView;

    public static final int west = R.id.west;

    public static final int wide = R.id.wide;

    public static final int withText = R.id.withText;

    public static final int withinBounds = R.id.withinBounds;

    public static final int wrap = R.id.wrap;

    /**
     * Despite the name, this is an id resource, not ViewGroup.LayoutParams.WRAP_CONTENT (-2).
     * Using it as a dimension gives a fixed large size in pixels.
     */
    public static final int wrap_content = R.id.wrap_content;

    public static final int wrap_content_constrained = R.id.wrap_content_constrained;

    public static final int wrapper = R.id.wrapper;

    public static final int wrapper_controls = R.id.wrapper_controls;

    public static final int wrapper_reset_rotate = R.id.wrapper_reset_rotate;

    public static final int wrapper_rotate_by_angle = R.id.wrapper_rotate_by_angle;

    public static final int x_left = R.id.x_left;

    public static final int x_right = R.id.x_right;

    public static final int zero_corner_chip = R.id.zero_corner_chip;

    /**
     * Resources.getIdentifier with the entry name "zoom" and the type "id" returns this same int
     * at run time. A misspelt name returns 0, which matches no field here.
     */
    public static final int zoom = R.id.zoom;

    /**
     * zoom comes before zoomLayout because a name that is a prefix of another sorts first. That
     * ends the lowercase block, and with it the list.
     */
    public static final int zoomLayout = R.id.zoomLayout;
}

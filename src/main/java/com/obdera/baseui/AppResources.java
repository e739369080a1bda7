/*
 * Integer constants grouped into static nested holder classes: styleable attribute arrays, each
 * followed by offset constants into it, then style, string, drawable, view id and layout values.
 * Nothing is computed beyond static field initialisation, and other code reads the fields
 * directly. Each offset constant must equal the position of its attribute in the array declared
 * just above it. The id group copies its values from R.id, while every other group is written as
 * fixed literals.
 */
package com.obdera.baseui;

/**
 * Declared final and holding only static nested classes and constants, so it works as a namespace
 * with no state to create or share.
 */
public final class AppResources {

    /**
     * Styleable attribute arrays and their offsets.
     */
    public static final class StyleableResources {
        /**
         * Attributes that can be used with a CircleImageView.
         */
        public static final int[] CircleImageView = {
                2130968658, 2130968659, 2130968695, 2130968696,
                2130968697, 2130968698
        };
        /**
         * The six offsets 0 to 5 cover the six-entry CircleImageView array one for one:
         * CircleImageView_border_color reads element 0 and CircleImageView_civ_fill_color reads
         * element 5. Inserting, removing or reordering an array entry means renumbering every
         * offset after it.
         */
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        /**
         * CircleImageView_border_color and CircleImageView_civ_border_color are separate constants
         * pointing at separate array entries, 0 and 2, so reading one never reads the other. The
         * same holds for the two border_width offsets, 1 and 4.
         */
        public static final int CircleImageView_civ_border_color = 2;
        public static final int CircleImageView_civ_border_overlay = 3;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_fill_color = 5;
        /**
         * Attributes that can be used with a CmbEditText.
         */
        public static final int[] CmbEditText = {
                2130968577, 2130968578, 2130968891
        };
        /**
         * CmbEditText lists three entries, so only offsets 0, 1 and 2 are valid.
         * CmbEditText_isPassword = 2 is the last element, and an offset of 3 or more would fall
         * outside the array.
         */
        public static final int CmbEditText_KeyBoardType = 0;
        public static final int CmbEditText_Length = 1;
        public static final int CmbEditText_isPassword = 2;
        /**
         * Attributes that can be used with a FancyCoverFlow.
         */
        public static final int[] FancyCoverFlow = {
                2130968594, 2130969017, 2130969133, 2130969294,
                2130969295, 2130969296
        };
        /**
         * FancyCoverFlow offsets run from 0 to 5 over its six entries in declaration order, and
         * FancyCoverFlow_unselectedScale = 5 is the final one.
         */
        public static final int FancyCoverFlow_actionDistance = 0;
        public static final int FancyCoverFlow_maxRotation = 1;
        public static final int FancyCoverFlow_scaleDownGravity = 2;
        public static final int FancyCoverFlow_unselectedAlpha = 3;
        public static final int FancyCoverFlow_unselectedSaturation = 4;
        public static final int FancyCoverFlow_unselectedScale = 5;
        /**
         * Attributes that can be used with a GifView.
         */
        public static final int[] GifView = {
                2130968830, 2130968832, 2130969132
        };
        /**
         * GifView has three entries, read with offsets 0 to 2, and GifView_scale = 2 is its last
         * element.
         */
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_gif = 1;
        public static final int GifView_scale = 2;
        /**
         * Attributes that can be used with a RecyclerView.
         */
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.descendantFocusability, 2130968811, 2130968812,
                2130968813, 2130968814, 2130968815, 2130968905,
                2130969119, 2130969159, 2130969165
        };
        /**
         * The RecyclerView array begins with two platform attributes taken from android.R.attr:
         * orientation at position 0 and descendantFocusability at position 1. The android_ prefix
         * marks the offsets for those two. They are listed here with 1 before 0, yet each still
         * matches its array position.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        /**
         * Offsets 2 through 10 walk the nine literal entries that follow the platform attributes,
         * so RecyclerView_stackFromEnd = 10 is the last index of the eleven-element array.
         */
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }

    /**
     * Style resources
     */
    public static final class StyleResources {
        /**
         * Like the string, drawable and layout groups, these are literal values in the source
         * rather than references to R, so they stay exactly as written. Names within every group
         * are ordered by character code, which puts upper-case names before lower-case ones, as
         * AppTheme and CMBAnimBottom come before mProgress_circle.
         */
        public static final int AppBaseTheme = 2131755036;
        public static final int AppTheme = 2131755037;
        public static final int CMBAnimBottom = 2131755203;
        public static final int CmbDialogStyle = 2131755211;
        public static final int CmbDialogStyleBottom = 2131755212;
        public static final int CmbDialogStyleBottomDark = 2131755213;
        public static final int LoadingDialogStyle = 2131755234;
        public static final int MyDialogStyle = 2131755240;
        public static final int mProgress_circle = 2131755519;
        public static final int titlebar_button_text = 2131755558;
        public static final int titlebar_text = 2131755559;
    }

    /**
     * String resources
     */
    public static final class StringResources {
        /**
         * Cancel and cancel differ only in letter case and are separate constants with different
         * values, so code using them must pick the spelling it means.
         */
        public static final int Cancel = 2131689472;
        public static final int Ensure = 2131689473;
        public static final int about_error_not_found_file = 2131689534;
        public static final int about_title = 2131689541;
        public static final int app_name = 2131689579;
        public static final int cancel = 2131689652;
        /**
         * The cmbkb_ entries form a run of seven constants kept together by the name ordering,
         * between cancel and confirm_install.
         */
        public static final int cmbkb_back = 2131689720;
        public static final int cmbkb_caption = 2131689721;
        public static final int cmbkb_finish = 2131689722;
        public static final int cmbkb_more = 2131689723;
        public static final int cmbkb_please_input = 2131689724;
        public static final int cmbkb_publickey = 2131689725;
        public static final int cmbkb_safe_input = 2131689726;
        public static final int confirm_install = 2131689762;
        public static final int confirm_install_hint = 2131689763;
        public static final int download_no_space = 2131690059;
        public static final int feedback_error = 2131690176;
        public static final int feedback_success = 2131690177;
        public static final int feedback_title = 2131690178;
        public static final int file_notexists = 2131690189;
        public static final int generic_error = 2131690228;
        public static final int generic_server_down = 2131690229;
        public static final int get_transaction_number_failed = 2131690233;
        public static final int global_error_params = 2131690235;
        public static final int global_no_space = 2131690240;
        public static final int global_play_use_wifi = 2131690241;
        public static final int global_please_insert_sdcard = 2131690242;
        public static final int global_please_use_wifi = 2131690244;
        public static final int global_uploading = 2131690245;
        public static final int init_fail = 2131690340;
        public static final int install_wx_hint = 2131690342;
        public static final int mp4file_notexists = 2131690687;
        public static final int no_internet = 2131690782;
        public static final int param_is_null = 2131690829;
        public static final int pay_cancel = 2131690837;
        public static final int pay_check_result = 2131690838;
        public static final int pay_dialog_install_union_pay = 2131690840;
        public static final int pay_dialog_title = 2131690841;
        public static final int pay_failed = 2131690842;
        public static final int pay_get_sign_failed = 2131690843;
        public static final int pay_loading = 2131690844;
        public static final int pay_net_error = 2131690845;
        public static final int pay_other_error = 2131690846;
        public static final int pay_processing = 2131690847;
        public static final int pay_repeat = 2131690849;
        public static final int pay_result_query = 2131690850;
        public static final int pay_success = 2131690851;
        public static final int read_error = 2131691005;
        public static final int recommand_title = 2131691010;
        public static final int remote_call_failed = 2131691022;
        public static final int transaction_number_empty = 2131691335;
        public static final int transaction_verify_failed = 2131691336;
        public static final int update = 2131691347;
        public static final int update_force = 2131691368;
        public static final int upgrade_the_latest_version = 2131691378;
        /**
         * The xlistview_ string entries sit last in this group because of the name ordering; new
         * entries placed by the same rule keep each prefix together.
         */
        public static final int xlistview_footer_hint_normal = 2131691418;
        public static final int xlistview_footer_hint_ready = 2131691419;
        public static final int xlistview_header_hint_loading = 2131691420;
        public static final int xlistview_header_hint_normal = 2131691421;
        public static final int xlistview_header_hint_ready = 2131691422;
        public static final int xlistview_header_last_time = 2131691423;
        public static final int xlistview_not_updated_yet = 2131691424;
        public static final int xlistview_time_error = 2131691425;
        public static final int xlistview_updated_at = 2131691426;
        public static final int xlistview_updated_just_now = 2131691427;
    }

    /**
     * Drawable resources
     */
    public static final class DrawableResources {
        /**
         * Plain literals, as in the style and string groups. Entries with a shared prefix, such as
         * cmbkb_ and jpush_, stay adjacent because the group is ordered by name.
         */
        public static final int blue_btn_background = 2131230913;
        public static final int cmbkb_backspace_dark_icon = 2131231092;
        public static final int cmbkb_backspace_icon = 2131231093;
        public static final int cmbkb_bg = 2131231094;
        public static final int cmbkb_btn_keyboard_key = 2131231095;
        public static final int cmbkb_btn_normal = 2131231096;
        public static final int cmbkb_btn_pressed = 2131231097;
        public static final int cmbkb_emotionstore_progresscancelbtn = 2131231098;
        public static final int cmbkb_key_delete_normal = 2131231099;
        public static final int cmbkb_list_separator = 2131231100;
        public static final int cmbkb_logo = 2131231101;
        public static final int cmbkb_shift_actived = 2131231102;
        public static final int cmbkb_shift_dark_normal = 2131231103;
        public static final int cmbkb_shift_normal = 2131231104;
        public static final int cmbkb_space = 2131231105;
        public static final int cmbkb_space_dark = 2131231106;
        public static final int cmbkb_sym_keyboard_space = 2131231107;
        public static final int common_load = 2131231140;
        public static final int dialog_loading = 2131231251;
        public static final int drop_down_list_arrow = 2131231383;
        public static final int exit_dialog_background = 2131231502;
        public static final int ic_friend_normal = 2131231660;
        public static final int ic_launcher = 2131231663;
        public static final int ic_qq_normal = 2131231673;
        public static final int ic_qqzone_normal = 2131231674;
        public static final int ic_wechat_high = 2131231679;
        public static final int ic_wechat_normal = 2131231680;
        public static final int icon_arrow = 2131231683;
        public static final int icon_jpush_category_hot = 2131231710;
        public static final int icon_new = 2131231716;
        public static final int image = 2131231745;
        public static final int image_dote_blue = 2131231748;
        public static final int image_dote_white = 2131231749;
        public static final int image_loading = 2131231750;
        public static final int image_pager_loading = 2131231753;
        public static final int info = 2131231783;
        public static final int jpush_icon_clock = 2131231945;
        public static final int jpush_icon_new = 2131231946;
        public static final int jpush_icon_none_data = 2131231947;
        public static final int load_err = 2131232033;
        public static final int loading_background = 2131232060;
        public static final int navigationbar_back_selector = 2131232268;
        public static final int navigationbar_share_selector = 2131232270;
        public static final int progress_blue = 2131232458;
        public static final int progress_xlistview = 2131232463;
        public static final int progressbar_bg = 2131232466;
        public static final int pubic_btn_back_highlight = 2131232478;
        public static final int pubic_btn_back_normal = 2131232479;
        public static final int public_btn_normal = 2131232485;
        public static final int public_btn_pressed = 2131232486;
        public static final int qr_scan_line = 2131232497;
        public static final int retry_background_selector = 2131232576;
        public static final int shenji_bg_bottom = 2131232728;
        public static final int shenji_bg_top = 2131232729;
        public static final int shenji_btn_closed = 2131232730;
        public static final int sx_refresh = 2131232792;
        public static final int sx_refresh_pulldown = 2131232793;
        public static final int sx_refresh_pullup = 2131232794;
        public static final int title_btn_share_normal = 2131232936;
        public static final int title_btn_share_pressed = 2131232937;
        public static final int update_btn_bg = 2131232989;
        public static final int update_version_bg = 2131232990;
        public static final int xlistview_arrow = 2131233105;
        public static final int yellow_btn_background = 2131233137;
    }

    /**
     * View ids.
     */
    public static final class IdResources {
        /**
         * Each id constant is assigned from the matching field of R.id. R is used without an
         * import, so it is the R class of this same package, and these values follow whatever that
         * class holds instead of a literal.
         */
        public static final int Normal = R.id.Normal;
        public static final int Number = R.id.Number;
        public static final int about_app_content = R.id.about_app_content;
        public static final int about_app_icon = R.id.about_app_icon;
        public static final int about_app_name = R.id.about_app_name;
        public static final int about_app_version = R.id.about_app_version;
        public static final int auto = R.id.auto;
        public static final int auto_focus = R.id.auto_focus;
        public static final int backButton = R.id.backButton;
        public static final int base_content = R.id.base_content;
        public static final int base_title = R.id.base_title;
        public static final int base_web_title_view = R.id.base_web_title_view;
        public static final int base_web_wenView = R.id.base_web_wenView;
        public static final int cmbkb_contentLayout = R.id.cmbkb_contentLayout;
        public static final int cmbkb_ivNote = R.id.cmbkb_ivNote;
        public static final int cmbkb_safeSign = R.id.cmbkb_safeSign;
        public static final int cmbkb_tvComplete = R.id.cmbkb_tvComplete;
        public static final int cmbkb_tvLabel = R.id.cmbkb_tvLabel;
        public static final int cmbkb_tvNote = R.id.cmbkb_tvNote;
        public static final int cmbkeyboard_view = R.id.cmbkeyboard_view;
        public static final int decode = R.id.decode;
        public static final int decode_failed = R.id.decode_failed;
        public static final int decode_succeeded = R.id.decode_succeeded;
        public static final int dialog_buttom = R.id.dialog_buttom;
        public static final int dialog_lin = R.id.dialog_lin;
        public static final int dialog_line = R.id.dialog_line;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dilog_left = R.id.dilog_left;
        public static final int dilog_right = R.id.dilog_right;
        public static final int edit_cmbinput = R.id.edit_cmbinput;
        public static final int encode_failed = R.id.encode_failed;
        public static final int encode_succeeded = R.id.encode_succeeded;
        public static final int feedback_btn_commit = R.id.feedback_btn_commit;
        public static final int feedback_contact = R.id.feedback_contact;
        public static final int feedback_content = R.id.feedback_content;
        public static final int image_doteroot = R.id.image_doteroot;
        public static final int image_viewpager = R.id.image_viewpager;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int iv_right = R.id.iv_right;
        public static final int launch_product_query = R.id.launch_product_query;
        public static final int leftButton = R.id.leftButton;
        public static final int nextButton = R.id.nextButton;
        public static final int playButton = R.id.playButton;
        public static final int player_txt_biger = R.id.player_txt_biger;
        public static final int player_txt_smaller = R.id.player_txt_smaller;
        public static final int previousButton = R.id.previousButton;
        public static final int progressTextView = R.id.progressTextView;
        public static final int quit = R.id.quit;
        public static final int restart_preview = R.id.restart_preview;
        public static final int return_scan_result = R.id.return_scan_result;
        public static final int rightButton = R.id.rightButton;
        public static final int search_book_contents_failed = R.id.search_book_contents_failed;
        public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
        public static final int showToolButton = R.id.showToolButton;
        public static final int speedButton = R.id.speedButton;
        public static final int titleTextView = R.id.titleTextView;
        public static final int titlebarTextView = R.id.titlebarTextView;
        public static final int top_layout = R.id.top_layout;
        public static final int trackSeekbar = R.id.trackSeekbar;
        public static final int update_btn = R.id.update_btn;
        public static final int update_close = R.id.update_close;
        public static final int update_message = R.id.update_message;
        public static final int update_version = R.id.update_version;
        public static final int web_bar_left = R.id.web_bar_left;
        public static final int web_bar_right = R.id.web_bar_right;
        public static final int web_bar_title = R.id.web_bar_title;
        /**
         * The web_ ids and webview below are the ones BaseWebActivity.findViews looks up through
         * R.id for its error layout, retry text, progress bar and WebView. These aliases resolve
         * to the same R.id fields, but that method does not read them from here.
         */
        public static final int web_error_layout = R.id.web_error_layout;
        public static final int web_error_msg = R.id.web_error_msg;
        public static final int web_error_retry = R.id.web_error_retry;
        public static final int web_progressBar = R.id.web_progressBar;
        public static final int webview = R.id.webview;
        public static final int xlistview_footer_content = R.id.xlistview_footer_content;
        public static final int xlistview_footer_hint_textview = R.id.xlistview_footer_hint_textview;
        public static final int xlistview_footer_progressbar = R.id.xlistview_footer_progressbar;
        public static final int xlistview_header_arrow = R.id.xlistview_header_arrow;
        public static final int xlistview_header_content = R.id.xlistview_header_content;
        public static final int xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
        public static final int xlistview_header_progressbar = R.id.xlistview_header_progressbar;
        public static final int xlistview_header_text = R.id.xlistview_header_text;
        public static final int xlistview_header_time = R.id.xlistview_header_time;
        public static final int xlistview_header_userinfo = R.id.xlistview_header_userinfo;
    }

    /**
     * Layout resources
     */
    public static final class LayoutResources {
        /**
         * Layout values are literals. BaseWebActivity.setContentLayout loads
         * R.layout.activity_baseweb_layout directly, so changing
         * LayoutResources.activity_baseweb_layout does not change what that screen inflates.
         */
        public static final int activity_base = 2131427373;
        public static final int activity_baseweb_layout = 2131427376;
        public static final int base_activity_layout = 2131427617;
        public static final int cmbkeyboard = 2131427657;
        public static final int exitdialog_view = 2131427889;
        public static final int fragment_baseweb_layout = 2131427927;
        public static final int image_pager_layout = 2131428040;
        public static final int update_layout = 2131428768;
        public static final int xlistview_footer = 2131428868;
        public static final int xlistview_header = 2131428869;


    }
}

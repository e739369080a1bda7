/*
 * Gathers the Android resource ids used by the push, web and keyboard screens into three nested
 * holders, one for layouts, one for view ids and one for drawables, so callers write
 * JpushResourceIds.JpushViewIds.webview instead of reaching into R. Nearly every field copies the
 * field of the same resource name from the generated R class of com.obdera.jpush. The bare name R
 * resolves to that class because nothing imports another R. Six layout fields hold integer
 * literals instead. Every field is static final and assigned once when its nested class is
 * initialized, so the holders share no mutable state and need no call order.
 */
package com.obdera.jpush;

/**
 * id统一管理
 */
public final class JpushResourceIds {
    /**
     * Layout ids copied from R.layout. Field names recur across the three nested classes:
     * jpush_msg_title is here and in JpushViewIds, and load_err is in JpushViewIds and
     * JpushDrawableIds. Each of these reads a different R inner class, so the nested class a
     * caller names decides which resource is meant.
     */
    public final static class JpushLayoutIds{
        /**
         * Each assignment reads R once, when JpushLayoutIds is first initialized. If a layout file
         * is renamed or removed, its R field disappears and the line that reads it stops
         * compiling, which keeps this table in step with the resources.
         */
        public static final int base_activity_layout = R.layout.base_activity_layout;
        public static final int fragment_baseweb_layout = R.layout.fragment_baseweb_layout;
        public static final int image_pager_layout = R.layout.image_pager_layout;
        public static final int activity_baseweb_layout=R.layout.activity_baseweb_layout;
        public static final int xlistview_header = R.layout.xlistview_header;
        public static final int xlistview_footer = R.layout.xlistview_footer;
        /**
         * An integer literal instead of an R.layout reference. The value is fixed in this source
         * and is not touched when the build regenerates R, so any change to it has to be made here
         * by hand. The same literal appears as ResourceIds.LayoutIds.cmbkeyboard.
         */
        public static final int cmbkeyboard = 2131427657;
        public static final int activity_base=R.layout.activity_base;
        /*jpush*/
        public static final int jpush_board_view = R.layout.jpush_board_view;
        public static final int jpush_fragment_list = R.layout.jpush_fragment_list;
        public static final int jpush_item_pop_share = R.layout.jpush_item_pop_share;
        public static final int jpush_msg_list = R.layout.jpush_msg_list;
        public static final int jpush_msg_list_item = R.layout.jpush_msg_list_item;
        public static final int jpush_popwin_layout = R.layout.jpush_popwin_layout;
        public static final int jpush_webview_layout = R.layout.jpush_webview_layout;
        public static final int jpush_title_bar = R.layout.jpush_title_bar;
        public static final int jpush_msg_detail = R.layout.jpush_msg_detail;
        /**
         * Same name as JpushViewIds.jpush_msg_title, but this field holds the R.layout value. Pass
         * this one to a layout inflater and the JpushViewIds one to findViewById, since the two
         * come from different R inner classes.
         */
        public static final int jpush_msg_title = R.layout.jpush_msg_title;

        /**
         * Also declared as ResourceIds.LayoutIds.update_layout, which reads com.obdera.res.R
         * rather than this package's R. The same holds for exitdialog_view at the end of this
         * class.
         */
        public static final int update_layout = R.layout.update_layout;
        /**
         * Another literal rather than an R reference. JpushViewIds.navigation_bar has the same
         * field name but takes R.id.navigation_bar, so the two are separate values and cannot be
         * used in each other's place.
         */
        public static final int navigation_bar = 2131428400;
        public static final int notifi_layout = R.layout.notifi_layout;
        /**
         * Four literal values, 2131427640 through 2131427643 in steps of one, for the
         * c_buoycircle_ layouts. They are fixed here and need no R.layout fields of these names,
         * whereas the c_buoycircle_ drawables in JpushDrawableIds do read R.
         */
        public static final int c_buoycircle_download_progress = 2131427640;
        public static final int c_buoycircle_hide_guide_dialog = 2131427641;
        public static final int c_buoycircle_hide_notice = 2131427642;
        public static final int c_buoycircle_window_small = 2131427643;
        /**
         * From here to the end of the class every entry reads R.layout again. Each of these lines
         * compiles only while a layout of that exact name is part of the resources.
         */
        public static final int hms_download_progress = R.layout.hms_download_progress;
        public static final int hms_game_top_async_login = R.layout.hms_game_top_async_login;
        public static final int hwpush_icons_layout = R.layout.hwpush_icons_layout;
        public static final int hwpush_buttons_layout = R.layout.hwpush_buttons_layout;
        /**
         * hwpush_layout2, hwpush_layout4, hwpush_layout7 and hwpush_layout8 are four separate
         * resources. The digits are part of the resource names, not offsets or indices, and each
         * one reads its own R.layout field.
         */
        public static final int hwpush_layout2 = R.layout.hwpush_layout2;
        public static final int hwpush_layout4 = R.layout.hwpush_layout4;
        public static final int hwpush_layout7 = R.layout.hwpush_layout7;
        public static final int hwpush_layout8 = R.layout.hwpush_layout8;
        public static final int upsdk_app_dl_progress_dialog = R.layout.upsdk_app_dl_progress_dialog;
        public static final int upsdk_ota_update_view = R.layout.upsdk_ota_update_view;
        public static final int exitdialog_view = R.layout.exitdialog_view;
    }

    /**
     * View ids copied from R.id. Android assigns one R.id value per distinct id name, so a name
     * declared in several layouts yields one field here. findViewById still returns only a view
     * from the tree it is called on, or null when that tree holds no such id.
     */
    public final static class JpushViewIds{
        public static final int base_content = R.id.base_content;
        public static final int base_title = R.id.base_title;
        public static final int titlebarTextView = R.id.titlebarTextView;
        public static final int backButton = R.id.backButton;
        public static final int leftButton = R.id.leftButton;
        public static final int rightButton = R.id.rightButton;
        public static final int nextButton = R.id.nextButton;
        public static final int previousButton = R.id.previousButton;
        public static final int playButton = R.id.playButton;

        public static final int player_txt_smaller = R.id.player_txt_smaller;
        public static final int player_txt_biger = R.id.player_txt_biger;
        public static final int launch_product_query = R.id.launch_product_query;
        public static final int quit = R.id.quit;
        public static final int auto = R.id.auto;
        public static final int restart_preview = R.id.restart_preview;
        /**
         * An R.id name does not have to belong to a view, because ids can also be declared as bare
         * id resources. decode, return_scan_result, quit and the other names in this run compile
         * as long as R.id has them, whatever declares them.
         */
        public static final int decode = R.id.decode;
        public static final int return_scan_result = R.id.return_scan_result;
        public static final int search_book_contents_failed = R.id.search_book_contents_failed;
        public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int webview = R.id.webview;
        public static final int image_viewpager = R.id.image_viewpager;
        public static final int image_doteroot = R.id.image_doteroot;
        public static final int iv_right = R.id.iv_right;
        /**
         * The xlistview_header_ and xlistview_footer_ ids share their prefixes with the
         * xlistview_header and xlistview_footer layouts in JpushLayoutIds. A lookup of one of
         * these ids succeeds only on a view inflated from a layout that contains it.
         */
        public static final int xlistview_header_content=R.id.xlistview_header_content;
        public static final int xlistview_header_arrow=R.id.xlistview_header_arrow;
        public static final int xlistview_header_hint_textview=R.id.xlistview_header_hint_textview;
        public static final int xlistview_header_time=R.id.xlistview_header_time;
        public static final int xlistview_header_userinfo=R.id.xlistview_header_userinfo;
        public static final int xlistview_header_text=R.id.xlistview_header_text;
        public static final int xlistview_header_progressbar=R.id.xlistview_header_progressbar;
        public static final int xlistview_footer_progressbar=R.id.xlistview_footer_progressbar;
        public static final int xlistview_footer_hint_textview=R.id.xlistview_footer_hint_textview;
        public static final int xlistview_footer_content=R.id.xlistview_footer_content;
        public static final int web_progressBar = R.id.web_progressBar;
        public static final int trackSeekbar = R.id.trackSeekbar;
        public static final int speedButton = R.id.speedButton;
        public static final int version_textview = R.id.version_textview;
        /**
         * version_textview and version_layout are independent R.id entries even though their names
         * pair up. findViewById for either returns null on a tree that lacks it.
         */
        public static final int version_layout = R.id.version_layout;

        /**
         * bar_right and bar_left are distinct from leftButton, rightButton and the web_bar_ ids
         * near the end of this class. Each is its own R.id entry with its own value.
         */
        public static final int bar_right = R.id.bar_right;
        public static final int bar_left = R.id.bar_left;

        // 手机安全键盘
        public static final int cmbkb_contentLayout = R.id.cmbkb_contentLayout;
        public static final int cmbkb_safeSign = R.id.cmbkb_safeSign;
        public static final int cmbkb_ivNote = R.id.cmbkb_ivNote;
        public static final int cmbkb_tvNote = R.id.cmbkb_tvNote;
        public static final int cmbkb_tvLabel = R.id.cmbkb_tvLabel;
        public static final int cmbkb_tvComplete = R.id.cmbkb_tvComplete;
        /**
         * cmbkeyboard_view is an R.id value. It has no numeric link to JpushLayoutIds.cmbkeyboard,
         * which is a literal layout id.
         */
        public static final int cmbkeyboard_view = R.id.cmbkeyboard_view;
        public static final int edit_cmbinput = R.id.edit_cmbinput;

        /*jpush*/
        public static final int Number = R.id.Number;
        /**
         * The capitalised names Normal and Number are copied as the id resources spell them. The
         * R.id side must match the resource name exactly, including case, while the field name on
         * the left could differ but is kept identical.
         */
        public static final int Normal = R.id.Normal;
        public static final int container = R.id.container;
        public static final int scroll_layout = R.id.scroll_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int cancel_imageview = R.id.cancel_imageview;
        public static final int cancel_bg = R.id.cancel_bg;
        public static final int titleTextView = R.id.titleTextView;
        public static final int detail_view = R.id.detail_view;
        public static final int msg_textView = R.id.msg_textView;
        public static final int content_layout = R.id.content_layout;
        public static final int progress_bar = R.id.progress_bar;
        public static final int small_icon = R.id.small_icon;
        public static final int name_layout = R.id.name_layout;
        public static final int name = R.id.name;
        public static final int grid = R.id.grid;
        public static final int name_textview = R.id.name_textview;
        public static final int progress_text = R.id.progress_text;
        /**
         * Same name as the literal JpushLayoutIds.navigation_bar, but this one reads R.id. It is a
         * view id and the other is a layout id, so they are not interchangeable.
         */
        public static final int navigation_bar = R.id.navigation_bar;
        public static final int message_text = R.id.message_text;
        public static final int progressBar = R.id.progressBar;
        public static final int jpush_msg_title = R.id.jpush_msg_title;
        public static final int content_textview = R.id.content_textview;
        public static final int jpush_msg_type = R.id.jpush_msg_type;
        public static final int jpush_msg_hot = R.id.jpush_msg_hot;
        public static final int jpush_msg_remind = R.id.jpush_msg_remind;
        public static final int ll_msg_go = R.id.ll_msg_go;
        public static final int tvRichpushTitle = R.id.tvRichpushTitle;
        public static final int rlRichpushTitleBar = R.id.rlRichpushTitleBar;
        public static final int imgRichpushBtnBack = R.id.imgRichpushBtnBack;
        public static final int imgView = R.id.imgView;
        public static final int layerProgress = R.id.layerProgress;
        public static final int rl_icn_push = R.id.rl_icn_push;
        public static final int iv_ic_push = R.id.iv_ic_push;
        public static final int tv_push_date = R.id.tv_push_date;
        public static final int tv_push_content = R.id.tv_push_content;
        public static final int small_window_layout = R.id.small_window_layout;
        public static final int small_btn = R.id.small_btn;
        public static final int half_hide_small_icon = R.id.half_hide_small_icon;
        public static final int game_id_buoy_hide_notice_bg = R.id.game_id_buoy_hide_notice_bg;
        public static final int top_notice_text = R.id.top_notice_text;
        public static final int game_id_buoy_hide_guide_checklayout = R.id.game_id_buoy_hide_guide_checklayout;
        public static final int game_id_buoy_hide_guide_gif = R.id.game_id_buoy_hide_guide_gif;
        public static final int game_id_buoy_hide_guide_text = R.id.game_id_buoy_hide_guide_text;
        public static final int game_id_buoy_hide_notice_view = R.id.game_id_buoy_hide_notice_view;
        public static final int top_notice_bg = R.id.top_notice_bg;
        public static final int game_id_buoy_hide_guide_remind = R.id.game_id_buoy_hide_guide_remind;
        public static final int rl_see_content = R.id.rl_see_content;
        public static final int size_layout = R.id.size_layout;
        public static final int allsize_textview = R.id.allsize_textview;
        public static final int appsize_textview = R.id.appsize_textview;
        public static final int download_info_progress = R.id.download_info_progress;
        public static final int hms_progress_bar = R.id.hms_progress_bar;
        public static final int hms_progress_text = R.id.hms_progress_text;
        public static final int iv = R.id.iv;
        public static final int tv = R.id.tv;
        public static final int ivPoint = R.id.ivPoint;
        public static final int third_app_dl_progressbar = R.id.third_app_dl_progressbar;
        public static final int third_app_dl_progress_text = R.id.third_app_dl_progress_text;
        public static final int third_app_warn_text = R.id.third_app_warn_text;
        public static final int linear_buttons = R.id.linear_buttons;
        public static final int linear_icons = R.id.linear_icons;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;

        //jpush
        public static final int wvPopwin = R.id.wvPopwin;
        public static final int login_notice_view = R.id.login_notice_view;

        /**
         * From here to the end of the class the names run in alphabetical order, from
         * about_app_content to web_error_retry. A name already declared earlier in this class,
         * such as webview, cannot be added again in this block because the compiler rejects a
         * duplicate field.
         */
        public static final int about_app_content = R.id.about_app_content;
        public static final int about_app_icon = R.id.about_app_icon;
        public static final int about_app_name = R.id.about_app_name;
        public static final int about_app_version = R.id.about_app_version;
        public static final int action = R.id.action;
        public static final int actionbarLayoutId = R.id.actionbarLayoutId;
        public static final int auto_focus = R.id.auto_focus;
        public static final int bar_title = R.id.bar_title;
        public static final int base_web_title_view = R.id.base_web_title_view;
        public static final int base_web_wenView = R.id.base_web_wenView;
        public static final int big_pic = R.id.big_pic;
        public static final int decode_failed = R.id.decode_failed;
        public static final int decode_succeeded = R.id.decode_succeeded;
        public static final int dialog_buttom = R.id.dialog_buttom;
        public static final int dialog_lin = R.id.dialog_lin;
        public static final int dialog_line = R.id.dialog_line;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dilog_left = R.id.dilog_left;
        public static final int dilog_right = R.id.dilog_right;
        public static final int divider = R.id.divider;
        public static final int encode_failed = R.id.encode_failed;
        public static final int encode_succeeded = R.id.encode_succeeded;
        public static final int feedback_btn_commit = R.id.feedback_btn_commit;
        public static final int feedback_contact = R.id.feedback_contact;
        public static final int feedback_content = R.id.feedback_content;
        public static final int fullWebView = R.id.fullWebView;
        public static final int hms_message_text = R.id.hms_message_text;
        public static final int icon = R.id.icon;
        /**
         * R.id.load_err and JpushDrawableIds.load_err share a name but come from different R inner
         * classes. The view id goes to findViewById and the drawable id goes to an image or
         * background setter.
         */
        public static final int load_err = R.id.load_err;
        public static final int load_msg = R.id.load_msg;
        public static final int lv = R.id.lv;
        public static final int notify_imageView = R.id.notify_imageView;
        public static final int notify_progressBar = R.id.notify_progressBar;
        public static final int notify_textView = R.id.notify_textView;
        public static final int popLayoutId = R.id.popLayoutId;
        public static final int progressTextView = R.id.progressTextView;
        public static final int pushPrograssBar = R.id.pushPrograssBar;
        public static final int right_btn = R.id.right_btn;
        public static final int showToolButton = R.id.showToolButton;
        public static final int smallicon = R.id.smallicon;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int text = R.id.text;
        public static final int title = R.id.title;
        public static final int top_layout = R.id.top_layout;
        public static final int update_btn = R.id.update_btn;
        public static final int update_close = R.id.update_close;
        public static final int update_message = R.id.update_message;
        public static final int update_version = R.id.update_version;
        public static final int web_bar_left = R.id.web_bar_left;
        public static final int web_bar_right = R.id.web_bar_right;
        public static final int web_bar_title = R.id.web_bar_title;
        public static final int web_error_layout = R.id.web_error_layout;
        public static final int web_error_msg = R.id.web_error_msg;
        public static final int web_error_retry = R.id.web_error_retry;
    }

    /**
     * Drawable ids copied from R.drawable. Every field in all three holders is a plain int, so
     * passing a drawable id where a layout or view id is expected still compiles and only goes
     * wrong at run time; the holder name is the only type hint.
     */
    public final static class JpushDrawableIds{
        //jpush
        public static final int shenji_bg_top = R.drawable.shenji_bg_top;
        public static final int shenji_bg_bottom = R.drawable.shenji_bg_bottom;
        public static final int shenji_btn_closed = R.drawable.shenji_btn_closed;
        public static final int info = R.drawable.info;
        public static final int icon_xtxx = R.drawable.icon_xtxx;
        public static final int list_into = R.drawable.list_into;
        public static final int bg_item_pop_share = R.drawable.bg_item_pop_share;
        public static final int progressbar_bg = R.drawable.progressbar_bg;
        public static final int icon_jpush_category_hot = R.drawable.icon_jpush_category_hot;
        public static final int message_bg = R.drawable.message_bg;

        public static final int progress_white = R.drawable.progress_white;
        public static final int common_load = R.drawable.common_load;
        public static final int loading_background = R.drawable.loading_background;
        public static final int load_err = R.drawable.load_err;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int progress_rotate = R.drawable.progress_rotate;
        public static final int image_dote_blue = R.drawable.image_dote_blue;
        public static final int image_dote_white = R.drawable.image_dote_white;
        public static final int navigationbar_back_selector = R.drawable.navigationbar_back_selector;
        public static final int navigationbar_share_selector = R.drawable.navigationbar_share_selector;
        public static final int image = R.drawable.image;
        public static final int image_loading = R.drawable.image_loading;
        public static final int icon_new=R.drawable.icon_new;
        /**
         * public_btn_normal and public_btn_pressed are separate from pubic_btn_back_normal and
         * pubic_btn_back_highlight further down. Each right-hand name has to match its drawable
         * file exactly, spelling included.
         */
        public static final int public_btn_normal=R.drawable.public_btn_normal;
        public static final int public_btn_pressed=R.drawable.public_btn_pressed;
        public static final int retry_background_selector=R.drawable.retry_background_selector;
        public static final int icon_arrow=R.drawable.icon_arrow;
        public static final int xlistview_arrow=R.drawable.xlistview_arrow;
        public static final int title_new_message=R.drawable.title_new_message;
        public static final int upsdk_cancel_bg = R.drawable.upsdk_cancel_bg;
        public static final int update_btn_bg = R.drawable.update_btn_bg;
        public static final int update_version_bg = R.drawable.update_version_bg;
        public static final int upsdk_cancel_normal = R.drawable.upsdk_cancel_normal;
        public static final int upsdk_cancel_pressed_bg = R.drawable.upsdk_cancel_pressed_bg;
        public static final int upsdk_third_download_bg = R.drawable.upsdk_third_download_bg;
        public static final int upsdk_update_all_button = R.drawable.upsdk_update_all_button;
        public static final int upsdk_btn_emphasis_normal_layer = R.drawable.upsdk_btn_emphasis_normal_layer;
        public static final int exit_dialog_background = R.drawable.exit_dialog_background;

        /*jpush*/
        public static final int sx_refresh_pulldown = R.drawable.sx_refresh_pulldown;
        public static final int sx_refresh_pullup = R.drawable.sx_refresh_pullup;
        public static final int sx_refresh = R.drawable.sx_refresh;
        public static final int jpush_icon_none_data = R.drawable.jpush_icon_none_data;
        public static final int jpush_icon_clock = R.drawable.jpush_icon_clock;
        public static final int jpush_icon_new = R.drawable.jpush_icon_new;
        public static final int pubic_btn_back_highlight = R.drawable.pubic_btn_back_highlight;
        public static final int pubic_btn_back_normal = R.drawable.pubic_btn_back_normal;
        public static final int jpush_ic_richpush_actionbar_back = R.drawable.jpush_ic_richpush_actionbar_back;
        public static final int jpush_ic_richpush_actionbar_divider = R.drawable.jpush_ic_richpush_actionbar_divider;
        public static final int jpush_richpush_btn_selector = R.drawable.jpush_richpush_btn_selector;
        public static final int progress_blue = R.drawable.progress_blue;
        public static final int jpush_richpush_progressbar = R.drawable.jpush_richpush_progressbar;
        public static final int icon_push_new = R.drawable.icon_push_new;
        public static final int qr_scan_line = R.drawable.qr_scan_line;
        public static final int title_btn_share_pressed = R.drawable.title_btn_share_pressed;
        public static final int title_btn_share_normal = R.drawable.title_btn_share_normal;
        public static final int titleright_textcolor_selector = R.drawable.titleright_textcolor_selector;
        public static final int progress_xlistview = R.drawable.progress_xlistview;
        public static final int ic_qqzone_normal = R.drawable.ic_qqzone_normal;
        public static final int ic_qq_normal = R.drawable.ic_qq_normal;
        public static final int ic_wechat_normal = R.drawable.ic_wechat_normal;
        public static final int ic_wechat_high = R.drawable.ic_wechat_high;
        public static final int ic_friend_normal = R.drawable.ic_friend_normal;
        /**
         * The c_buoycircle_ layouts in JpushLayoutIds are literals, but these c_buoycircle_
         * drawables read R.drawable, so they follow the values the build generates.
         */
        public static final int c_buoycircle_hide_float_eye_off_gray = R.drawable.c_buoycircle_hide_float_eye_off_gray;
        public static final int yellow_btn_background = R.drawable.yellow_btn_background;
        public static final int c_buoycircle_icon = R.drawable.c_buoycircle_icon;
        public static final int c_buoycircle_icon_normal = R.drawable.c_buoycircle_icon_normal;
        public static final int c_buoycircle_hide_shape = R.drawable.c_buoycircle_hide_shape;
        public static final int c_buoycircle_hide_guide = R.drawable.c_buoycircle_hide_guide;
        public static final int c_buoycircle_hide_shape_red = R.drawable.c_buoycircle_hide_shape_red;
        public static final int c_buoycircle_hide_float_top = R.drawable.c_buoycircle_hide_float_top;
        public static final int c_buoycircle_red_dot = R.drawable.c_buoycircle_red_dot;
        public static final int blue_btn_background = R.drawable.blue_btn_background;
        /**
         * The cmbkb_ drawables share only a prefix with the cmbkb_ view ids in JpushViewIds and
         * with the literal cmbkeyboard layout. Each line reads its own R.drawable entry.
         */
        public static final int cmbkb_backspace_dark_icon = R.drawable.cmbkb_backspace_dark_icon;
        public static final int cmbkb_backspace_icon = R.drawable.cmbkb_backspace_icon;
        public static final int cmbkb_bg = R.drawable.cmbkb_bg;
        public static final int cmbkb_btn_keyboard_key = R.drawable.cmbkb_btn_keyboard_key;
        public static final int cmbkb_btn_normal = R.drawable.cmbkb_btn_normal;
        public static final int cmbkb_btn_pressed = R.drawable.cmbkb_btn_pressed;
        public static final int cmbkb_emotionstore_progresscancelbtn = R.drawable.cmbkb_emotionstore_progresscancelbtn;
        public static final int cmbkb_key_delete_normal = R.drawable.cmbkb_key_delete_normal;
        public static final int cmbkb_list_separator = R.drawable.cmbkb_list_separator;
        public static final int cmbkb_logo = R.drawable.cmbkb_logo;
        public static final int cmbkb_shift_actived = R.drawable.cmbkb_shift_actived;
        public static final int cmbkb_shift_dark_normal = R.drawable.cmbkb_shift_dark_normal;
        public static final int cmbkb_shift_normal = R.drawable.cmbkb_shift_normal;
        public static final int cmbkb_space = R.drawable.cmbkb_space;
        public static final int cmbkb_space_dark = R.drawable.cmbkb_space_dark;
        public static final int cmbkb_sym_keyboard_space = R.drawable.cmbkb_sym_keyboard_space;
        public static final int image_pager_loading = R.drawable.image_pager_loading;
        public static final int dialog_loading = R.drawable.dialog_loading;
        /**
         * Last drawable entry. Adding a drawable here needs a matching drawable resource of the
         * same name, or R.drawable lacks the field and the class does not compile.
         */
        public static final int drop_down_list_arrow = R.drawable.drop_down_list_arrow;
    }
}

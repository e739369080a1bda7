/*
 * Holds resource ids for base web screens, x5web layouts, list header and footer and the cmbkb
 * keyboard in two nested holders, LayoutIds and ViewIds. Each field copies the value of the
 * generated R class of com.obdera.res, which is what the bare name R resolves to here; cmbkeyboard
 * alone is a literal. Many names repeat those in JpushResourceIds, but that class reads its own
 * package's R, so callers pick the source by picking the holder. All fields are static final and
 * set once at class initialization, so there is no shared state and no call order.
 */
package com.obdera.res;

/**
 * id统一管理
 */
public final class ResourceIds {
    /**
     * Layout ids copied from com.obdera.res.R.layout. update_layout and exitdialog_view also exist
     * in JpushResourceIds.JpushLayoutIds, where they are read from that package's R instead.
     */
    public final static class LayoutIds{
        public static final int exitdialog_view=R.layout.exitdialog_view;
        public static final int update_layout=R.layout.update_layout;
        public static final int activity_base=R.layout.activity_base;
        public static final int base_activity_layout = R.layout.base_activity_layout;
        public static final int fragment_baseweb_layout = R.layout.fragment_baseweb_layout;
        public static final int image_pager_layout = R.layout.image_pager_layout;
        public static final int activity_baseweb_layout=R.layout.activity_baseweb_layout;
        public static final int xlistview_header = R.layout.xlistview_header;
        public static final int xlistview_footer = R.layout.xlistview_footer;
        public static final int x5web_layout = R.layout.x5web_layout;
        public static final int base_x5web_layout = R.layout.base_x5web_layout;

        /**
         * The same literal as JpushResourceIds.JpushLayoutIds.cmbkeyboard. Neither is read from R,
         * so the two stay equal to each other and are unchanged by resource builds until edited
         * here.
         */
        public static final int cmbkeyboard = 2131427657;

        public static final int x5_loadingview = R.layout.x5_loadingview;
        public static final int x5web_refresh_layout = R.layout.x5web_refresh_layout;
        public static final int x5web_js_layout = R.layout.x5web_js_layout;
        /**
         * The resource name is used exactly as spelled, since the R.layout field is generated from
         * the layout's resource name. The field on the left mirrors that spelling.
         */
        public static final int x5web_js_layou_activtity = R.layout.x5web_js_layou_activtity;
    }

    /**
     * View ids copied from com.obdera.res.R.id, one value per distinct id name however many
     * layouts declare it. findViewById with one of these returns null on a tree that does not
     * contain it.
     */
    public final static class ViewIds{
        public static final int iv_error_logo=R.id.iv_error_logo;
        public static final int phone_error_textview=R.id.phone_error_textview;
        public static final int re_btj=R.id.re_btj;
        public static final int update_btn=R.id.update_btn;
        public static final int update_close=R.id.update_close;
        public static final int update_message=R.id.update_message;
        public static final int update_version=R.id.update_version;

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
        public static final int decode = R.id.decode;
        public static final int return_scan_result = R.id.return_scan_result;
        public static final int search_book_contents_failed = R.id.search_book_contents_failed;
        public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
        public static final int webview = R.id.webview;
        public static final int image_viewpager = R.id.image_viewpager;
        public static final int image_doteroot = R.id.image_doteroot;
        public static final int iv_right = R.id.iv_right;
        public static final int web_filechooser = R.id.web_filechooser;
        public static final int web_progressBar=R.id.web_progressBar;
        public static final int x5_shoploading_view=R.id.x5_shoploading_view;
        public static final int base_web_wenView=R.id.base_web_wenView;
        public static final int xlistview_header_content=R.id.xlistview_header_content;
        public static final int xlistview_header_arrow=R.id.xlistview_header_arrow;
        public static final int xlistview_header_hint_textview=R.id.xlistview_header_hint_textview;
        public static final int xlistview_header_time=R.id.xlistview_header_time;
        public static final int xlistview_header_text=R.id.xlistview_header_text;
        public static final int xlistview_header_progressbar=R.id.xlistview_header_progressbar;
        public static final int xlistview_footer_progressbar=R.id.xlistview_footer_progressbar;
        public static final int xlistview_footer_hint_textview=R.id.xlistview_footer_hint_textview;
        public static final int xlistview_footer_content=R.id.xlistview_footer_content;
        public static final int refreshText=R.id.refreshText;
        public static final int refreshPool=R.id.refreshPool;
        public static final int web_error_retry=R.id.web_error_retry;
        public static final int web_error_layout=R.id.web_error_layout;
        public static final int web_error_msg=R.id.web_error_msg;
        public static final int ll_base_web_error=R.id.ll_base_web_error;
        public static final int base_web_title=R.id.base_web_title;
        public static final int base_web_title_view=R.id.base_web_title_view;
        public static final int base_web_progressBar=R.id.base_web_progressBar;
        public static final int progressTextView=R.id.progressTextView;
        /**
         * basex5_layout, basex5_web and basex5_refresh are three separate R.id entries. Nothing in
         * this class ties them to one layout.
         */
        public static final int basex5_layout=R.id.basex5_layout;
        public static final int basex5_web=R.id.basex5_web;
        public static final int basex5_refresh=R.id.basex5_refresh;
        /**
         * title
         */
        public static final int top_layout = R.id.top_layout;
        public static final int titleTextView = R.id.titleTextView;
        public static final int showToolButton = R.id.showToolButton;

        /**
         * webview
         */
        public static final int x5web_view = R.id.x5web_view;
        public static final int logView1 = R.id.logView1;
        public static final int trackSeekbar = R.id.trackSeekbar;
        public static final int speedButton = R.id.speedButton;

        // 手机安全键盘
        public static final int cmbkb_contentLayout = R.id.cmbkb_contentLayout;
        public static final int cmbkb_safeSign = R.id.cmbkb_safeSign;
        public static final int cmbkb_ivNote = R.id.cmbkb_ivNote;
        public static final int cmbkb_tvNote = R.id.cmbkb_tvNote;
        public static final int cmbkb_tvLabel = R.id.cmbkb_tvLabel;
        public static final int cmbkb_tvComplete = R.id.cmbkb_tvComplete;
        public static final int cmbkeyboard_view = R.id.cmbkeyboard_view;
        public static final int edit_cmbinput = R.id.edit_cmbinput;

        /**
         * Same capitalised Normal and Number names as in JpushResourceIds.JpushViewIds, but
         * resolved through this package's R.
         */
        public static final int Normal = R.id.Normal;
        public static final int Number = R.id.Number;
        public static final int about_app_content = R.id.about_app_content;
        public static final int about_app_icon = R.id.about_app_icon;
        public static final int about_app_name = R.id.about_app_name;
        public static final int about_app_version = R.id.about_app_version;
        public static final int auto_focus = R.id.auto_focus;
        public static final int decode_failed = R.id.decode_failed;
        public static final int decode_succeeded = R.id.decode_succeeded;
        public static final int dialog_buttom = R.id.dialog_buttom;
        public static final int dialog_lin = R.id.dialog_lin;
        public static final int dialog_line = R.id.dialog_line;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dilog_left = R.id.dilog_left;
        public static final int dilog_right = R.id.dilog_right;
        public static final int encode_failed = R.id.encode_failed;
        public static final int encode_succeeded = R.id.encode_succeeded;
        public static final int feedback_btn_commit = R.id.feedback_btn_commit;
        public static final int feedback_contact = R.id.feedback_contact;
        public static final int feedback_content = R.id.feedback_content;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int web_bar_left = R.id.web_bar_left;
        public static final int web_bar_right = R.id.web_bar_right;
        public static final int web_bar_title = R.id.web_bar_title;
        public static final int web_discription = R.id.web_discription;
        /**
         * Placed apart from the other xlistview_ ids above. Field order has no effect here,
         * because every field is an independent constant.
         */
        public static final int xlistview_header_userinfo = R.id.xlistview_header_userinfo;
    }
}

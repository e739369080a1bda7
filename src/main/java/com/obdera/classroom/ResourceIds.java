/*
 * Gathers Android resource ids from the generated R class into two nested holder classes,
 * DrawableIds for drawables and StringIds for strings, so callers can reach an id through
 * ResourceIds instead of R. BasePaper does this when it builds its paper error message from
 * StringIds.player_error_paper. Each field is a public static final int copied from the R entry of
 * the same name when its holder class is first initialized. Nothing is computed and no state
 * changes after that. Each entry needs a matching resource, or the reference to R will not
 * compile.
 */
package com.obdera.classroom;

/**
 * <p>
 * Title: 资源ID集中管理
 * </p>
 */

final public class ResourceIds {

    /**
     * The class keeps no instance state, so an instance made through this empty public constructor
     * gives nothing beyond the static nested classes; final stops subclassing.
     */
    public ResourceIds() {

    }

    // Drawable 文件
    public static final class DrawableIds {
        /**
         * Field names match the R.drawable names one to one, so reading a field here yields
         * exactly the id R would give. Resource ids are assigned at build time and can change
         * between builds, so store the resource name, not the int, wherever a value must survive a
         * rebuild.
         */
        public static final int sx_refresh = R.drawable.sx_refresh;

        /**
         * Blank lines group entries loosely by name prefix; the grouping has no runtime effect,
         * and order inside the class does not matter.
         */
        public static final int update_btn_bg = R.drawable.update_btn_bg;
        public static final int update_version_bg = R.drawable.update_version_bg;

        /**
         * Each of these single entries stands alone; renaming the drawable under res means
         * renaming the R reference here, and every caller of the field if its name changes too.
         */
        public static final int loading_background = R.drawable.loading_background;

        public static final int common_load = R.drawable.common_load;

        public static final int retry_background_selector = R.drawable.retry_background_selector;

        public static final int load_err = R.drawable.load_err;

        public static final int yellow_btn_background = R.drawable.yellow_btn_background;

        public static final int dialog_loading = R.drawable.dialog_loading;

        /**
         * The image and qr entries below each copy one R.drawable id; none is derived from
         * another, so the two image_dote entries are separate resources even though their names
         * differ only by colour word.
         */
        public static final int image = R.drawable.image;
        public static final int image_loading = R.drawable.image_loading;
        public static final int image_pager_loading = R.drawable.image_pager_loading;
        public static final int qr_scan_line = R.drawable.qr_scan_line;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int info = R.drawable.info;
        public static final int image_dote_white = R.drawable.image_dote_white;
        public static final int image_dote_blue = R.drawable.image_dote_blue;

        /**
         * The pubic_ and public_ prefixes, here and in the player group below, name different R
         * entries; keep each spelling as it is, because it must match the resource file name
         * exactly.
         */
        public static final int blue_btn_background = R.drawable.blue_btn_background;
        public static final int pubic_btn_back_normal = R.drawable.pubic_btn_back_normal;
        public static final int pubic_btn_back_highlight = R.drawable.pubic_btn_back_highlight;
        public static final int navigationbar_back_selector = R.drawable.navigationbar_back_selector;
        public static final int navigationbar_share_selector = R.drawable.navigationbar_share_selector;

        /**
         * Normal, high and pressed variants are separate drawables, each with its own id; nothing
         * here combines them into a state list.
         */
        public static final int ic_qq_normal = R.drawable.ic_qq_normal;
        public static final int ic_qqzone_normal = R.drawable.ic_qqzone_normal;
        public static final int ic_wechat_normal = R.drawable.ic_wechat_normal;
        public static final int ic_wechat_high = R.drawable.ic_wechat_high;
        public static final int ic_friend_normal = R.drawable.ic_friend_normal;
        public static final int title_btn_share_normal = R.drawable.title_btn_share_normal;
        public static final int title_btn_share_pressed = R.drawable.title_btn_share_pressed;

        /**
         * The jpush entries here and in the player group below are distinct fields pointing at
         * distinct resources, although icon_new and jpush_icon_new have similar names.
         */
        public static final int icon_jpush_category_hot = R.drawable.icon_jpush_category_hot;
        public static final int icon_new = R.drawable.icon_new;

        // 第三方天边库相关资源文件
        public static final int xlistview_arrow = R.drawable.xlistview_arrow;
        /**
         * The rest of this group shares the xlistview naming with the xlistview_* entries in
         * StringIds. The text and the images for that list come from these two separate groups.
         */
        public static final int progress_xlistview = R.drawable.progress_xlistview;
        public static final int sx_refresh_pullup = R.drawable.sx_refresh_pullup;
        public static final int sx_refresh_pulldown = R.drawable.sx_refresh_pulldown;

        // 二代播放器
        public static final int shenji_bg_bottom = R.drawable.shenji_bg_bottom;
        /**
         * Ids in this group follow the player group in StringIds; player code resolves its images
         * from here and its messages from there.
         */
        public static final int shenji_bg_top = R.drawable.shenji_bg_top;
        public static final int shenji_btn_closed = R.drawable.shenji_btn_closed;
        public static final int progress_blue = R.drawable.progress_blue;
        public static final int progressbar_bg = R.drawable.progressbar_bg;
        public static final int drop_down_list_arrow = R.drawable.drop_down_list_arrow;
        public static final int public_btn_pressed = R.drawable.public_btn_pressed;
        public static final int public_btn_normal = R.drawable.public_btn_normal;
        public static final int exit_dialog_background = R.drawable.exit_dialog_background;
        public static final int jpush_icon_clock = R.drawable.jpush_icon_clock;
        public static final int jpush_icon_new = R.drawable.jpush_icon_new;
        public static final int icon_arrow = R.drawable.icon_arrow;
        public static final int jpush_icon_none_data = R.drawable.jpush_icon_none_data;

        // 安全键盘
        public static final int cmbkb_logo = R.drawable.cmbkb_logo;
        /**
         * Every keyboard drawable carries the cmbkb_ prefix; the normal, actived, dark and pressed
         * variants are separate resources, each with its own field.
         */
        public static final int cmbkb_shift_normal = R.drawable.cmbkb_shift_normal;
        public static final int cmbkb_shift_actived = R.drawable.cmbkb_shift_actived;
        public static final int cmbkb_shift_dark_normal = R.drawable.cmbkb_shift_dark_normal;
        public static final int cmbkb_backspace_icon = R.drawable.cmbkb_backspace_icon;
        public static final int cmbkb_backspace_dark_icon = R.drawable.cmbkb_backspace_dark_icon;
        public static final int cmbkb_list_separator = R.drawable.cmbkb_list_separator;
        public static final int cmbkb_space_dark = R.drawable.cmbkb_space_dark;
        public static final int cmbkb_btn_keyboard_key = R.drawable.cmbkb_btn_keyboard_key;
        public static final int cmbkb_key_delete_normal = R.drawable.cmbkb_key_delete_normal;
        public static final int cmbkb_btn_normal = R.drawable.cmbkb_btn_normal;
        public static final int cmbkb_emotionstore_progresscancelbtn = R.drawable.cmbkb_emotionstore_progresscancelbtn;
        public static final int cmbkb_bg = R.drawable.cmbkb_bg;
        public static final int cmbkb_btn_pressed = R.drawable.cmbkb_btn_pressed;
        public static final int cmbkb_space = R.drawable.cmbkb_space;
        public static final int cmbkb_sym_keyboard_space = R.drawable.cmbkb_sym_keyboard_space;

    }

    // String 文件
    public static final class StringIds {
        /**
         * Field names match the R.string names one to one; callers turn an id into text with
         * Context.getString, as BasePaper does.
         */
        public static final int hello_world = R.string.hello_world;

        public static final int generic_error = R.string.generic_error;

        /**
         * The transaction and remote-call messages are plain ids; any formatting arguments would
         * be set by the string resource itself, not here.
         */
        public static final int transaction_number_empty = R.string.transaction_number_empty;
        public static final int transaction_verify_failed = R.string.transaction_verify_failed;
        public static final int get_transaction_number_failed = R.string.get_transaction_number_failed;
        public static final int remote_call_failed = R.string.remote_call_failed;

        public static final int global_error_params = R.string.global_error_params;
        public static final int feedback_title = R.string.feedback_title;
        public static final int global_play_use_wifi = R.string.global_play_use_wifi;
        public static final int global_please_use_wifi = R.string.global_please_use_wifi;

        public static final int no_internet = R.string.no_internet;

        // 对话框按钮文字
        public static final int confirm_install = R.string.confirm_install;
        /**
         * The fields cancel and Cancel, like Ensure further down, differ only in case and point to
         * two different R.string entries. Java names are case-sensitive, so both compile, and a
         * caller has to name the one it means.
         */
        public static final int cancel = R.string.cancel;

        public static final int global_please_insert_sdcard = R.string.global_please_insert_sdcard;
        public static final int download_no_space = R.string.download_no_space;
        public static final int global_no_space = R.string.global_no_space;
        public static final int update_force = R.string.update_force;

        public static final int install_wx_hint = R.string.install_wx_hint;

        /**
         * Each notif and nsd entry is a plain string id; any suffix joining or formatting happens
         * where the string is used, not here.
         */
        public static final int nsd_servername_postfix = R.string.nsd_servername_postfix;
        public static final int notif_text = R.string.notif_text;

        public static final int notif_server_starting = R.string.notif_server_starting;
        public static final int notif_title = R.string.notif_title;

        public static final int action_settings = R.string.action_settings;
        public static final int app_name = R.string.app_name;
        /**
         * Capitalised counterpart of cancel above; it resolves to its own resource, not to the
         * same text.
         */
        public static final int Cancel = R.string.Cancel;
        public static final int Ensure = R.string.Ensure;

        // 反馈
        public static final int feedback_success = R.string.feedback_success;
        public static final int feedback_error = R.string.feedback_error;
        /**
         * param_is_null sits with the feedback strings but is an ordinary id like the others; its
         * group has no runtime effect.
         */
        public static final int param_is_null = R.string.param_is_null;

        public static final int update = R.string.update;
        public static final int upgrade_the_latest_version = R.string.upgrade_the_latest_version;

        public static final int global_uploading = R.string.global_uploading;
        public static final int file_notexists = R.string.file_notexists;
        public static final int mp4file_notexists = R.string.mp4file_notexists;

        /**
         * The pay entries split into two blocks by blank line only. Each is a separate resource
         * looked up by its own id.
         */
        public static final int pay_success = R.string.pay_success;
        public static final int pay_failed = R.string.pay_failed;
        public static final int pay_cancel = R.string.pay_cancel;
        public static final int pay_loading = R.string.pay_loading;
        public static final int generic_server_down = R.string.generic_server_down;
        public static final int read_error = R.string.read_error;

        public static final int pay_dialog_title = R.string.pay_dialog_title;
        public static final int pay_other_error = R.string.pay_other_error;
        public static final int pay_repeat = R.string.pay_repeat;
        public static final int pay_processing = R.string.pay_processing;
        public static final int pay_get_sign_failed = R.string.pay_get_sign_failed;
        public static final int pay_result_query = R.string.pay_result_query;
        public static final int pay_dialog_install_union_pay = R.string.pay_dialog_install_union_pay;
        public static final int pay_check_result = R.string.pay_check_result;
        public static final int pay_net_error = R.string.pay_net_error;

        public static final int storage_warning = R.string.storage_warning;

        /**
         * These xlistview strings pair with the xlistview drawables in DrawableIds; updated_at and
         * last_time are separate resources, with no format shared between them.
         */
        public static final int xlistview_header_hint_normal = R.string.xlistview_header_hint_normal;
        public static final int xlistview_header_hint_ready = R.string.xlistview_header_hint_ready;
        public static final int xlistview_header_hint_loading = R.string.xlistview_header_hint_loading;
        public static final int xlistview_header_last_time = R.string.xlistview_header_last_time;
        public static final int xlistview_footer_hint_normal = R.string.xlistview_footer_hint_normal;
        public static final int xlistview_footer_hint_ready = R.string.xlistview_footer_hint_ready;
        public static final int xlistview_not_updated_yet = R.string.xlistview_not_updated_yet;
        public static final int xlistview_updated_at = R.string.xlistview_updated_at;
        public static final int xlistview_time_error = R.string.xlistview_time_error;
        public static final int xlistview_updated_just_now = R.string.xlistview_updated_just_now;

        // 二代播放器
        public static final int player_load_audio = R.string.player_load_audio;
        /**
         * The name player_load_timeou stands as spelled because it has to match the resource name
         * exactly.
         */
        public static final int player_load_timeou = R.string.player_load_timeou;
        public static final int player_min_font = R.string.player_min_font;
        public static final int player_max_font = R.string.player_max_font;
        public static final int player_error_not_found_paper = R.string.player_error_not_found_paper;
        public static final int player_error_decrypt_paper = R.string.player_error_decrypt_paper;
        public static final int player_error_decrypt = R.string.player_error_decrypt;
        public static final int player_error_not_found_file = R.string.player_error_not_found_file;
        public static final int player_error_not_found_decrypt_file = R.string.player_error_not_found_decrypt_file;
        /**
         * BasePaper's script bridge returns this message as text to the page when unescaping
         * lecture content fails, so editing this resource changes what the page receives in that
         * case.
         */
        public static final int player_error_paper = R.string.player_error_paper;
        public static final int player_load_net_check = R.string.player_load_net_check;
        public static final int player_load_rtsp = R.string.player_load_rtsp;
        public static final int player_error_new_paper = R.string.player_error_new_paper;
        public static final int player_error_old_paper = R.string.player_error_old_paper;
        public static final int player_error_timelist = R.string.player_error_timelist;
        public static final int player_error_timelist_parse = R.string.player_error_timelist_parse;

        public static final int about_title = R.string.about_title;
        public static final int about_error_not_found_file = R.string.about_error_not_found_file;
        public static final int recommand_title = R.string.recommand_title;
        /**
         * Like every other entry, confirm_install_hint is a distinct resource from confirm_install
         * above.
         */
        public static final int confirm_install_hint=R.string.confirm_install_hint;

        public static final int init_fail = R.string.init_fail;

        // 安全键盘语言
        public static final int cmbkb_back = R.string.cmbkb_back;
        /**
         * The keyboard strings share the cmbkb_ prefix with the keyboard drawables;
         * cmbkb_publickey is read through the same getString path as any other entry.
         */
        public static final int cmbkb_finish = R.string.cmbkb_finish;
        public static final int cmbkb_more = R.string.cmbkb_more;
        public static final int cmbkb_please_input = R.string.cmbkb_please_input;
        public static final int cmbkb_safe_input = R.string.cmbkb_safe_input;
        public static final int cmbkb_caption = R.string.cmbkb_caption;
        public static final int cmbkb_publickey = R.string.cmbkb_publickey;

    }
}

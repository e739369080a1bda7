/*
 * Holds fixed int resource identifiers, grouped by kind: strings, view ids, layouts, mipmaps,
 * styles and styleable attributes. They are used with Android resource APIs such as
 * Context.getString; the update checker reads entries from Strings and Mipmap. Each value must
 * match the resources packaged with the app. If it does not, the lookup finds nothing or a
 * different resource.
 */
package com.obdera.dlupdate;

/**
 * Every member is a static nested class of constants, reached through two levels, as
 * ResourceIds.Strings.update_app_ignore. The int fields are compile-time constants, so javac
 * copies their values into each class that reads them; a changed value takes effect only in code
 * compiled again afterwards.
 */
public final class ResourceIds {

    /**
     * These ids are passed to Context.getString, which returns the text for the current
     * configuration. An id with no matching string resource makes it throw
     * Resources.NotFoundException. The names are listed in order and the values rise with them,
     * from 2131689579 up to 2131691377.
     */
    public static final class Strings {
        public static final int app_name = 2131689579;
        public static final int custom_content_text = 2131689853;
        public static final int custom_dialog_ignore = 2131689854;
        public static final int custom_dialog_update = 2131689855;
        public static final int custom_notification_title = 2131689856;
        public static final int dlupdate_cancel = 2131689980;
        public static final int dlupdate_check_new_version = 2131689981;
        public static final int dlupdate_confirm = 2131689982;
        public static final int dlupdate_download_apkname = 2131689983;
        public static final int dlupdate_download_brower = 2131689984;
        public static final int dlupdate_download_fail = 2131689985;
        public static final int dlupdate_download_fail_retry = 2131689986;
        public static final int dlupdate_download_finish = 2131689987;
        public static final int dlupdate_download_progress = 2131689988;
        public static final int dlupdate_download_wifi = 2131689989;
        public static final int dlupdate_downloading = 2131689990;
        public static final int dlupdate_loading = 2131689991;
        public static final int dlupdate_progress = 2131689992;
        public static final int dlupdate_retry = 2131689993;
        public static final int dlupdate_write_permission_deny = 2131689994;
        /**
         * The values are not consecutive: this one jumps from 2131689994 to 2131689999, and the
         * next ones run 2131690000, 2131690001, then 2131690004. Never work out one id by adding
         * an offset to another.
         */
        public static final int download_all_pause_handling_str = 2131689999;
        public static final int download_all_select_str = 2131690000;
        public static final int download_all_start_handling_str = 2131690001;
        public static final int download_batch_delete_handling_str = 2131690004;
        public static final int download_batch_download_handling_str = 2131690005;
        public static final int download_cancel_str = 2131690007;
        public static final int download_capation_info_str = 2131690008;
        public static final int download_checking_str = 2131690009;
        public static final int download_complete_error_tip_str = 2131690010;
        public static final int download_complete_str = 2131690011;
        public static final int download_continue_4g_download_str = 2131690012;
        public static final int download_current_clarity_str = 2131690013;
        public static final int download_delete_num_str = 2131690014;
        public static final int download_delete_str = 2131690015;
        public static final int download_download_path_error_tip_str = 2131690019;
        public static final int download_download_size_and_percent = 2131690020;
        public static final int download_download_start_error_tip_str = 2131690021;
        public static final int download_download_str = 2131690022;
        public static final int download_downloading_new_str = 2131690023;
        public static final int download_downloading_str = 2131690024;
        public static final int download_downsize_enough = 2131690025;
        public static final int download_encode_fail_str = 2131690026;
        public static final int download_error_tip_str = 2131690027;
        public static final int download_exception = 2131690028;
        public static final int download_failed = 2131690030;
        public static final int download_file_and_block_size = 2131690031;
        public static final int download_file_error_tip_str = 2131690032;
        public static final int download_file_name = 2131690033;
        public static final int download_file_size_change = 2131690034;
        public static final int download_gb_str = 2131690035;
        public static final int download_has_cache_str = 2131690036;
        public static final int download_hd_str = 2131690037;
        public static final int download_hd_tip_str = 2131690038;
        public static final int download_illegal_url_error_tip_str = 2131690039;
        public static final int download_import_str = 2131690041;
        public static final int download_ips_error_str = 2131690042;
        public static final int download_is_not_zip_tips_str = 2131690043;
        public static final int download_is_zip_tips_str = 2131690044;
        public static final int download_key_get_fail_str = 2131690045;
        public static final int download_known_str = 2131690046;
        public static final int download_list_str = 2131690047;
        public static final int download_mode_str = 2131690048;
        public static final int download_more_course_str = 2131690049;
        public static final int download_more_str = 2131690050;
        public static final int download_my_download_str = 2131690051;
        public static final int download_net_error_tip_str = 2131690052;
        public static final int download_network_error = 2131690053;
        public static final int download_no_data_str = 2131690054;
        public static final int download_no_download_course_str = 2131690055;
        public static final int download_no_download_str = 2131690056;
        public static final int download_no_downloading_data_tips_str = 2131690057;
        public static final int download_no_enough_space = 2131690058;
        public static final int download_no_space = 2131690059;
        public static final int download_no_wifi_tip_str = 2131690060;
        public static final int download_nocache_video_str = 2131690061;
        public static final int download_notification_title = 2131690064;
        public static final int download_paper_fail_str = 2131690065;
        public static final int download_parse_all_str = 2131690066;
        public static final int download_path_url_error = 2131690067;
        public static final int download_pause_error_tip_str = 2131690068;
        public static final int download_pause_other_cause = 2131690069;
        public static final int download_pause_str = 2131690070;
        public static final int download_pausing_str = 2131690071;
        public static final int download_please_submit_str = 2131690072;
        public static final int download_save_4g_tip_str = 2131690073;
        public static final int download_sd_str = 2131690074;
        public static final int download_sd_tip_str = 2131690075;
        public static final int download_space_not_enough_str = 2131690076;
        public static final int download_start_all_str = 2131690078;
        public static final int download_start_path = 2131690079;
        public static final int download_surplus_str = 2131690080;
        public static final int download_time_out_error_tip_str = 2131690081;
        public static final int download_update_time = 2131690082;
        public static final int download_url_empty_error_tip_str = 2131690083;
        public static final int download_url_error = 2131690084;
        public static final int download_video_counts_desc_str = 2131690085;
        public static final int download_video_fail_str = 2131690086;
        public static final int download_video_size_desc_str = 2131690087;
        public static final int download_waiting_str = 2131690089;
        public static final int file_notexists = 2131690189;
        public static final int generic_error = 2131690228;
        public static final int generic_server_down = 2131690229;
        public static final int global_error_params = 2131690235;
        public static final int global_no_space = 2131690240;
        public static final int global_play_use_wifi = 2131690241;
        public static final int global_please_insert_sdcard = 2131690242;
        public static final int global_please_use_wifi = 2131690244;
        public static final int global_uploading = 2131690245;
        public static final int main_cancle_request = 2131690579;
        public static final int main_download_default = 2131690580;
        public static final int main_download_error_choose = 2131690581;
        public static final int main_download_force = 2131690582;
        public static final int main_download_mode_choose = 2131690583;
        public static final int main_download_silence = 2131690584;
        public static final int main_download_ui_choose = 2131690585;
        public static final int main_install_path = 2131690586;
        public static final int main_install_path_default = 2131690587;
        public static final int main_send_request = 2131690588;
        public static final int main_show_custom_notification = 2131690589;
        public static final int main_show_down_error_dialog = 2131690590;
        public static final int main_show_downloading_dialog = 2131690591;
        public static final int main_show_nofification = 2131690592;
        public static final int main_update_custom = 2131690594;
        public static final int main_update_default = 2131690595;
        public static final int main_update_force = 2131690596;
        public static final int main_update_mode_choose = 2131690597;
        public static final int main_update_other_choose = 2131690598;
        public static final int main_update_ui_choose = 2131690599;
        public static final int mp4file_notexists = 2131690687;
        public static final int no_internet = 2131690782;
        public static final int read_error = 2131691005;
        public static final int update_app_allow_download_not_wifi = 2131691348;
        public static final int update_app_cannot_parmer = 2131691349;
        /**
         * Toasted by AppUpdateChecker's onDownloadFailed hook, before the callback's
         * onCheckFinished.
         */
        public static final int update_app_download_fail = 2131691350;
        public static final int update_app_download_net_error = 2131691351;
        public static final int update_app_download_path_error = 2131691352;
        public static final int update_app_download_retry_fail = 2131691353;
        public static final int update_app_download_url_error = 2131691354;
        public static final int update_app_download_url_illegal = 2131691355;
        public static final int update_app_error_tips = 2131691356;
        /**
         * Shown as a centered toast by noNewApp when the checker's source is "setting" and the
         * activity still exists.
         */
        public static final int update_app_has_new = 2131691357;
        /**
         * Toasted by AppUpdateChecker's onIgnore hook, while the activity is still alive.
         */
        public static final int update_app_ignore = 2131691358;
        public static final int update_app_nonewapp = 2131691359;
        public static final int update_app_nonnull = 2131691360;
        public static final int update_app_process_data_error = 2131691361;
        public static final int update_app_updating = 2131691362;
        public static final int update_content = 2131691363;
        public static final int update_dialog_msg_cancle = 2131691364;
        public static final int update_dialog_msg_install = 2131691365;
        public static final int update_dialog_msg_targetsize = 2131691366;
        public static final int update_dialog_msg_title = 2131691367;
        public static final int update_notification_content = 2131691370;
        public static final int update_notification_content_install = 2131691371;
        public static final int update_notification_error_msg = 2131691372;
        public static final int update_notification_error_toast = 2131691373;
        public static final int update_notification_title = 2131691374;
        public static final int update_notification_title_download = 2131691375;
        public static final int update_title = 2131691376;
        public static final int update_wifi = 2131691377;
    }

    /**
     * View ids are looked up with findViewById on an inflated view or activity. findViewById
     * returns null when the id is not in the layout that is currently inflated, so each id only
     * works with the layout that declares it.
     */
    public static final class Ids {
        public static final int btn_ok = 2131296671;
        public static final int dlupdate_brower_dialog_cancel = 2131297219;
        public static final int dlupdate_brower_dialog_continue = 2131297220;
        public static final int dlupdate_failed_dialog_cancel = 2131297221;
        public static final int dlupdate_failed_dialog_retry = 2131297222;
        public static final int dlupdate_loading_dialog_cancel = 2131297223;
        public static final int dlupdate_version_dialog_cancel = 2131297224;
        public static final int dlupdate_version_dialog_commit = 2131297225;
        public static final int dlupdate_wifi_dialog_cancel = 2131297226;
        public static final int dlupdate_wifi_dialog_continue = 2131297227;
        public static final int invisible = 2131297903;
        public static final int iv_close = 2131297978;
        public static final int iv_top = 2131298227;
        public static final int line = 2131298308;
        public static final int ll_close = 2131298390;
        public static final int ll_top = 2131298540;
        public static final int msg_textView = 2131298800;
        public static final int notify_imageView = 2131298949;
        public static final int notify_progressBar = 2131298950;
        public static final int notify_textView = 2131298951;
        public static final int npb = 2131298952;
        public static final int tv_ignore = 2131300579;
        public static final int tv_title = 2131301060;
        public static final int tv_update_info = 2131301102;
        public static final int visible = 2131301313;
    }

    /**
     * Layout ids are used to inflate a view tree, for example with LayoutInflater.inflate or
     * setContentView. The ids in Ids resolve only inside the layout that declares them.
     */
    public static final class Layout2 {
        public static final int custom_download_brower_dialog = 2131427770;
        public static final int custom_download_failed_dialog = 2131427771;
        public static final int custom_download_wifi_dialog = 2131427772;
        public static final int lib_update_app_dialog = 2131428247;
        public static final int notifi_layout = 2131428492;
    }

    /**
     * Mipmap ids name drawable images and can be passed anywhere an image resource id is taken,
     * such as setImageResource.
     */
    public static final class Mipmap {
        public static final int ic_launcher = 2131558406;
        public static final int lib_update_app_close = 2131558412;
        /**
         * AppUpdateChecker passes this as the dialog's top image whenever its icon field is zero.
         */
        public static final int lib_update_app_top_bg = 2131558413;
        public static final int lib_update_app_update_icon = 2131558414;
        public static final int update_app_close = 2131558427;
    }

    /**
     * Style ids are used as theme or style arguments, such as Activity.setTheme or a dialog
     * constructor that takes a theme id. Applying an id that is not a style resource fails when
     * its attributes are resolved.
     */
    public static final class Style {
        public static final int AppBaseTheme = 2131755036;
        public static final int AppTheme = 2131755037;
        public static final int BaseDialog = 2131755200;
        public static final int UpdateAppDialog = 2131755384;
        public static final int UpdateAppNumberProgressBar_Red = 2131755385;
        public static final int dlUpdateAppTheme = 2131755488;
        public static final int dlUpdateTransparentTheme = 2131755489;
    }

    /**
     * The ten index constants give positions within the UpdateAppNumberProgressBar array below.
     * After obtainStyledAttributes is called with that array, each index reads the matching slot
     * of the returned TypedArray. For example,
     * getColor(UpdateAppNumberProgressBar_progress_reached_color, fallback) reads index 3, the
     * fourth attribute.
     */
    public static final class Styleable {
        /**
         * The indices run from 0 to 9 without gaps, one for each of the array's ten entries, so
         * each one is a valid position in the TypedArray.
         */
        public static final int UpdateAppNumberProgressBar_progress_current = 0;
        public static final int UpdateAppNumberProgressBar_progress_max = 1;
        public static final int UpdateAppNumberProgressBar_progress_reached_bar_height = 2;
        public static final int UpdateAppNumberProgressBar_progress_reached_color = 3;
        public static final int UpdateAppNumberProgressBar_progress_text_color = 4;
        public static final int UpdateAppNumberProgressBar_progress_text_offset = 5;
        public static final int UpdateAppNumberProgressBar_progress_text_size = 6;
        public static final int UpdateAppNumberProgressBar_progress_text_visibility = 7;
        public static final int UpdateAppNumberProgressBar_progress_unreached_bar_height = 8;
        /**
         * Nine is the last index, which fits the ten-entry array exactly; adding an attribute
         * needs both a new entry and a new index.
         */
        public static final int UpdateAppNumberProgressBar_progress_unreached_color = 9;

        /**
         * The attribute ids are listed in ascending order, and their positions must stay aligned
         * with the index constants above. Reordering or removing an entry would make each index
         * read a different attribute.
         */
        public static final int[] UpdateAppNumberProgressBar = {
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080
        };
    }
}

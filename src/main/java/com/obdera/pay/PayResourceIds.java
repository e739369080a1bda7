/*
 * Collects the pay module's resource ids under fixed names, so other classes can reach them
 * through PayResourceIds instead of the generated resource class. Each field copies the matching
 * R.raw or R.string value, so every name here equals the resource name it points at. PayMessages
 * reads its pay_* texts through StringIds. A raw id from PluginIds is the kind of value that
 * ApkInstaller.installFromResource opens with openRawResource.
 */
package com.obdera.pay;

/**
 * 支付工程资源ID集合类
 */
public final class PayResourceIds {

    /**
     * Raw resource ids. installFromResource takes an id of this kind, copies the raw bytes to a
     * cache file and hands that file to the package installer.
     */
    public final static class PluginIds {
        public static final int alipay_plugin = R.raw.alipay_plugin;
        public static final int uppay_plugin = R.raw.uppay_plugin;
    }

    /**
     * 公共资源类
     *
     */
    public final static class StringIds {
        /**
         * String resource ids. Cancel and cancel are separate fields pointing at separate
         * resources, because resource names are case-sensitive.
         */
        public static final int Cancel = R.string.Cancel;
        public static final int Ensure = R.string.Ensure;

        public static final int about_error_not_found_file = R.string.about_error_not_found_file;

        public static final int about_title = R.string.about_title;
        public static final int app_name = R.string.app_name;

        public static final int cancel = R.string.cancel;
        public static final int cmbkb_back = R.string.cmbkb_back;
        public static final int cmbkb_caption = R.string.cmbkb_caption;
        public static final int cmbkb_finish = R.string.cmbkb_finish;
        public static final int cmbkb_more = R.string.cmbkb_more;
        public static final int cmbkb_please_input = R.string.cmbkb_please_input;
        public static final int cmbkb_publickey = R.string.cmbkb_publickey;
        public static final int cmbkb_safe_input = R.string.cmbkb_safe_input;

        public static final int confirm_install = R.string.confirm_install;
        public static final int confirm_install_hint = R.string.confirm_install_hint;

        public static final int download_no_space = R.string.download_no_space;

        public static final int feedback_error = R.string.feedback_error;
        public static final int feedback_success = R.string.feedback_success;
        public static final int feedback_title = R.string.feedback_title;

        public static final int file_notexists = R.string.file_notexists;

        public static final int generic_error = R.string.generic_error;
        public static final int generic_server_down = R.string.generic_server_down;

        public static final int get_transaction_number_failed = R.string.get_transaction_number_failed;
        public static final int global_error_params = R.string.global_error_params;
        public static final int global_no_space = R.string.global_no_space;
        public static final int global_play_use_wifi = R.string.global_play_use_wifi;
        public static final int global_please_insert_sdcard = R.string.global_please_insert_sdcard;

        public static final int global_please_use_wifi = R.string.global_please_use_wifi;
        public static final int global_uploading = R.string.global_uploading;

        public static final int init_fail = R.string.init_fail;
        public static final int install_wx_hint = R.string.install_wx_hint;

        public static final int mp4file_notexists = R.string.mp4file_notexists;
        public static final int no_internet = R.string.no_internet;

        public static final int param_is_null = R.string.param_is_null;
        /**
         * PayMessages maps result codes onto these ids: 9000 to pay_success, 8000 to
         * pay_processing, 5000 to pay_repeat, 6001 to pay_cancel, 6002 to pay_net_error and 6004
         * to pay_result_query. An empty code gives pay_failed.
         */
        public static final int pay_cancel = R.string.pay_cancel;
        public static final int pay_check_result = R.string.pay_check_result;
        public static final int pay_dialog_install_union_pay = R.string.pay_dialog_install_union_pay;
        public static final int pay_dialog_title = R.string.pay_dialog_title;
        public static final int pay_failed = R.string.pay_failed;
        public static final int pay_get_sign_failed = R.string.pay_get_sign_failed;
        public static final int pay_loading = R.string.pay_loading;
        public static final int pay_net_error = R.string.pay_net_error;
        /**
         * PayMessages uses this text as a String.format pattern with the result code as its only
         * argument. The text may hold at most one specifier that accepts a String, such as %s.
         * With no specifier, the code is simply left out.
         */
        public static final int pay_other_error = R.string.pay_other_error;
        public static final int pay_processing = R.string.pay_processing;
        public static final int pay_repeat = R.string.pay_repeat;
        public static final int pay_result_query = R.string.pay_result_query;
        public static final int pay_success = R.string.pay_success;
        public static final int read_error = R.string.read_error;

        public static final int recommand_title = R.string.recommand_title;

        public static final int remote_call_failed = R.string.remote_call_failed;
        public static final int transaction_number_empty = R.string.transaction_number_empty;
        public static final int transaction_verify_failed = R.string.transaction_verify_failed;
        public static final int update = R.string.update;
        public static final int update_force = R.string.update_force;
        public static final int upgrade_the_latest_version = R.string.upgrade_the_latest_version;
    }

}

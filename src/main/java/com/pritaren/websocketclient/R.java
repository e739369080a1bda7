package com.pritaren.websocketclient;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_base = 2131427373;
    }

    public static final class id {
        private id() {
        }

        public static final int base_content = 2131296522;
        public static final int base_title = 2131296523;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689579;
        public static final int cancel = 2131689652;
        public static final int update = 2131691347;
        public static final int update_force = 2131691368;
        public static final int generic_error = 2131690228;
        public static final int generic_server_down = 2131690229;
        public static final int global_error_params = 2131690235;
        public static final int no_internet = 2131690782;
        public static final int about_error_not_found_file = 2131689534;
        public static final int about_title = 2131689541;
        public static final int global_no_space = 2131690240;
        public static final int download_no_space = 2131690059;
        public static final int global_please_insert_sdcard = 2131690242;
        public static final int global_play_use_wifi = 2131690241;
        public static final int global_please_use_wifi = 2131690244;
        public static final int global_uploading = 2131690245;
        public static final int feedback_success = 2131690177;
        public static final int feedback_error = 2131690176;
        public static final int read_error = 2131691005;
        public static final int file_notexists = 2131690189;
        public static final int mp4file_notexists = 2131690687;
        public static final int feedback_title = 2131690178;
        public static final int recommand_title = 2131691010;
        
    }

    public static final class style{
        private style(){}
        public static final int LoadingDialogStyle = 2131755234;
    }
}

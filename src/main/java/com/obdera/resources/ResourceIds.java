/*
 * Groups fixed integer resource identifiers by kind in nested holder classes (drawables, views,
 * one layout, strings) so other code can refer to them by constant name.
 */
package com.obdera.resources;

/**
 * 供res目录使用的资源id
 */

public final class ResourceIds {
    /**
     * Each field is a compile-time constant, so javac copies its value into referencing classes,
     * and a changed value only takes effect once those classes are recompiled.
     */
    public static final class DrawableIds {
        public static final int download_progress_shape = 0x7f080293;

        public static final int ic_launcher = 0x7f0803af;

        public static final int notify_background = 0x7f08065d;
    }

    /**
     * View identifiers, referenced as ResourceIds.ViewIds followed by the field name.
     */
    public static final class ViewIds {
        public static final int msg_textView = 0x7f0909f0;

        public static final int notify_imageView = 0x7f090a85;

        public static final int notify_progressBar = 0x7f090a86;

        public static final int notify_textView = 0x7f090a87;
    }

    /**
     * Holds the single layout identifier.
     */
    public static final class LayoutIds {
        public static final int download_notifi_layout = 0x7f0b020d;
    }

    /**
     * Entries here are not in numeric order, so finding the name for a given value means scanning
     * the whole group.
     */
    public static final class StringIds {
        public static final int app_name = 0x7f0f006b;

        public static final int download_download_size_and_percent = 0x7f0f0224;

        public static final int download_file_and_block_size = 0x7f0f022f;

        public static final int download_file_name = 0x7f0f0231;

        public static final int download_file_size_change = 0x7f0f0232;

        public static final int download_pause_other_cause = 0x7f0f0255;

        public static final int download_update_time = 0x7f0f0262;

        public static final int download_url_error = 0x7f0f0264;
        public static final int download_no_space = 0x7f0f024b;
        public static final int file_notexists = 0x7f0f02cd;
        public static final int generic_error = 0x7f0f02f4;
        public static final int generic_server_down = 0x7f0f02f5;
        public static final int global_error_params = 0x7f0f02fb;
        public static final int global_no_space = 0x7f0f0300;
        public static final int global_play_use_wifi = 0x7f0f0301;
        public static final int global_please_insert_sdcard = 0x7f0f0302;
        public static final int global_please_use_wifi = 0x7f0f0304;
        public static final int global_uploading = 0x7f0f0305;
        public static final int mp4file_notexists = 0x7f0f04bf;
        public static final int no_internet = 0x7f0f051e;
        public static final int read_error = 0x7f0f05fd;
    }
}

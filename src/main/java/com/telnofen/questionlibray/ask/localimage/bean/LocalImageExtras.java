package com.telnofen.questionlibray.ask.localimage.bean;

import android.graphics.Color;

/**
 * All fields are static and mutable. A value set for one picker stays in effect for every later
 * picker in the same process until it is reset.
 */
public class LocalImageExtras {
    /**
     *  相纸建的最大选择。默认不限
     *  maximum selection count of the pick
     */
    public static int maxSelection = -1;
    /**
     * 每次加载图片的数量
     * How page size for pagination
     */
    public static int pageSize = 10;
    /**
     * 列数
     * How many column count for grid recyclerView
     */
    public static int columnCount = 4;
    /**
     * 选择模式  单选、多选
     * single : single select mode; mulit : multi select mode
     */
    public static int selectionMode = 1;
    /**
     * 选择类型  图片/视频
     * Mode of picker gallery
     */
    public static int pickMode = 1;
    /**
     * 显示拍摄
     * Define if camera available in application
     */
    public static boolean showCamera = false;
    /**
     * 大图浏览模式
     * status of image preview.
     */
    public static boolean enablePreview = false;
    /**
     * 顶部actionbar颜色
     * primaryColor
     */
    public static int  primaryColor = Color.parseColor("#3F51B5");
    /**
     * primaryDarkColor
     * Dark primary color for notification bar
     */
    public static int primaryDarkColor = Color.parseColor("#303F9F");
    /**
     *  是否剪贴
     * status of the crop.
     */
    public static boolean cropEnabled = false;

    /**
     *  自定义编号
     *  request code of localimage
     */
    public static int requestCodePick = 127;
    /**
     * Camera intents started by openCamera come back with this request code.
     */
    public static int requestCodeCamera = 128;
    public static int requestCodePreview = 128;
    /**
     * string to provide result in intent
     */
    public static String extraPathKey = "intent_path";
    /**
     * This key and extraPositionKey are filled only by returnResultWithPosition, under result code
     * 29.
     */
    public static String extraAddPathKey = "intent_add_path";
    public static String extraPositionKey = "intent_position";

    /**
     * string for gallery title bar
     */
    public static String defaultTitle = "";
    public static String defaultSubtitle = "";

    /** 选图结果里图片路径列表的键：选图页以 extraPathKey 交回 */
    public static final String SELECTED_IMAGES = extraPathKey;
    public static final String EXTRA_IMAGE_PATHS = SELECTED_IMAGES;

    /** 打开选图页时传入的已选图片路径的键 */
    public static String selectedPathsKey = "selected_paths";
    /** -1 表示未设置，首次打开时取 20 */
    public static int pickLimit = -1;
    public static int targetWidth = 0;
    public static int targetHeight = 0;
    public static int cropWidth = 0;
    public static int cropHeight = 0;
    /** 相册里没有图片时显示的文字 */
    public static String emptyText = "";
    public static String maxTip = "";
    /** 选满 selectionMode 张后自动交回 */
    public static boolean autoFinish = false;
}

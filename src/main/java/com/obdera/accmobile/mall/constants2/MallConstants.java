/*
 * Code values for the mall module, kept as public static Strings holding short decimal codes such
 * as "1" or "2". Because they are Strings, compare them with equals, not ==.
 */
package com.obdera.accmobile.mall.constants2;

/**
 * 商城模块常量类
 */
public class MallConstants {
    public static String statusOpen = "1";
    public static String statusClosed = "0";
    
    public static String categoryAll = "1";
    public static String filterAll = "1";
    public static String filterPaid = "2";
    
    public static String viewModeList = "1";
    public static String viewModeGrid = "2";
    
    public static String sortDefault = "1";
    public static String sortPrice = "3";
    
    /**
     * Page sizes are strings too, so numeric use needs parsing: Integer.parseInt(pageSize) gives
     * 5.
     */
    public static String pageSize = "5";
    public static String pageSizeLarge = "10";
    
    public static String displayDefault = "1";
    public static String displayCompact = "2";
    public static String displayWide = "3";
    
    public static String orderPending = "1";
    public static String orderPaid = "2";
    public static String orderRefunded = "3";
}

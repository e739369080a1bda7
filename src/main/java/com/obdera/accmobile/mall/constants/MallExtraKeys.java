/*
 * Holds the string keys under which mall screens pass values through Intent extras and fragment
 * Bundles, as start, prepare and setupTabs do.
 */
package com.obdera.accmobile.mall.constants;

public class MallExtraKeys {
    //跳转类型
    public static String typeKey = "mall_type";
    //商城一级导航Tab名称
    public static String tabNameKey = "mall_tab_name";
    //商城二级导航Tab名称
    public static String secondTabNameKey = "mall_second_tab_name";
    //精品专业courseEduId
    public static String courseEduIdKey = "mall_courseEduId";
    //精品专业eduSubjectId
    public static String eduSubjectIdKey = "mall_eduSubjectId";
    //标题
    public static String typeDescriptionKey = "mall_typeDescription";
    //请求标识
    public static String saleProductKindKey = "mall_saleProductKind";


}

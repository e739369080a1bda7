/*
 * Holds plain numeric spacing, item-height, ratio and height values as public static fields; this
 * code does not state their units.
 */
package com.obdera.accmobile.mall.constants;

public class MallDimens {

    public static int spacingTiny = 10;
    public static int spacingSmall = 5;
    public static int spacingXSmall = 4;

    public static int itemHeightSmall = 75;
    public static int itemHeightMedium = 65;
    public static int itemHeightLarge = 160;

    public static float ratioSmall = 90F;
    public static int heightCompact = 165;

    public static float ratioMedium = 90F;
    public static int heightRegular = 375;

    public static float ratioLarge = 154F;
    public static int heightWide = 345;

    public static float ratioWide = 90F;
}

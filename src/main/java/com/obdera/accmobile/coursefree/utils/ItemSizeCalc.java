/*
 * Computes pixel sizes for list items from a style string. Widths scale the usable screen width
 * against a 345-unit base, and heights come from fixed dp values chosen by style and image count.
 */
package com.obdera.accmobile.coursefree.utils;

import com.obdera.framework.util.AppStatus;

public class ItemSizeCalc {

    //计算item的宽度
    public static int getItemWidth(String style,int screenWidth) {

        // For example, screenWidth 1080 gives width 1050, and "photo160_345" gives 1050 * 160 /
        // 345 = 486 after integer division. Multiplying first keeps the precision that dividing
        // first would lose.
        int width = screenWidth - 30;
        int baseWidth = 345;
        int itemWidth = 0;
        try {
            // A null style makes the string switch throw, the catch swallows it, and the method
            // returns screenWidth - 30 unscaled. Unknown styles fall to the default factor 240.
            switch (style) {
                case "photo120_345":
                    itemWidth = 120;
                    break;
                case "photo160_345":
                    itemWidth = 160;
                    break;
                case "photo194_345":
                    itemWidth = 194;
                    break;
                case "photo225_345":
                    itemWidth = 225;
                    break;
                case "photo240_345":
                default:
                    itemWidth = 240;
                    break;
            }
            width = width * itemWidth / baseWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return width;
    }

    //计算item的高度
    public static int getItemHeight(String style ,int imgSize) {

        int height = 0;
        try {
            switch (style) {
                case "4photo":
                    // More than two images doubles the height: 276 dp instead of 138 for "4photo",
                    // and 350 instead of 175 for every other style. A null style throws in the
                    // switch, is caught, and returns 0.
                    height = imgSize> 2 ? AppStatus.dp2px(276) : AppStatus.dp2px(138);
                    break;

                default:
                    height = imgSize> 2 ? AppStatus.dp2px(350) : AppStatus.dp2px(175);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  height;
    }


}

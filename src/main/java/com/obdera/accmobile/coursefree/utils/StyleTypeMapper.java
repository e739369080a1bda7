/*
 * Turns a layout style string into an integer view-type code. Codes are grouped in hundreds by
 * family: dot titles in the 100s, background titles in the 200s, plain text in the 300s, coloured
 * titles in the 400s, with single codes 501 and 601. Content layouts use the small codes 6 to 12.
 */
package com.obdera.accmobile.coursefree.utils;

public class StyleTypeMapper {

    public static final int styleCode( String style) {
        int type = 0;
        // A null style makes this string switch throw a NullPointerException, which is not caught
        // here.
        switch (style) {
            // Each title family keeps its suffix order g, y, r as last digits 1, 2, 3. For
            // example, "dotTitle_y" gives 102 and "bgcTitle_y" gives 202.
            case "dotTitle_g":
                type = 101;
                break;
            case "dotTitle_y":
                type = 102;
                break;
            case "dotTitle_r":
                type = 103;
                break;
            // All five photo widths share code 6. The width itself is worked out separately from
            // the same strings by ItemSizeCalc.getItemWidth.
            case "photo120_345":
            case "photo160_345":
            case "photo194_345":
            case "photo225_345":
            case "photo240_345":
                type = 6;
                break;
            case "icon_text":
                type = 7;
                break;
            case "largeIcon_text":
                type = 8;
                break;

            case "doubleText":
                type = 9;
                break;
            case "4icon":
                type = 10;
                break;
            case "moreVideo":
                type = 11;
                break;
            case "4photo":
                type = 12;
                break;

            case "bgcTitle_g":
                type = 201;
                break;
            case "bgcTitle_y":
                type = 202;
                break;
            case "bgcTitle_r":
                type = 203;
                break;

            case "text_black":
                type = 301;
                break;
            case "text_gray":
                type = 302;
                break;

            case "title_blue":
                type = 401;
                break;
            case "title_black":
                type = 402;
                break;
            case "title_red":
                type = 403;
                break;
            case "title_gray":
                type = 404;
                break;

            case "iconTitle":
                type = 501;
                break;

            case "bgpTitle":
                type = 601;
                break;
        }
        // Any style not listed above leaves type at 0.
        return type;
    }
}

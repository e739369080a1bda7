/*
 * Color constants for the player: the accent follows the startup theme's primary color, and the
 * two grays are parsed once when the class loads.
 */
package com.obdera.accmobile.hlsplayer.theme;

import android.graphics.Color;

public class ThemeColors {
    /**
     * 强调色
     */
    public static final int accentColor = com.obdera.startup.theme.ThemeColors.primaryColor;
    /**
     * 灰色 深
     */
    public static final int grayDark = Color.parseColor("#999999");
    /**
     * 灰色 浅
     */
    public static final int grayLight = Color.parseColor("#c3c3c3");
}

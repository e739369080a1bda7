/*
 * Re-exports the baseui colour resource id blue_30b7f1 as a constant.
 */
package com.obdera.basemodule.res;

import com.obdera.baseui.R;

/**
 * 扫描界面用到的颜色
 */
public final class ColorResources {
    public static final int blue_30b7f1 = R.color.blue_30b7f1;
}

/*
 * A TabLayout subclass with just the code and XML constructors, so it behaves exactly like the
 * support library TabLayout.
 */
package com.obdera.accmobile.app.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 首页、选课、课程详情顶部的标签栏，与 ViewPager 联动。
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

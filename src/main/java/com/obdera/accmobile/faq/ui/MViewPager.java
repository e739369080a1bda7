/*
 * A view pager that takes a touch gesture away from its children only when the finger has moved
 * more than 150 px sideways and less than 100 px up or down since it went down. For example, a
 * move 200 px across and 40 px down is intercepted, but 200 px across and 120 px down is not.
 */
package com.obdera.accmobile.faq.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdera.baseui.indicator.view.viewpager.SViewPager;

public class MViewPager extends SViewPager {
    private float downX;
    private float downY;


    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the offsets stay right even if the child
                // under the finger scrolls.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动超过150且纵向偏移小于100时才拦截
                return Math.abs(ev.getRawX() - downX) > 150 && Math.abs(ev.getRawY() - downY) < 100;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

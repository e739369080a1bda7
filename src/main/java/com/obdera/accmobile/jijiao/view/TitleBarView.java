/*
 * Base title bar whose createView stores the context in the static appContext, runs the onInit
 * hook and then bindViews, returning rootView. Subclasses must set rootView in onInit, because
 * bindViews only looks up the back button, title and action views when rootView is non-null, and
 * createView otherwise returns null. The back button gets a widened touch area and, by default,
 * closes the hosting Activity.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 标题栏
 */
public class TitleBarView {
    /**
     * 标题文字View
     */
    protected TextView titleView;
    /**
     * 返回按钮
     */
    protected TextView backButton;
    /**
     * 右侧view 按钮
     */
    protected TextView actionButton;

    /**
     * rootView
     */
    protected View rootView;

    /**
     * Static, so it holds whichever context was passed to the most recent createView call on any
     * instance.
     */
    protected static Context appContext;

    /***
     * 初始化方法
     */
    protected void onInit(Context context) {
    }

    public void setBackClickListener(View.OnClickListener clickListener) {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(clickListener);
        }
    }


    /**
     * 扩大点击区域
     */
    public void expandTouchArea(final View v) {
        // A null view is ignored. The parent is cast to View, so v must already be attached to a
        // view parent.
        if (null != v) {
            final View parent = (View) v.getParent();
            // The work is posted to the parent so getHitRect runs after layout, when the child's
            // bounds are known.
            parent.post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    // 得到view的有效触击区域
                    v.getHitRect(bounds);
                    // The right edge grows by 1.3 times the view's own right coordinate, and the
                    // compound assignment narrows the double back to int. Example: hit rect 0..100
                    // with getRight 100 gives right = 100 + 130 = 230.
                    bounds.right += v.getRight() * 1.3d;
                    TouchDelegate mTouchDelegate = new TouchDelegate(bounds, v);
                    // A parent holds one TouchDelegate, so this replaces any delegate set on it
                    // before.
                    parent.setTouchDelegate(mTouchDelegate);
                }
            });
        }
    }


    public void hideViews(View... views) {
        // A null or empty argument list changes nothing.
        if (null != views && views.length > 0) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建并返回自定义标题栏view
     */
    public View createView(Context context) {
        appContext = context;
        // The order matters: onInit must create rootView before bindViews searches it for child
        // views.
        onInit(context);
        bindViews(context);
        return rootView;
    }


    public void showViews(View... views) {
        if (null != views && views.length > 0) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定view
     */
    protected void bindViews(final Context context) {
        if (null != rootView) {
            backButton = (TextView) rootView.findViewById(R.id.backButton);
            expandTouchArea(backButton);
            titleView = (TextView) rootView.findViewById(R.id.titlebarTextView);
            actionButton = (TextView) rootView.findViewById(R.id.actionButton);

            // The context is cast to Activity when clicked, so createView must receive an Activity
            // for the back button to work. The exit animation is passed as the closing transition
            // with no enter animation.
            setBackClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(0, R.anim.ji_anim_right_in);
                }
            });
        }
    }

}

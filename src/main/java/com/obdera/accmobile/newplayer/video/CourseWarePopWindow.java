/*
 * Drop-down chapter filter for the courseware player, built over a caller-supplied content view
 * whose root, all-chapters and free-chapters views route clicks here. State changes go to the
 * CourseWarePopListener: construction and dismissal report an empty type with popShow false, and
 * showing reports an empty type with true. A tab click reports its label, posts a boolean on the
 * set_video_type EventBus tag (false for all chapters, true for free chapters), then dismisses.
 */
package com.obdera.accmobile.newplayer.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.ui.widget.ChapterPopupWindow;
import com.obdera.dlbizplayer.util.PlayerLog;

import org.simple.eventbus.EventBus;

/**
 * Describe:课件播放器章节弹出框
 */
public class CourseWarePopWindow extends ChapterPopupWindow implements View.OnClickListener {
    private final String tag = "CourseWarePopWindow";

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 全部章节
     */
    public TextView allTextView;

    /**
     * 试听章节
     */
    public TextView freeTextView;

    /**
     * 内容View
     */
    private View contentView;

    /**
     * 弹出框回调的接口
     */
    private CourseWarePopListener popListener;

    /**
     * popListener must be non-null, since the constructor calls it directly; the content view must
     * contain root_view, tv_all and tv_free, because each found view gets a click listener.
     */
    public CourseWarePopWindow(View contentView, Context context, CourseWarePopListener popListener) {
        super(contentView, 0);
        this.contentView = contentView;
        this.context = context;
        this.popListener = popListener;
        // Views are looked up before listeners are attached, because setClickListeners
        // dereferences each of them.
        initViews();
        setClickListeners(rootView, allTextView, freeTextView);
        popListener.onChapterTypeChanged("", false);
        setOutsideTouchable(true);
    }

    private void initViews() {
        rootView = contentView.findViewById(R.id.root_view);
        allTextView = contentView.findViewById(R.id.tv_all);
        freeTextView = contentView.findViewById(R.id.tv_free);
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * A null anchor or a missing listener only logs a warning and leaves the popup as it is;
     * otherwise each call flips between shown and dismissed.
     */
    public void togglePopup(View view) {
        String s;
        if (view == null) {
            s = "topIndicatorView is null";
        } else {
            if (popListener != null) {
                if (isShowing()) {
                    dismiss();
                } else {
                    showAsDropDown(view);
                    popListener.onChapterTypeChanged("", true);
                }
                return;
            }
            s = "mCourseWarePopListener is null";
        }
        PlayerLog.logWarn(tag, s);
    }

    /**
     * true colours the all-chapters tab with the main colour and greys the free tab; false does
     * the reverse.
     */
    public void updateTabColors(boolean allChapterInclude) {
        if (allChapterInclude) {
            allTextView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
            this.freeTextView.setTextColor(context.getResources().getColor(R.color.text_color_999999));
        } else {
            allTextView.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            this.freeTextView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
        }
    }


    @Override
    public void dismiss() {
        // The listener is told before the super call, so hiding reports popShow false whenever a
        // listener is set.
        if (popListener != null) popListener.onChapterTypeChanged("", false);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        if (popListener == null) {
            PlayerLog.logWarn(tag, "mCourseWarePopListener is null");
            return;
        }
        if (view == rootView) {
            //点击了根布局区域
            popListener.onChapterTypeChanged("", false);
        } else if (view == allTextView) {
            //点击了全部章节
            popListener.onChapterTypeChanged("全部章节", false);
            EventBus.getDefault().post(false, "set_video_type");
        } else if (view == freeTextView) {
            //点击了试听章节
            popListener.onChapterTypeChanged("试听章节", false);
            EventBus.getDefault().post(true, "set_video_type");
        }
        // Closing after every click means a tab choice is followed by a second, empty-type report
        // from dismiss, e.g. ("试听章节", false) then ("", false).
        dismiss();
    }
}

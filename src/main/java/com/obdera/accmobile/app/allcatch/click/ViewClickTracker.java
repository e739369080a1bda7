/*
 * Records clicks and similar UI callbacks as "click" rows in AllCatchDao, to be uploaded later by
 * UpLoadAllCatchDataService. Each public hook reduces its arguments to four strings and passes
 * them to record. Those strings are a page or target class name, a view id name, a view path, and
 * a remarks text that holds positions or values. record adds the time, the previous page from
 * PageTracker and the current uid. All members are static, and each hook inserts exactly one row
 * per call.
 */
package com.obdera.accmobile.app.allcatch.click;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewParent;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.database.AllCatchDao;
import com.obdera.accmobile.app.config.UserSession;

/**
 * 全局点击捕捉：各个点击回调开头调用，把被点击的控件、所在页面和时间记入 all_catch 表，
 * 由 UpLoadAllCatchDataService 上传。
 */
public class ViewClickTracker {

    public static final String TYPE_CLICK = "click";

    public static void onClick(View v) {
        recordViewClick(v);
    }

    public static void recordViewClick(View v) {
        if (v == null) {
            return;
        }
        // Unlike the other hooks, this one takes the page from the view's context rather than from
        // a callback target object.
        record(pageOf(v.getContext()), idName(v), pathOf(v), null);
    }

    public static void onItemClick(Object target, View parent, View view, int position, long id) {
        // The list or adapter view supplies the id, and the item view supplies the path. For
        // example, position 3 is stored as remarks "position=3".
        record(nameOf(target), idName(parent), pathOf(view), "position=" + position);
    }

    public static void onItemLongClick(Object target, View parent, View view, int position, long id) {
        record(nameOf(target), idName(parent), pathOf(view), "longClick position=" + position);
    }

    public static void onChildClick(Object target, View parent, View v, int groupPosition, int childPosition, long id) {
        record(nameOf(target), idName(parent), pathOf(v), "group=" + groupPosition + ",child=" + childPosition);
    }

    public static void onGroupClick(Object target, View parent, View v, int groupPosition, long id) {
        record(nameOf(target), idName(parent), pathOf(v), "group=" + groupPosition);
    }

    public static void onDialogClick(Object target, DialogInterface dialog, int which) {
        // A dialog has no View, so its class name fills the viewID slot and no path is stored.
        record(nameOf(target), nameOf(dialog), null, "which=" + which);
    }

    public static void logClickOnDialogAspect(Object target, DialogInterface dialog, int which) {
        onDialogClick(target, dialog, which);
    }

    public static void onCheckedChanged(Object target, View buttonView, boolean isChecked) {
        record(nameOf(target), idName(buttonView), pathOf(buttonView), "checked=" + isChecked);
    }

    public static void onCheckedChanged(Object target, View group, int checkedId) {
        record(nameOf(target), idName(group), pathOf(group), "checkedId=" + checkedId);
    }

    public static void onSeekBarTouch(Object target, SeekBar seekBar) {
        // Stores the bar's progress at the moment of the call, for example "progress=42".
        record(nameOf(target), idName(seekBar), pathOf(seekBar), "progress=" + seekBar.getProgress());
    }

    public static void onStopTrackingTouch(Object target, SeekBar seekBar) {
        onSeekBarTouch(target, seekBar);
    }

    public static void onRatingChanged(Object target, RatingBar ratingBar, float rating, boolean fromUser) {
        record(nameOf(target), idName(ratingBar), pathOf(ratingBar), "rating=" + rating);
    }

    private static void record(String currentVC, String viewID, String viewPath, String remarks) {
        // One timestamp is used for both upDataTime and time, so the two always match in click
        // rows.
        String now = String.valueOf(System.currentTimeMillis());
        AllCatchData data = new AllCatchData();
        data.setUpDataTime(now);
        data.setTime(now);
        data.setDateType(TYPE_CLICK);
        data.setCurrentVC(currentVC);
        data.setAttachVC(PageTracker.previousPage);
        data.setViewID(viewID);
        data.setClickViewID(viewID);
        data.setViewPath(viewPath);
        data.setRemarks(remarks);
        try {
            // If reading the uid throws a RuntimeException, the uid is stored as "" so the click
            // is still recorded.
            data.setUid(UserSession.getUid());
        } catch (RuntimeException e) {
            data.setUid("");
        }
        AllCatchDao.insert(data);
    }

    private static String nameOf(Object o) {
        return o == null ? null : o.getClass().getName();
    }

    private static String pageOf(Context context) {
        // Unwraps nested ContextWrappers, such as a theme wrapper, until an Activity is reached.
        // If none is found, the loop stops at the first context that is not a wrapper and returns
        // that class name. A null base context yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return nameOf(context);
    }

    private static String idName(View v) {
        if (v == null || v.getId() == View.NO_ID) {
            return null;
        }
        try {
            // Returns an entry name such as "btn_submit". If the id has no resource entry, the
            // RuntimeException falls back to the number as text.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private static String pathOf(View v) {
        if (v == null) {
            return null;
        }
        StringBuilder path = new StringBuilder(v.getClass().getSimpleName());
        // Stops at the first parent that is not a View, which is the window root. For example, a
        // Button inside a LinearLayout inside a FrameLayout gives
        // "FrameLayout/LinearLayout/Button". Anonymous classes contribute an empty simple name.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            path.insert(0, p.getClass().getSimpleName() + "/");
        }
        return path.toString();
    }
}

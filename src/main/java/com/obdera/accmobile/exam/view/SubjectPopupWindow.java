/*
 * A popup list of subject names that reports the subject tapped to one listener. It also offers a
 * helper to change the activity window's alpha. Dismissing the popup always sets that alpha back
 * to 1. The shown class never dims the window itself, so any caller that dims it before showing
 * relies on the dismiss listener to undo it.
 */
package com.obdera.accmobile.exam.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.course.entity.PublicObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目选择弹窗：列出科目，选中时通知监听者；显示时把窗口背景调暗，关闭时恢复
 */
public class SubjectPopupWindow extends PopupWindow {
    /** 弹窗来源（错题 0 / 收藏 1） */
    public static int popupType = 0;

    /**
     * Receives the PublicObject from the subjects list passed to the constructor, not just its
     * name.
     */
    public interface SubjectPickListener {
        void onSubjectPicked(PublicObject subject);
    }

    private final Activity activity;
    /**
     * Null until setSubjectPickListener is called, and taps before then are ignored.
     */
    private SubjectPickListener listener;

    public SubjectPopupWindow(final Activity activity, final List<PublicObject> subjects) {
        // The last argument makes the popup focusable, so it takes key events such as back. It
        // spans the screen width and is as tall as its rows.
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        List<String> names = new ArrayList<>();
        // A null subject list gives an empty list view, so the click handler below can never index
        // into a null list.
        if (subjects != null) {
            for (PublicObject subject : subjects) {
                names.add(subject.getSubjectName());
            }
        }
        ListView listView = (ListView) getContentView();
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Names were added in the same order as subjects, so the row position indexes
                    // the subject list directly.
                    listener.onSubjectPicked(subjects.get(position));
                }
            }
        });
        // Runs on every dismissal, whether from dismissWindow, the back key or code elsewhere.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });
    }

    public void setSubjectPickListener(SubjectPickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the alpha of the whole activity window, from 0 to 1; for example 0.5 draws it half
     * transparent until it is set back to 1.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Dismisses only while showing, so calling it on a closed popup does nothing.
     */
    public void dismissWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}

/*
 * Full-width dropdown that lists subjects with the current one checked. The same list backs both
 * the SubjectAdapter and the click handler, so a row's position maps straight to its Subject.
 * Clicking a row re-checks it, closes the popup and then reports the choice through the optional
 * callback.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.jijiao.adapter.SubjectAdapter;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.request.ResultCallback;

import java.util.List;

/**
 * 下拉选择科目（学习类型），选中后回调并关闭
 */
public class SubjectChoosePopup extends PopupWindow {

    private final Context context;
    private final List<Subject> subjects;
    private final ListView listView;
    /**
     * 调用方的标记，区分使用场景
     */
    private final String tag;

    public SubjectChoosePopup(Context context, final List<Subject> subjects,
                              final ResultCallback<Subject> callback, String tag) {
        super(context);
        this.context = context;
        this.subjects = subjects;
        this.tag = tag;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This lookup works because the adapter is built over this same subjects list,
                // which keeps positions aligned.
                Subject subject = subjects.get(position);
                // Rebuilds the adapter so the check mark sits on the clicked row the next time the
                // popup opens.
                setSubject(subject);
                dismiss();
                // A null callback is allowed; the popup then only updates its own selection.
                if (callback != null) {
                    callback.onResult(subject);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, together with setOutsideTouchable lets
        // touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * 设置当前选中的科目（列表中打勾）
     */
    public void setSubject(Subject subject) {
        // Must be called at least once before showing, because the constructor sets no adapter and
        // the list would be empty. Each call creates a new adapter rather than updating the old
        // one.
        listView.setAdapter(new SubjectAdapter(context, subject, subjects));
    }
}

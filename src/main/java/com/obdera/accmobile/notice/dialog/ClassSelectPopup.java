/*
 * A full-screen popup with a translucent backdrop that shows a subject list, where each row tap
 * flips that subject's selected flag and reports the current picks to a ClassListCallback.
 * Everything is set up in the constructor: the layout is inflated, the adapter is bound to the
 * caller's list and the row listener is attached. There is no confirm step. The callback is sent a
 * short delay after every tap that leaves at least one subject ticked.
 */
package com.obdera.accmobile.notice.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.notice.adapter.ClassListAdapter;
import com.obdera.accmobile.notice.callback.ClassListCallback;
import com.obdera.accmobile.notice.entity.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目的popupwindow
 */
public class ClassSelectPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private ListView listView;
    private LinearLayout topLayout;
    private ClassListAdapter adapter;
    private List<ClassBean> classList = new ArrayList<ClassBean>();
    private List<ClassBean> selectedList = new ArrayList<ClassBean>();
    private ClassListCallback callback;

    public ClassSelectPopup(Context context, List<ClassBean> classList, ClassListCallback callback) {
        super(context);
        this.context = context;
        // The caller's list is stored as given, so row taps change the selected flags on the
        // caller's own ClassBean objects.
        this.classList = classList;
        this.callback = callback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.note_subject_popupwindow, null);

        listView = (ListView) contentView.findViewById(R.id.myclass_listview);
        topLayout = (LinearLayout) contentView.findViewById(R.id.top_layout);

        adapter = new ClassListAdapter(this.context, classList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions match the parent, so the translucent background set below fills the
        // whole area around the list.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x44000000);

        this.setBackgroundDrawable(dw);
        this.setTouchable(true);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);
            ClassBean mClass = (ClassBean) parent.getItemAtPosition(position);
            // A tapped row that is ticked becomes unticked and leaves selectedList; an unticked
            // one becomes ticked and joins it. Every entry that the name comparison matches with
            // the tapped one changes together.
            if (mClass.isSelected()) {
                for (int i = 0; i < classList.size(); i++) {
                    ClassBean subClass = classList.get(i);
                    if (mClass.getClassName() == subClass.getClassName()) {
                        subClass.setSelected(false);
                        selectedList.remove(subClass);
                    }
                }
            } else {
                for (int i = 0; i < classList.size(); i++) {
                    ClassBean subClass = classList.get(i);
                    if (mClass.getClassName() == subClass.getClassName()) {
                        subClass.setSelected(true);
                        selectedList.add(subClass);
                    }
                }
            }
            // The adapter receives the same list back, so the rows redraw with their new flags.
            adapter.updateClasses(classList);
            // The report runs 200 ms later through a Handler created on the tapping thread. It
            // passes selectedList itself, so any taps made within those 200 ms show up in what the
            // callback sees. A tap that clears the last tick sends nothing.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    if (callback != null && selectedList != null && selectedList.size() > 0) {
                        callback.onClassesSelected(selectedList);
                    }
                }
            }, 200);

        }
    };

}

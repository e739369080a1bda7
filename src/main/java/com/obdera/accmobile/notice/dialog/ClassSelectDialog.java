/*
 * A full-width dialog anchored to the bottom of the screen where the user ticks several subjects
 * in a list, and the ticked ones go to a ClassListCallback when the confirm text is pressed.
 * setClassList may be called before the views exist, in which case it only stores the list.
 * initWindow binds the views, wires the confirm listener and calls setClassList again to attach
 * the adapter. Each row tap flips the selected flag on the ClassBean objects and keeps
 * selectedList in step.
 */
package com.obdera.accmobile.notice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.faq.ui.widget.FaqBaseDialog;
import com.obdera.accmobile.notice.adapter.ClassListAdapter;
import com.obdera.accmobile.notice.callback.ClassListCallback;
import com.obdera.accmobile.notice.entity.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目的对话框
 */
public class ClassSelectDialog extends FaqBaseDialog {
    private Context context;
    private ListView classListView;
    private TextView confirmView;
    private ClassListAdapter adapter;
    /**
     * setClassList stores the caller's list itself, so the selected flags set here land on the
     * caller's own ClassBean objects.
     */
    private List<ClassBean> classList = new ArrayList<ClassBean>();
    /**
     * Grows and shrinks with row taps and is what the callback receives. Nothing here clears it.
     */
    private List<ClassBean> selectedList = new ArrayList<ClassBean>();
    private ClassListCallback callback;

    public ClassSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void bindViews() {
        classListView = (ListView) findViewById(R.id.myclass_listview);
        confirmView = (TextView) findViewById(R.id.confirm_tv);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The callback fires only when at least one subject is ticked. With none ticked,
                // confirm just closes the dialog.
                if (callback != null && selectedList != null && selectedList.size() > 0) {
                    callback.onClassesSelected(selectedList);
                }
                // The dialog is dismissed whatever the selection. Any exception from dismissal is
                // only printed, so the click does not crash.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initContent() {
        setContentView(R.layout.message_myclass_dialog);
    }

    public void setCallback(ClassListCallback callback) {
        this.callback = callback;
    }

    public void setClassList(List<ClassBean> listData) {
        this.classList = listData;
        // Until initWindow has bound the views, classListView is null and the list is only kept.
        // The adapter is built when initWindow calls this method again.
        if (classListView != null) {
            adapter = new ClassListAdapter(context, classList);
            classListView.setAdapter(adapter);
            classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewClickTracker.onItemClick(this, parent, view, position, id);
                    ClassBean mClass = (ClassBean) parent.getItemAtPosition(position);
                    // A tap toggles the row: a ticked row is unticked and removed from
                    // selectedList, and an unticked row is ticked and added. Every entry that the
                    // name comparison matches with the tapped one changes together.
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
                    adapter.updateClasses(classList);
                }
            });
        }
    }

    @Override
    public void initWindow() {
        Window window = this.getWindow();
        // The width is taken from the default display, so the dialog spans the full screen width,
        // and the bottom gravity keeps it on the lower edge.
        int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        // Views must be bound before the listeners and before setClassList, because both use the
        // found views.
        bindViews();
        bindListeners();
        setClassList(classList);
        setCanceledOnTouchOutside(true);
    }
}

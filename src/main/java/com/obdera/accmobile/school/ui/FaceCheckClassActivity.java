/*
 * Lists the sign-in classes carried by the launching intent, sorted by class date, and sends a
 * tapped class to the next screen. With action type "12", a tap opens FaceRecognitionActivity with
 * a class bean extra. Any other action type, including a missing extra, opens
 * FaceAttendanceActivity with the tapped class's ID under "classID", which that activity reads as
 * its classId. loadData depends on initData having read the bean, and shows nothing when the bean
 * or its list is absent.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.FaceCheckClassAdapter;
import com.obdera.accmobile.school.entity.gson.FaceSiginClassBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 说明：人脸考勤班级列表
 */
public class FaceCheckClassActivity extends BaseModelActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FaceCheckClassAdapter adapter;
    /**
     * initData overwrites this default; getStringExtra returns null when the extra is missing,
     * which sends taps to the attendance screen.
     */
    private String actionType = "12";
    private List<FaceSiginClassBean.SignClassIDListBean> signClassList;
    private FaceSiginClassBean classBean;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_check_class_activity);
    }

    @Override
    protected void initData() {
        actionType = getIntent().getStringExtra("action_type");
        classBean = (FaceSiginClassBean) getIntent().getSerializableExtra("faceSiginClassBean");
        if (classBean != null) {
            signClassList = classBean.getSignClassIDList();
        }
    }

    @Override
    protected void loadData() {
        showClassList(signClassList);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(R.string.school_check_class_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DLLinearLayoutManager dlLinearLayoutManager = new DLLinearLayoutManager(this, DLLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(dlLinearLayoutManager);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
    }

    /**
     * The first non-empty list builds the adapter and returns, since setAdapter draws it; later
     * calls swap the list and notify. An empty or null list clears an existing adapter and does
     * nothing when no adapter exists yet.
     */
    public void showClassList(final List<FaceSiginClassBean.SignClassIDListBean> classes) {
        if (classes != null && classes.size() > 0) {
            // Sorts in place, so the bean's own list is reordered.
            sortClassesByDate(classes);
            if (adapter == null) {
                adapter = new FaceCheckClassAdapter(this);
                adapter.setClasses(classes);
                recyclerView.setAdapter(adapter);
                adapter.setClickListener(new FaceCheckClassAdapter.CheckClassItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent;
                        if ("12".equals(actionType)) {
                            intent = new Intent(FaceCheckClassActivity.this, FaceRecognitionActivity.class);
                            intent.putExtra("SignClassIDListBean", (Serializable) classes.get(0));
                        } else {
                            intent = new Intent(FaceCheckClassActivity.this, FaceAttendanceActivity.class);
                            intent.putExtra("classID", classes.get(position).getID());
                        }
                        startActivity(intent);
                    }
                });
                return;
            } else {
                adapter.setClasses(classes);
            }
        } else {
            if (adapter == null) {
                return;
            } else {
                adapter.setClasses((List<FaceSiginClassBean.SignClassIDListBean>) null);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void sortClassesByDate(List<FaceSiginClassBean.SignClassIDListBean> classes) {
        Collections.sort(classes, new Comparator<FaceSiginClassBean.SignClassIDListBean>() {
            @Override
            public int compare(FaceSiginClassBean.SignClassIDListBean o1, FaceSiginClassBean.SignClassIDListBean o2) {
                // Earliest class date first, using the natural order of classDate.
                return o1.getClassDate().compareTo(o2.getClassDate());
            }
        });
    }

    @Override
    public void onClick(View v) {
        //记录用户点击了视图
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
        }
    }
}

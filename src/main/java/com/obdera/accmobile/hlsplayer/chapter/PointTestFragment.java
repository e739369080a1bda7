/*
 * Lists the point tests held by CoursePlayController and starts a question session for the one
 * tapped. The list and the courseware are read once, when the view is built, and an empty or
 * missing list shows an empty-state message instead. Tapping a row stamps that test with the
 * courseware's cw id and board id, then launches DoQuestionActivity with it.
 */
package com.obdera.accmobile.hlsplayer.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.hlsplayer.adapter.PointTestAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.baseui.activity.views.TitleBarView;

import java.util.ArrayList;

/**
 * 类描述：考点测试--习题
 */
public class PointTestFragment extends DisposableBaseFragment {

    /**
     * Courseware captured in setupList; while it is null, tapping a test does nothing.
     */
    private Cware cware;
    /**
     * 测试点
     */
    private ArrayList<PointTest> pointTests = null;
    private PointTestAdapter adapter;
    private ListView listView;

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_exercise_layout);
        setupList();
    }

    /**
     * 开始做题
     */
    private void startDoQuestion(PointTest pointTest) {
        if (cware == null) {
            return;
        }
        // 打开做题页面
        Intent intent = new Intent(getContext(), DoQuestionActivity.class);
        // The board id is looked up in CourseDao by the courseware's cw id, and both ids are set
        // on the test before it goes into the intent, so the question screen receives them with
        // the test.
        pointTest.setBoardId(CourseDao.getBoardId(cware.getCwID()));
        pointTest.setCwId(cware.getCwID());
        intent.putExtra("pointTest", pointTest);
        intent.putExtra("cmd", 10);
        getActivity().startActivity(intent);
    }

    /**
     * 初始化题目列表
     */
    private void setupList() {
        // 初始化列表
        listView = (ListView) findView(
                R.id.question_opions_list);
        // 取出测试点内容
        pointTests = (ArrayList) CoursePlayController.getInstance().getPointTests();
        // The courseware is read together with the tests so that startDoQuestion can use it later.
        cware = CoursePlayController.getInstance().getCware();

        if (pointTests != null && pointTests.size() > 0) {
            adapter = new PointTestAdapter(getActivity(),
                    pointTests);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewClickTracker.onItemClick(this, parent, view, position, id);
                    // 调用开始做题方法
                    PointTest pointTest = (PointTest) parent.getItemAtPosition(position);
                    startDoQuestion(pointTest);
                }
            });
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // The message replaces the list when no tests exist, and retry is hidden because nothing
        // here reloads the list.
        emptyView.showView();
        hideLoading();
        emptyView.setMessage("暂时没有题目，认真看视频课程吧~");
        emptyView.setRetryVisible(false);
    }
}

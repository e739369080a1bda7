/*
 * Lists the levels of one third-level column and opens a different screen for each level type.
 * onInitView reads thirdColumnID, registers on the EventBus, starts a request when online and
 * fills levels from LevelDao's stored copy. When the request returns, its data, or the stored copy
 * on failure or empty data, replaces the list contents. refreshList creates the ExamMainAdapter on
 * first use and only notifies it after that. An "update" event shows a subscribe prompt in the
 * bottom bar when no home major id is stored, and hides the error view otherwise.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.course.cache.LevelDao;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.accmobile.home.activities.WeblAcitivty;
import com.obdera.accmobile.home.adapter.ExamMainAdapter;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.tabfactory.TeacherTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @联考
 */
public class ExamMainFragment extends ViewFactoryFragment implements View.OnClickListener {
    private ListView listView;
    /**
     * The last home major id from preferences, read again on each type 2 or 4 click and on each
     * update event.
     */
    private String subjectId;
    private ExamMainAdapter adapter;
    /**
     * thirdColumnID from the arguments: sent with the request and used as the parent key for
     * stored levels.
     */
    private String columnId;

    /**
     * One list object that is cleared and refilled in place and handed to the adapter; the click
     * handler reads it by position.
     */
    private List<LevelBean> levels;

    private void loadLevels() {
        // When offline, no request is made and refreshList draws whatever levels already holds.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            TeacherTabFactory<LevelBean> tabFactory = new TeacherTabFactory<>(HomeUrlType.GET_FORTH_COLUMN, new BuildCallback<LevelBean>() {
                @Override
                public void buildDataCallBack(BuildResult<LevelBean> result) {
                    // Clearing before the branches makes every outcome replace the old contents
                    // rather than append to them.
                    levels.clear();
                    if (result.getSuccess()) {
                        List<LevelBean> levelBeans = result.getData();
                        if (levelBeans != null && levelBeans.size() > 0) {
                            levels.addAll(levelBeans);
                        } else {
                            // A successful but empty response falls back to the stored levels, the
                            // same as a failed request.
                            levels.addAll(LevelDao.loadLevelsByParent(columnId, "t"));
                        }
                    } else {
                        levels.addAll(LevelDao.loadLevelsByParent(columnId, "t"));
                    }
                    // When even the fallback is empty, refreshList is skipped.
                    if (levels.size() > 0) {
                        refreshList();
                    }
                }
            });
            // The parameter is added before start so it goes out with the request.
            tabFactory.getRequest().addParam("thirdColumnID", columnId);
            tabFactory.start();
        } else {
            refreshList();
        }
    }

    private void refreshList() {
        // A null or empty list draws nothing and creates no adapter.
        if (levels != null && levels.size() != 0) {
            if (adapter == null) {
                adapter = new ExamMainAdapter(getActivity(), levels);
                listView.setAdapter(adapter);
                // This branch runs only when the adapter is first created, so the click listener
                // is attached once.
                initListView();
            } else {
                adapter.setLevels(levels);
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initViews() {
        listView = (ListView) findView(R.id.lv_home_exam);
    }

    private void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // Ignores positions beyond the current list, for example after it was cleared.
                if (levels == null || levels.size() <= position) {
                    return;
                }

                LevelBean levelBean = levels.get(position);
                Intent intent = null;
                // Example: type "1" opens HomeExamActivity with type 0 and "3" opens it with type
                // 1; an unknown type returns without opening anything.
                switch (levelBean.getLevelType()) {
                    case "1": {
                        intent = new Intent(getActivity(), HomeExamActivity.class);
                        intent.putExtra("type", 0);
                        break;
                    }
                    case "2": {
                        subjectId = AppPreferences.getInstance2().getHomeLastMajorId();
                        // Types 2 and 4 need a followed exam: with no stored major id, a toast
                        // asks the user to follow one first and nothing opens.
                        if (subjectId != null && !subjectId.isEmpty()) {
                            intent = new Intent(getActivity(), DayTestMainActivity.class);
                        } else {
                            showToast("请先关注考试");
                            return;
                        }
                        break;
                    }
                    case "3": {
                        intent = new Intent(getActivity(), HomeExamActivity.class);
                        intent.putExtra("type", 1);
                        break;
                    }
                    case "4": {
                        subjectId = AppPreferences.getInstance2().getHomeLastMajorId();
                        if (subjectId != null && !subjectId.isEmpty()) {
                            // Copies an Intent for HomeExamWebActivity into a new Intent with the
                            // same target.
                            intent = new Intent(new Intent(getActivity(), HomeExamWebActivity.class));
                            intent.putExtra("from", "quanzhen");
                        } else {
                            showToast("请先关注考试");
                            return;
                        }
                        break;
                    }
                    case "5": {
                        intent = new Intent(getActivity(), WeblAcitivty.class);
                        // Type 5 opens the level's own columnUrl in WeblAcitivty; the break after
                        // the block still ends this case.
                        intent.putExtra("url", levelBean.getColumnUrl());
                    }
                    break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    @Subscriber(tag = "update")
    private void update(Bundle bundle) {
        // Also updates the field, so later clicks use the same id the prompt was decided on.
        subjectId = AppPreferences.getInstance2().getHomeLastMajorId();
        if (subjectId == null || subjectId.isEmpty()) {
            showSubscribePrompt();
        } else {
            hideErrorView();
        }

    }

    private void showSubscribePrompt() {
        showErrorView();
        bottomBar.setLeftText("个性化推荐，开启后内容更精准");
        bottomBar.setRightText("+订阅考试");
        // The left button opens CareSubjectExpandActivity for a result with request code 1.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), CareSubjectExpandActivity.class);
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        int id = R.layout.fragment_exam_main_home_diy;
        setContentLayout(id);
        Bundle arguments = getArguments();
        // The arguments must exist, or this line throws; the cast to String fails if thirdColumnID
        // holds any other type.
        columnId = (String) arguments.getSerializable("thirdColumnID");
        // Paired with unregister in onDestroy; without that call the bus would keep this fragment
        // and keep delivering update events to it.
        EventBus.getDefault().register(this);

        initViews();
        // Runs while levels is still null, so the offline refreshList inside draws nothing; the
        // stored levels loaded below are drawn by the refreshList that follows.
        loadLevels();
        levels = new ArrayList<>();
        levels.addAll(LevelDao.loadLevelsByParent(columnId, "t"));
        refreshList();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to the tracker.
        ViewClickTracker.onClick(v);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the fragment while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

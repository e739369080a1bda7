/*
 * Loads the chapter-and-point tree for one subject, either the error set (topicType 0) or the
 * collect set (topicType 1), and shows it as an accordion-style expandable list whose children
 * open an exam screen. onCreate reads the arguments and onAttach stores the host activity.
 * initContent inflates the layout and wires retry and pull-to-refresh to loadData, which onResume
 * also calls. loadData builds and starts one lazily created request per type, and its callback
 * always routes to onDataLoaded. onDataLoaded either shows an empty-state message through
 * showMessage or stores pointBean and calls showPointList, whose click handlers read that same
 * pointBean.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.newexam.adapter.ExpandPointAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.widget.FreshableExpandListView;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class FavTopicFragment<S> extends DisposableBaseFragment {

    /**
     * Created on the first topicType 0 load and reused on later loads, so its callback is built
     * only once.
     */
    private QuestionRequestFactory<S> errorRequest;
    private Context context;
    private String eduSubjectId;
    private int topicType;
    private FreshableExpandListView listView;
    private ErroesOfPointsBean pointBean;
    /**
     * Same lazy reuse as errorRequest, for topicType 1.
     */
    private QuestionRequestFactory<S> collectRequest;

    /**
     * The keys "eduSubjectID" and "topicType" must match the ones onCreate reads back.
     */
    public static FavTopicFragment newInstance(String eduSubjectID, int topicType) {
        FavTopicFragment fragment = new FavTopicFragment<>();
        Bundle args = new Bundle();
        args.putString("eduSubjectID", eduSubjectID);
        args.putInt("topicType", topicType);
        fragment.setArguments(args);
        return fragment;
    }


    private void initViews() {
        LoadingHelper.hideView();
        listView = (FreshableExpandListView) findView(R.id.fav_expandListView);
        listView.setCanRefresh(true);
        // The retry button shows the progress view before reloading; pull-to-refresh below reloads
        // without it.
        EmptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ProgressHelper.showView();
                loadData();
            }
        });
        listView.setOnFreshListener(new FreshableExpandListView.OnFreshListener() {
            @Override
            public void onRefreshing() {
                loadData();
            }
        });

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.newexam_fav_topic_layout);
        initViews();
    }

    public void onDataLoaded(BuildResult<S> buildResult) {
        // The response can arrive after the screen is gone, so nothing is touched once the helper
        // reports the stored context destroyed.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        // A failed request is the only case that shows the retry button; every other empty state
        // passes false.
        if (!buildResult.getSuccess()) {
            if (isAdded()) {
                showMessage(getResources().getString(R.string.requestDefeat), true);
            }
        } else {
            List<S> dataLists = buildResult.getData();
            // Only the first element of the result list is used, and the cast throws
            // ClassCastException if S is not ErroesOfPointsBean.
            if (dataLists != null && dataLists.size() != 0) {
                pointBean = (ErroesOfPointsBean) dataLists.get(0);
                if (pointBean == null) {
                    if (isAdded()) {
                        showMessage(getResources().getString(R.string.no_data), false);
                    }
                    return;
                }
                // Any code other than 1 is shown the same as missing data.
                if (pointBean.getCode() != 1) {
                    if (isAdded()) {
                        showMessage(getResources().getString(R.string.no_data), false);
                    }
                    return;
                }
                if (pointBean.getList() == null || pointBean.getList().size() == 0) {
                    // This branch checks isAdded() before getResources(), like the others.
                    if (isAdded()) {
                        showMessage(getResources().getString(R.string.no_question), false);
                    }
                } else {
                    // Both overlays are hidden before the list is built, so the list is not
                    // covered by a stale message.
                    ProgressHelper.hideView();
                    EmptyViewHelper.hideView();
                    showPointList();

                }
            } else {
                if (isAdded()) {
                    showMessage(getResources().getString(R.string.no_data), false);
                }
            }
        }
    }

    /**
     * Hides progress and shows the empty view in one step, then sets retry visibility and text;
     * every failed or empty load ends here.
     */
    public void showMessage(String message, boolean showButton) {
        ProgressHelper.hideView();
        EmptyViewHelper.showView();
        EmptyViewHelper.setRetryVisible(showButton);
        EmptyViewHelper.setMessage(message);
    }

    /**
     * Offline, it shows the no-network message with retry and sends nothing.
     */
    public void loadData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionRequestFactory<S> favRequest = null;

            // Any topicType other than 0 or 1 leaves favRequest null, and the check below then
            // returns without a request.
            switch (topicType) {
                //错题
                case 0:
                    if (errorRequest == null) {
                        errorRequest = new QuestionRequestFactory<S>(RequestType.GET_ERROES_OF_POINT,
                                new BuildCallback<S>() {
                                    @Override
                                    public void buildDataCallBack(BuildResult<S> buildResult) {
                                        onDataLoaded(buildResult);
                                    }
                                });
                    }
                    // The subject id is added on every call, before start, so a reused request
                    // carries the current eduSubjectId.
                    errorRequest.getRequest().addParam("eduSubjectID", eduSubjectId);

                    favRequest = errorRequest;
                    break;

                //收藏题目
                case 1:
                    if (collectRequest == null) {
                        collectRequest = new QuestionRequestFactory<S>(RequestType.GET_COLLECT_OF_POINT,
                                new BuildCallback<S>() {

                                    @Override
                                    public void buildDataCallBack(BuildResult<S> buildResult) {
                                        onDataLoaded(buildResult);
                                    }
                                });
                    }
                    collectRequest.getRequest().addParam("eduSubjectID", eduSubjectId);

                    favRequest = collectRequest;
                    break;
            }

            if (favRequest == null) {
                return;
            }
            //请求数据
            favRequest.start();
        } else {
            ProgressHelper.hideView();
            EmptyViewHelper.showView();
            EmptyViewHelper.setRetryVisible(true);
            EmptyViewHelper.setMessage(R.string.no_net);
        }

    }

    /**
     * Needs pointBean set with a non-empty chapter list, which onDataLoaded ensures before calling
     * it.
     */
    public void showPointList() {
        //设置适配器
        final ExpandPointAdapter adapter = new ExpandPointAdapter(
                context, eduSubjectId, pointBean.getList(), String.valueOf(pointBean.getCourseID()), topicType);
        listView.setAdapter(adapter);
        listView.hideFreshHead(false);
        // Gives accordion behaviour. With groups 0–3 and group 2 open, tapping group 1 collapses
        // 0, 2 and 3 and then expands 1. Returning true consumes the click, so the list's own
        // toggle does not undo this.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            listView.collapseGroup(i);
                        }
                    }
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });
        // Looks up the chapter id by groupPosition and the point id by childPosition inside
        // pointBean. It passes 14 for topicType 1 and 13 for topicType 0, and returns false so the
        // click is not consumed.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                switch (topicType) {
                    case 1://收藏
                        ExamIntentFactory.launchErrorCheckOrNoDoneExam(context, eduSubjectId,
                                String.valueOf(pointBean.getCourseID()),
                                String.valueOf(pointBean.getList().get(groupPosition).getChapterID()),
                                String.valueOf(pointBean.getList().get(groupPosition).getPointList()
                                        .get(childPosition).getPointID()), false,
                                14);
                        break;
                    case 0:
                        //错题
                        ExamIntentFactory.launchErrorCheckOrNoDoneExam(context, eduSubjectId,
                                String.valueOf(pointBean.getCourseID()),
                                String.valueOf(pointBean.getList().get(groupPosition).getChapterID()),
                                String.valueOf(pointBean.getList().get(groupPosition).getPointList()
                                        .get(childPosition).getPointID()), false,
                                13);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity, not the parameter, as the context used for network checks, the
        // adapter and exam launches.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null, as newInstance ensures. Missing keys default to an empty
        // subject id and topicType 0.
        eduSubjectId = bundle.getString("eduSubjectID", "");
        topicType = bundle.getInt("topicType", 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        ProgressHelper.showView();
        // Refetches on every resume, so the list reloads when the user comes back from an exam
        // opened by a child click.
        loadData();
    }
}

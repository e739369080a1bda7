/*
 * Shows the skill materials handed over in the fragment arguments in a recycler view with
 * pull-to-refresh off. When the list is null or empty it falls back to a no-question message
 * without retry. onCreate reads the arguments, onAttach keeps the activity, and initContent
 * inflates the shared layout and then builds the list.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.newexam.adapter.SkillAdapter;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class GraspSkillFragment extends DisposableBaseFragment {
    private ArrayList<GraspAdvanceBean.SkillMaterListBean> materials;//获得上级传递过来的集合数据
    private String courseId;
    private Context context;

    /**
     * Stores the list as a Serializable under "list" and the course id under "courseID", the same
     * keys onCreate reads.
     */
    public static GraspSkillFragment newInstance(ArrayList<GraspAdvanceBean.SkillMaterListBean> materials, String courseId) {
        GraspSkillFragment fragment = new GraspSkillFragment();
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        args.putSerializable("list", materials);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the loading view up front so that either outcome below is visible.
     */
    private void initList() {
        //隐藏loading界面
        LoadingHelper.hideView();
        LRecyclerView materialsList = (LRecyclerView) findView(R.id.grasp_advance_recyclerView);
        // The list never changes after creation, so pull-to-refresh is turned off.
        materialsList.setPullRefreshEnabled(false);
        materialsList.setLayoutManager(new DLLinearLayoutManager(context));
        materialsList.setItemAnimator(new DefaultItemAnimator());
        if (materials != null && materials.size() != 0) {
            SkillAdapter adapter = new SkillAdapter(materials);
            // SkillAdapter is wrapped because LRecyclerView takes an LRecyclerViewAdapter.
            materialsList.setAdapter(new LRecyclerViewAdapter(adapter));
        } else {
            EmptyViewHelper.showView();
            EmptyViewHelper.setMessage(R.string.no_question);
            EmptyViewHelper.setRetryVisible(false);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.grasp_advance_fragment_layout);
        initList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity is the context passed to the layout manager in initList.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // This is an unchecked cast. A missing or empty list leads initList to show the empty
        // message.
        materials = (ArrayList<GraspAdvanceBean.SkillMaterListBean>) bundle.getSerializable("list");
        courseId = bundle.getString("courseID");

    }

}

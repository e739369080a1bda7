/*
 * Shows a list of basic materials handed over in the fragment arguments, using a recycler view
 * with pull-to-refresh off. When the list is null or empty it shows a no-question message with no
 * retry instead. Order: onCreate reads the arguments, onAttach stores the activity, and
 * initContent inflates the layout and calls initList.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.newexam.adapter.BasicMaterialAdapter;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class GraspBasicFragment extends DisposableBaseFragment {
    private ArrayList<GraspAdvanceBean.BasicMaterListBean> materials;//获得上级传递过来的集合数据
    private String courseId;
    private Context context;

    /**
     * The list goes into the Bundle as a Serializable under "list", and the course id under
     * "courseID"; onCreate reads both keys back.
     */
    public static GraspBasicFragment newInstance(ArrayList<GraspAdvanceBean.BasicMaterListBean> materials, String courseId) {
        GraspBasicFragment fragment = new GraspBasicFragment();
        Bundle args = new Bundle();
        args.putString("courseID", courseId);
        args.putSerializable("list", materials);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The loading view is hidden first, so whichever branch below runs, it is not left covered.
     */
    private void initList() {
        //隐藏loading界面
        LoadingHelper.hideView();
        LRecyclerView materialsList = (LRecyclerView) findView(R.id.grasp_advance_recyclerView);
        // The data comes only from the arguments, with nothing to refetch, so pull-to-refresh is
        // disabled.
        materialsList.setPullRefreshEnabled(false);
        materialsList.setLayoutManager(new DLLinearLayoutManager(context));
        materialsList.setItemAnimator(new DefaultItemAnimator());
        if (materials != null && materials.size() != 0) {
            BasicMaterialAdapter adapter = new BasicMaterialAdapter(materials);
            // The adapter is wrapped in LRecyclerViewAdapter because LRecyclerView takes that
            // wrapper type.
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
        // Stores the host activity, which initList uses to build the layout manager.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // This is an unchecked cast. A missing "list" key gives null, which initList shows as the
        // empty message.
        materials = (ArrayList<GraspAdvanceBean.BasicMaterListBean>) bundle.getSerializable("list");
        courseId = bundle.getString("courseID");

    }

}

/*
 * Shows the user's own evaluations as a vertical list with dividers. initData fills evaluateList
 * with ten identical sample EvaluateBean entries, and initView binds whatever evaluateList holds
 * at that moment to an EvaluateAdapter inside the RecyclerView.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.EvaluateAdapter;
import com.obdera.accmobile.newexam.entity.EvaluateBean;
import com.obdera.accmobile.newexam.decoration.ListDividerDecoration;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;

/**
 * 我的评价界面
 *
 */
public class MyEvaluateActivity extends BaseModelFragmentActivity {
    /**
     * Created and filled only in initData; initView passes this same reference to EvaluateAdapter.
     */
    private ArrayList<EvaluateBean> evaluateList;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.newexam_activity_my_evaluate);
    }

    @Override
    protected void initView() {
         RecyclerView evaluateRecyclerView = (RecyclerView) findViewById(R.id.evaluate_recyclerView);
         evaluateRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        // The adapter is built from the field's current value, so the rows shown depend on
        // initData having filled evaluateList before this point.
        EvaluateAdapter myEvaluateAdapter = new EvaluateAdapter(evaluateList);
        evaluateRecyclerView.setAdapter(myEvaluateAdapter);
        //添加分割线
        evaluateRecyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

    }

    @Override
    protected void initData() {
        evaluateList = new ArrayList<>();
        // Builds ten entries (i runs from 0 to 9), each with the same reply text and the same
        // mention text.
        for (int i=0;i<10;i++){
            EvaluateBean evaluateBean = new EvaluateBean("","回复张三:法律关系的主题这个选项太多,容易漏选,请慎之又慎","","",
            "@李四:这个题目特别典型,请注意解题思路和方法");
            evaluateList.add(evaluateBean);
        }

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListener() {

    }

}

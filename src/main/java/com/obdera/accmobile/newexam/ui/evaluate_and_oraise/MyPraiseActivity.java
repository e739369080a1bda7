/*
 * Shows the user's praise records in a vertical RecyclerView with dividers, binding praiseList to
 * a PraiseAdapter when initView runs; the data, params and listener hooks have empty bodies.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.PraiseAdapter;
import com.obdera.accmobile.newexam.entity.PraiseBean;
import com.obdera.accmobile.newexam.decoration.ListDividerDecoration;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;

/**
 * 我的赞界面
 *
 */
public class MyPraiseActivity extends BaseModelFragmentActivity {
    /**
     * Element list handed by reference to PraiseAdapter; initView passes whatever the field holds
     * at that moment.
     */
    private ArrayList<PraiseBean> praiseList;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.newexam_activity_my_praise);
    }

    @Override
    protected void initView() {
        // Same list setup as the evaluation screen: a layout manager, then the adapter, then a
        // vertical ListDividerDecoration between rows.
        RecyclerView praiseRecyclerView = (RecyclerView) findViewById(R.id.praise_recyclerView);
        praiseRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        PraiseAdapter myPraiseAdapter = new PraiseAdapter(praiseList);
        praiseRecyclerView.setAdapter(myPraiseAdapter);
        //添加分割线
        praiseRecyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListener() {

    }

}

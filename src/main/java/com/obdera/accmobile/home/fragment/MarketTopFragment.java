/*
 * Shows a five-column grid of market items passed in through the arguments. newInstance stores the
 * list as a Serializable argument and also keeps the created fragment in a static field. initView
 * reads the list and finds the RecyclerView; lazyLoad later builds the layout manager and adapter
 * using the context captured in onAttach.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.MarketAdapter;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.ArrayList;

public class MarketTopFragment extends LazyFragment {
    /**
     * Overwritten by each newInstance call, so it holds only the most recently created fragment.
     */
    private static MarketTopFragment instance;


    private ArrayList<MarketBean.MarketItemInfo> marketItems;

    private RecyclerView recyclerView;
    private MarketAdapter adapter;
    private Context context;

    public static MarketTopFragment newInstance(ArrayList<MarketBean.MarketItemInfo> mData) {
        instance = new MarketTopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", mData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_top_fragment_layout;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments marketItems stays null, and that null is what the adapter
            // receives.
            marketItems = (ArrayList<MarketBean.MarketItemInfo>) arguments.getSerializable("list");
        }
        recyclerView = (RecyclerView) findView(R.id.top_one_recyclerView);
    }

    @Override
    protected void lazyLoad() {
        //设置网格布局，每行5列
        DLGridLayoutManager gridLayoutManager = new DLGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        adapter = new MarketAdapter(context, marketItems);
        recyclerView.setAdapter(adapter);
        // Registers a listener that overrides no methods.
        adapter.setListener(new MarketAdapter.OnTopItemListener() {});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}

/*
 * Shows a fixed list of app-market feature categories under a titled header with a back button.
 * loadData builds two categories from string resources and hands them to a MarketFunctionAdapter
 * on a linear layout, and the back button closes the screen.
 */
package com.obdera.accmobile.home.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.home.adapter.MarketFunctionAdapter;
import com.obdera.accmobile.home.entity.MarketAllFunctionInfo;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：应用市场 全部功能列表——Activity
 */
public class MarketAllFunctionsActivity extends BaseModelActivity {
    private TitleBarView titleBar;       // 头部
    private RecyclerView recyclerView;      // RecyclerView

    private List<MarketAllFunctionInfo.MarketCategory> categories = new ArrayList<>();  // 分类集合

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_market_all_functions);
    }


    @Override
    protected void findViews() {
        // The header view is taken from actionBarHelper by a cast, so that helper has to be a
        // TitleBarView here.
        titleBar = (TitleBarView) actionBarHelper;
        titleBar.getTitle_text().setText(getString(R.string.home_market_all_function_title));

        recyclerView = (RecyclerView) findViewById(R.id.rv_market_all_function);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // 组拼分类数据
        categories.clear();
        categories.add(new MarketAllFunctionInfo.MarketCategory(0, getString(R.string.home_market_all_function_common_functions)));
        categories.add(new MarketAllFunctionInfo.MarketCategory(1, getString(R.string.home_market_all_function_student_attention)));

        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        MarketFunctionAdapter adapter = new MarketFunctionAdapter(categories);
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Hosts a nested vertical list of recommended courses and stretches itself to at least the screen
 * height. bindData hands the course list to the RecommendAdapter created with the holder. It then
 * compares the root view's current height with the display height and, if the root is shorter,
 * gives it new LinearLayout params with that height.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.adapter.RecommendAdapter;
import com.obdera.accmobile.mall.malldetails.entity.RecommendInfo;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

/**
 * 推荐课程
 */
public class RecommendHolder extends MallDetailsHolder {
    private RecommendAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;

    private View rootView;

    public RecommendHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.mall_details_holder_recommend_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext()));

        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override public void bindData(int position, ShoppingMallDetailsData data) {
        if (data != null) {
            List<RecommendInfo.ResultBean.CorrCourseBean> corrCourseList = data.getCorrCourseList();
            adapter.setCourseList(corrCourseList);
        }
        /**
         * 填满剩余屏幕
         */
        if(rootView==null){
            return;
        }
        if(context==null){
            return;
        }
        // The item view's Context is cast to Activity for ImmersionBar, so this holder has to be
        // inflated under an Activity context.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if(wm==null){
            return;
        }
        int height = wm.getDefaultDisplay().getHeight();
        // With a navigation bar the target grows by the action bar height, so 1920 plus 168 gives
        // 2088, and a root 900 tall is then given height 2088.
        if(ImmersionBar.hasNavigationBar((Activity) context)){
            height+= ImmersionBar.getActionBarHeight((Activity) context);
        }

        // getHeight() is 0 before the first layout pass, so the first bind always sets the params.
        if(rootView.getHeight()<height){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,height);
            rootView.setLayoutParams(params);
        }
    }
}

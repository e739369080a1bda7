/*
 * Shows a recommend page whose view holds only the loading and error views of a LoadStateHelper,
 * set at once to the retry state; lazyLoad sends no request.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.utils.LoadStateHelper;

public class HomeRecommendFragment extends LazyFragment {


    private FrameLayout container;
    private LoadStateHelper loadingUtil;

    //新建Fragment，可以传递参数过来
    public static HomeRecommendFragment newInstance(Bundle bundle) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_recomment;
    }

    @Override
    protected void initView() {
        container = (FrameLayout) findView(R.id.fl_fragment_recommend);
        loadingUtil = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(loadingUtil.getLoadingView().get_view(), params);
        container.addView(loadingUtil.getErrorView().get_view(), params);
        // The retry state is shown straight after the two state views are added over the layout at
        // full size.
        loadingUtil.showRetryView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

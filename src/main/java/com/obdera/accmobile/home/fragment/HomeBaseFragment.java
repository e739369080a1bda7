/*
 * Base for home fragments whose bottom bar is a LoadingStateView built on the fragment's context.
 */
package com.obdera.accmobile.home.fragment;

import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.home.widget.LoadingStateView;
import com.obdera.baseui.activity.views.BottomBarView;

public abstract class HomeBaseFragment extends DisposableBaseFragment {

    @Override
    public BottomBarView createBottomBar() {
        return new LoadingStateView(getContext());
    }
}

/*
 * Screen layout for the nearby-people grid. Annotations tie the class to nearby_user_layout and
 * each field to a view id, giving a title bar, a marker image, a loading panel, an error panel and
 * a pull-to-refresh grid. initGridView must run before setAdapter or getGridView, because it is
 * the only place gridView is assigned. showLoading, showError and hideStatus switch the loading
 * and error panels so that at most one of them is visible.
 */
package com.obdera.accmobile.home.widget;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.framework.util.AppStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

@InjectLayout(value = R.layout.nearby_user_layout)
public class NearbyUserLayout extends InjectableLayout {

    @InjectView(value = R.id.ivPoint)
    private ImageView pointView;

    @InjectView(value = R.id.bar_title)
    private TextView titleView;

    public void setLeftClickListener(View.OnClickListener listener) {
        // Widens the left button's hit area through AppStatus before attaching the listener, then
        // clears its text.
        AppStatus.expandTouchArea(leftButton, 0, 0, 0, 100);
        leftButton.setOnClickListener(listener);
        leftButton.setText("");
    }

    @InjectView(value = R.id.bar_left)
    private TextView leftButton;

    @InjectView(value = R.id.bar_right)
    private TextView rightButton;

    @InjectView(value = R.id.loading)
    private RelativeLayout loadingView;

    @InjectView(value = R.id.error)
    private LoadErrLayout errorView;

    @InjectView(value = R.id.pull_refresh_grid)
    private PullToRefreshGridView refreshGrid;

    private GridView gridView;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Item clicks are registered on the pull-to-refresh wrapper, while the adapter goes on the
        // inner GridView.
        refreshGrid.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<GridView> listener) {
        refreshGrid.setOnRefreshListener(listener);
    }

    /**
     * A no-op; setTitle is what changes the title text.
     */
    @Deprecated
    public void ignoreTitle(CharSequence title) {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        // Tells the InjectableLayout base that this screen has a title bar.
        return true;
    }

    public void initGridView() {
        gridView = refreshGrid.getRefreshableView();
        // Only pulling up from the end triggers the refresh listener; pulling down does nothing.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    public void setErrorRetryListener(View.OnClickListener listener) {
        errorView.setRetryClickListener(listener);
    }

    public void setErrorText(CharSequence text) {
        errorView.setErrText(text);
    }

    public GridView getGridView() {
        return gridView;
    }

    public void stopRefresh() {
        // Call this when each refresh callback's work finishes, so the grid leaves its refreshing
        // state.
        refreshGrid.onRefreshComplete();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The scanning animation is loaded and started again on every call; showError and
        // hideStatus only hide the panel.
        loadingView.findViewById(R.id.ivScanning).startAnimation(AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.scaning));
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideStatus() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showPointView() {
        pointView.setVisibility(View.VISIBLE);
    }

    public void hidePointView() {
        // INVISIBLE keeps the marker's layout space, unlike hideRightButton, which uses GONE.
        pointView.setVisibility(View.INVISIBLE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

}

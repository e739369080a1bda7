/*
 * Shows a list of areas to pick from. The list is read first from the local AreaDao store, and
 * fetched from TaxApi.AREA_LIST only when that store is empty; fetched areas are saved back, so
 * later openings read them locally. A letter SideBar scrolls the list to the adapter's section for
 * the touched letter. The requestCode extra decides what a tap does: with no extra (-1) it changes
 * the stored location and posts an "update_location" event, otherwise it hands the chosen area
 * back to the caller as result extras.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.taxrule.adapter.AreaListAdapter;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.callback.Marker;
import com.obdera.accmobile.taxrule.database.AreaDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.task.TaxSearchTask;
import com.obdera.accmobile.taxrule.utils.SideBar;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AreaListActivity extends BaseModelActivity implements
		View.OnClickListener {

	private Marker dataHelper = new Marker() {
	};

	/**
	 * Set only when a tap changes the stored location.
	 */
	private AreaEntity selectedArea;

	private ListView areaListView;

	private SideBar sideBar;

	private FrameLayout areaShowLayout;

	/**
	 * Backs tap lookups by position, so it must hold the same items, in the same order, as the
	 * adapter on areaListView.
	 */
	private ArrayList<AreaEntity> areas;

	private AreaListAdapter areaAdapter;

	private LoadingDialog loadingDialog;

	/**
	 * -1 when the starting intent carried no "requestCode" extra; any other value switches taps to
	 * returning a result.
	 */
	private int requestCode;

	/**
	 * A null or empty local store falls through to a network request, which fills the list later
	 * through its callback.
	 */
	private void loadAreaData() {
		areas = new AreaDao().getAllAreas();
		if (null != areas && areas.size() > 0) {
			areaListView.setVisibility(View.VISIBLE);
			errorView.setVisible(false);
			areaAdapter = new AreaListAdapter(this, areas);
			areaListView.setAdapter(areaAdapter);
		} else {
			requestAreas();
		}
	}

	private void requestAreas() {
		// With no network the list stays empty and only a toast is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppPreferences.getInstance2().setFirstLogin(false);
			TaxApi m = TaxApi.AREA_LIST;
			TaxSearchTask<AreaEntity> task = new TaxSearchTask<AreaEntity>(m,
					new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							// The callback can arrive after the screen is gone, so it stops before
							// touching any views.
							if (EbookUtils.isActivityDestroyed(context)) {
								return;
							}
							if (null != result && null != result.getData()
									&& result.getData().size() > 0) {
								List<AreaEntity> temp = (List<AreaEntity>) result
										.getData();
								// areas gets a copy for position lookups, while the adapter is
								// built over temp itself.
								areas = new ArrayList<AreaEntity>(temp);
								AreaDao areaDao = new AreaDao();
								// Each area is persisted so the next loadAreaData finds a
								// non-empty store and skips the request.
								for (AreaEntity area : temp) {
									areaDao.saveArea(area);
								}
								areaAdapter = new AreaListAdapter(context, temp);
								areaListView.setAdapter(areaAdapter);
								// Listeners are bound again here because areaAdapter has only now
								// been created, and the SideBar listener reads it.
								bindListeners();
							} else {
								ViewUtils.showToast(context,
										R.drawable.pop_image_tscw,
										R.string.please_online_fault);
							}
							// Runs on both outcomes; when no dialog is showing, hideLoadingDialog
							// does nothing.
							hideLoadingDialog();
						}
					});
			task.start();
		} else {
			ViewUtils.showToast(this, R.drawable.pop_image_tscw,
					R.string.please_online_fault);
		}
	}

	private void showLoadingDialog() {
		// No dialog is shown while the activity is finishing.
		if (!isFinishing()) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage("正在加载，请稍候...")
					.setHorizontalLayout(false).show();
		}
	}

	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes a second hide call a no-op.
			loadingDialog = null;
		}
	}

	@Override
	protected void initView() {
		titleBar.getTitle_text().setText("选择您所在地区");
		areaListView = (ListView) findViewById(R.id.list_list);
		sideBar = (SideBar) findViewById(R.id.slidebar);
		areaShowLayout = (FrameLayout) findViewById(R.id.areashow_layout);
		areaListView.setSelector(R.color.title_bg);
		loadAreaData();
	}

	@Override
	protected void bindListeners() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String s) {
				// Only the first character of the touched letter is used; -1 means the adapter has
				// no section for it, so the list does not move.
				int position = areaAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					areaListView.setSelection(position);
				}
			}
		});

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Inside this listener, this is the anonymous listener, not the activity.
				ViewClickTracker.onItemClick(this, parent, view, position, id);
				if (requestCode == -1) {
					// A tap that arrives before areas is loaded, or past its end, closes the
					// screen with a toast.
					if (areas == null || areas.size() <= position) {
						finish();
						ToastUtil.showToast(context, "地区数据加载中，请稍后重试", 0);
						return;
					}

					// Tapping the area that is already stored as the location changes nothing and
					// just closes the screen.
					if (areas.get(position).getAreaid() != Integer.valueOf(
							AppPreferences.getInstance2().getLocationCityNameId())) {
						showLoadingDialog();
						AreaEntity item = areas.get(position);
						selectedArea = item;
						AppPreferences.getInstance2().setLocationCityNameId(
								String.valueOf(item.getAreaid()));
						AppPreferences.getInstance2().setLocationCityName(
								String.valueOf(item.getName()));
						// Other screens get the new location through this EventBus tag; the Bundle
						// is empty because the id and name are already saved in AppPreferences.
						EventBus.getDefault().post(new Bundle(),
								"update_location");
						reloadData();
					}
				} else {
					if (areas == null || areas.size() <= 0) {
						return;
					}
					Intent it = new Intent();
					// The caller reads the pick from the "areaId", "areaName" and "areaEnname"
					// extras.
					it.putExtra("areaId", areas.get(position).getAreaid());
					it.putExtra("areaName", areas.get(position).getName());
					it.putExtra("areaEnname", areas.get(position)
							.getEnname());
					// The result is set with code 0 and then delivered by the finish() below.
					setResult(0, it);
				}
				AreaListActivity.this.finish();
			}
		});
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				AreaListActivity.this.finish();
			}
		});
	}

	@Override
	protected void onRefreshData() {

	}

	@Override
	protected void setLayout() {
		setContentView(com.obdera.accmobile.R.layout.laws_area_laypout);
	}
	
	@Override
	protected void initData() {
		requestCode = getIntent().getIntExtra("requestCode", -1);
		// The matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResumeData() {

	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows a list of areas with a letter side bar, plus a header holding the located city and up to
 * three recently chosen areas. Picking an area from any of these records it as a recent choice and
 * opens ClassesListActivity for it. initFragment must run initViews before bindListeners, because
 * the listeners attach to views that initViews creates. loadAreas reads from the local AreaDao
 * table first and only fetches with TaxSearchTask when that table is empty and the device is
 * online; fetched areas are stored for later loads. The header is redrawn from AppPreferences and
 * RecentAreaDao after an online load and on every onResume.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.adapter.AreaRecyclerAdapter;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.database.AreaDao;
import com.obdera.accmobile.taxrule.database.RecentAreaDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.ChoiceAreaEntity;
import com.obdera.accmobile.taxrule.task.TaxSearchTask;
import com.obdera.accmobile.taxrule.utils.SideBar;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AreaListFragment extends DisposableBaseFragment implements View.OnClickListener {
    private static final String TAG = "a";
    /**
     * Request parameters for the remote load; loadAreas only ever sets this to TaxApi.AREA_LIST.
     */
    private RequestParams listType;
    private FrameLayout areaLayout;
    private LRecyclerView recyclerView;
    private AreaRecyclerAdapter areaAdapter;
    /**
     * Filled only by loadSavedAreas from the local table; a network load hands its list straight
     * to the adapter and leaves this field untouched.
     */
    private ArrayList<AreaEntity> areas;
    /**
     * Table of recently chosen areas: saveChoice writes it and refreshLocationButtons reads it.
     */
    private RecentAreaDao choiceAreaStore;
    private SideBar sideBar;
    /**
     * Created in initViews and replaced by a new AreaDao when a network load returns data.
     */
    private AreaDao areaStore;
    private RecyclerView.LayoutManager layoutManager;
    private LRecyclerViewAdapter wrapperAdapter;

    //当前位置
    private RelativeLayout locationAreaLayout;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private TextView location1Button;
    private TextView location2Button;
    private TextView location3Button;

    /**
     * The header row is inflated against recyclerView without attaching it, so
     * LRecyclerViewAdapter can add it as its header. The location views are looked up inside it.
     */
    private View headView;

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        // The layout must be set before initViews, since findView looks up ids inside it.
        setContentLayout(R.layout.laws_fragment_area);
        initViews();
        bindListeners();
        loadAreas();
        // Retry runs the whole loadAreas decision again, including the connectivity check.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadAreas();
            }
        });
        // Listeners are bound again here. loadAreas also rebinds them on every path except offline
        // with no stored areas.
        bindListeners();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }


    protected void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.list_list);
        layoutManager = new DLLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        areaAdapter = new AreaRecyclerAdapter();
        // areaAdapter is wrapped so the header view can sit above the area rows.
        wrapperAdapter = new LRecyclerViewAdapter(areaAdapter);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.laws_list_headview, recyclerView, false);
        wrapperAdapter.addHeaderView(headView);
        recyclerView.setAdapter(wrapperAdapter);
        // Paging and pull-to-refresh are off because the whole area list is set at once.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        sideBar = (SideBar) findView(R.id.slidebar);
        areaLayout = (FrameLayout) findView(R.id.areashow_layout);
        // RecentAreaDao needs a Context, unlike AreaDao, which is created without one.
        choiceAreaStore = new RecentAreaDao(getContext());

        locationAreaLayout = (RelativeLayout) headView.findViewById(R.id.location_area);
        locationLayout = (RelativeLayout) headView.findViewById(R.id.location_rl);
        locationText = (TextView) headView.findViewById(R.id.location);
        location1Button = (TextView) headView.findViewById(R.id.bt_location1);
        location2Button = (TextView) headView.findViewById(R.id.bt_location2);
        location3Button = (TextView) headView.findViewById(R.id.bt_location3);

        areaStore = new AreaDao();
    }

    protected void bindListeners() {
        location1Button.setOnClickListener(this);
        location2Button.setOnClickListener(this);
        location3Button.setOnClickListener(this);
        locationText.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // The first character of the touched letter is mapped to an adapter position; -1
                // means no area falls under that letter, so the list does not scroll.
                int position = areaAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }

        });

        areaAdapter.setClickListener(new ItemListener<AreaEntity>() {
            @Override
            public void onItem(AreaEntity entity) {
                // A null entity from the adapter is ignored, and nothing opens.
                if (entity != null) {
                    openClassList(entity);
                }
            }


        });

    }


    /**
     * The choice is saved before the activity starts, so the recent-area buttons include it when
     * onResume runs on return. Every extra is a string: the numeric area id goes through
     * String.valueOf, and option is always "1" from this screen.
     */
    private void openClassList(AreaEntity entity) {
        saveChoice(entity);
        Intent intent = new Intent(getContext(), ClassesListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", entity.getName());
        bundle.putString("area", String.valueOf(entity.getAreaid()));
        bundle.putString("option", "1");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Update-then-insert: if updateRecentArea changes zero rows, the area is not stored yet and is
     * inserted. Choosing the same area twice updates its record and date instead of adding
     * another.
     */
    private void saveChoice(AreaEntity entity) {
        ChoiceAreaEntity choiceEntity = new ChoiceAreaEntity();
        choiceEntity.setName(entity.getName());
        choiceEntity.setAreaId(String.valueOf(entity.getAreaid()));
        // The choice time is the current moment, formatted by DateUtil.formatDateTime.
        choiceEntity.setChoiceDate(DateUtil.formatDateTime(new Date()));
        if (choiceAreaStore.updateRecentArea(choiceEntity) == 0) {
            choiceAreaStore.insertRecentArea(choiceEntity);
        }
    }

    /**
     * Looks up the id in the local area table by exact name. The result is a string that callers
     * pass to Integer.valueOf.
     */
    private String getAreaIdByName(String cityName) {
        AreaDao areaDao = new AreaDao();
        return areaDao.getAreaIdByName(cityName);
    }

    /**
     * There are four cases. Online with stored areas shows the stored list. Online with none
     * starts a fetch. Offline with stored areas shows them along with a no-network toast. Offline
     * with none shows the error view. The header buttons are refreshed here only on the online
     * paths.
     */
    private void loadAreas() {
        if (NetworkUtil.isConnected(getContext())) {
            if (areaStore.hasAreas()) {
                loadSavedAreas();
                areaLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                hideErrorView();
                bindListeners();
            } else {
                // The loading view appears only for a network fetch, and the callback hides it
                // whether or not data arrived.
                showLoadingView();
                listType = TaxApi.AREA_LIST;
                TaxSearchTask<AreaEntity> areaTask = new TaxSearchTask<AreaEntity>(listType, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            List<AreaEntity> data = result.getData();
                            // A fresh AreaDao receives each returned entity one by one, so the
                            // next loadAreas finds hasAreas true and skips the network.
                            areaStore = new AreaDao();
                            for (AreaEntity entity : data) {
                                areaStore.saveArea(entity);
                            }
                            areaAdapter.setAreas(data);
                            areaAdapter.notifyDataSetChanged();
                            bindListeners();
                        } else {
                            // For a null or empty result, only a toast is shown and the list keeps
                            // whatever it held.
                            ViewUtils.showToast(getContext(), R.drawable.pop_image_tscw,
                                    R.string.please_online_fault);
                        }
                        hideLoadingView();
                    }
                });
                // The task runs asynchronously. The list and side bar are made visible straight
                // after start, so they show no rows until the callback sets the data.
                areaTask.start();
                areaLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                bindListeners();
                hideErrorView();
            }
            // This runs right after the task starts, not after its result arrives.
            refreshLocationButtons();
        } else {
            if (areaStore.hasAreas()) {
                loadSavedAreas();
                bindListeners();
                ViewUtils.showToast(getContext(), R.drawable.pop_image_tscw, "暂无网络");
            } else {
                ViewUtils.showToast(getContext(), R.drawable.pop_image_tscw, "暂无网络");
                // Offline with no stored areas: the error view (whose retry reruns loadAreas)
                // replaces both the list and the side bar.
                errorView.setVisible(true);
                sideBar.setVisibility(View.GONE);
                areaLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty stored list leaves the adapter's current rows unchanged.
     */
    private void loadSavedAreas() {
        areas = areaStore.getAllAreas();
        if (areas != null && areas.size() > 0) {
            areaAdapter.setAreas(areas);
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The located-city row shows only when the preference holds a non-empty city name other than
     * "全国".
     */
    private void refreshLocationButtons() {
        if (StringUtil2.isNotEmpty(AppPreferences.getInstance2().getLocationCityName())
                && !AppPreferences.getInstance2().getLocationCityName().equals("全国")) {
            locationAreaLayout.setVisibility(View.VISIBLE);
            locationText.setText(AppPreferences.getInstance2().getLocationCityName());
        } else {
            locationAreaLayout.setVisibility(View.GONE);
        }
        // getRecentAreas must not return null, because its size is read directly.
        final List<ChoiceAreaEntity> recentAreas = choiceAreaStore.getRecentAreas();
        int count = recentAreas.size();
        // With no recent choices, the whole recent-area row is hidden.
        if (count == 0) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            TextView[] locationButtons = new TextView[count];
            // Only indices 0 to 2 get a button. For example, five recent areas fill buttons 1 to
            // 3, and entries 4 and 5 are skipped. With two, buttons 1 and 2 get names while button
            // 3 keeps its previous text and visibility.
            for (int i = 0; i < count; i++) {
                String text = recentAreas.get(i).getName();
                if (i == 0) {
                    locationButtons[i] = location1Button;
                    locationButtons[i].setText(text);
                } else if (i == 1) {
                    locationButtons[i] = location2Button;
                    locationButtons[i].setText(text);
                    location2Button.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    locationButtons[i] = location3Button;
                    locationButtons[i].setText(text);
                    location3Button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        AreaEntity entity = new AreaEntity();
        String areaName;
        switch (view.getId()) {
            case R.id.location:
                areaName = locationText.getText().toString();
                entity.setName(areaName);
                // Integer.valueOf throws if getAreaIdByName returns null or a non-number, for
                // example a city that is not in the local area table; the click is then ignored.
                try {
                    entity.setAreaid(Integer.valueOf(getAreaIdByName(areaName)));
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            case R.id.bt_location1:
                areaName = location1Button.getText().toString();
                entity.setName(areaName);
                entity.setAreaid(Integer.valueOf(getAreaIdByName(areaName)));
                // A button with empty text returns here without opening anything.
                if (StringUtil2.isNotEmpty(areaName)) {
                    break;
                } else {
                    return;
                }
            case R.id.bt_location2:
                areaName = location2Button.getText().toString();
                entity.setName(areaName);
                entity.setAreaid(Integer.valueOf(getAreaIdByName(areaName)));
                if (StringUtil2.isNotEmpty(areaName)) {
                    break;
                } else {
                    return;
                }
            case R.id.bt_location3:
                areaName = location3Button.getText().toString();
                entity.setName(areaName);
                entity.setAreaid(Integer.valueOf(getAreaIdByName(areaName)));
                if (StringUtil2.isNotEmpty(areaName)) {
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        // Choices made from the header are also saved as recent by openClassList.
        openClassList(entity);
    }

    /**
     * The header is refreshed on every resume, so an area chosen just before opening
     * ClassesListActivity appears among the recent buttons on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLocationButtons();
    }


}

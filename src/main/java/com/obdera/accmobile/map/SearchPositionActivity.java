/*
 * Searches places by keyword in a fixed city and returns the coordinates of the tapped one to the
 * caller. Every non-empty edit destroys the current PoiSearch and starts a new one, whose listener
 * forwards to poiSearchListener only while it is still the current instance, so answers from older
 * searches are not shown. poiSearchListener rebuilds poiList, which PoiListAdapter displays, and a
 * row tap returns that place's location under the key LatLng with RESULT_OK.
 */
package com.obdera.accmobile.map;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionActivity extends BaseModelFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView resultList;
    private EditText searchInput;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;
    private ImageView clearIcon;
    private TextView rightButton;
    private PoiListAdapter poiAdapter;
    private List<PoiInfo> poiList;
    private Context context;

    @Override
    protected void prepare() {
        // Set here and used by the toast shown for an empty search box.
        context = this;
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void findViews() {
        resultList = (ListView) findViewById(R.id.lv_locator_search_position);
        progressBar = (ProgressBar) findViewById(R.id.pb_location_search_load_bar);
        searchInput = (EditText) findViewById(R.id.et_search_words);
        clearIcon = (ImageView) findViewById(R.id.iv_cancle_icon);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
        emptyView = (RelativeLayout) findViewById(R.id.rl_view);
        emptyView.setClickable(true);
        emptyView.setVisibility(View.GONE);
        // The first instance uses poiSearchListener directly; the first edit destroys it and
        // replaces it.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        poiList = new ArrayList<>();
        poiAdapter = new PoiListAdapter(this, poiList);
        resultList.setAdapter(poiAdapter);
    }

    @Override
    protected void initListeners() {
        clearIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, including through the clear icon, takes the else branch: a
                // toast and the empty view, with the current list left as it is.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    // Starts a new search on every edit with a fresh search instance. Only results
                    // from the latest instance replace the list.
                    progressBar.setVisibility(View.VISIBLE);
                    poiSearch.destroy();
                    final PoiSearch search = PoiSearch.newInstance();
                    poiSearch = search;
                    // The wrapper checks identity against the field at callback time, so only the
                    // newest instance reaches poiSearchListener.
                    search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                            if (search == poiSearch) {
                                poiSearchListener.onGetPoiResult(poiResult);
                            }
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                        }

                        @Override
                        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                        }
                    });
                    // Only the first page of results in one fixed city is requested for the typed
                    // keyword.
                    poiSearch.searchInCity(new PoiCitySearchOption()
                            .city("北京")
                            .keyword(searchInput.getText().toString())
                            .pageNum(0));
                } else {
                    ToastUtil.showToast(context, "请输入地点", Toast.LENGTH_LONG);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_position);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_cancle_icon:
                // Setting empty text fires afterTextChanged, which shows the prompt toast and the
                // empty view.
                searchInput.setText("");//清空输入框
                break;
            case R.id.tv_right_btn:
                finish();
                break;
        }
    }


    /**
     * Holds the newest search instance; replaced on each non-empty edit and compared by identity
     * in the wrapper listener.
     */
    private PoiSearch poiSearch = null;

    @Override
    protected void onDestroy() {
        // Releases the current search instance, the one of the latest search.
        super.onDestroy();
        poiSearch.destroy();
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            try {
                // Loading is hidden and the list emptied before the result is inspected, so every
                // outcome drops the previous results.
                progressBar.setVisibility(View.GONE);
                if (poiList != null) {
                    poiList.clear();
                }
                // A null or not-found result shows a toast and the empty view and returns at once.
                if (poiResult == null
                        || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.showToast(SearchPositionActivity.this, "未找到结果", Toast.LENGTH_LONG);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // With any other error code the list stays empty and the empty view is left as it
                // was, but the adapter is still notified.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                        poiList.add(poiInfo);
                    }
                    emptyView.setVisibility(View.GONE);
                }
                if (poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewClickTracker.onItemClick(this, parent, view, position, id);
        poiAdapter.setSelectedPosition(position);
        poiAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The chosen location goes back under the key LatLng, which LocationActivity reads in
        // onActivityResult for request code 291.
        intent.putExtra("LatLng", poiList.get(position).location);
        setResult(RESULT_OK, intent);
        finish();
    }
}

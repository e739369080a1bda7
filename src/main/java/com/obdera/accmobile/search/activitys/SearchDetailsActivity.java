/*
 * Runs the search results screen: it takes a keyword from the launching intent, asks the server
 * for results grouped by type, and builds one tab per returned type plus a leading 全部 tab in an
 * indicator-driven view pager. When the search fails or returns no types, it falls back to a
 * second request. That request's information list is shown under a no-data header, or an error
 * view appears if it also finds nothing. Typing in the box fetches suggestion words into an
 * overlay list, and Enter or a tapped suggestion saves history and runs the search again. The
 * fields selectedPosition, searchTypes and searchRequest are shared by the pager, the type popup,
 * the EventBus subscriber and the three request callbacks.
 */
package com.obdera.accmobile.search.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.course.ui.widget.ChapterPopupWindow;
import com.obdera.accmobile.search.adapter.InformationAdapter;
import com.obdera.accmobile.search.adapter.KeyWordAdapter;
import com.obdera.accmobile.search.adapter.SearchTabPagerAdapter;
import com.obdera.accmobile.search.adapter.SearchTypeAdapter3;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.entity.SearchKeyWordBean;
import com.obdera.accmobile.search.entity.SearchTypeBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 搜索结果页
 */
public class SearchDetailsActivity extends BaseModelFragmentActivity {
    private ScrollIndicatorView indicatorView;
    private SViewPager viewPager;
    private SearchTabPagerAdapter pagerAdapter;
    private IndicatorViewPager indicatorHelper;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private RelativeLayout titleRootLayout;
    private TextView rightButton;
    private ImageView cancelIcon;
    private ImageView editCateIcon;
    /**
     * Set to the activity itself in setContentLayout; used to inflate the popup and to start the
     * loading animation.
     */
    private Context context;
    /**
     * Type list from the latest successful search, after the 全部 entry is added and the list is
     * sorted; its index order matches the pager tabs, so an index here is also a tab position.
     */
    private List<SearchTypeBean> searchTypes;
    /**
     * Keyword of the current search. It is set from the intent, from Enter, from a tapped
     * suggestion, and from the trimmed box text on every suggestion request, and it is sent as
     * keyWord by the search request.
     */
    private String searchKeyWord;
    /**
     * Comma-separated module list sent as the module parameter of both the search request and the
     * suggestion request.
     */
    private String moduleIds = "1,2,3,4,5,6,7,8,9";
    /**
     * Holds only the most recently started request; each of the three request methods replaces it.
     */
    private HotWordRequest searchRequest;
    private RecyclerView typeRecyclerView;
    private RelativeLayout popupRootLayout;
    private SearchTypeAdapter3 typeAdapter;
    private ChapterPopupWindow typePopupWindow;
    private View popupView;
    private LinearLayout indicatorLayout;
    private RelativeLayout loadingView;
    private FrameLayout errorLayout;
    private NetErrorView errorView;
    private RelativeLayout noDataLayout;
    private LRecyclerView noDataRecyclerView;
    private LRecyclerViewAdapter noDataHeaderAdapter;
    private InformationAdapter informationAdapter;
    //搜索界面
    private LRecyclerView keywordListView;
    private KeyWordAdapter suggestAdapter;
    /**
     * Suggestion words from the latest response; the click listener reads this field at tap time,
     * so a tap indexes into the newest list.
     */
    List<String> promptWords;

    /**
     * Index of the tab in view. Page changes, the type popup and the searchFragmentPos event write
     * it, and reopening the popup reads it.
     */
    private int selectedPosition = 0;

    @Override
    protected void setContentLayout() {

        // 设置窗口弹出模式：键盘默认隐藏
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        setContentView(R.layout.search_details_activity);
        // Registered here and unregistered in onDestroy, so getViewPagePosition receives
        // searchFragmentPos posts while the screen lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // findViews passes this value to Html.fromHtml to fill the search box.
        searchKeyWord = getIntent().getStringExtra("keyWord");
    }

    @Override
    protected void loadData() {
        // Uses errorLayout and errorView, which findViews assigns, so findViews must have run
        // before this.
        loadingView = (RelativeLayout) findViewById(R.id.newexam_loadingView);
        // With no network only the error text is shown and no request is sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The request starts before the spinner is shown; its callback hides loadingView again
            // when the response arrives.
            requestSearchInfo();
            ImageView imageView = (ImageView) findViewById(R.id.newexam_iv_refresh_circle);
            LoadingAnimator.showLoading(context, imageView);
            loadingView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorView.setLeftText(getResources().getString(R.string.search_no_net));
        }
    }

    @Override
    protected void findViews() {
        errorLayout = (FrameLayout) findViewById(R.id.fl_search_error);
        // The error view is built in code and added to the frame; its right action is disabled, so
        // only the left text is used.
        errorView = new NetErrorView(this);
        errorView.setRightEnabled(false);
        errorLayout.addView(errorView.get_view());
        indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_search_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_search_detail_main);
        viewPager.setCanScroll(true);
        searchEdit = (EditText) findViewById(R.id.et_search_words);
        // The intent keyword may carry HTML, so the box shows its plain text with the cursor
        // placed at its end.
        String plainKeyword = Html.fromHtml(searchKeyWord).toString();
        searchEdit.setText(plainKeyword);
        searchEdit.setSelection(plainKeyword.length());
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root_layout);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancle_icon);
        editCateIcon = (ImageView) findViewById(R.id.iv_edit_cate);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);

        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        noDataRecyclerView = (LRecyclerView) findViewById(R.id.rl_view_no_data);
        noDataRecyclerView.setPullRefreshEnabled(false);
        noDataRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));

        keywordListView = (LRecyclerView) findViewById(R.id.rl_search_keyword_list);
        keywordListView.setLayoutManager(new DLLinearLayoutManager(this));
        keywordListView.setPullRefreshEnabled(false);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key down of ENTER matches here, so one press runs the search once.
                // Returning false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The raw trimmed text becomes the search keyword, while history stores the
                    // HTML-stripped form with the current formatted time; an empty box only shows
                    // a toast.
                    searchKeyWord = searchEdit.getText().toString().trim();
                    String currentTime = DateUtil.format(new Date());
                    String keyword = Html.fromHtml(searchKeyWord).toString();
                    if (!StringUtils.isEmpty(searchKeyWord)) {
                        // This is the db SearchHistoryManager, not the imported manager one that
                        // requestSearchInfo and onDestroy use.
                        com.obdera.accmobile.search.db.SearchHistoryManager.saveHistory(UserSession.getUid(), keyword, currentTime);
                        requestSearchInfo();
                    } else {
                        MessageToast.showToast(SearchDetailsActivity.this, "搜索内容不能为空");
                    }

                }
                return false;
            }
        });
    }

    @Override
    protected void initListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even spaces only, sends a suggestion request on each edit,
                // including edits made through setText elsewhere in this class.
                String trim = editable.toString();
                if (trim.length() > 0) {
                    if (NetworkUtil.isNetworkAvailable(SearchDetailsActivity.this)) {
                        requestSuggestWords();
                        errorLayout.setVisibility(View.GONE);
                        keywordListView.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setLeftText(getResources().getString(R.string.search_no_net));
                    }
                } else {
                    // An empty box, as left by the cancel icon, hides the suggestion list.
                    keywordListView.setVisibility(View.GONE);
                }
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Clearing fires afterTextChanged with empty text, which hides the suggestion
                // list.
                searchEdit.setText("");
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Hides the keyboard first, then opens the search words screen without finishing
                // this one.
                hideSoftInput();
                Intent intent = new Intent(SearchDetailsActivity.this, SearchWordsActivity.class);
                startActivity(intent);
                //统计
                ZhuGeTracker.trackEvent("点击-搜索结果页-取消（会搜）");
            }
        });
        editCateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                showTypePopup();

            }
        });
    }

    /**
     * Builds a new pager adapter for the given types and keyword each time a search succeeds. It
     * binds the adapter to the indicator through IndicatorViewPager and selects the first tab,
     * which after sorting is 全部.
     */
    private void setupViewPager(List<SearchTypeBean> types){
        if (getApplicationContext() == null){
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new SearchTabPagerAdapter(getSupportFragmentManager(),getApplicationContext(),types,searchKeyWord);
        int mainColor = ContextCompat.getColor(getApplicationContext(),R.color.main_color);
        int grayColor = ContextCompat.getColor(getApplicationContext(),R.color.text_black3_color);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(mainColor, grayColor));
        indicatorView.setSplitAuto(false);
        // Keeps as many pages alive on each side of the current one as there are types, so every
        // tab's page is retained.
        viewPager.setOffscreenPageLimit(types .size());
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setCurrentItem(0, true);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Keeps selectedPosition in step with swipes and indicator taps so the popup can
                // mark the tab that is showing.
                selectedPosition =  currentItem;
            }
        });

    }

    /**
     * Receives posts tagged searchFragmentPos whose bundle holds a type code, not an index, and
     * moves the pager to the tab with that code. With sorted types 0, 1 and 3, a code of 3 selects
     * index 2; an unknown code changes nothing.
     */
    @Subscriber(tag = "searchFragmentPos")
    private void getViewPagePosition(Bundle bundle) {
        if (bundle != null) {
            int type = bundle.getInt("searchFragmentPos");
            if (searchTypes != null && searchTypes.size() > 0) {
                for (int i = 0; i < searchTypes.size(); i++) {
                    if (type == searchTypes.get(i).getType()) {
                        selectedPosition = i;
                        indicatorHelper.setCurrentItem(selectedPosition, true);
                    }
                }
            }
        }
    }
    //筛选类型弹窗
    private void showTypePopup() {
        // With no types this does nothing. The popup is built only on the first open after each
        // search, because requestSearchInfo drops it when a new type list arrives; later taps
        // toggle it.
        if (searchTypes != null && !searchTypes.isEmpty()){

            if (typePopupWindow == null){
                popupView  = LayoutInflater.from(context).inflate(R.layout.search_title_bar_pop_view,null);
                popupRootLayout = (RelativeLayout) popupView.findViewById(R.id.root_layout);
                popupRootLayout.setFocusable(true);
                popupRootLayout.setFocusableInTouchMode(true);
                typeRecyclerView = (RecyclerView) popupRootLayout.findViewById(R.id.rl_search_title_bar);
                // Four type buttons per grid row.
                DLGridLayoutManager manager = new DLGridLayoutManager(this, 4);
                typeRecyclerView.setLayoutManager(manager);
                // The adapter is built once per search result with its list and position; on later
                // openings the else branch pushes the fresh selectedPosition in, so the popup always
                // marks the tab that is showing.
                typeAdapter = new SearchTypeAdapter3(searchTypes, selectedPosition);
                typeRecyclerView.setAdapter(typeAdapter);
                typePopupWindow = new ChapterPopupWindow(popupRootLayout);
                typePopupWindow.setOutsideTouchable(true);
                popupRootLayout.setBackgroundColor(0xa0b2b2b2);
                popupRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        typePopupWindow.dismiss();
                    }
                });
                // The back key closes the popup; returning false lets the event continue to other
                // handlers.
                popupRootLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (typePopupWindow != null && typePopupWindow.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
                            typePopupWindow.dismiss();
                        }
                        return false;
                    }
                });
                // Shows the popup anchored under the title bar.
                typePopupWindow.showAsDropDown(titleRootLayout);

                typeAdapter.setOnTabSelectListener(new SearchTypeAdapter3.OnTabSelectListener() {
                    @Override
                    public void onTabSelected(int position) {
                        // A tapped index is also a tab index, because the adapter was given the
                        // same searchTypes list the pager was built from.
                        selectedPosition = position;
                        indicatorHelper.setCurrentItem(selectedPosition,true);
                        typePopupWindow.dismiss();
                    }
                });
            }else {
                // A second tap on the edit icon closes an open popup.
                if (typePopupWindow.isShowing()){
                    typePopupWindow.dismiss();
                }else {
                    typeAdapter.setSelectedIndex(selectedPosition);
                    typeAdapter.notifyDataSetChanged();
                    typePopupWindow.showAsDropDown(titleRootLayout);
                }

            }
        }

    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Needs a focused view with a window token; otherwise nothing is hidden.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sorts in place by ascending type code, so the 全部 entry with type 0 comes first: types 3, 1
     * and the added 0 become 0, 1, 3. Equal codes keep their order because Collections.sort is
     * stable.
     */
    public void sortTypes(List<SearchTypeBean> types) {
        Collections.sort(types, new Comparator<SearchTypeBean>() {
            @Override
            public int compare(SearchTypeBean lhs, SearchTypeBean rhs) {
                if (lhs.getType() > rhs.getType()) {
                    return 1;
                } else if (lhs.getType() == rhs.getType()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public TitleBarView createTitleBar() {
        // No base title bar; this screen uses the search bar from its own layout.
        return null;
    }

    /**
     * Shows the fallback list under a no-data header. The adapter and header are attached only on
     * the first call; later calls only ask that existing adapter to redraw, and the header
     * inflated on those calls is not attached.
     */
    public void showNoDataView(List<Information> informationList) {
        noDataLayout.setVisibility(View.VISIBLE);
        //设置header相关
        View headerView = LayoutInflater.from(this).inflate(R.layout.search_no_data_view, noDataRecyclerView, false);
        if (informationAdapter == null) {
            informationAdapter = new InformationAdapter(informationList);
            noDataHeaderAdapter = new LRecyclerViewAdapter(informationAdapter);
            noDataHeaderAdapter.addHeaderView(headerView);
            noDataRecyclerView.setAdapter(noDataHeaderAdapter);
        } else {
            informationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the main search. On success with a non-empty type list, it adds the 全部 tab, sorts the
     * types and rebuilds the pager. A failed response, an empty result or an empty type list all
     * go to requestPictureData.
     */
    public void requestSearchInfo() {
        // Stores the keyword in the shared manager instance, which onDestroy clears.
        SearchHistoryManager.getInstance().setKeyWord(searchKeyWord);
        searchRequest = new HotWordRequest<SearchInfoBean>(SearchRequestType.GET_SEARCHINFO, new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                loadingView.setVisibility(View.GONE);
                keywordListView.setVisibility(View.GONE);
                // Every response hides the spinner, the suggestion list and the keyboard before
                // branching.
                hideSoftInput();
                if (!buildResult.getSuccess()) {//无数据
                    requestPictureData();
                    return;
                }
                errorLayout.setVisibility(View.GONE);
                List<SearchInfoBean> resultList = buildResult.getData();
                if (resultList != null && resultList.size() > 0) {
                    searchTypes = resultList.get(0).getTypeList();
                    // The old popup's adapter holds the previous type list, so the popup is closed
                    // and dropped, to be rebuilt on the next open.
                    if (typePopupWindow != null) {
                        typePopupWindow.dismiss();
                        typePopupWindow = null;
                    }
                    String resultNum = resultList.get(0).getResultNum();
                    Map<String, String> prop = new HashMap<>();
                    prop.put("搜索词", searchKeyWord);
                    prop.put("返回结果数", resultNum);
                    //搜索
                    ZhuGeTracker.trackEventWithMap("点击-搜索页-搜索（会搜）", prop);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_word", searchKeyWord);
                    bundle.putString("result_num", resultNum);
                    // Other subscribers receive the keyword and result count under the
                    // search_success tag.
                    EventBus.getDefault().post(bundle, "search_success");
                    if ( searchTypes != null && searchTypes.size() > 0) {
                        //展示
                        noDataLayout.setVisibility(View.GONE);//隐藏无数据布局
                        //添加默认的全部类型
                        SearchTypeBean searchTypeBean = new SearchTypeBean();
                        searchTypeBean.setName("全部");
                        searchTypeBean.setModule("0");
                        searchTypeBean.setType(0);
                        // The added entry has module 0 and type 0, so sorting puts it first.
                        searchTypes.add(searchTypeBean);
                        //排序
                        sortTypes(searchTypes);
                        setupViewPager(searchTypes);
                    } else {
                        //无数据
                        requestPictureData();
                    }
                }else {
                    requestPictureData();
                }

            }
        });
        // Sends the module list and keyword with fixed page, range and sort values.
        searchRequest.getRequest().addParam("module", moduleIds);
        searchRequest.getRequest().addParam("keyWord", searchKeyWord);
        searchRequest.getRequest().addParam("page", "1");
        searchRequest.getRequest().addParam("range", "");
        searchRequest.getRequest().addParam("sort", "2");
        searchRequest.start();
    }

    /**
     * Fallback request for a search that found nothing. It shows the spinner again and, on success
     * with items, lists them under the no-data header. A failed or empty response shows the
     * no-hot-data error text instead.
     */
    public void requestPictureData() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        searchRequest = new HotWordRequest<Information>(SearchRequestType.GET_PICTURE, new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                loadingView.setVisibility(View.GONE);
                if (!buildResult.getSuccess()) {
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorView.setLeftText(getResources().getString(R.string.search_no_data_hot));
                    return;
                }
                List<Information> informationList = buildResult.getData();
                if (informationList != null && informationList.size() > 0) {
                    showNoDataView(informationList);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorView.setLeftText(getResources().getString(R.string.search_no_data_hot));
                }

            }
        });

        // A category id is added only when the app domain matches one of three values; any other
        // domain sends none.
        if (BaseApplication.domain.equals("@finance-school.example")) {
            searchRequest.getRequest().addParam("categoryID", "14");
        } else if (BaseApplication.domain.equals("@health-school.example")) {
            searchRequest.getRequest().addParam("categoryID", "22");
        } else if (BaseApplication.domain.equals("@build-school.example")) {
            searchRequest.getRequest().addParam("categoryID", "23");
        }
        searchRequest.start();

    }

    /**
     * Fetches suggestion words for the trimmed box text and shows them in the keyword list; a
     * failure or an empty list shows the no-data error text.
     */
    public void requestSuggestWords(){
        // This also overwrites searchKeyWord, so the next search uses the current box text.
        searchKeyWord = searchEdit.getText().toString().trim();
        searchRequest = new HotWordRequest<SearchKeyWordBean>(SearchRequestType.GET_SUGGESTWORD, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (!buildResult.getSuccess()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorView.setLeftText(getResources().getString(R.string.search_no_data));

                }else {
                    errorLayout.setVisibility(View.GONE);
                    List<SearchKeyWordBean> list = buildResult.getData();
                    if (list != null && list.size() > 0) {
                        promptWords = list.get(0).getPromptWordList();
                        if (suggestAdapter == null) {
                            suggestAdapter = new KeyWordAdapter(promptWords);
                            LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(suggestAdapter);
                            keywordListView.setAdapter(recyclerViewAdapter);
                        } else {
                            // Later responses reuse the same adapter and swap in the new words.
                            suggestAdapter.replaceWords(promptWords);
                        }
                        // The listener is set again on each successful response.
                        suggestAdapter.setOnWordClickListener(new KeyWordAdapter.KeyWordClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Setting the box text below fires afterTextChanged. With a
                                // network, that calls requestSuggestWords, which replaces
                                // searchKeyWord with the trimmed plain text before
                                // requestSearchInfo reads it.
                                searchKeyWord = promptWords.get(position);
                                String currentTime = DateUtil.format(new Date());
                                String keyword = Html.fromHtml(searchKeyWord).toString();
                                com.obdera.accmobile.search.db.SearchHistoryManager.saveHistory(UserSession.getUid(),keyword,currentTime);
                                searchEdit.setText(keyword);
                                searchEdit.setSelection(keyword.length());
                                requestSearchInfo();
                            }
                        });
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setLeftText(getResources().getString(R.string.search_no_data));
                    }
                }
            }
        });
        searchRequest.getRequest().addParam("module", moduleIds);
        searchRequest.getRequest().addParam("keyWord", searchKeyWord);
        searchRequest.start();

    }
    @Override
    public void onBackPressed() {
        // Runs the base back handling, then opens the search words screen.
        super.onBackPressed();
        startActivity(new Intent(this, SearchWordsActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setContentLayout; the next line clears the keyword
        // stored by requestSearchInfo.
        EventBus.getDefault().unregister(this);
        SearchHistoryManager.getInstance().clear();
    }
}

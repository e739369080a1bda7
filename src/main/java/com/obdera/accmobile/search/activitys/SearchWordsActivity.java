/*
 * Screen where the user types a search keyword. While the box is empty it shows a history list
 * built from the two view-type names "hotView" and "historyView". Once text is typed, it asks the
 * server for prompt words and shows them in a second list instead. Pressing Enter or tapping a
 * suggestion saves the keyword to the user's history through SearchHistoryManager, then opens the
 * results screen with SearchActivityLauncher. The text watcher decides which of the history list,
 * suggestion list and error overlay is visible. Clearing the box, from the cancel icon or a new
 * intent, returns to the history list.
 */
package com.obdera.accmobile.search.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.search.adapter.KeyWordAdapter;
import com.obdera.accmobile.search.adapter.SearchViewTypeAdapter;
import com.obdera.accmobile.search.db.SearchHistoryManager;
import com.obdera.accmobile.search.entity.SearchKeyWordBean;
import com.obdera.accmobile.search.holder.SearchHolderFactory;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索热词和历史
 */

public class SearchWordsActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    private EditText searchInput;
    private TextView rightButton;
    private ImageView searchIcon;
    private ImageView cancelIcon;
    /**
     * Visible while the input is empty; afterTextChanged toggles it against suggestList and
     * errorLayout.
     */
    private LRecyclerView historyList;
    private LRecyclerView suggestList;
    private FrameLayout errorLayout;
    private NetErrorView errorView;
    /**
     * The view-type names that historyAdapter is built from.
     */
    private List<String> tabNames;
    /**
     * These two flags are read only by updateEmptyView, which shows the no-data overlay just when
     * both are true.
     */
    boolean hotEnabled = false;
    boolean historyEnabled = false;
    private KeyWordAdapter suggestAdapter;
    private HotWordRequest suggestRequest;
    /**
     * Latest prompt-word list; the click listener reads this field at click time, so a position
     * always indexes the newest response.
     */
    List<String> suggestions;
    /**
     * Text last sent as the keyWord request parameter; the Enter and click handlers use their own
     * locals of the same name.
     */
    private String keyWord = "";
    private SearchViewTypeAdapter historyAdapter;
    /**
     * Sent unchanged as the "module" parameter with every suggestion request.
     */
    private String module = "1,2,3,4,5,6,7,8";

    /**
     * Set from the "isCancle" extra in onNewIntent.
     */
    private boolean isCancel = false;

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // Does nothing unless the input method is active and a focused view with a window token
        // exists. HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly opened it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void initData() {
        // historyAdapter is built from this list in findViews, so it must be filled before
        // findViews runs.
        tabNames = new ArrayList<>();
        tabNames.add("hotView");
        tabNames.add("historyView");
    }

    public void setHotEnabled(boolean hotEnabled) {
        this.hotEnabled = hotEnabled;
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {
        // The error view is created in code and placed inside fl_search_error; its right button is
        // turned off and its message is set later through setLeftText.
        errorLayout = (FrameLayout) findViewById(R.id.fl_search_error);
        errorView = new NetErrorView(this);
        errorView.setRightEnabled(false);
        errorLayout.addView(errorView.get_view());
        searchInput = (EditText) findViewById(R.id.et_search_words);
        rightButton = (TextView) findViewById(R.id.iv_right_btn);
        searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancle_icon);
        historyList = (LRecyclerView) findViewById(R.id.rl_search_list);
        historyList.setLayoutManager(new DLLinearLayoutManager(this));
        historyList.setPullRefreshEnabled(false);
        suggestList = (LRecyclerView) findViewById(R.id.rl_search_keyword_list);
        suggestList.setLayoutManager(new DLLinearLayoutManager(this));
        suggestList.setPullRefreshEnabled(false);
        // tabNames must already be filled here; the adapter is wrapped in an LRecyclerViewAdapter
        // before being set on the list.
        historyAdapter = new SearchViewTypeAdapter(this, tabNames, new SearchHolderFactory());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(historyAdapter);
        historyList.setAdapter(lRecyclerViewAdapter);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once rather than on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyWord = searchInput.getText().toString().trim();
                    String date = DateUtil.formatDateTime(new Date());
                    // History stores the HTML-decoded text while the launcher gets the raw trimmed
                    // keyword, e.g. typing "a&amp;b" saves "a&b" but searches "a&amp;b".
                    String content = Html.fromHtml(keyWord).toString();
                    // The check uses the trimmed text, so input of only spaces shows the toast and
                    // saves nothing.
                    if (!StringUtils.isEmpty(keyWord)) {
                        SearchHistoryManager.saveHistory(UserSession.getUserId(), content, date);
                        // 搜索
                        SearchActivityLauncher.start(SearchWordsActivity.this, keyWord);
                    } else {
                        MessageToast.showToast(SearchWordsActivity.this, "搜索内容不能为空");
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });
    }


    @Override
    protected void initListeners() {
        rightButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText("") from the cancel icon and onNewIntent.
                // Each non-empty change sends a fresh suggestion request.
                String text = s.toString();
                if (text.length() > 0) {
                    if (NetworkUtil.isNetworkConnected(SearchWordsActivity.this)) {
                        requestSuggestions();
                        errorLayout.setVisibility(View.GONE);
                        historyList.setVisibility(View.GONE);
                        suggestList.setVisibility(View.VISIBLE);
                    } else {
                        // Offline, only the overlay is shown; the lists keep whatever visibility
                        // they already had.
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setLeftText(getResources().getString(R.string.search_no_net));
                    }
                } else {
                    // An empty box always brings the history list back and hides both suggestions
                    // and the overlay.
                    errorLayout.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    suggestList.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.search_words_activity);
    }


    /**
     * 请求搜索关键字
     */
    public void requestSuggestions() {
        // Reads the box at call time, so the request carries the text current when
        // afterTextChanged fired.
        keyWord = searchInput.getText().toString().trim();
        suggestRequest = new HotWordRequest(SearchRequestType.GET_SUGGESTWORD, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getSuccess()) {
                    errorLayout.setVisibility(View.GONE);
                    List<SearchKeyWordBean> serchs = result.getData();
                    if (serchs != null && serchs.size() > 0) {
                        // Only the first bean's prompt-word list is used.
                        suggestions = serchs.get(0).getPromptWordList();
                        // The adapter is created on the first usable response and reused later
                        // through replaceWords.
                        if (suggestAdapter == null) {
                            suggestAdapter = new KeyWordAdapter(suggestions);
                            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(suggestAdapter);
                            suggestList.setAdapter(lRecyclerViewAdapter);
                        } else {
                            suggestAdapter.replaceWords(suggestions);
                        }
                        // The listener is set again after each response; it looks up the word in
                        // the suggestions field.
                        suggestAdapter.setOnWordClickListener(new KeyWordAdapter.KeyWordClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                String keyWord = suggestions.get(position);
                                String date = DateUtil.formatDateTime(new Date());
                                String content = Html.fromHtml(keyWord).toString();
                                SearchHistoryManager.saveHistory(UserSession.getUserId(), content, date);
                                // 搜索
                                SearchActivityLauncher.start(SearchWordsActivity.this, keyWord);
                            }
                        });
                        // Returning here skips the no-data fallback below.
                        return;
                    }
                }
                // Reached on a failed request, and also on success when the data is null or empty.
                errorLayout.setVisibility(View.VISIBLE);
                errorView.setLeftText(getResources().getString(R.string.search_no_data));
            }
        });
        // Parameters are added after the request is built and before start sends it.
        suggestRequest.getRequest().addParam("module", module);
        suggestRequest.getRequest().addParam("keyWord", keyWord);
        suggestRequest.start();
    }


    public void updateEmptyView() {
        // Callers set both flags through setHotEnabled and setHistoryEnabled. Only when both are
        // true are the loading view hidden and the hot-words no-data message shown.
        if (hotEnabled && historyEnabled) {
            loadingView.hideView();
            errorLayout.setVisibility(View.VISIBLE);
            errorView.showView();
            errorView.setLeftText(getResources().getString(R.string.search_no_data_hot));
            errorView.setRightEnabled(false);
        } else {
            errorLayout.setVisibility(View.GONE);
            errorView.hideView();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_right_btn:
                // The keyboard is hidden before finish so it does not stay open over the next
                // screen.
                hideKeyboard();
                finish();
                ZhuGeTracker.trackEvent("点击-搜索状态-取消（会搜）");
                break;
            case R.id.iv_cancle_icon:
                // Clearing the text fires afterTextChanged with empty input, which switches back
                // to the history list.
                searchInput.setText("");
                break;
            default:
                break;

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the "isCancle" extra, which defaults to false when absent.
        isCancel = intent.getBooleanExtra("isCancle", false);
        // The box is cleared before the possible finish, so a reused screen reopens on the history
        // list.
        searchInput.setText("");
        if (isCancel) {
            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every history row each time the screen comes back; the adapter is null only
        // before findViews has run.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }
}

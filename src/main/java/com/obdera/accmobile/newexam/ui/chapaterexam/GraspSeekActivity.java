/*
 * Lets the user type a keyword, keeps a per-user search history, and opens the results page for a
 * keyword. The history is read from NewExamDao2 for the current user on every onResume and after
 * clear-all. showHistory keeps the empty text, the clear-all link and the adapter in step with
 * that list. A search, whether typed and confirmed with Enter or picked from the history, saves
 * the keyword and then starts GraspSeekDetailsActivity with the bean received from
 * GraspAdvanceActivity.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.HistoryAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.listener.HistoryItemListener;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 知识点掌握度进阶搜索页面
 */
public class GraspSeekActivity extends BaseModelFragmentActivity {


    private TextView backButton;
    private ImageView clearButton;
    private EditText searchEdit;
    private LRecyclerView recyclerView;
    private TextView errorView;
    private TextView clearAllView;

    private HistoryAdapter historyAdapter;
    /**
     * An in-memory copy of the stored history; the item positions the adapter reports index into
     * it.
     */
    private List<String> historyList;
    /**
     * Forwarded unchanged to the results page; it may be null if the caller had no loaded data.
     */
    private GraspAdvanceBean graspBean;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_grasp_seek);
    }

    @Override
    protected void initData() {
        graspBean = (GraspAdvanceBean) getIntent().getSerializableExtra("GraspAdvanceBean");
    }

    @Override
    protected void release() {
    }

    @Override
    protected void initViews() {
        // The default action bar is hidden, because the layout provides its own back text and
        // search box.
        actionBarHelper.hideView();
        backButton = (TextView) findViewById(R.id.newexam_grasp_iv_right_btn);
        clearButton = (ImageView) findViewById(R.id.newexam_grasp_iv_cancle_icon);
        searchEdit = (EditText) findViewById(R.id.newexam_grasp_et_search_words);
        errorView = (TextView) findViewById(R.id.newexam_grasp_errorView);
        clearAllView = (TextView) findViewById(R.id.tv_clear_all_search_record);
        recyclerView = (LRecyclerView) findViewById(R.id.newexam_grasp_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();
        LRecyclerViewAdapter historyLRecyclerViewAdapter = new LRecyclerViewAdapter(historyAdapter);
        recyclerView.setAdapter(historyLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off; the list changes only through showHistory.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                GraspSeekActivity.this.finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Clears only the typed text; the stored history is untouched.
                searchEdit.setText("");
            }
        });

        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The store is cleared and then reread, rather than emptied locally, so the view
                // reflects what the store now holds.
                NewExamDao2.clearSearchHistory(UserSession.getUserId());
                historyList = NewExamDao2.getSearchHistory(UserSession.getUserId());
                showHistory(historyList);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs search but then falls through to return false, so the EditText still
                // receives the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Delete always drops the last character, wherever the cursor is, and moves
                    // the cursor to the end. For example, "abc" becomes "ab" with the cursor at 2.
                    String keyword = searchEdit.getText().toString();
                    if (keyword.length() > 0) {
                        String newKeyWord = keyword.substring(0,keyword.length()-1);
                        searchEdit.setText(newKeyWord);
                        searchEdit.setSelection(newKeyWord.length());
                    } else {
                        searchEdit.setText("");
                    }
                    // The delete is handled here, so the EditText must not remove another character.
                    return true;
                }
                // Returning false lets the EditText handle the other keys as well.
                return false;
            }

        });

        // historyAdapter is created in initViews, so the listener is attached only if initViews
        // ran first.
        if (historyAdapter != null) {
            historyAdapter.setListener(new HistoryItemListener() {
                @Override
                public void onItemClick(int position) {
                    // The size check guards against an empty list; the position itself comes
                    // straight from the adapter.
                    if (historyList != null && historyList.size() > 0) {
                        // Putting the item into the box lets search reuse its trim, save and
                        // launch steps.
                        searchEdit.setText(historyList.get(position));
                        search();
                    }
                }

                @Override
                public void onItemDelete(int position) {
                    if (historyList != null && historyList.size() > 0) {
                        // The keyword is removed from storage and from the local list, then the
                        // list is redrawn without rereading the store.
                        NewExamDao2.deleteSearchHistory(historyList.get(position), UserSession.getUserId());
                        historyList.remove(position);
                        showHistory(historyList);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history is reread on every resume, so keywords saved here or on the results page
        // appear on return.
        historyList = NewExamDao2.getSearchHistory(UserSession.getUserId());
        showHistory(historyList);
    }

    /**
     * A null or empty list shows the empty text and hides clear-all, and any other list does the
     * reverse. The adapter receives the list either way, null included.
     */
    private void showHistory(List<String> historyList) {
        if (historyList != null && historyList.size() > 0) {
            errorView.setVisibility(View.GONE);
            clearAllView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            clearAllView.setVisibility(View.GONE);
        }
        historyAdapter.setKeywords(historyList);
    }

    private void search() {
        // The text is trimmed before the check, so "  abc " searches "abc" and input made only of
        // spaces counts as empty.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtil.isEmpty(keyword)) {
            NewExamDao2.saveSearchHistory(keyword, UserSession.getUserId());
            // 跳转结果页面
            Intent intent = new Intent(this, GraspSeekDetailsActivity.class);
            intent.putExtra("GraspAdvanceBean", graspBean);
            intent.putExtra("searchText", keyword);
            startActivity(intent);
            // The box is cleared after launching, so returning from the results shows an empty
            // field above the refreshed history.
            searchEdit.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        } else {
            // Blank input only shows a toast; nothing is saved or opened.
            EbookUtils.showShortToast(this, "搜索内容不能为空");
        }
    }

}

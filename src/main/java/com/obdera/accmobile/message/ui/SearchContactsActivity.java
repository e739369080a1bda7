/*
 * Entry screen for a contact search. Pressing the keyboard's search action or tapping the cancel
 * view both read the input and call startSearch. An empty keyword gives a prompt toast; any other
 * keyword opens SearchContactsResultActivity with that keyword and then finishes this screen.
 */
package com.obdera.accmobile.message.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.ToastUtil;

/**
 * 搜索联系人
 */
public class SearchContactsActivity extends BaseModelActivity {
    private EditText searchInput;
    private TextView cancelView;

    private void startSearch(String keyword) {
        // TextUtils.isEmpty is true for null or zero length, so input of only spaces still starts
        // a search.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(SearchContactsActivity.this, "请输入需要搜索的学员代码", Toast.LENGTH_SHORT);
            return;
        } else {
            ToastUtil.showToast(SearchContactsActivity.this, "开始执行搜索", Toast.LENGTH_SHORT);
        }
        startActivity(SearchContactsResultActivity.createIntent(this, keyword));
        // Finishing here means pressing back on the results screen skips this input screen.
        finish();
    }

    @Override
    public TitleTextView createTitleTextView() {
        return super.createTitleTextView();
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returns null, so this screen supplies no title bar.
        return null;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_contacts);
    }

    @Override
    protected void findViews() {
        searchInput = (EditText)findViewById(R.id.et_search_user);
        cancelView = (TextView)findViewById(R.id.tv_cancel);
    }

    @Override
    protected void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search IME action is handled and consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Tapping this view runs the same search as the keyboard action rather than just
                // closing the screen.
                startSearch(searchInput.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {

    }
}

/*
 * Searches contacts for a keyword passed in the intent and shows the matches in a list fragment.
 * initContent sets up the title bar and calls loadSearchResults, which shows the loading view and
 * requests one range of results. On success it converts the response into MessageUser items and
 * hands them to the fragment through listCallback. Each bound row has the keyword colored in its
 * name, and tapping a row opens that user's info page.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.follow.FollowRequests;
import com.obdera.accmobile.message.helper.MessageUserConverter;
import com.obdera.accmobile.message.ui.follow.MessageUserListFragment;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class SearchContactsResultActivity<S> extends BaseModelFragmentActivity {
    private TitleBarView titleBar;

    private String searchUserName;
    private ArrayList<MessageUser> contacts;
    private int startIndex = 0;
    /**
     * Computed once at field setup: 0 + 100 gives 100, so the request always asks for range "0" to
     * "100".
     */
    private int endIndex = startIndex + 100;

    public static Intent createIntent(Context context, String userName) {
        Intent intent = new Intent(context, SearchContactsResultActivity.class);
        intent.putExtra("searchUserName", userName);
        return intent;
    }

    MessageUserListFragment.UserListCallback listCallback = new MessageUserListFragment.UserListCallback() {
        @Override
        public ArrayList<MessageUser> getUserList() {
            // Returns the list stored by showResults, which sets it before creating the fragment
            // that reads it.
            return contacts;
        }

        @Override
        public void onItemBound(MessageUserListFragment.UserViewHolder userView, MessageUser user, int position) {
            // Runs each time a row is bound, coloring the keyword inside the row's name text.
            highlightKeyword(searchUserName, userView.nameView);
        }

        @Override
        public void onUserClicked(String userName, String userId) {
            ActivityNavigator.openMyInfo(context, userId);
        }
    };

    private void loadSearchResults(String searchUserName) {
        loadingView.showView();
        // The indices are sent as strings, so the fixed values go out as "0" and "100".
        FollowRequests.searchContacts(searchUserName, startIndex + "", endIndex + "", new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // The loading view is hidden before the result is checked, so it goes away on both
                // success and failure.
                loadingView.hideView();

                // A result counts as a success only if it succeeded, has at least one data
                // element, and that first element read as GsonSearchListRes has code 1.
                if (result.getSuccess() && result.getData() != null && result.getData().
                        size() > 0 && ((GsonSearchListRes)result.getData().get(0)).getCode() == 1) {
                    GsonSearchListRes userListResult = (GsonSearchListRes)result.getData().get(0);
                    ArrayList<MessageUser> userList = MessageUserConverter.convert((ArrayList) userListResult.getSearchList());
                    showResults(userList);
                } else {
                    // On failure the error view is shown with its retry control hidden, so the
                    // user can only leave the screen.
                    errorView.showView();
                    errorView.onShow();
                    errorView.setRetryVisible(false);
                    ToastUtil.showToast(SearchContactsResultActivity.this, "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void highlightKeyword(String searchUserName, TextView textView) {
        // Only the first match is colored. Example: name "abab" with keyword "ab" gives start 0
        // and end 2, and the second "ab" keeps its normal color.
        int start = textView.getText().toString().indexOf(searchUserName);
        if (start < 0) {
            // 名字里不含关键字时不做高亮
            return;
        }
        int end = start + searchUserName.length();
        Spannable fullText = new SpannableString(textView.getText());
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
        // of the match.
        fullText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(fullText);
    }

    private void showResults(ArrayList<MessageUser> userList) {
        // Stored before the fragment is created, because the fragment gets its data through
        // listCallback.getUserList.
        contacts = userList;
        showFragment(MessageUserListFragment.newInstance(listCallback, 3, UserSession.getUserId()), R.id.ll_root_view);
    }

    private void setupTitleBar() {
        titleBar.setTitle("");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        searchUserName = getIntent().getStringExtra("searchUserName");
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void initContent() {
        setupTitleBar();
        // Runs after initData, so the keyword read from the intent is already set.
        loadSearchResults(searchUserName);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_contacts_result);
    }
}

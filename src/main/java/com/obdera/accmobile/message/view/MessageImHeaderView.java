/*
 * Builds the vertical header for the message list from view_im_list_header, with contact, notice
 * and message entries, a search box and an unread badge for notices. Taps on the three entries are
 * logged by ViewClickTracker and then forwarded to one HeaderItemActionListener that the host
 * sets. Until a listener is set, a tap only logs the click. Both constructors run initView, so the
 * header is complete whether it is created in code or inflated from XML.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.message.widget.IconCenterEditText;
import com.obdera.framework.util.StringUtil2;

/**
 * 封装listView中头部的View
 */
public class MessageImHeaderView<S> extends LinearLayout {
    private TextView commentCountView;
    private TextView praiseCountView;
    private TextView noticeCountView;
    private IconCenterEditText searchEdit;
    private View financeSplitLine;

    public MessageImHeaderView(Context context) {
        super(context);
        initView();
    }

    public MessageImHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Optional. Each click handler checks it for null, so it can be set or replaced at any time
     * after construction.
     */
    private HeaderItemActionListener itemActionListener;


    public void setHeaderItemActionListener(HeaderItemActionListener listener) {
        this.itemActionListener = listener;
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Attaches the layout's children directly to this LinearLayout, which the findViewById
        // calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_list_header, this, true);
        commentCountView = (TextView) findViewById(R.id.tv_unread_count_comment);
        praiseCountView = (TextView) findViewById(R.id.tv_unread_count_praise);
        noticeCountView = (TextView) findViewById(R.id.tv_unread_count_notice);
        searchEdit = (IconCenterEditText) findViewById(R.id.et_search_user);
        searchEdit.setCursorVisible(false);
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        LinearLayout noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        LinearLayout mMessagefLayout = (LinearLayout) findViewById(R.id.ll_message);
        financeSplitLine = findViewById(R.id.finance_split_line);
        // Two checks set the message entry's visibility in turn. The default-app check runs
        // second, so it alone decides the final state, and it also shows or hides the finance
        // split line.
        if (AppPreferences.isMainSite()) {
            mMessagefLayout.setVisibility(VISIBLE);
        } else {
            mMessagefLayout.setVisibility(GONE);
        }
        if (AppConfigUtil.isDefaultApp()) {
            mMessagefLayout.setVisibility(VISIBLE);
            financeSplitLine.setVisibility(VISIBLE);
        } else {
            mMessagefLayout.setVisibility(GONE);
            financeSplitLine.setVisibility(GONE);
        }
        contactLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.onContactClick();
                }
            }
        });
        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.onNoticeClick();
                }
            }
        });

        mMessagefLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.onMessageClick();
                }
            }
        });
    }


    public void setTvUnreadCountNotice(String text) {
        // A value that StringUtil2 reports as empty, or "0", hides the notice badge. Any other
        // text, such as "5", is shown as given.
        if (StringUtil2.isEmpty(text) || "0".equals(text)) {
            noticeCountView.setVisibility(GONE);
        } else {
            noticeCountView.setText(text);
            noticeCountView.setVisibility(VISIBLE);
        }
    }


    /**
     * Callbacks for the three header entries. Each is called from a click handler after the click
     * has been logged.
     */
    public interface HeaderItemActionListener {
        void onNoticeClick();

        void onContactClick();

        void onMessageClick();

    }
}

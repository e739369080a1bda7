/*
 * Full-screen, dialog-styled activity that shows a count of question records cached offline and
 * offers three actions: cancel, view details, or submit them. It reads a count and a string value
 * from the intent, shows the count, and passes the string on to both the detail page and the
 * offline submission call. It registers with EventBus when its layout is set and unregisters in
 * `onDestroy()`. A "DoQuesRecordOffLineDateFresh" event closes it, whatever bundle the event
 * carries.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.doquestion.action.SubmitQuestionUtils;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuesRecordOffLineActivity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 离线缓存提交
 *
 */
public class DoQuesRecordOffLineDialog extends BaseActivity implements View.OnClickListener {
    private ImageView cancelIcon;
    private TextView titleView;
    private TextView contentView;
    private Button detailButton;
    private Button submitButton;

    /**
     * Defaults to 0, which is also what is displayed when the intent carries no count.
     */
    private int questionCount = 0;
    private String extraValue;

    @Override protected void setContentLayout() {
        // Registration here is paired with the unregister call in `onDestroy()`, so the subscriber
        // method below stops receiving events once the activity is gone.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_do_ques_record_off_line_dialog);
        Window window = getWindow();
        // Stretches the window across the whole screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override protected void readIntentExtras() {
        Intent intent = getIntent();
        // `getIntExtra` falls back to 0, and `getStringExtra` gives null when the value is absent,
        // so `extraValue` may be null.
        questionCount = intent.getIntExtra("", 0);
        extraValue = intent.getStringExtra("");
    }

    @Override protected void findViews() {
        cancelIcon = (ImageView) findViewById(R.id.iv_cancle);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        detailButton = (Button) findViewById(R.id.btn_detail);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Shows the count as a bare number through string concatenation. It relies on
        // `questionCount` having been read before the views are found; otherwise 0 is shown.
        contentView.setText(questionCount + "");
    }

    @Override protected void setListeners() {
        cancelIcon.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override protected void initData() {

    }

    @Override protected void loadData() {

    }

    @Override
    public TitleBarView createTitleBarView() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Dispatches on the clicked view's id. Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.btn_detail:
                Intent intent = new Intent(this, DoQuesRecordOffLineActivity.class);
                intent.putExtra("", extraValue);
                // Starts the detail screen in a new task, with `extraValue` passed along
                // unchanged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // Without a network, only a toast is shown and nothing is submitted. With a
                // network, the loading indicator appears before submission starts. Nothing in this
                // class hides it; the refresh event below finishes the activity instead.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    EbookUtils.showLoading((Context) this);
                    SubmitQuestionUtils.submitOfflinePapers(this, extraValue);
                } else {
                    MessageToast.showToast(this, R.string.no_net);
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when an event with this tag is posted. It closes the dialog; the bundle's contents are
     * not read.
     */
    @Subscriber(tag = "DoQuesRecordOffLineDateFresh")
    public void onEventMainThread(Bundle bundle) {
        finish();
    }
}

/*
 * Collects a written reason for one make-up lesson application and submits it. initData reads the
 * application entity and its list position from the intent. The title bar's right button validates
 * the text and sends it together with the entity's class id. On success the screen returns result
 * code 102, with the same position under "pos", and finishes.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

/**
 * 补课原因
 */
public class MakeUpLessonReasonActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private EditText reasonEdit;

    private SchoolRequest<S> submitRequest;

    /**
     * Copied on each submit because the request callback is built only once and must report the
     * latest position.
     */
    int resultPosition = -1;

    private void submitApply(NewApplyLesson.ApplyListEntity entry, int pos, String reason) {
        this.resultPosition = pos;
        if (submitRequest == null) {
            submitRequest = new SchoolRequest<>(SchoolApi.SCHOOL_INSERT_CLASS_APPLY, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    // Defaults to the failure text. On success, the result is set and the screen
                    // finishes before the toast is shown.
                    String tipText = "申请失败";
                    if (buildResult.getSuccess()) {
                        tipText = "申请成功";
                        Intent intent = new Intent();
                        intent.putExtra("pos", resultPosition);
                        setResult(102, intent);
                        finish();

                    }
                    ToastUtil.showShort(MakeUpLessonReasonActivity.this, tipText);
                }
            }, 1);


        }

        // classID is converted to a string, and both params are added again on every submit.
        submitRequest.getRequest().addParam("classID", entry.getClassID() + "");
        submitRequest.getRequest().addParam("describe", reason);
        submitRequest.start();
    }

    /**
     * Whitespace-only input counts as empty after trimming. Example: a trimmed reason of 201
     * characters is rejected with a toast, while one of 200 is submitted.
     */
    private void checkAndSubmit() {
        String reason = reasonEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(reason)) {
            if (reason.length() <= 200) {
                submitApply(applyEntry, position, reason);
            } else {
                ToastUtil.showShort(this, "补课原因字数限制在200字以内哟");
            }
        } else {
            ToastUtil.showShort(this, "补课原因还没有填写哟");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_make_up_lesson_reason);
    }

    @Override
    protected void findViews() {
        reasonEdit = (EditText) findViewById(R.id.makeuplesson_opinion_et);
    }

    @Override
    protected void setListeners() {
        titleBar.getRight_button().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
    }

    NewApplyLesson.ApplyListEntity applyEntry;
    int position;

    @Override
    protected void initData() {
        titleBar.getRight_button().setText("提交");
        titleBar.getTitle_text().setText("补课原因");
        Intent from = getIntent();
        // Falls back to -1 when the intent carries no position.
        position = from.getIntExtra("pos", -1);
        applyEntry = (NewApplyLesson.ApplyListEntity) from.getSerializableExtra("applyListEntity");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int viewID = v.getId();
        switch (viewID) {
            case R.id.bar_right_btn:
                checkAndSubmit();
                break;
            case R.id.bar_left_btn:
                finish();
                break;
        }
    }


    protected void onRefresh() {

    }


}

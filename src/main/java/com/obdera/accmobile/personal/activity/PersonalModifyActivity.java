/*
 * Hosts PersonalInfoEditFragment for editing one profile field, which is described by the
 * ModifyInfo passed in the "modify_info" extra. findViews wires the back button, adds the fragment
 * once, and titles the page from the field's index. The activity is also the RequestCallback that
 * ends an edit: success hides the loading dialog, shows a toast, returns RESULT_OK, posts a
 * refresh event and closes, while failure keeps the page open. It registers with the simple
 * EventBus in prepare and unregisters in onDestroy.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.bean.PersonRefreshEvent;
import com.obdera.accmobile.personal.view.PersonalInfoEditFragment;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import org.simple.eventbus.EventBus;

/**
 * 修改用户信息
 */

public class PersonalModifyActivity extends BaseModelFragmentActivity implements RequestCallback<MyInfoMainActivity.ModifyInfo> {

    /**
     * Read from the intent in findViews; null when the extra is missing, in which case the default
     * title stays.
     */
    public MyInfoMainActivity.ModifyInfo modifyInfo;

    /**
     * Assigned only in createTitleBar; findViews and setTitleForType reach the title text and back
     * button through it.
     */
    public CommonTitleBar titleBar;

    @Override
    protected void prepare() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_setting_paly);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViews() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonalModifyActivity.this.finish();

            }
        });
        // The edit fragment is added when not already present, before modifyInfo is read, so the
        // fragment cannot assume modifyInfo is already set.
        if (getSupportFragmentManager().findFragmentById(R.id.all_Layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.all_Layout, new PersonalInfoEditFragment()).commit();
        }
        modifyInfo = (MyInfoMainActivity.ModifyInfo) getIntent().getSerializableExtra("modify_info");
        if (modifyInfo != null) {
            titleBar.getTitle_text().setText(modifyInfo.content);
            titleBar.getTitle_text().setText("修改信息");
            // Indexes 12 to 16 get a field-specific title; any other index keeps the generic 修改信息
            // ("edit info") title.
            setTitleForType(modifyInfo.index);
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * True when the field has index 15, which setTitleForType labels as binding a phone number. It
     * reads modifyInfo, so the extra must have been present.
     */
    public boolean isBindingPhone() {
        return modifyInfo.index == 15;
    }

    private void setTitleForType(int type) {
        switch (type) {
            case 12:
                titleBar.getTitle_text().setText("修改邮箱");

                break;
            case 13:
                titleBar.getTitle_text().setText("修改姓名");

                break;
            case 14:
                titleBar.getTitle_text().setText("修改昵称");

                break;
            case 15:
                titleBar.getTitle_text().setText("绑定手机号码");
                break;
            case 16:
                titleBar.getTitle_text().setText("修改签名");

                break;

        }
    }

    @Override
    public void onSuccess(MyInfoMainActivity.ModifyInfo modifyInfo) {
        DialogHelper.hideLoading(this);
        ToastUtil.showShort(this.getApplicationContext(), "修改成功");

        Intent intent = new Intent();
        intent.putExtra("modify_info", this.modifyInfo);
        setResult(Activity.RESULT_OK, intent);

        PersonRefreshEvent mPersonRefreshEvent = new PersonRefreshEvent();
        // Posted under the "person_refresh" tag, so only subscribers registered for that tag
        // receive it.
        EventBus.getDefault().post(mPersonRefreshEvent, "person_refresh");

        this.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty errors show no message; the loading dialog is hidden on this path too.
     */
    @Override
    public void onFailure(String error) {
        DialogHelper.hideLoading(this);
        if (StringUtil2.isNotEmpty(error)) {
            ToastUtil.showShort(this.getApplicationContext(), error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in prepare, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new CommonTitleBar(this);
        return titleBar;
    }
}

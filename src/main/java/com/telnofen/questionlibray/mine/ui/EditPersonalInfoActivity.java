/*
 * Shows and edits the current user's profile: nickname, one-line intro, skilled topics, long
 * introduction and pay amount. findViews triggers loadPersonalInfo, which fetches the profile
 * once; bindPersonalInfo copies it into the string fields, and refreshTextViews copies those into
 * the TextViews. Most rows open EditActivity with a numeric type code, and the edited value comes
 * back over the event bus to refreshData using the same code. Topics are picked in
 * AskTopicActivity and return through onActivityResult. Save validates the fields, joins topic ids
 * and posts them; on success it broadcasts TAG_REFRESH_PERSONAL_PAGE and closes.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.ui.AskTopicActivity;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述: 我的个人信息页面 <br>
 */

public class EditPersonalInfoActivity extends BaseModelActivity {

    /**
     * Display side only: the request in submitInfo is built from the string fields and topicList,
     * so text that reaches a TextView without passing through a field is not sent.
     */
    private TextView nickNameText, shortIntroText, skilledText, skillText, introduceText, moneyText;
    /**
     * Selected topics whose ids are joined on save; filled from server names by parseTopicNames or
     * replaced wholesale by the AskTopicActivity result.
     */
    private ArrayList<TopicLibBean> topicList = new ArrayList<>();
    /**
     * Start empty; setTextIfValid skips empty values, so a row keeps its layout text until a
     * non-empty value arrives from the server or from refreshData.
     */
    private String nickName = "", shortIntroduce = "", topicNames = "", introduce = "",payMoney="";
    private RelativeLayout moneyLayout;


    /**
     * Launches with no extras because every value is fetched from the server after the views
     * exist.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditPersonalInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        titleBar.getTitle_text().setText("个人信息");
        titleBar.getRight_button().setText("保存");
        // Enlarges the tap area of the small save button by 100 on each side.
        AppStatus.expandTouchArea(titleBar.getRight_button(), 100, 100, 100, 100);
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout.mine_activity_personal_info);
        // Registered here so refreshData can receive edits; the matching unregister is in
        // onDestroy, and skipping it would leave a dead activity subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        nickNameText = (TextView) findViewById(ResourceIds.Id.tv_nick_name);
        shortIntroText = (TextView) findViewById(ResourceIds.Id.tv_short_introduce);
        introduceText = (TextView) findViewById(ResourceIds.Id.tv_introduce);
        skilledText = (TextView) findViewById(ResourceIds.Id.tv_skilled);
        skillText = (TextView) findViewById(ResourceIds.Id.tv_sk);
        moneyText = (TextView) findViewById(ResourceIds.Id.tv_money);
        moneyLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_money);
        // The same UserSession.isComplete flag shows the pay row, marks the skill row with an
        // asterisk and, in validateInput, makes topic selection mandatory.
        moneyLayout.setVisibility(UserSession.isComplete?View.VISIBLE:View.GONE);
        if(UserSession.isComplete){
            setRightIcon(skillText, ResourceIds.Drawables.icon_asterisk);
        }
        // Called from findViews so the TextViews are already bound when the callback writes to
        // them.
        loadPersonalInfo();
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        introduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick("简介按钮");
                // Code 4 means introduction; EditActivity's result returns through refreshData's
                // case 4, so both sides must keep the codes aligned.
                EditActivity.start(context, 4, introduceText.getText().toString().trim());
            }
        });
        nickNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 1, nickNameText.getText().toString().trim());
            }
        });
        shortIntroText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 2, shortIntroText.getText().toString().trim());
            }
        });
        skilledText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users reach the picker; the current topicList is passed so the
                // picker can start from it, and request code 2 is what onActivityResult matches.
                if (UserSession.requireLogin()) {
                    Intent intent = new Intent(EditPersonalInfoActivity.this, AskTopicActivity.class);
                    intent.putExtra("topiclib", topicList);
                    startActivityForResult(intent, 2);
                }
            }
        });
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 5, moneyText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with result 102 is handled. For returned topics A and B, topicNames
        // becomes " A B", with a leading space; an empty list yields "", and setTextIfValid then
        // leaves the old row text.
        if (requestCode == 2 && resultCode == 102) {
            topicList = (ArrayList<TopicLibBean>) data.getSerializableExtra("topiclist");
            topicNames = "";
            if (topicList != null && topicList.size() > 0) {
                for (TopicLibBean topicLibBean : topicList) {
                    topicNames = topicNames + " " + topicLibBean.getTopicName();
                }
            }
            setTextIfValid(topicNames, skilledText);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Case numbers match the codes passed to EditActivity (1 nickname, 2 short intro, 4
     * introduction, 5 pay); unknown types change nothing but still redraw.
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_INFO")
    private void refreshData(EventEntity entity) {
        switch (entity.getType()) {
            case 1:
                nickName = entity.getInfo();
                break;
            case 2:
                shortIntroduce = entity.getInfo();
                break;
            case 4:
                introduce = entity.getInfo();
                break;
            case 5:
                payMoney = entity.getInfo();
                break;
            default:
                break;
        }
        refreshTextViews();
    }

    private void loadPersonalInfo() {
        // Offline exits before any request and leaves the error view showing 网络异常.
        if (checkNetworkError()) return;
        PersonalRequests.requestPersonMessage(new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                loadingView.hideView();
                // showType 2 reports failures with a toast instead of the error view; the loading
                // view is hidden first either way.
                if (checkResponseError(result, 2)) {
                    return;
                }
                bindPersonalInfo(result);
            }
        });
    }

    private void bindPersonalInfo(BuildResult result) {
        // The profile is the first element of the result data; only code 1 counts as success.
        PersonalMessage personalMessage = (PersonalMessage) result.getData().get(0);
        if (personalMessage != null && personalMessage.getCode() == 1) {
            PersonalMessage.UserInfoBean userInfoBean = personalMessage.getUserInfo();
            nickName = userInfoBean.getNickName();
            shortIntroduce = userInfoBean.getSimpleIntroduce();
            topicNames = userInfoBean.getTopicNameStr();
            introduce = userInfoBean.getIntroduce();
            // parseTopicNames appends to topicList without clearing it, so the picker and save see
            // these server-side topics.
            parseTopicNames();
            payMoney = userInfoBean.getPayMoney();
            refreshTextViews();
        } else {
            if (personalMessage != null) {
                // The server's message replaces the left text of the error view when a body
                // exists.
                errorView.setLeftText(personalMessage.getMsg());
            }
            showErrorView(true);
        }
    }

    /**
     * Splits the comma-separated name string, e.g. "Java,Android" gives two beans named Java and
     * Android, each flagged attention "1"; only name and flag are set here.
     */
    private void parseTopicNames() {
        try {
            if (topicNames != null && topicNames.length() > 0) {
                String[] names = topicNames.split(",");
                for (int i = 0; i < names.length; i++) {
                    TopicLibBean topicLibBean = new TopicLibBean();
                    topicLibBean.setIsAttention("1");
                    topicLibBean.setTopicName(names[i]);
                    topicList.add(topicLibBean);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, so names after the failing one are not added.
            Logger.error("faq", tag + "disposeDataUI: " + e.toString());
        }
    }

    private void handleSaveResult(BuildResult result) {
        ResponseEntity responseEntity = (ResponseEntity) result.getData().get(0);
        // Code 1 toasts, notifies the personal page over the event bus and closes; any other
        // outcome only toasts and keeps the page open.
        if (responseEntity != null && responseEntity.getCode() == 1) {
            ToastUtil.showToast(context, "保存个人信息成功", 0);
            EventBus.getDefault().post("保存个人信息成功", "TAG_REFRESH_PERSONAL_PAGE");
            finish();
        } else {
            ToastUtil.showToast(context, "提交失败", 0);
        }
    }

    /**
     * Returns true when offline, after hiding the loading view and filling the error view, so
     * callers just return.
     */
    private boolean checkNetworkError() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            loadingView.hideView();
            errorView.setLeftText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * True when the request failed or returned null data; showType 1 uses the error view, 2 a
     * toast, and any other value stays silent. An empty data list passes as success.
     */
    private boolean checkResponseError(BuildResult result, int showType) {
        if (!result.getSuccess() || result.getData() == null) {
            if (showType == 1) {
                showErrorView(true);
            } else if (showType == 2) {
                ToastUtil.showToast(context, "请求失败，请重试", 0);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Left side is always enabled and retries loadPersonalInfo; the flag only enables the right
     * side.
     */
    private void showErrorView(boolean show) {
        errorView.setLeftEnabled(true);
        errorView.setRightEnabled(show);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPersonalInfo();
            }
        });
    }

    /**
     * Writes all five fields at once; empty ones are skipped rather than clearing their rows.
     */
    private void refreshTextViews() {
        setTextIfValid(nickName, nickNameText);
        setTextIfValid(shortIntroduce, shortIntroText);
        setTextIfValid(topicNames, skilledText);
        setTextIfValid(introduce, introduceText);
        setTextIfValid(payMoney,moneyText);
    }

    private void setTextIfValid(String text, TextView textView) {
        if (StringUtil2.isNotEmpty(text)) {
            textView.setText(text);
        }
    }

    private void onSaveClick() {
        if (validateInput()) return;
        submitInfo();
    }

    /**
     * Returns true to block saving. Empty introduction and nickname become "" and are still sent;
     * the one-line intro is always required, and topics only when isComplete.
     */
    private boolean validateInput() {
        if (!StringUtil2.isNotEmpty(introduce)) {
            introduce = "";
        }
        if (!StringUtil2.isNotEmpty(nickName)) {
            nickName = "";
        }
        if (!StringUtil2.isNotEmpty(shortIntroduce)) {
            ToastUtil.showToast(context, "请您输入一句话介绍自己", 0);
            return true;
        }
        if (!StringUtil2.isNotEmpty(topicNames) && UserSession.isComplete) {
            ToastUtil.showToast(context, "请您选择擅长的领域", 0);
            return true;
        }
        return false;
    }

    private void submitInfo() {
        // Offline here shows a toast rather than the error view because the page content is
        // already displayed.
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            ToastUtil.showToast(context, "网络异常", 0);
            return;
        }
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                loadingView.hideView();
                if (checkResponseError(result, 2)) {
                    return;
                }
                handleSaveResult(result);
            }
        };
        // Joins ids with commas and no trailing one: ids 3, 7, 9 give "3,7,9"; an empty or null
        // list gives "".
        String topicIdStr = "";
        if (topicList != null && topicList.size() > 0) {
            for (int i = 0; i < topicList.size(); i++) {
                topicIdStr = topicIdStr + topicList.get(i).getTopicID() + (i == topicList.size() - 1 ? "" : ",");
            }
        }
        // Shown only after validation and the network check pass; the callback hides it.
        loadingView.showView();
        PersonalRequests.synCswdUserDetail(nickName, introduce, shortIntroduce, topicIdStr, buildCallback);
    }

    private void setRightIcon(TextView textView, int resId) {
        Drawable drawable = AppStatus.getDrawable2(resId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void trackButtonClick(String buttonName) {
        // Page properties are fixed; only the button name varies per call.
        Map<String, String> properties =
                ZhuGeTracker.buildPageTrackingMap("首页", "问答", "", "", "", "");
        properties.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", properties);
    }
}

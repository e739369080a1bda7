/*
 * Shows a full-screen popup where the user types a supplement for the item in askInfo. The key is
 * the target id and the value picks the kind: "2" gives the answer hint and anything else gives
 * the question hint. The constructor registers with EventBus, inflates the layout, makes a tap on
 * the background dismiss the popup and makes the submit button call submit. dismiss is the
 * matching place that unregisters. showAt displays the popup and toggles the soft keyboard. submit
 * checks the trimmed text, fills the request parameters and sends them; success posts
 * "submit_answer_sucess" and closes the popup, and failure shows the message and closes it too.
 */
package com.telnofen.questionlibray.ask.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.KeyValue;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.api.QuestionUrlBuilder;
import com.telnofen.questionlibray.ask.provider.request.AddContentProvider;
import com.telnofen.questionlibray.common.config.UserSession;

import org.simple.eventbus.EventBus;

/**
 * 我要补充PopUp
 * <p>
 */
public class AskAddRecordPopup extends PopupWindow {
    /**
     * self
     */
    private PopupWindow self;
    /**
     * context
     */
    private Context context;
    /**
     * 父View
     */
    public View contentView;
    /**
     * 外部数据传递，某questionid的某Tag
     */
    public KeyValue askInfo;
    /**
     * 补充编辑框
     */
    public EditText answerEdit;
    /**
     * 提交按钮
     */
    private TextView submitView;
    /**
     * 添加回答
     */
    private RequestParams request;
    /**
     * 请求类
     */
    private AddContentProvider submitTask;

    /**
     * 构造
     *
     * @param context 上下文
     * @param tag     问题id以及类型(2：答案 其他：问题)
     */
    public AskAddRecordPopup(Context context, KeyValue tag) {
        this.context = context;
        // Registered here and unregistered only in dismiss, so a popup that is never dismissed
        // stays registered.
        EventBus.getDefault().register(this);
        askInfo = tag;
        // Kept because inside the anonymous click listener below, this refers to the listener, not
        // to the popup.
        self = this;
        //父布局
        contentView = LayoutInflater.from(context).inflate(
                ResourceIds.Layout2.askcontent_addrecord_view, null);
        // 输入框
        answerEdit = (EditText) contentView.findViewById(ResourceIds.Id.et_addask);
        // 提交按钮
        submitView = (TextView) contentView.findViewById(ResourceIds.Id.tv_submit);
        if ("2".equals(tag.getValue())) {
            answerEdit.setHint("请添加答案（请输入10-500个汉字）");
        } else {
            answerEdit.setHint("请添加问题（请输入10-500个汉字）");
        }
        this.context = context;
        setContentView(contentView);
        // A fully transparent color, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with ADJUST_RESIZE, the popup content is resized when the keyboard opens
        // instead of being covered by it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        answerEdit.requestFocus();
        //单击父背景dismiss
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception from dismissing is printed and swallowed, so a tap on the
                    // background does not crash.
                    self.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when requireLogin returns true; otherwise nothing is sent.
                if (UserSession.requireLogin()) {
                    submit();
                }
            }
        });

    }

    /**
     * 关闭View
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still runs when super.dismiss threw an exception, so the EventBus registration made in
        // the constructor is released.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示View
     */
    public void showAt(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state. It opens the keyboard for the focused edit box
        // when the keyboard was hidden, and it would close it if it was already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 提交
     */
    public void submit() {
        String id = askInfo.getKey();
        String addContentType = askInfo.getValue();
        String content = answerEdit.getText().toString().trim();
        if (!StringUtil2.isEmpty(content)) {
            // Length counts Java chars of the trimmed text: 4 characters are rejected with a toast
            // and 5 are sent. No upper limit is checked here.
            if (content.length() < 5) {
                ToastUtil.showCentered(context, "请输入5-500个汉字");
                return;
            }
            // request points at the QuestionApi constant itself, not a new object, so the
            // parameters below are added to that shared instance.
            request = QuestionApi.ADD_NEWCONTENT;
            request.addParam("content", content);
            request.addParam("id", id);
            // operatType sends the same value that chose the hint, e.g. "2" for an answer.
            request.addParam("operatType", addContentType);
            request.addParam("uid", UserSession.userId);
            QuestionUrlBuilder urlBuilder = new QuestionUrlBuilder();
            String url = urlBuilder.buildPostUrl(request);
            submitTask = new AddContentProvider(url,
                    urlBuilder.buildParams(request));
            submitTask.setCallback(new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to String, so the callback has to deliver a String or
                    // this throws ClassCastException.
                    showSuccess((String) result);
                }

                public void showSuccess(String result) {
                    ToastUtil.showCentered(context, result);
                    // Broadcasts 0 under this tag so subscribers elsewhere can react to a
                    // successful submit before the popup closes.
                    EventBus.getDefault().post(0, "submit_answer_sucess");
                    dismiss();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showCentered(context, msg);
                    // A failure also closes the popup, so the typed text is discarded.
                    dismiss();
                }
            });
            submitTask.send();
        } else {
            // Reached when the trimmed text is empty, e.g. input made only of spaces.
            ToastUtil.showCentered(context, "请输入补充内容");
        }
    }
}

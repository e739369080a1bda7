/*
 * Sends a refusal for one question and closes itself when the reply arrives. start packs the
 * question id into the intent. onCreate builds the refuse URL from that id and the current
 * UserSession.userId, then sends the request. It sets no layout of its own, and both the success
 * and failure callbacks show a centered toast and finish.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.provider.RefuseRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;


/**
 * 专家拒绝回答邀请的问题：发出拒绝请求，成功后通知列表刷新并关闭。
 */
public class AskRefuseActivity extends Activity {

    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, AskRefuseActivity.class);
        // This key must match the one onCreate reads.
        intent.putExtra("questionID", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String questionId = getIntent().getStringExtra("questionID");
        FaqRequestType request = FaqRequestType.PUT_REFUSE;
        request.addParam("questionId", questionId);
        request.addParam("uid", UserSession.userId);
        // The URL is built after both parameters are added, so it includes them.
        RefuseRequest refuse = new RefuseRequest(new FaqUrlBuilder().buildGetUrl(request));
        refuse.setCallback(new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean refused) {
                ToastUtil.showCentered(AskRefuseActivity.this, "已拒绝回答");
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure toast shows the message supplied by the request.
                ToastUtil.showCentered(AskRefuseActivity.this, errorMessage);
                finish();
            }
        });
        refuse.send();
    }
}

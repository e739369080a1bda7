/*
 * Sends a user's question to the server on a background thread and reports the outcome to a
 * Handler. run creates an FaqScanUploader from the stored question info and context, attaches the
 * callback and submits it. The callback turns the server reply into one message whose arg1 is the
 * result code and whose obj is the text to show.
 */
package com.obdera.accmobile.faq.ask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request2.FaqScanUploader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName QuestionSubmitThread
 * @Description 提交问题到网络
 */
public class QuestionSubmitThread extends Thread {
    private FaqAskInfo askInfo;

    private FaqScanUploader request;
    private Context context;
    private Handler handler;

    public QuestionSubmitThread(FaqAskInfo askInfo, Handler handler, Context context) {
        this.askInfo = askInfo;
        this.context = context;
        this.handler = handler;
    }

    /**
     * A code of 1 gets a fixed success text. Any other code passes the server's "msg" through. For
     * example, a reply with no "code" gives optInt 0 and goes to the else branch.
     */
    private ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onFailure() {
            // -108 is the code for both a failed request and an unparsable reply, each with empty
            // text.
            sendResult(-108, "");
        }

        @Override
        public void onSuccess(String json) {
            try {
                JSONObject object = new JSONObject(json);
                int code = object.optInt("code");
                if ((code == 1)) {
                    sendResult(code, "提问成功，专业老师会尽快答复您");
                } else {
                    String codeMsg = object.optString("msg");
                    sendResult(code, codeMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendResult(-108, "");
            }

        }
    };

    /**
     * Every result uses what 1234, so the receiving Handler can tell these messages apart from its
     * other ones.
     */
    private void sendResult(int code, String msg) {
        Message message = new Message();
        message.obj = msg;
        message.arg1 = code;
        message.what = 1234;
        handler.sendMessage(message);
    }

    @Override
    public void run() {
        super.run();
        request = new FaqScanUploader<>(askInfo, context);
        request.setCallback(callback);
        request.submit();
    }
}

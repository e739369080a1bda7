/*
 * Submits a question on its own thread in a fixed order: images first if there are any, then an
 * optional voice file, then the text. Image upload is handed to ImageUploadRequest, whose success
 * callback appends the returned string to the content and continues the chain. The voice step
 * uploads synchronously and appends its result inside cdel_voice tags, and uploadText then sends
 * the final content. Each outcome reaches the caller's Handler with what 1234, arg1 set to 1 or
 * -108, and obj holding the message text. urlBuilder and requestType are set at the start of run,
 * so every step depends on being reached from run.
 */
package com.obdera.accmobile.faq.ask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request2.FaqAskUploader;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.accmobile.faq.request.task.VoiceUploadRequest;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.request.FaqUploadType;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqUploadThread extends Thread {

    /**
     * Receives every result message built by sendResult.
     */
    private Handler handler;
    private Context context;
    private FaqAskInfo info;
    /**
     * Created in run; uploadVoiceOrFinish reads the voice URL and time from it.
     */
    private FaqRequestBuilder2 urlBuilder;
    private ImageUploadRequest imageUploader;
    private FaqAskUploader textUploader;

    public FaqUploadThread(FaqAskInfo info, Handler handler, Context context) {
        this.info = info;
        this.context = context;
        this.handler = handler;
    }

    private void uploadImages() {
        FaqRequestBuilder builder = new FaqRequestBuilder();
        FaqUploadType type = FaqUploadType.IMAGE_URL;
        // The URL is only logged here; ImageUploadRequest is not given it.
        LogUtil.debug(">>>>>>>>>>request url = " + builder.getUrl(type));

        // The whole image path list goes to one uploader, and its outcome comes back through
        // callback.
        imageUploader = new ImageUploadRequest(info.getImagePath(), handler, context);
        imageUploader.setCallback(callback);
        imageUploader.startUpload();
    }

    /**
     * Image-upload outcome. On success the returned string is appended to the content before the
     * voice and text steps. On failure the chain stops with -108, and neither voice nor text is
     * sent.
     */
    private ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            String content = info.getContent() + data;

            info.setContent(content);
            uploadVoiceOrFinish();
        }

        @Override
        public void onFailure() {
            sendResult(-108, "网络异常，上传图片失败");
        }
    };

    /**
     * what 1234 is the tag the caller's handler must match; arg1 carries the code and obj the
     * text.
     */
    private void sendResult(int code, String result) {
        Message message = new Message();
        message.obj = result;
        message.arg1 = code;
        message.what = 1234;
        handler.sendMessage(message);
    }

    /**
     * The reply arrives as a map: code "1" becomes result 1, while "-108", any other code or a
     * missing code becomes -108, each with the server's msg.
     */
    private void uploadText(FaqAskInfo info) {
        textUploader = new FaqAskUploader(context, info);
        textUploader.setCallback(new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {

                LogUtil.debug(">>>>>>>>>>>>>提交文字 successCallback response = " + data);
                if ("-108".equals(data.get("code"))) {
                    sendResult(-108, data.get("msg"));
                } else if ("1".equals(data.get("code"))) {
                    sendResult(1, data.get("msg"));
                } else {
                    sendResult(-108, data.get("msg"));
                }
            }

            @Override
            public void onFailure() {
                // A failed request uses a fixed message instead of a server msg.
                sendResult(-108, "提问失败");
            }
        });
        textUploader.submit();

    }

    /**
     * 上传语音
     *
     * @param info     提问信息
     * @param url      url
     * @param time     时间戳
     * @param filePath 语音文件路径
     */
    @SuppressWarnings("SameParameterValue")
    private void uploadVoice(FaqAskInfo info, String url, String time, String filePath) {
        // Form fields for the voice upload: origin, the time taken from urlBuilder, and a secure
        // code tied to that time.
        Map<String, String> params = new HashMap<>();
        params.put("origin", "MEDIA");
        params.put("time", time);
        // The secure code is Md5Util.md5Sized with size 16 over a fixed prefix joined with time,
        // so time and code must come from the same value.
        params.put("securecode", Md5Util.md5Sized("SECURE_KEY_PLACEHOLDER" + time, 16));
        // Returns only when the upload has finished, giving the raw response as a string.
        String response = VoiceUploadRequest.upload(url, params, filePath);

        LogUtil.debug(">>>>>>>>>>提交语音返回 response = " + response);
        // An empty response or the literal text null counts as a network failure.
        if (StringUtil2.isEmpty(response) || "null".equals(response)) {
            sendResult(-108, "上传语音失败，请检查网络");
            return;
        }

        // A quick check that the reply carries a result key before parsing; without it the upload
        // is treated as failed.
        if (!response.contains("\"result\"")) {
            sendResult(-108, "上传语音失败，请检查网络");
            return;
        }

        try {
            JSONObject dataObj = new JSONObject(response);
            String result = dataObj.getString("result");
            // Example: content "abc" with result "x" becomes "abc<cdel_voice>x</cdel_voice>".
            String content = new StringBuilder(info.getContent()).append("<cdel_voice>").append(result)
                    .append("</cdel_voice>").toString();

            info.setContent(content);
        } catch (JSONException e) {
            // Malformed JSON or a missing result key reports failure and leaves the content
            // unchanged.
            e.printStackTrace();
            sendResult(-108, "上传语音失败，请检查网络");
        }

    }

    /**
     * Set in run to FAQ_UPLOAD_IMAGE; uploadVoiceOrFinish passes it to urlBuilder.getUrl.
     */
    RequestParams requestType;

    /**
     * Common next step, reached after the images succeed or when there are none: uploads voice
     * only for a real path, then always submits the text.
     */
    private void uploadVoiceOrFinish() {

        String filePath = info.getArmPath();
        // Null, empty and the literal string "null" all mean there is no voice file.
        if (filePath != null && !"".equals(filePath) && !StringUtil2.isEmpty(filePath) && !"null".equals(filePath)) {
            LogUtil.debug(">>>>>>>>>>>提交语音 request url = " + urlBuilder.getUrl(requestType));
            uploadVoice(info, (urlBuilder.getUrl(requestType)), urlBuilder.getTime(), filePath);
        }

        uploadText(info);
    }

    @Override
    public void run() {
        super.run();
        // Both must be set before any step reads them, including the image callback.
        requestType = FaqRequestType.FAQ_UPLOAD_IMAGE;
        urlBuilder = new FaqRequestBuilder2();

        List<String> images = info.getImagePath();
        // A null or empty image list skips the image step and goes straight to voice and text.
        if (images != null && images.size() > 0) {
            uploadImages();

        } else {
            uploadVoiceOrFinish();
        }

    }
}

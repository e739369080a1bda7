/*
 * Submits an answer in stages: images first if there are any, then the audio file if a path is
 * set, then the answer text through PostAnswerRequest. Each media upload appends the server's
 * response to the answer content, so the final post carries the text plus everything the uploads
 * returned. Results reach the caller only as Handler messages with what 1234, arg1 set to 1 for
 * success or -108 for failure, and obj holding the text. The AnswerData is changed in place while
 * the chain runs.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.provider.request.ImageUploadProvider;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.api.QuestionUrlBuilder;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.model.AnswerData;
import com.telnofen.questionlibray.faqcontent.provider.PostAnswerRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传图片、音频再上传回答内容
 */

public class AnswerSubmitter {

    private AnswerData answer;
    private Context context;
    /**
     * Receives every outcome message; notifyResult sends to it without a null check.
     */
    private Handler handler;

    public AnswerSubmitter(AnswerData answer, Context context, Handler h) {
        this.answer = answer;
        this.context = context;
        this.handler = h;

    }


    RequestParams uploadType;

    private QuestionUrlBuilder uploader;

    /**
     * Chooses the first stage: a non-empty image list comes first, then a non-empty audio path,
     * and otherwise the text is posted at once. Later stages are chained from uploadListener.
     */
    public void startUpload() {
        uploadType = QuestionApi.POST_AUDIO;
        uploader = new QuestionUrlBuilder();

        List<String> imagePath = answer.getImageList();
        if (imagePath != null && imagePath.size() > 0) {  // (图片任务)
            uploadMedia(true);   // 上传图片文件
            Logger.info("imagePath", "imagePath");
        } else if (!TextUtils.isEmpty(answer.getAudioPath())) { // 音频文件任务
            uploadMedia(false);    // 上传音频文件
        } else {  // 仅文本，直接发送文本内容到服务器
            postAnswer(answer);
        }
    }

    // 上传文件(图片、音频)
    private void uploadMedia(boolean isImage) {
        // Images upload as one whole list. Audio is wrapped in a one-element list, so the same
        // ImageUploadProvider type serves both, and isImage tells them apart.
        if (isImage) {
            mediaUploader = new ImageUploadProvider(
                    answer.getImageList(), isImage);
        } else {
            String path = answer.getAudioPath();
            List<String> pathList = new ArrayList<String>();
            pathList.add(path);
            mediaUploader = new ImageUploadProvider(pathList,
                    isImage);
        }
        mediaUploader.setListener(uploadListener);
        mediaUploader.start();
    }


    private PostAnswerRequest postRequest;// 上传回答请求

    private ImageUploadProvider mediaUploader;


    // 上传图片/音频 监听
    private ResultCallback<String> uploadListener = new ResultCallback<String>() {

        @Override
        public void onSuccess(String response, boolean isImage) {

            String oriAnswer = answer.getAnswerContent();
            // 把返回路径追加到回答内容后
            String newAnswer = oriAnswer + response;
            answer.setAnswerContent(newAnswer);
            if (isImage) {
                // After images, the audio path is checked again, so an answer with both uploads
                // its audio next; the audio callback then takes the else branch straight to
                // posting.
                if (!TextUtils.isEmpty(answer.getAudioPath())) {
                    uploadMedia(false); // 有图片任务，有音频任务
                } else {
                    postAnswer(answer); //有图片，无语音
                }
            } else {
                // 音频已上传
                postAnswer(answer);
            }

        }

        @Override
        public void onError(String msg) {
            // Any upload failure, image or audio, ends the chain with state -108 and this text;
            // nothing is posted.
            notifyResult(-108, "网络异常，上传图片失败");

        }

    };


    // 上传回答内容(文本，加图片、音频URL部分)
    private void postAnswer(AnswerData answer) {
        // The three params are added to the PUT_ANSWER value before FaqUrlBuilder turns it into a
        // URL and a form map.
        RequestParams requestType = FaqRequestType.PUT_ANSWER;
        requestType.addParam("uid", UserSession.userId);
        requestType.addParam("questionId", answer.getQuestionId());
        requestType.addParam("answerContent", answer.getAnswerContent());
        FaqUrlBuilder builder = new FaqUrlBuilder();
        String url = builder.buildPostUrl(requestType);
        Map<String, String> params = builder.buildParams(requestType);
        postRequest = new PostAnswerRequest(url, params);
        postRequest.setCallback(new DataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The server's reply text is not passed on; on success the handler gets a fixed
                // message with state 1.
                notifyResult(1, "上传答案成功");
            }

            @Override
            public void onFailure(String errorMsg) {
                notifyResult(-108, errorMsg);
            }

        });
        postRequest.send();
    }

    // 上报状态
    private void notifyResult(int state, String msg) {
        // The message is handled on the thread that owns the Handler's looper. Receivers must
        // check what and then arg1 to tell success from failure.
        Message m = new Message();
        m.obj = msg;
        m.arg1 = state;
        m.what = 1234;
        handler.sendMessage(m);

    }
}

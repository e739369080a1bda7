/*
 * Uploads one image on a background thread and reports the outcome to a Handler. run puts the
 * single path into imagePaths and starts an ImageUploadRequest. Its callback turns success into a
 * message with what 1239 and the returned JSON as obj. It turns failure into a message with what
 * 1230 and an error text. Both messages are sent through the handler.
 */
package com.obdera.accmobile.coursenew.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.request2.ImageUploadRequest;
import com.obdera.framework.net.param.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadThread extends Thread {
    RequestParams request;
    List<String> imagePaths = new ArrayList<>();
    private ImageUploadRequest imageUploader;
    private FaqRequestBuilder2 requestBuilder;
    private Context context;
    private Handler handler;
    private String imagePath;
    /**
     * Results go out as Handler messages, so receivers handle them on the handler's Looper thread.
     */
    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {
        @Override
        public void onFailure() {
            sendFailure("图片上传失败");
        }

        @Override
        public void onSuccess(String imageJson) {
            sendSuccess(imageJson);
        }
    };

    public ImageUploadThread(String imgPath, Handler handler, Context context) {
        this.imagePath = imgPath;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Passes the handler and context to the request as well, and switches on image-tag wrapping
     * before the upload starts.
     */
    private void upload() {
        imageUploader = new ImageUploadRequest(imagePaths, handler, context);
        imageUploader.setWrapImageTag(true);
        imageUploader.setCallback(uploadCallback);
        imageUploader.startUpload();
    }

    private void sendSuccess(String value) {
        Message message = new Message();
        message.obj = value;
        message.what = 1239;
        handler.sendMessage(message);
    }

    private void sendFailure(String error) {
        Message message = new Message();
        message.obj = error;
        message.what = 1230;
        handler.sendMessage(message);
    }


    @Override
    public void run() {
        super.run();
        request = FaqRequestType.FAQ_UPLOAD_IMAGE;
        requestBuilder = new FaqRequestBuilder2();
        imagePaths.add(imagePath);
        if (imagePaths.size() > 0) {
            upload();
        } else {
            sendSuccess("");
        }

    }
}

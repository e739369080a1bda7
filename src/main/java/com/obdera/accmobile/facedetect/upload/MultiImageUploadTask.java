/*
 * Uploads a list of image files one after another, in two steps per file. First, the inherited
 * send() requests upload parameters from the FAQ picture URL. Then handleSuccess turns the reply
 * into form fields and starts a thread that posts the current file through FileUploader. On
 * success, fileCallback moves to the next path and calls send() again. Each returned url is
 * appended to resultUrls, which goes to the callback once completedCount reaches the list size.
 * setCallback must be called before start3, since failure paths call callback directly.
 */
package com.obdera.accmobile.facedetect.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqUploadType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiImageUploadTask extends NetProvider {


    /***
     * 上传文件服务器的回调地址
     * 错误回调，成功回调
     */
    private UploadCallback<String> callback;

    /**
     * Optional; when it is null, progress messages are dropped.
     */
    private Handler handler;//更新上传进度的hander


    /**
     * Set from completedCount when the next file starts; this class only logs it.
     */
    public int currentIndex;//当前位置索引

    private String currentPath;//当前picPath


    /**
     * 文件上传结果的回调
     */
    private UploadCallback<String> fileCallback = new UploadCallback<String>() {

        @Override
        public void onError() {
            //错误的回调
            // Without a progress handler the error still goes to the main thread.
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });

        }

        @Override
        public void onSuccess(String result) {

            completedCount++;//完成的计数
            // A parse failure throws here after the count has already been raised; FileUploader
            // catches it and calls onError.
            String url = parseUrl(result);//获得上传的url

            // URLs are joined with no separator, so two files returning u1 and u2 give the
            // callback u1u2.
            resultUrls = resultUrls + url;

            // 判断是否还有未上传的信息,进行递归方法
            if (completedCount < filePaths.size()) {
                currentPath = filePaths.get(completedCount);
                currentIndex = completedCount;
                send();
            }

            // 已经上传完成最后一张图片,回调多个图片路径
            if (completedCount == filePaths.size()) {
                callback.onSuccess(resultUrls);
            }
        }

    };

    private ProgressListener<Long> progressListener = new ProgressListener<Long>() {
        @Override
        public void onProgress(Long obj, int what) {
            Message message = new Message();
            // arg1 tells the receiver which file, by completed count from 0, the percent in obj
            // belongs to. The handler must match the fixed code 1235.
            message.arg1 = completedCount;
            message.obj = obj;
            message.what = 1235;

            if (handler != null) {
                handler.sendMessage(message);
            }

        }
    };


    //文件路径的集合
    private List<String> filePaths;
    private String resultUrls = "";// 上传的返回url 的集合
    public int completedCount = 0;//已经完成的计数(请求决定了回调传值)

    public MultiImageUploadTask(List<String> filePaths, Handler handler, Context context) {
        // NetProvider receives 0 and the parameter-request URL for FaqUploadType.IMAGE_URL. The
        // URL is built once here and reused for every file.
        super(0, new FaqRequestBuilder().getUrl(FaqUploadType.IMAGE_URL), null);
        this.filePaths = filePaths;
        this.handler = handler;
        completedCount = 0;
    }

    /**
     * 从第一张图片开始上传
     */
    public void start3() {
        // An empty list throws IndexOutOfBoundsException here, before any request is made.
        currentPath = filePaths.get(0);
        send();
    }

    public void setCallback(UploadCallback<String> callback) {
        this.callback = callback;

    }


    @Override
    public void handleSuccess(String response) {
        LogUtil.info(">>>>>>>>>>>>>上传图片 response = " + response);
        Logger.error(response, String.valueOf(currentIndex));

        // Declared final so the upload thread's anonymous class can read it.
        final Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            // Any code other than "1" or a parse failure stops the sequence and reports onError.
            if ("1".equals(code)) {
                // getJSONObject throws if picParam is missing, which reaches the catch. The four
                // fields use optString, so absent ones become empty strings.
                JSONObject jsonObject = object.getJSONObject("picParam");
                String time = jsonObject.optString("time");
                String origin = jsonObject.optString("origin");
                String securecode = jsonObject.optString("securecode");
                String fileServerUrl = jsonObject.optString("fileServerUrl");


                params.put("time", time);
                params.put("origin", origin);
                params.put("securecode", securecode);
                params.put("fileServerUrl", fileServerUrl);
                // Each file gets a new thread because FileUploader blocks on network I/O. The
                // thread reads currentPath when it runs.
                new Thread() {

                    @Override
                    public void run() {
                        //单线程上传
                        FileUploader.uploadFile(currentPath, params, progressListener, fileCallback);
                    }
                }.start();
            } else {
                callback.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError();
        }


    }

    @Override
    public void handleError(String error) {
        // A failed parameter request reports onError directly, not through the handler.
        callback.onError();
    }

    /**
     * 解析上传文件的服务器响应的url地址
     *
     * @param response
     * @return
     */
    public String parseUrl(String response) {
        // Expects a JSON array whose first object has a url field, so [{"url":"u1"}] gives u1. Any
        // other shape logs and then throws a RuntimeException.
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject object = jsonArray.getJSONObject(0);
            return object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        throw new RuntimeException("error");
    }
}

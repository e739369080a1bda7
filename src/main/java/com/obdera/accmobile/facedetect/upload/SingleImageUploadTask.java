/*
 * Uploads one image file in two steps. First, the inherited send() requests upload parameters from
 * the URL FaceRequestParams builds for IMAGE_URL. Then handleSuccess starts a thread that posts
 * the file through FileUploader with those parameters. The path sits in a one-element list and
 * runs through the same counting loop as a multi-file upload, so completedCount reaching 1
 * delivers the returned url. setCallback must be called before start2, since failure paths call
 * callback directly.
 */
package com.obdera.accmobile.facedetect.upload;

import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 上传单个图片方法
 */
public class SingleImageUploadTask extends NetProvider {

    private UploadCallback<String> callback;

    private Handler handler;

    public int currentIndex;//当前位置索引

    private String currentPath;//当前picPath


    /**
     * 文件上传结果的回调
     */
    private UploadCallback<String> fileCallback = new UploadCallback<String>() {

        @Override
        public void onError() {
            // Without a handler the upload error is dropped and the callback never hears of it.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
        }

        @Override
        public void onSuccess(String result) {

            // The count rises before parsing, so a parse failure after this line leaves
            // completedCount at 1 while FileUploader reports onError.
            completedCount++;//完成的计数

            String url = parseUrl(result);//获得上传的url

            resultUrls = resultUrls + url;

            // 判断是否还有未上传的信息,进行递归方法
            if (completedCount < filePaths.size()) {
                currentPath = filePaths.get(completedCount);
                currentIndex = completedCount;
                send();
            }

            // 已经上传完成最后一张图片,回调多个图片路径
            if (completedCount == filePaths.size()) {
                // Unlike onError, this runs directly on the upload thread and is not posted
                // through the handler.
                callback.onSuccess(resultUrls);
            }
        }
    };

    private ProgressListener<Long> progressListener = new ProgressListener<Long>() {
        @Override
        public void onProgress(Long obj, int what) {
            Message message = new Message();
            // arg1 stays 0 during the one upload, and obj carries the percent. The handler must
            // match the fixed code 1235.
            message.arg1 = completedCount;
            message.obj = obj;
            message.what = 1235;
            if (handler != null) {
                handler.sendMessage(message);
            }

        }
    };
    //文件路径的集合
    private List<String> filePaths = new ArrayList<String>();
    private String resultUrls = "";// 上传的返回url 的集合
    public int completedCount = 0;//已经完成的计数(请求决定了回调传值)

    public SingleImageUploadTask(String filePath, Handler handler) {
        // The parameter-request URL is built once here, so its time stamp and key are fixed when
        // the task is constructed.
        super(0, new FaceRequestParams().getUrl(FaceUrlType.IMAGE_URL), null);
        filePaths.add(filePath);
        this.handler = handler;
        completedCount = 0;
    }

    /**
     * 从第一张图片开始上传
     */
    public void start2() {
        // Starts the parameter request; the upload itself begins in handleSuccess.
        currentPath = filePaths.get(0);
        send();
    }

    public void setCallback(UploadCallback<String> callback) {
        this.callback = callback;
    }

    /***
     * 网络请求获取上传到文件服务器的地址
     * @param response
     */
    @Override
    public void handleSuccess(String response) {
        LogUtil.info(">>>>>>>>>>>>>上传图片 response = " + response);
        Logger.error(response, String.valueOf(currentIndex));

        final Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            // Only code "1" starts an upload; any other code or a JSON error reports onError to the
            // callback.
            if ("1".equals(code)) {
                // A missing picParam throws into the catch, and missing fields inside it become
                // empty strings through optString.
                JSONObject jsonObject = object.getJSONObject("picParam");
                String time = jsonObject.optString("time");
                String origin = jsonObject.optString("origin");
                String securecode = jsonObject.optString("securecode");
                String fileServerUrl = jsonObject.optString("fileServerUrl");


                params.put("time", time);
                params.put("origin", origin);
                params.put("securecode", securecode);
                params.put("fileServerUrl", fileServerUrl);
                // FileUploader blocks on the network, so it runs on its own thread. The params map
                // is final so the inner class can read it.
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
        // A failed parameter request is reported straight to the callback, not posted through the
        // handler.
        callback.onError();
    }

    /**
     * 解析上传文件的服务器响应的url地址
     *
     * @param response
     * @return
     */
    public String parseUrl(String response) {
        // Expects a JSON array whose first element has a url string, so [{"url":"u1"}] yields u1.
        // Any other shape logs and throws.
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

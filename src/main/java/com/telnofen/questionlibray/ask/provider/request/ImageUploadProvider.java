/*
 * Uploads a list of local image or voice files one at a time and hands the concatenated markup to
 * a ResultCallback. For each file, send() fetches upload parameters, and handleSuccess reads
 * picParam and starts a thread that posts the file through ImageUploader or VoiceUploader.
 * uploadCallback then appends a tag for the returned URL and calls send() for the next file. The
 * fields index, uploadCount, currentFile and result carry progress between these calls, and
 * setListener must be called before start().
 */
package com.telnofen.questionlibray.ask.provider.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.api.QuestionUrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问时的图片或语音上传
 */

public class ImageUploadProvider extends NetProvider {
    private ResultCallback<String> listener;
    //待上传文件列表
    private List<String> files;
    /**
     * Mirrors uploadCount after each advance and is read only in the log call in handleSuccess.
     */
    public int index = 0;//正在上传第几个
    public int uploadCount = 0;//已上传数量
    /**
     * Starts empty and has one tag appended per finished upload.
     */
    private String result = "";//上传后的地址
    public boolean isImage = true;//上传的是语音还是图片
    private String currentFile;

    /**
     * The 0 passed to the base class is marked GET. It requests upload parameters from
     * ASK_UPLOAD_IMAGE with no query map, for images and voice alike.
     */
    public ImageUploadProvider(List<String> files, boolean isImage) {
        super(0, new QuestionUrlBuilder().buildUrl(QuestionApi.ASK_UPLOAD_IMAGE), null); // GET
        this.files = files;
        this.isImage = isImage;
        uploadCount = 0;
    }

    public void start() {
        // files must hold at least one path, or get(0) throws.
        currentFile = files.get(0);
        send();
    }

    @Override
    public void handleSuccess(String data) {
        Logger.error(data, String.valueOf(index));
        final Map<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String codes = jsonObject.optString("code");
            // A code other than "1", or a parse error, ends the chain and reports the error to the
            // listener.
            if ("1".equals(codes)) {
                // getJSONObject throws when picParam is missing, which lands in the catch below
                // and reports an error.
                JSONObject json = jsonObject.getJSONObject("picParam");
                params.put("time", json.optString("time"));
                params.put("origin", json.optString("origin"));
                params.put("securecode", json.optString("securecode"));
                // fileServerUrl is the upload target; the uploader removes it from the map before
                // sending the other three as form fields.
                params.put("fileServerUrl", json.optString("fileServerUrl"));
                // The uploaders do blocking HttpURLConnection I/O, so they run on a new thread.
                // Their callback, and the next send(), therefore run on that thread too.
                new Thread() {
                    public void run() {
                        if (isImage) {
                            ImageUploader.uploadImage(currentFile, params, uploadCallback);
                        } else {
                            VoiceUploader.uploadVoice(currentFile, params, uploadCallback);
                        }
                    }
                }.start();
            } else {
                handleError("图片服务器返回数据异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleError("图片服务器返回数据异常");
        }

    }

    private DataCallback<String> uploadCallback = new DataCallback<String>() {
        @Override
        public void onSuccess(String data) {
            handleUploadResult(data);
        }

        // With two files, the first success makes uploadCount 1, which is below 2, so currentFile
        // becomes files.get(1) and send() runs again. The second success makes it 2, which equals
        // the size, so the listener receives both tags joined, such as <img src="u1"/><img
        // src="u2"/>.
        public void handleUploadResult(String data) {
            uploadCount++;
            result += parseImageUrl(data);
            if (uploadCount < files.size()) {
                currentFile = files.get(uploadCount);
                index = uploadCount;
                send();
            }
            if (uploadCount == files.size()) {
                // isImage tells the listener whether result holds img or cdel_voice tags.
                listener.onSuccess(result, isImage);
            }
        }

        @Override
        public void onFailure(String result) {
            // Any upload failure stops the chain; later files are not sent.
            listener.onError(result);
        }
    };

    /**
     * The upload reply is a JSON array, and only the url of its first element is used. That URL is
     * wrapped as an img tag for images or a cdel_voice tag for voice. Null is returned after
     * reporting an error when the URL is empty or the JSON is invalid.
     */
    public String parseImageUrl(String data) {
        String result = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            data = jsonObject.getString("url");

            if (null != data && !StringUtil2.isEmpty(data)) {
                result = isImage ? "<img src=\"" + data + "\"/>" : "<cdel_voice>" + data + "</cdel_voice>";
            } else {
                handleError("图片服务器返回数据异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleError("图片服务器返回数据异常");
        }
        return result;
    }

    @Override
    public void handleError(String errorMsg) {
        // Every error path ends here, so the listener must be set before start().
        listener.onError(errorMsg);
    }

    public void setListener(ResultCallback<String> listener) {
        this.listener = listener;
    }
}

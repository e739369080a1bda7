package com.obdera.accmobile.faq.request2;

import com.obdera.accmobile.faq.ask.ProgressCallback;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.request.task.VoiceUploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one question image to the file server named in the upload parameters ("fileServerUrl",
 * with time, origin and securecode as form fields), on the calling thread; the answer text goes to
 * the result callback, the bytes sent to the progress callback.
 */
public class TimeFormatter {

    public static void upload(String path, Map<String, String> data, ProgressCallback<Long> progressCallback,
                              ResultCallback<String> resultCallback) {
        Map<String, String> fields = new HashMap<String, String>(data);
        String url = fields.remove("fileServerUrl");
        String response = url == null ? null : VoiceUploadRequest.upload(url, fields, path);
        if (response == null) {
            resultCallback.onFailure();
            return;
        }
        if (progressCallback != null) {
            progressCallback.onProgress(new File(path).length(), 100);
        }
        resultCallback.onSuccess(response);
    }
}

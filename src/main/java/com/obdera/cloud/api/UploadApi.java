/*
 * Wraps one blocking form post in an RxJava Observable: the callable builds the request address
 * from two configuration properties, takes its parameters from ErrorLogUploader, parses the JSON
 * answer and emits its msg field. Nothing runs until subscription, and subscribeOn moves the post
 * to the io scheduler.
 */
package com.obdera.cloud.api;

import com.obdera.app.AppContext;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.upload.ErrorLogUploader;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the address of an uploaded log file to the log server (the request the error-log
 * uploader sends), on an io thread.
 */
public class UploadApi {

    /**
     * Eagerly created single instance that holds no state.
     */
    private static final UploadApi INSTANCE = new UploadApi();

    public static UploadApi getInstance() {
        return INSTANCE;
    }

    /** Emits the server's message; a code other than 1 or no answer is an error. */
    public Observable<String> reportUploadUrl(final String fileUrl) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String url = AssetConfig.getInstance().getProperties().getProperty("analysisapi")
                        + AssetConfig.getInstance().getProperties().getProperty("UPLOAD_LOG");
                ErrorLogUploader uploader = new ErrorLogUploader(AppContext.getContext(), null);
                String response = StringUtil2.postForm(url, uploader.buildUploadParams(fileUrl));
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when code is missing or not numeric, so such answers also become
                // errors, with msg as the exception message.
                if (json.optInt("code") != 1) {
                    throw new Exception(json.optString("msg"));
                }
                return json.optString("msg");
            }
        }).subscribeOn(Schedulers.io());
    }
}

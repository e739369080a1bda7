/*
 * Runs one update check from request to dialog. The builder copies its settings into the request,
 * and checkNewApp sends a GET through HttpClient2 and hands the body to the parser. The parser
 * then decides through hasNewApp or noNewApp. The UpdateInfo found is kept in a field that
 * showDialog and download both read, so showDialog does nothing before a successful check. The
 * parser's onBefore is called before sending, and each HTTP callback starts with onAfter.
 */
package com.obdera.dlupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdera.dlupdate.listener.ErrorListener;
import com.obdera.dlupdate.listener.ResultListener;

import java.util.Map;

/**
 * One update check: asks the server, lets the parser judge the answer and shows the update dialog.
 */
public class UpdateRequest {
    private Activity activity;
    private HttpClient2 httpClient;
    private String url;
    private Map<String, String> params;
    private ErrorListener errorListener;
    private ResultListener resultListener;
    private int topImage;
    private int themeColor;
    /**
     * Set only when a check finds an update and stays null otherwise, which is what makes
     * showDialog return early.
     */
    private UpdateInfo updateInfo;

    private UpdateRequest(RequestBuilder builder) {
        activity = builder.activity;
        httpClient = builder.httpClient;
        url = builder.url;
        params = builder.params;
        errorListener = builder.errorListener;
        resultListener = builder.resultListener;
        topImage = builder.topImage;
        themeColor = builder.themeColor;
    }

    /**
     * GETs the url with the params; an update the parser finds goes to hasNewApp, anything else to
     * noNewApp.
     */
    public void checkNewApp(final UpdateResponseParser parser) {
        parser.onBefore();
        httpClient.get(url, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                parser.onAfter();
                UpdateInfo info = parser.parseJson(response);
                // A null parse result counts as no update, the same as an answer whose update flag
                // is not "Yes".
                if (info != null && info.isUpdate()) {
                    updateInfo = info;
                    parser.hasNewApp(info, UpdateRequest.this);
                } else {
                    parser.noNewApp("no new version");
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                parser.onAfter();
                if (errorListener != null) {
                    // The error text is wrapped in a plain Exception. The parser then also hears
                    // of the failure through noNewApp with the same text.
                    errorListener.onError(new Exception(errorInfo));
                }
                parser.noNewApp(errorInfo);
            }
        });
    }

    /**
     * Shows the new version and its log; "update" opens the apk url, "ignore" (not offered for a
     * forced update) tells the result listener.
     */
    public void showDialog() {
        // Shows nothing when the activity is gone or finishing, or when no update was found.
        if (activity == null || activity.isFinishing() || updateInfo == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateInfo.getNewVersion())
                .setMessage(updateInfo.getUpdateLog())
                .setCancelable(!updateInfo.isConstraint())
                .setPositiveButton(ResourceIds.Strings.custom_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        // Zero means no icon was set. A nonzero value is passed on as a drawable resource id.
        if (topImage != 0) {
            builder.setIcon(topImage);
        }
        if (!updateInfo.isConstraint()) {
            builder.setNegativeButton(ResourceIds.Strings.custom_dialog_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (resultListener != null) {
                        resultListener.onIgnore(updateInfo);
                    }
                }
            });
        }
        // The button only exists once the dialog is shown, so its color is set afterwards. A theme
        // color of zero keeps the default.
        AlertDialog dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
        }
    }

    /**
     * Hands the apk url to whatever activity handles ACTION_VIEW. If starting it throws, for
     * example because no activity handles the intent, the exception goes to the error listener and
     * the result listener is told the download failed.
     */
    private void download() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getApkFileUrl())));
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
            if (resultListener != null) {
                resultListener.onDownloadFailed(updateInfo);
            }
        }
    }

    public static class RequestBuilder {
        private Activity activity;
        private HttpClient2 httpClient;
        private String url;
        private Map<String, String> params;
        private ErrorListener errorListener;
        private ResultListener resultListener;
        private int topImage;
        private int themeColor;

        public RequestBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RequestBuilder setHttpClient(HttpClient2 httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public RequestBuilder setResultListener(ResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public RequestBuilder setTopImage(int topImage) {
            this.topImage = topImage;
            return this;
        }

        public RequestBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateRequest build() {
            return new UpdateRequest(this);
        }
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk, served only as an aar): no Alipay app or server here, so every payment ends cancelled (6001) unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public static final String CANCELLED = "6001";

    private static volatile String nextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Stand-in only, for tests: the result status that the next payment ends with. */
    public static void answerNext(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static String takeStatus() {
        String status = nextResultStatus;
        nextResultStatus = null;
        return status == null ? CANCELLED : status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // No pay page is shown: this returns at once, with 4000 for an empty order and otherwise
        // the queued status, while the SDK shows its pay page and blocks until the user finishes.
        String status = orderInfo == null || orderInfo.isEmpty() ? "4000" : takeStatus();
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /** The order of an Alipay H5 pay page is the query of its address; other addresses have none. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com")) || uri.getQuery() == null) {
            return null;
        }
        return uri.getQuery();
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        H5PayResultModel model = new H5PayResultModel();
        model.setResultCode(orderInfo == null || orderInfo.isEmpty() ? "4000" : takeStatus());
        model.setReturnUrl("");
        return model;
    }
}

/*
 * Turns a JSON payment response into a WeChat SDK PayReq, in one of two layouts. parsePayReq reads
 * the body under "jsonBody" with all-lowercase keys and always sets the package value to
 * "Sign=WXPay". parseDataPayReq reads the body under "data" with camelCase appId, partnerId and
 * prepayId, and takes the package value from the response. Each public parser hands the inner
 * object to its private PayInfo builder, then trims every field into the PayReq. Any parse failure
 * is logged and becomes a null result rather than an exception.
 */
package com.obdera.pay.wechat;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayParser {



    /**
     * Returns null for an empty input, malformed outer JSON, or a missing, empty or malformed
     * "jsonBody". A body that is present but sparse still yields a PayReq, with empty fields.
     */
    public static PayReq parsePayReq(String str) {
        PayReq payReq = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // optString turns a nested JSON object into its text, so "jsonBody" may be either
                // an object or a string holding JSON. A missing key gives "", which then gives a
                // null PayInfo.
                String optString = jSONObject.optString("jsonBody", "");
                PayInfo parsePayInfo = parsePayInfo(optString);
                if (parsePayInfo != null) {
                    payReq = new PayReq();
                    // No field is null here, because every optString defaults to "", so trim
                    // cannot fail on a missing key.
                    payReq.appId = parsePayInfo.appId.trim();
                    payReq.partnerId = parsePayInfo.partnerId.trim();
                    payReq.prepayId = parsePayInfo.prepayId.trim();
                    payReq.nonceStr = parsePayInfo.nonceStr.trim();
                    payReq.timeStamp = parsePayInfo.timeStamp.trim();
                    // Unlike in the "data" layout, the package value here is fixed regardless of
                    // the response.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = parsePayInfo.sign.trim();
                    Log.v("WXPay", String.format("req.appId = %s,req.partnerId = %s,req.prepayId = %s,req.nonceStr = %s ,req.timeStamp = %s,req.packageValue = %s,req.sign = %s.",new Object[] { payReq.appId, payReq.partnerId, payReq.prepayId, payReq.nonceStr, payReq.timeStamp, payReq.packageValue, payReq.sign }));
                } else {
                    payReq = null;
                }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                Log.e("WXPay", jSONException.toString());
            }

        }
        return payReq;
    }

    /**
     * Yields either a fully filled PayInfo or null. The only step that can throw is the JSONObject
     * constructor, and it runs before the PayInfo is created.
     */
    private static PayInfo parsePayInfo(String str) {
        PayInfo payInfo = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                payInfo = new PayInfo();
                payInfo.partnerId = jSONObject.optString("partnerid", "");
                payInfo.appId = jSONObject.optString("appid", "");
                payInfo.prepayId = jSONObject.optString("prepayid", "");
                payInfo.timeStamp = jSONObject.optString("timestamp", "");
                payInfo.appSignature = jSONObject.optString("app_signature", "");
                payInfo.nonceStr = jSONObject.optString("noncestr", "");
                payInfo.sign = jSONObject.optString("sign", "");

            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                Log.e("WXPayer", jSONException.toString());
            }
        }
        return payInfo;
    }

    /**
     * Same flow as parsePayReq, but over the "data" member and with parseDataPayInfo's key names.
     */
    public static PayReq parseDataPayReq(String str) {
        PayReq payReq = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String optString = jSONObject.optString("data", "");
                PayInfo parsePayInfo = parseDataPayInfo(optString);
                if (parsePayInfo != null) {
                    payReq = new PayReq();
                    payReq.appId = parsePayInfo.appId.trim();
                    payReq.partnerId = parsePayInfo.partnerId.trim();
                    payReq.prepayId = parsePayInfo.prepayId.trim();
                    payReq.nonceStr = parsePayInfo.nonceStr.trim();
                    payReq.timeStamp = parsePayInfo.timeStamp.trim();
                    // The package value comes from the response. When "package" is missing it is
                    // "" here, because parseDataPayInfo overwrites the PayInfo default.
                    payReq.packageValue = parsePayInfo.packageValue.trim();
                    payReq.sign = parsePayInfo.sign.trim();
                    Log.v("WXPay", String.format("req.appId = %s,req.partnerId = %s,req.prepayId = %s,req.nonceStr = %s ,req.timeStamp = %s,req.packageValue = %s,req.sign = %s.",new Object[] { payReq.appId, payReq.partnerId, payReq.prepayId, payReq.nonceStr, payReq.timeStamp, payReq.packageValue, payReq.sign }));
                } else {
                    payReq = null;
                }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                Log.e("WXPay", jSONException.toString());
            }
        }
        return payReq;
    }

    private static PayInfo parseDataPayInfo(String str) {
        PayInfo payInfo = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                payInfo = new PayInfo();
                // In this layout only partnerId, appId and prepayId are camelCase; timestamp and
                // noncestr stay lowercase, as in parsePayInfo.
                payInfo.partnerId = jSONObject.optString("partnerId", "");
                payInfo.appId = jSONObject.optString("appId", "");
                payInfo.prepayId = jSONObject.optString("prepayId", "");
                payInfo.timeStamp = jSONObject.optString("timestamp", "");
                payInfo.nonceStr = jSONObject.optString("noncestr", "");
                payInfo.sign = jSONObject.optString("sign", "");
                payInfo.packageValue = jSONObject.optString("package", "");
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                Log.e("WXPayer", jSONException.toString());
            }
        }
        return payInfo;
    }

    /**
     * Carries raw, untrimmed fields between JSON parsing and PayReq construction. packageValue
     * starts as "Sign=WXPay", and parseDataPayInfo replaces that with the response value.
     */
    static class PayInfo {
        String timeStamp;
        String partnerId;
        String nonceStr;
        String appSignature;
        String prepayId;
        String packageValue = "Sign=WXPay";
        String appId;
        String sign;
    }
}

/*
 * Asks the course API whether courseware in a download list has been paid for and returns the
 * first paid cwid it reports. The caller first builds the query map with buildCheckParams, which
 * joins the items' cwids with commas and signs them with an MD5 over user, version, time and token
 * data. The constructor appends that map to a URL taken from two configured properties and sends a
 * GET. When the reply arrives, parseNetworkResponse decodes the body with the charset named in its
 * headers, and findPaidCwid scans the cwidInfo array, giving an empty string when no entry
 * qualifies.
 */
package com.obdera.accmobile.course.activate;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.dldownload.download.zip.DownloadItem;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckBuyRequest extends BaseRequest<String> {

    public CheckBuyRequest(Map<String, String> params, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        // The base URL is the courseapi property followed directly by the IMOPRT_CWARE_VERIFY
        // property, and StringUtil2.buildUrl adds the params to it.
        super(Method.GET, StringUtil2.buildUrl(AssetConfig.getInstance().getProperties().getProperty("courseapi") + AssetConfig.getInstance().getProperties().getProperty("IMOPRT_CWARE_VERIFY"), params), errorListener, listener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // A null response yields an empty cwid instead of being parsed. Any exception thrown
            // while decoding or building the result is returned as a ParseError by the catch
            // below.
            String cwid = response != null ? findPaidCwid(new String(response.data, HttpHeaderParser.parseCharset(response.headers))) : "";
            return Response.success(cwid, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * 在返回值中找到付费的cwid
     */
    private String findPaidCwid(String json) {
        // The result stays empty when code is not "1", when the JSON does not parse (the
        // JSONException is only printed), or when no entry has payFlag "1".
        String cwid = "";
        Logger.info("CheckBuyReq", json);
        try {
            JSONObject obj = new JSONObject(json);
            String code = obj.optString("code");
            if ("1".equals(code)) {
                JSONArray cwidArray = obj.optJSONArray("cwidInfo");
                // Only the first entry whose payFlag is "1" is taken. For example, entries with
                // payFlag "0", "1", "1" return the cwid of the second entry.
                for (int j = 0; j < cwidArray.length(); j++) {
                    JSONObject obj1 = cwidArray.optJSONObject(j);
                    String payFlag = obj1.optString("payFlag");
                    if ("1".equals(payFlag)) {
                        cwid = obj1.optString("cwid");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cwid;
    }

    /**
     * 构建请求参数
     */
    public static Map<String, String> buildCheckParams(Context context, List<DownloadItem> downloadItems, String uid) {
        Map<String, String> params = new HashMap<>();
        StringBuilder strBuff = new StringBuilder();
        int size = downloadItems.size();
        for (int i = 0; i < size; i++) {
            // A comma follows every item except the last, so cwids A, B, C give "A,B,C". An empty
            // list gives an empty string.
            if (i < size - 1) {
                strBuff.append(downloadItems.get(i).getCwId() + ",");
            } else {
                strBuff.append(downloadItems.get(i).getCwId());
            }
        }
        String cwids = strBuff.toString();
        Date date = new Date();
        String time = DateUtil.formatDateTime(date);
        String version = PhoneUtil.getVersionName(context);
        // The signed text joins uid, cwids, the literal "1" (also sent as platformSource),
        // version, time, the stored token and the PERSONAL_KEY3 property in that order, with no
        // separators. The same time, cwids, uid and version strings are placed in the map below,
        // so the values signed are the values sent.
        String val = uid + cwids + "1" + version + time + AppPreferences.getInstance2().getToken() + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String key = Md5Util.md5Utf8Hex(val);
        params.put("pkey", key);
        params.put("time", time);
        params.put("cwid", cwids);
        params.put("uid", uid);
        params.put("version", version);
        params.put("ltime", AppPreferences.getInstance2().getLongtime());
        params.put("platformSource", "1");
        // A new random long is added on each call and is not part of the MD5 input.
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }

}

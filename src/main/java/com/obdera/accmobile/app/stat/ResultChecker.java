/*
 * Reports whether a JSON response string carries a "code" field equal to "1".
 */
package com.obdera.accmobile.app.stat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 JSON ：看请求是否成功
 *
 */

public class ResultChecker {
    private static final String TAG = "c";

    private static List<String> pendingUrls = new ArrayList<>(2);
    private static List<String> failedUrls = new ArrayList<>(1);

    public static boolean isSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {

                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("code")) {
                    // On Android, getString also turns a numeric 1 into "1", so {"code":1} and
                    // {"code":"1"} both succeed; empty, unparsable or code-less input gives false.
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}

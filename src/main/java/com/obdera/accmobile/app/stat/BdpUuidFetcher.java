/*
 * Fetches a device UUID from a remote endpoint and stores it in AppPreferences, skipping the
 * request entirely when a stored value already exists. The value is written only inside the
 * NetProvider success callback.
 */
package com.obdera.accmobile.app.stat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.StringUtils;

/**
 * 获取 BdpUuid 并保存到本地.
 */
public class BdpUuidFetcher {

    public static void fetchBdpUuid() {
        String bdpUuid = AppPreferences.getInstance2().getMallBdpUuid();
        if (!StringUtils.isEmpty(bdpUuid)) {
            return;
        }
        String getBdpUuidUrl = "http://data.example/bdp/get/uuid?";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // 0: GET请求
        new NetProvider(0, getBdpUuidUrl, paramsMap) {

            @Override
            public void handleSuccess(String result) {
                // The response comes wrapped in parentheses, like ({"uuid":"u1"}); every '(' and
                // ')' is stripped so the rest parses as JSON. A missing uuid key stores an empty
                // string, so a later call fetches again.
                String s = result.replace("(", "");
                String json = s.replace(")", "");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String uuid = jsonObject.optString("uuid");
                    AppPreferences.getInstance2().setMallBdpUuid(uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(String error) {
                // Errors are only logged and nothing is stored, so the next call retries.
                Logger.error("BdpUuidUtils", "failCallBack:" + error);
            }
        }.send();
    }
}

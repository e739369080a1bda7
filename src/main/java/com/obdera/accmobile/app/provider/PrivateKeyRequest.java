/*
 * Fetches the private key and hands the reply to PrivateKeyParser, which caches and decodes it.
 * When the code is 1 and a key is present, it stores the key in AppPreferences and refreshes
 * KeyUtil with the current device info. Errors and exceptions are only logged, so a failed fetch
 * leaves the stored key unchanged.
 */
package com.obdera.accmobile.app.provider;

import android.content.ContentValues;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.parser.PrivateKeyParser;
import com.obdera.agent.util.DeviceInfoHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.KeyUtil;
import com.obdera.framework.util.StringUtil2;

/**
 * 请求privateKey
 */
public class PrivateKeyRequest extends NetProvider {

    private String logTag = "PrivateKeyProvider";
    private String privateKey;

    public PrivateKeyRequest(String requestUrl, String privateKey) {
        super(0, requestUrl, null);
        this.privateKey = privateKey;
    }


    @Override
    public void handleSuccess(String response) {
        Logger.info(logTag, logTag + " 请求私有key成功");
        if (!StringUtil2.isEmpty(response)) {
            PrivateKeyParser parser = new PrivateKeyParser();
            try {
                // Writes the raw response to the cache file before any checks on its content.
                ContentValues contentValues = parser.saveAndParse(response);
                if (contentValues != null) {
                    // getAsInteger parses the stored string, so "1" matches; a code that is not a
                    // number gives null, and the unboxing then throws into the catch below.
                    if (contentValues.getAsInteger("code") == 1) {
                        String privateKey = contentValues.getAsString("privateKey");
                        if (StringUtil2.isNotEmpty(privateKey)) {
                            // 获取到了服务器端返回的privateKey
                            AppPreferences.getInstance2().setPreferencePrivateKey(privateKey);
                            KeyUtil.refresh(DeviceInfoHelper.getDeviceInfo(BaseApplication.context));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            }

        }
    }

    @Override
    public void handleError(String error) {
        Logger.error(logTag, error);

    }


}

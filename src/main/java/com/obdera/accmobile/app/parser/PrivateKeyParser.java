/*
 * Persists a private-key response to a text cache file and reads its code, privateKey and longtime
 * values into ContentValues. saveAndParse writes first and parses afterwards, so the raw text is
 * cached even when it is not valid JSON.
 */
package com.obdera.accmobile.app.parser;

import android.content.ContentValues;
import android.text.TextUtils;

import com.obdera.accmobile.personal.util.TextCacheFile;

import org.json.JSONObject;

public class PrivateKeyParser {
    public static String cacheKey = "private_key" + TextCacheFile.txtSuffix;
    public static String privateKeyName = "private_key";

    /**
     * 保存并解析返回的结果
     *
     * @param discussZoneInfo
     */
    public ContentValues saveAndParse(String discussZoneInfo) {
        ContentValues contentValues = null;
        if (!TextUtils.isEmpty(discussZoneInfo)) {
            TextCacheFile.writeTextFile(cacheKey, TextCacheFile.getCacheDir() + TextCacheFile.getAppPath(privateKeyName), discussZoneInfo);
            contentValues = parseKeyValues(discussZoneInfo);
        }
        return contentValues;
    }

    public ContentValues parseKeyValues(String privateKey) {
        ContentValues contentValues = new ContentValues();
        // 校验是否为空
        if (TextUtils.isEmpty(privateKey)) {
            return contentValues;
        }
        try {
            JSONObject json = new JSONObject(privateKey);
            // Only a code of "1" copies privateKey and longtime, while every parsed object still
            // gets its code stored afterwards, so callers check code before reading the key.
            if ("1".equals(json.optString("code"))) {
                contentValues.put("code", json.optString("code"));
                contentValues.put("privateKey", json.optString("privateKey"));
                contentValues.put("longtime", json.optString("longtime"));
            }
            contentValues.put("code", json.optString("code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }
}

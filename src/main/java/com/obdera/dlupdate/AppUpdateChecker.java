/*
 * Asks a server whether a newer app version exists and, if one does, shows an update dialog
 * through UpdateRequest. checkUpdate gathers the installed version code, a formatted timestamp and
 * the stored uid, and signs the version code and time with MD5. It builds the query URL and passes
 * it to an UpdateRequest built with a RequestHandler client and result listeners. The inner
 * UpdateResponseParser turns the JSON reply into UpdateInfo. Its hasNewApp and noNewApp hooks, and
 * the listener's ignore and download-failed hooks, report back through the caller's
 * UpdateCallback.
 */
package com.obdera.dlupdate;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Md5Util;
import com.obdera.dlupdate.http.RequestHandler;
import com.obdera.dlupdate.listener.ErrorListener;
import com.obdera.dlupdate.listener.ResultListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker {

    private static final String TAG = "c";

    /**
     * 与外界沟通的标记, 区分强制更新
     */
    private Boolean forceUpdate = false;
    /**
     * Decides only one thing: when it equals "setting", a check that finds no new version also
     * shows a centered toast.
     */
    private final String from;
    /**
     * Zero means unset, for both the icon and the colour; checkUpdate then passes the library top
     * image or the colour 0xffffac5d instead.
     */
    private int icon;
    private int color;
    private String customUpdateLog;
    /**
     * Held weakly so that this checker does not keep the activity alive; get() can return null
     * once the activity is collected, which is why each UI step checks it first.
     */
    private WeakReference<FragmentActivity> activityRef;

    public AppUpdateChecker(FragmentActivity fragment, String from) {
        this.activityRef = new WeakReference<>(fragment);
        this.from = from;
    }

    private Boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getCustomUpdateLog() {
        return customUpdateLog;
    }

    private int getColor() {
        return color;
    }

    private int getIcon() {
        return icon;
    }

    public void checkUpdate(UpdateCallback callback) {
        // When the activity is already gone, no request is made and the callback is never called.
        if (activityRef.get() != null) {
            // 1. get the params
            String time = DateUtil.formatDate(new Date());
            String uid = PreferenceStore.getInstance().getUid();
            String versionCode = String.valueOf(PhoneUtil.getVersionCode(AppContext.getContext()));
            // The signature input joins the version code, the time and a fixed suffix with no
            // separators, in that order; for version code 35 it starts with "35", then the time
            // text. Whatever checks pkey must rebuild the same string.
            String md5 = versionCode + time + "eiiskdui";
            String md5Signature = Md5Util.md5Utf8Hex(md5);

            // 2. get the url
            Map<String, String> paramsMap = new HashMap<>();
            // The same map is turned into the query string here and is also handed to the builder
            // through setParams.
            paramsMap.put("appkey", PhoneUtil.getAppKey(AppContext.getContext()));
            paramsMap.put("pkey", md5Signature);
            paramsMap.put("time", time);
            paramsMap.put("uid", uid);
            paramsMap.put("appFlag", "1");
            paramsMap.put("versioncode", versionCode);
            String url = StringUtil2.buildUrl("/analysisApi/upgrade/constraintUpgradeNew.shtm", paramsMap);

            // 3. exec the request
            new UpdateRequest.RequestBuilder()
                    .setActivity(activityRef.get())
                    .setHttpClient(new RequestHandler())
                    .setUrl(url)
                    .setErrorListener(new ErrorListener() {
                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setParams(paramsMap)
                    .setTopImage(getIcon() == 0 ? ResourceIds.Mipmap.lib_update_app_top_bg : getIcon())
                    .setThemeColor(getColor() == 0 ? 0xffffac5d : getColor())
                    .setResultListener(new ResultListener() {
                        @Override
                        public void onIgnore(UpdateInfo updateInfo) {
                            // The toast uses the application context, but it is shown only while
                            // the activity is still alive.
                            if (activityRef.get() != null) {
                                ToastUtil.showShort(AppContext.getContext(),
                                        AppContext.getContext().getString(ResourceIds.Strings.update_app_ignore));
                            }
                            if (callback != null) {
                                callback.onCheckFinished();
                            }
                        }

                        @Override
                        public void onDownloadFailed(UpdateInfo updateInfo) {
                            if (activityRef.get() != null) {
                                ToastUtil.showShort(AppContext.getContext(),
                                        AppContext.getContext().getString(ResourceIds.Strings.update_app_download_fail));
                            }
                            if (callback != null) {
                                callback.onCheckFinished();
                            }
                        }
                    })
                    .build()
                    .checkNewApp(new UpdateResponseParser() {
                        @Override
                        protected UpdateInfo parseJson(String jsonString) {
                            UpdateInfo updateInfo = new UpdateInfo();
                            if (jsonString != null) {
                                try {
                                    JSONObject obj = new JSONObject(jsonString);
                                    String version_name = obj.optString("vername");
                                    String version_code = obj.optString("update");
                                    String version_log = obj.optString("info");
                                    String apk_url = obj.optString("Downloadpath");

                                    // When forceUpdate is set, the server's "update" value is
                                    // replaced by "2", which makes the result below both "Yes" and
                                    // constrained.
                                    if (isForceUpdate()) {//区分强制更新
                                        version_code = "2";
                                    }

                                    // optString returns an empty string for a missing key, so a
                                    // missing "update" becomes "0" and means no update. Only
                                    // JSONException is caught here, so a non-numeric value throws
                                    // NumberFormatException out of parseJson.
                                    if (StringUtil2.isEmpty(version_code)) {
                                        version_code = "0";
                                    }
                                    //如果用户自定义返回的提示语句,提示语句 取自定义,否则取服务器返回
                                    if (!TextUtils.isEmpty(getCustomUpdateLog())) {
                                        version_log = getCustomUpdateLog();
                                    }

                                    // The mapping goes: "0" gives "No" with no constraint, "1"
                                    // gives "Yes" with no constraint, and "2" gives "Yes" with the
                                    // constraint set.
                                    updateInfo.setUpdate(Integer.valueOf(version_code).intValue() ==
                                            0 ? "No" : "Yes")
                                            .setNewVersion(version_name)
                                            .setApkFileUrl(apk_url)
                                            .setUpdateLog(version_log)
                                            .setConstraint(2 == Integer.valueOf(version_code).intValue());

                                } catch (JSONException e) {
                                    // For malformed JSON, or a null string, the fresh UpdateInfo
                                    // is returned without any of the setters above applied.
                                    e.printStackTrace();
                                }
                            }
                            return updateInfo;
                        }

                        @Override
                        public void noNewApp(String message) {
                            if (callback != null) {
                                callback.onCheckFinished();
                            }
                            // The callback has already fired by this point, whatever the source;
                            // the toast is shown only when the source is "setting" and the
                            // activity is alive.
                            if ("setting".equals(from)) {
                                if (activityRef.get() != null) {
                                    ToastUtil.showCentered(AppContext.getContext(),
                                            AppContext.getContext().getString(ResourceIds.Strings.update_app_has_new));
                                }

                            }
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onAfter() {

                        }

                        @Override
                        protected void hasNewApp(UpdateInfo updateInfo, UpdateRequest updateRequest) {
                            // The dialog is shown before the caller learns that a new version was
                            // found.
                            updateRequest.showDialog();
                            if (callback != null) {
                                callback.onNewVersionFound();
                            }
                        }

                    });
        }
    }
}

/*
 * Fetches HLS playback addresses and a server IP from remote APIs as RxJava Observables.
 * getVideoPathForHls chooses an endpoint from the bean's playUrlId and sends signed parameters
 * built by buildHlsParams. It maps the JSON reply to a PlayUrlResponse on an io thread and
 * delivers it on the Android main thread. getPlayUrlIp signs its request with the shared sessionId
 * and emits the server IP and a time message joined by "#". Bad JSON, a code other than 1, or an
 * empty required value becomes a PlayUrlException in the stream.
 */
package com.obdera.playurl;

import android.text.TextUtils;

import com.obdera.app.host.HostName;
import com.obdera.framework.util.DateUtil;
import com.obdera.common.AppKeyResolver;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Md5Util;
import com.obdera.dlnet.DecryptingRequest;
import com.obdera.player.PlayerLog;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlClient {

    /**
     * Instance field used both as the sid parameter and inside the getPlayUrlIp signature, so any
     * change affects both at once.
     */
    public String sessionId = "1";
    /**
     * Static and shared by every call; it is sent as the type parameter of each HLS request.
     */
    public static String videoType = "1";

    /**
     * Holder class: the instance is created once, when getInstance first loads this class.
     */
    private static final class PlayUrlClientHolder{
        private static final PlayUrlClient instance = new PlayUrlClient();
    }
    private PlayUrlClient(){}
    public static PlayUrlClient getInstance(){
        return PlayUrlClientHolder.instance;
    }

    /**
     * 说明：请求课程的m3u8播放地址，edu_course 与其余课程类型走不同接口；
     * 失败时以 PlayUrlException 返回错误
     */
    public Observable<PlayUrlResponse> getVideoPathForHls(PlayUrlBean playUrlBean) {

        if (playUrlBean == null) {
            // A null bean becomes an error emission rather than a thrown exception, so subscribers
            // see it in onError.
            return Observable.error(new PlayUrlException(0x01, "PlayUrlClientManager getVideoPathForHls playUrlBean == null"));
        }

        PlayerLog.debug("PlayUrlClientManager", "getVideoPathForHls: playUrlBean -->" + playUrlBean.toString());
        
        return buildPlayUrlRequest(playUrlBean)
                .map(new Function() {
                    @Override
                    public Object apply(final Object response) throws Exception {
                        return parseHlsResponse((String)response);
                    }

                    public PlayUrlResponse parseHlsResponse(final String response) throws Exception {
                        PlayerLog.debug("PlayUrlClientManager", "getVideoPathForHls apply: response --> " + response);

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new PlayUrlException(0x01, "PlayUrlClientManager getVideoPathForHls  error -> " + e.getMessage());
                        }
                        // optInt gives 0 when code is missing or not numeric, so such replies fail
                        // the check below too.
                        int code = jsonObject.optInt("code");
                        if (1 != code) {
                            throw new PlayUrlException(0x01, "PlayUrlClientManager getVideoPathForHls response code error -> " + code + " " + playUrlBean.toString());
                        }
                        // 请求成功 - url 播放链接
                        String url = jsonObject.optString("url");
                        // A missing url comes back from optString as "" and is rejected, while
                        // spareDomain below may be empty and is passed through.
                        if (TextUtils.isEmpty(url)) {
                            throw new PlayUrlException(0x01, "PlayUrlClientManager getVideoPathForHls response url empty");
                        }
                        // spareDomain 备用链接
                        String spareUrl = jsonObject.optString("spareDomain");

                        PlayUrlResponse response1 = new PlayUrlResponse();
                        response1.setCode(code);
                        response1.setSpareDomain(spareUrl);
                        response1.setUrl(url);

                        return response1;
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // edu_course 请求教育接口，其余类型均按普通课程请求
    private Observable buildPlayUrlRequest(PlayUrlBean playUrlBean) {
        // A null or empty id is written back into the bean as common_course, so this call changes
        // the caller's bean.
        if (TextUtils.isEmpty(playUrlBean.getPlayUrlId())) playUrlBean.setPlayUrlId("common_course");
        switch (playUrlBean.getPlayUrlId()) {
            case "common_course":
            // default shares the common branch, so any unknown id is requested from the member
            // host.
            default:
                return DecryptingRequest.newBuilder()
                        .setBaseUrl(HostName.getMemberUrl())
                        .setPath("/mapi/versionm/classroom/course/getVideoPathForHls")
                        .putAllParams(buildHlsParams(playUrlBean.getPlayUrlId(), playUrlBean.getUid(), playUrlBean.getCwareId(), playUrlBean.getVideoId(), playUrlBean.getEffectType()))
                        .build()
                        .observe();
            // edu_course uses a fixed host and its own path; the shared parameter builder switches
            // its signing scheme on the same id.
            case "edu_course":
                return DecryptingRequest.newBuilder()
                        .setBaseUrl("https://hls-course.example")
                        .setPath("/mobileapi/course/GetHlsUrl")
                        .putAllParams(buildHlsParams(playUrlBean.getPlayUrlId(), playUrlBean.getUid(), playUrlBean.getCwareId(), playUrlBean.getVideoId(), playUrlBean.getEffectType()))
                        .build()
                        .observe();
        }
    }

    public Observable<String> getPlayUrlIp() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The same time string is sent as a parameter and hashed into pkey, so the signature
        // depends on it.
        String currTime = DateUtil.formatDate(new Date());
        params.put("cdn", "1");
        params.put("platformSource", "1");
        params.put("cwareID", "");
        params.put("chapterID", "");
        params.put("time", currTime);
        params.put("sid", sessionId);
        // Signature: MD5 over "1", the sid, the time and the key string, concatenated in that
        // order.
        params.put("pkey", Md5Util.md5Utf8Hex("1" + sessionId + currTime + "YOUR_SIGN_KEY"));

        return DecryptingRequest.newBuilder()
                .setBaseUrl("https://server-info.example")
                .setPath("/analysisApi/getServerIP.shtm")
                .putAllParams(params)
                .build()
                .observe()
                .flatMap(new Function() {
                    @Override
                    public Object apply(final Object o) throws Exception {
                        return parseServerIp((String) o);
                    }

                    public Observable<String> parseServerIp(final String response) throws Exception {
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new PlayUrlException(0x3f2, "PlayUrlClientManager getPlayUrlIP JSONException");
                        }

                        int code = jsonObject.optInt("code");
                        if (code != 1) {
                            throw new PlayUrlException(0x3f2, "PlayUrlClientManager getPlayUrlIP response code - " + code + "response : " + response);
                        }
                        String serverIP4 = jsonObject.optString("serverIp");
                        if (TextUtils.isEmpty(serverIP4)) {
                            throw new PlayUrlException(0x3f2, "PlayUrlClientManager getPlayUrlIP response ip empty");
                        }

                        JSONObject timeParam;
                        try {
                            // timeParam is itself a JSON string inside the reply; when it is
                            // missing, optString gives "", which fails to parse and is reported as
                            // 0x3f2.
                            timeParam = new JSONObject(jsonObject.optString("timeParam"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new PlayUrlException(0x3f2, "PlayUrlClientManager getPlayUrlIP JSONException");
                        }

                        // For example, serverIp "s" and a msg of "m" emit "s#m"; a missing msg
                        // leaves nothing after the '#'.
                        return Observable.just(serverIP4 + "#" + timeParam.optString("msg"));
                    }

                }).subscribeOn(Schedulers.io());
    }

    private WeakHashMap<String, Object> buildHlsParams(String type, String userId, String cwareId,
                                                       String videoId, String effectType) {
        // A new map on every call; time and the random long are computed again for each request.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("time", DateUtil.formatDate(new Date()));
        params.put("ltime", PreferenceStore.getInstance().getLongTime());
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("effectType", effectType);
        params.put("type", videoType);
        params.put("status", "1");

        // The edu branch signs the key string, user id, cware id and a newly formatted date, and
        // sends them as uid, cwid and key with speedNum "1".
        if ("edu_course".equals(type)) {
            String pkey = Md5Util.md5Utf8Hex("YOUR_SIGN_KEY" + userId + cwareId + DateUtil.formatDate(new Date()));

            // edu课
            params.put("uid", userId);
            params.put("cwid", cwareId);
            params.put("key", pkey);
            params.put("speedNum", "1");
        } else {
            // 普通课
            String pkey = Md5Util.md5Utf8Hex(cwareId + videoId + effectType + "1.0" + userId + AppKeyResolver.getAppKey());

            params.put("userID", userId);
            params.put("cwareID", cwareId);
            params.put("pkey", pkey);
            params.put("speedNum", "1.0");
        }
        // Both branches send the video id under the same name.
        params.put("videoID", videoId);

        PlayerLog.debug("PlayUrlClientManager", "initVideoPathForHlsParam: " + params.toString());
        return params;
    }
}

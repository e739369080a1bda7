/*
 * Loads the paper for one lesson and hands it, with its time points, to a PaperCallback. With a
 * network, loadPaper posts a signed form to get the new-format paper URL and requests it on the
 * Volley queue. If that URL, the request or the parsed response fails, useNewPaper turns false and
 * the old-format URL is tried. If that fails too, paper.xml under localDir is decrypted instead.
 * useNewPaper is shared state that decides which handler parses each response, and the cached URLs
 * let later loads skip the form posts until reset clears them. Without a network, only the local
 * files are read.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.ResourceIds;
import com.obdera.framework.crypto.AesCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;

public class PaperBuilder {
    /**
     * Also the tag the Volley request is queued under.
     */
    private String logTag = "PapaerBuilder";
    private Context context;
    private String cwareId, pathUrl, lessonId;
    private String localDir, decryptKey;
    private PaperCallback callback;
    // 加载新讲义或旧讲义的标志位，默认是true，表示加载的是后台新讲义
    private boolean useNewPaper = true;
    /**
     * True once a load takes the local path; loadPaper sets it back to false whenever the network
     * is available.
     */
    private boolean fromLocal = false;
    /**
     * Last paper text obtained from any source; the new-paper image thread reads this field when
     * it runs.
     */
    private String paperText;
    /**
     * Cached result of the form POST; empty means not fetched yet, so the fetch method posts
     * again. The setters and reset overwrite it.
     */
    private String newPaperUrl = "";
    private String oldPaperUrl = "";
    private String kcjyUrl;
    /**
     * Registered with the callback in setCallback, backs isStoreReady, and loads old-paper time
     * points from the network.
     */
    private TimePointManager store;
    protected Properties properties;

    /**
     * 加载结构化xml讲义
     *
     */
    public PaperBuilder(Context context, TimePointManager timePointStore) {
        // Read later for the "imageapi" prefix used when rewriting old-paper html.
        this.properties = AssetConfig.getInstance().getProperties();
        this.context = context;
        this.store = timePointStore;
    }

    /**
     * Must run before loadPaper: the fetch methods sign and post cwareId and lessonId, and every
     * local path reads localDir and decryptKey.
     */
    public void setPaperParams(String cwareId, String pathUrl, String lessonId,
                               String localDir, String decryptKey) {
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.lessonId = lessonId;
        this.decryptKey = decryptKey;
        this.localDir = localDir;
    }

    /**
     * Every load path calls the callback without a null check, so this must be called before
     * loadPaper.
     */
    public void setCallback(PaperCallback callback) {
        this.callback = callback;
        // Giving the store the same listener routes the time points it loads to whatever receives
        // the paper.
        store.setListener(callback);
    }

    /**
     * 是否是加载新讲义，true为新讲义
     */
    public boolean isUseNewPaper() {
        return useNewPaper;
    }

    /**
     * Restores the defaults for a new load; clearing the cached URLs makes the next loadPaper post
     * the forms again instead of reusing the previous addresses.
     */
    public void reset() {
        useNewPaper = true;
        fromLocal = false;
        newPaperUrl = "";
        oldPaperUrl = "";
        kcjyUrl = "";
    }

    /**
     * 是否是本地加载，true为本地加载
     */
    public boolean isFromLocal() {
        return fromLocal;
    }

    /**
     * 本地的存储方式是否就绪，可以调用存储的方法进行存储, 状态为{@code true}代表可以调用存储的方法
     */
    public boolean isStoreReady() {
        // Reports the store's own local flag, not this builder's fromLocal; false when no store
        // was given.
        if (store != null) {
            return store.isFromLocal();
        } else {
            return false;
        }
    }

    /**
     * 获取新讲义url，并赋值到全局变量中
     *
     */
    private String fetchNewPaperUrl() {
        // Posts only when nothing is cached, so a URL given through setNewPaperUrl skips the
        // request.
        if (StringUtil2.isEmpty(newPaperUrl)) {
            String keytime = DateUtil
                    .formatDateTime(new Date());
            // The key is the MD5 hex of cwareId, lessonId, the formatted current time and a fixed
            // suffix, e.g. cwareId "12", lessonId "34" and time T sign "1234" + T + suffix; T is
            // also sent as keytime.
            String keyString = cwareId + lessonId + keytime + "YOUR_KCJY_KEY";
            String key = Md5Util.md5Utf8Hex(keyString);

            Map<String, String> postparam = new HashMap<String, String>();
            postparam.put("cwareID", cwareId);
            postparam.put("id", lessonId);
            postparam.put("keytime", keytime);
            postparam.put("key", key);
            String classxapi = AssetConfig.getInstance().getProperty2("classxapi");
            StringBuffer url = new StringBuffer();
            url.append(classxapi);
            url.append("/Netwangxiao/api/GetKcjy.aspx");
            // The body returned by the POST is cached and requested as the paper address; an empty
            // body sends loadPaper on to the old paper.
            newPaperUrl = StringUtil2.postForm(url.toString(),
                    postparam);
        }
        return newPaperUrl;
    }

    public void setNewPaperUrl(String url) {
        this.newPaperUrl = url;
    }

    /**
     * 获取旧讲义url，并赋值到全局变量中
     *
     */
    private String fetchOldPaperUrl() {
        if (StringUtil2.isEmpty(oldPaperUrl)) {
            Map<String, String> postparam = new HashMap<String, String>();
            String time = DateUtil
                    .formatDateTime(new Date());
            // Here the signature is the MD5 of a fixed prefix followed by the time, which is also
            // sent as Ptime.
            String Pkey = Md5Util
                    .md5Hex("YOUR_PKEY_SECRET" + time);
            postparam.put("Pkey", Pkey);
            postparam.put("Ptime", time);
            postparam.put("id", this.lessonId);
            postparam.put("pathurl", this.pathUrl);

            String classapi = AssetConfig.getInstance().getProperty2("classapi");
            StringBuffer url = new StringBuffer();
            url.append(classapi);
            url.append("/wangxiao/api/getKcjy.ashx");

            oldPaperUrl = StringUtil2.postForm(url.toString(),
                    postparam);
        }
        return oldPaperUrl;
    }

    public void setOldPaperUrl(String url) {
        this.oldPaperUrl = url;
    }

    public void setKcjyUrl(String url) {
        this.kcjyUrl = url;
    }

    /**
     * 加载本地新讲义数据
     *
     * @param dirPath 解压文件目录
     * @param key     文件的密钥
     */
    private void loadLocalPaper(String dirPath, String key) {
        // Set before the argument checks, so isFromLocal reports true even when the load returns
        // early with a failure callback.
        this.fromLocal = true;
        // A missing key or directory fails at once through the callback, without touching the
        // disk.
        if (StringUtil2.isEmpty(key)
                || StringUtil2.isEmpty(dirPath)) {
            callback.onGetPaperFail();
            return;
        }
        // The encrypted paper always lives at dirPath/paper.xml; a missing file is reported as a
        // paper failure.
        File paperFile = new File(dirPath + File.separator,
                "paper.xml");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(paperFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Logger.error(this.logTag, context.getString(ResourceIds.StringIds.player_error_not_found_paper));
            callback.onGetPaperFail();
            return;
        }
        // The whole file is read as one string, which is the ciphertext handed to AesCipher with
        // the given key.
        String text = StreamUtils.readString(inputStream);
        try {
            // Decryption errors are only logged; the callback choice below rests on paperText
            // alone.
            paperText = AesCipher.decrypt(key, text);
        } catch (BadPaddingException e1) {
            Logger.error("FD002", context.getString(ResourceIds.StringIds.player_error_decrypt_paper));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, e.toString());
        }

        // 回调讲义
        if (StringUtil2.isNotEmpty(paperText)) {
            callback.onGetPaperSuccess(paperText);
            Logger.info(logTag, "读取本地讲义成功");
        } else {
            callback.onGetPaperFail();
        }

        // Closed only after the callbacks have run; a close error is printed and ignored.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求讲义
     */
    private void requestPaperUrl(String url) {

        // The listener picks the parser from useNewPaper when the response arrives, so the flag
        // has to match the URL being requested.
        InputStreamRequest request = new InputStreamRequest(Request.Method.GET,
                url, new Response.Listener<InputStream>() {
            @Override
            public void onResponse(InputStream in) {
                handleResponse(in);
            }

            public void handleResponse(InputStream in) {
                if (useNewPaper) {
                    handleNewPaperResponse(in);
                } else {
                    handleOldPaperResponse(in);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(logTag, "请求新讲义错误，继续请求旧讲义" + error.toString());
                // A failed new-paper request falls back to the old paper, and a failed old-paper
                // request falls back to the local files.
                if (useNewPaper) {
                    fallbackToOldPaper();
                } else {
                    useLocalPaper();
                }

            }
        });
        Logger.info(logTag, "请求讲义url=" + url);
        // Queued on the application-wide request queue; results come back through the listeners
        // above.
        BaseApplication.getInstance().addToRequestQueue(request, logTag);
    }

    /**
     * 根据网络及本地情况加载讲义
     */
    public void loadPaper() {
        // Offline, only local files are tried, and a missing key or directory fails straight away.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.info(logTag, "从本地加载讲义和时间点");
            if (StringUtil2.isEmpty(decryptKey)
                    || StringUtil2.isEmpty(localDir)) {
                Logger.error(logTag,
                        context.getString(ResourceIds.StringIds.global_error_params));
                // 回调PaperFail
                callback.onGetPaperFail();
            } else {
                // Paper and time points load separately; the time points go through
                // TimePointManager.getInstance.
                loadLocalPaper(localDir, decryptKey);
                // 加载本地时间点
                TimePointManager timePointManager = TimePointManager.getInstance(context);
                timePointManager.loadFromLocal(localDir, decryptKey);
            }
        } else {
            // Cleared so that isFromLocal describes this attempt until a fallback reaches the
            // local files.
            fromLocal = false;
            Logger.info(logTag, "从服务器加载讲义和时间点");

            // Fills newPaperUrl as a side effect.
            fetchNewPaperUrl();
            // If neither URL can be obtained, the paper is loaded from local files.
            if (StringUtil2.isNotEmpty(newPaperUrl)) {
                requestPaperUrl(newPaperUrl);
            } else {
                fetchOldPaperUrl();
                if (StringUtil2.isNotEmpty(oldPaperUrl)) {
                    requestPaperUrl(oldPaperUrl);
                } else {
                    // Neither URL could be fetched, so paper and time points come from localDir.
                    useLocalPaper();
                }
            }
        }
    }

    /**
     * 处理新讲义请求返回的数据，失败时转而请求旧讲义
     *
     * @param inputStream 访问url返回的流
     */
    public void handleNewPaperResponse(InputStream inputStream) {
        // A null stream ends here, with no callback and no fallback.
        if (inputStream != null) {
            // parsePaperXml can return null, which is handled like a failure code.
            Map<String, Object> result = PaperXml.parsePaperXml(inputStream);
            String code = result == null ? null : (String) result.get("code");

            // Only ReturnCode "1" counts as success; any other or missing code falls back to the
            // old paper.
            if ("1".equals(code)) {
                useNewPaper = true;
                paperText = (String) result.get("paper");
                if (StringUtil2.isNotEmpty(paperText)) {
                    Logger.info(logTag, "请求新讲义成功");
                    // The image thread runs beside the callback below, which does not wait for it.
                    // Each quoted http image URL in the text is saved under localDir with an
                    // MD5-based name, and errors are only printed.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> map = PaperUtil.extractImageUrls(paperText, localDir);
                                Set<Map.Entry<String, String>> entries = map.entrySet();
                                for (Map.Entry<String, String> entry : entries) {
                                    HttpDownloader.downloadFile(entry.getKey(),
                                            entry.getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    // Delivered before any image finishes, so the html still points at the remote
                    // image URLs.
                    callback.onGetPaperSuccess(paperText);

                    // The time list comes from the same response; when it is absent,
                    // onTimeListFail follows a successful paper callback.
                    List<TimeNode> timeList = (List<TimeNode>) (result
                            .get("timelist"));
                    if (timeList != null) {
                        callback.onTimeListSuccess(timeList);
                    } else {
                        callback.onTimeListFail();
                    }
                } else {
                    // 新讲义请求失败，尝试请求旧版讲义
                    Logger.error(logTag, context.getString(ResourceIds.StringIds.player_error_new_paper));
                    // A code of "1" with empty paper text also falls back.
                    fallbackToOldPaper();
                }
            } else {
                // 新讲义请求失败，尝试请求旧版讲义
                Logger.error(logTag, context.getString(ResourceIds.StringIds.player_error_new_paper));
                fallbackToOldPaper();

            }
        }
    }

    public void fallbackToOldPaper() {
        // Flipped before the thread starts, so the old URL's response goes to
        // handleOldPaperResponse and an error on it goes to the local files.
        useNewPaper = false;
        // The form POST runs on a new thread; when no URL comes back, useLocalPaper and its
        // callbacks run on that thread too.
        new Thread() {
            @Override
            public void run() {
                fetchOldPaperUrl();
                if (StringUtil2.isNotEmpty(oldPaperUrl)) {
                    requestPaperUrl(oldPaperUrl);
                } else {
                    useLocalPaper();
                }
            }
        }.start();
    }

    /**
     * 处理旧讲义请求返回的数据，并从网络加载时间点
     *
     * @param inputStream 访问url返回的流
     */
    public void handleOldPaperResponse(InputStream inputStream) {
        if (inputStream != null) {
            String imageapi = properties.getProperty("imageapi");
            final String rawHtml = StreamUtils.readString(inputStream);
            // The displayed html gets absolute remote image URLs, with server tags removed and
            // links hidden; an empty result counts as failure.
            String paperString = PaperUtil.rewriteHtmlResources(
                    rawHtml, pathUrl,
                    imageapi);
            paperText = paperString;
            if (StringUtil2.isNotEmpty(paperString)) {
                Logger.info(logTag, "请求旧讲义成功并显示");
                useNewPaper = false;
                // 开启新线程将请求来的讲义处理，保存到本地
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 成功获取讲义后，重构
                            String imageapi = properties.getProperty("imageapi");
                            // This reuses the html read above, since the stream can only be
                            // read once.
                            HashMap<String, Object> pList = PaperUtil.buildPaperHtml(
                                    rawHtml, pathUrl,
                                    localDir, imageapi);
                            if (pList != null) {
                                String html = (String) pList.get("html");
                                HashMap<String, String> map = (HashMap<String, String>) pList
                                        .get("map");
                                Set<Map.Entry<String, String>> entries = map.entrySet();
                                for (Map.Entry<String, String> entry : entries) {
                                    HttpDownloader.downloadFile(entry.getKey(),
                                            entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                // This response carries no time list, so the store loads the time points from the
                // network and reports them to the callback given in setCallback.
                callback.onGetPaperSuccess(paperString);
                store.loadFromNetwork(pathUrl, lessonId, localDir,
                        decryptKey);
            } else {
                // This failure path falls back to the local paper.
                Logger.error(logTag, context.getString(ResourceIds.StringIds.player_error_old_paper));
                useLocalPaper();
            }
        } else {
            // 旧讲义请求失败
            Logger.error(logTag, context.getString(ResourceIds.StringIds.player_error_old_paper));
            useLocalPaper();
        }
    }

    /**
     * 本地讲义加载
     */
    public void useLocalPaper() {
        // The last fallback of the network paths; the key and directory are checked inside
        // loadLocalPaper, and the time points load in either case.
        loadLocalPaper(localDir, decryptKey);
        TimePointManager timePointManager = TimePointManager.getInstance(context);
        timePointManager.loadFromLocal(localDir, decryptKey);
    }

}

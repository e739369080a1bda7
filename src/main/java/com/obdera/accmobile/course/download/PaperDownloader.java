/*
 * Downloads a courseware handout and its time points into saveDir, and starts as soon as the
 * object is constructed. The new endpoint is tried first; its XML reply is parsed on a background
 * thread, and when the code is "1" the handout images are localized and downloaded before
 * paper.xml and timepoint.xml are written. A code of "2" falls back to the old endpoints, which
 * fetch the handout and then the time points as two separate requests. Every request goes through
 * the application's shared queue, and failures are only logged, with nothing reported back to the
 * caller.
 */
package com.obdera.accmobile.course.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cdelplayer.paper.PaperUtil;
import com.obdera.classroom.cdelplayer.paper.PaperXml;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.download.model.CwareArgs;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 讲义下载
 */
public class PaperDownloader {

    /**
     * Used for the network checks, the app version name, and the Android ID passed when writing
     * paper.xml.
     */
    private Context context;
    /**
     * Sent as the pathurl parameter on every request, part of the new-paper signature, and passed
     * to PaperUtil.buildPaperHtml.
     */
    private String pathUrl;
    /**
     * arg1 is converted into the cwareID parameter, and arg2, URL-encoded, becomes the videoID or
     * id parameter.
     */
    private CwareArgs cwareArgs;
    /**
     * Directory that receives paper.xml, timepoint.xml and the downloaded images.
     */
    private String saveDir;

    public PaperDownloader(Context context, String pathUrl, CwareArgs args, String saveDir) {
        this.context = context;
        this.pathUrl = pathUrl;
        this.cwareArgs = args;
        this.saveDir = saveDir;
        // The constructor starts the network work itself. Without a network it returns quietly and
        // nothing is written.
        requestNewPaper();
    }

    /**
     * 获取讲义html和img
     *
     * @param html    讲义html
     * @param savedir 图片保存路径
     */
    public static HashMap<String, Object> localizeImages(String html, String savedir) {
        // Rewrites each quoted http image link in html to a local path under savedir. The new html
        // is returned under "html" and the URL-to-path map under "map".
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapImgs = new HashMap<String, String>();

        Pattern pat = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");
        // The matcher keeps scanning the original string, so the replacements made on html inside
        // the loop do not shift its positions.
        Matcher matcher = pat.matcher(html);
        String gifuri = "";
        while (matcher.find()) {
            String item = matcher.group(1);
            // A URL seen again reuses its stored path. The earlier replace already swapped every
            // occurrence, so the repeated replace changes nothing.
            if (mapImgs.get(item) != null && mapImgs.get(item) != "") {
                gifuri = mapImgs.get(item);
            } else {
                String fileName = Md5Util.md5Utf8Hex(item) + ".gif";
                gifuri = savedir + "/" + fileName;
                mapImgs.put(item, gifuri);
            }
            // replace swaps all occurrences of the URL, not just this match.
            html = html.replace(matcher.group(1), gifuri);
        }
        map.put("html", html);
        map.put("map", mapImgs);
        return map;
    }

    /**
     * 旧讲义请求
     */
    private void requestOldPaper() {
        Logger.debug("DownloadPaper", "请求旧讲义");
        // As with the other requests, no network means a silent return with no retry.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // 组装url
        Map<String, String> params = new HashMap<String, String>();
        String salt = "<PKEY_SALT>";
        String currentTime = DateUtil.formatDateTime(new Date());
        // The old endpoints sign only a fixed salt followed by the formatted time, using md5Hex
        // rather than the UTF-8 variant used for the new endpoint. Ptime carries the same time
        // string.
        String pkey = Md5Util.md5Hex(salt + currentTime);
        params.put("Pkey", pkey);
        params.put("Ptime", currentTime);
        params.put("id", StringUtil2.encodeParam(cwareArgs.getArg2()));
        params.put("pathurl", pathUrl);
        Properties prop = AssetConfig.getInstance().getProperties();
        // The old handout URL is the configured classapi host plus a fixed path.
        String oldPaperurl = prop.getProperty("classapi") + "/wangxiao/api/getKcjy.ashx";
        final String url = StringUtil2.appendParams(oldPaperurl, params);

        // 组装请求
        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url, new Response.Listener<InputStream>() {
            /**
             * 利用异步线程处理讲义请求返回的输入流
            */
            public void handlePaperStream(InputStream inputStream) {
                // savePaper hands its work to a new thread and returns at once, so the time-point
                // request starts without waiting for the handout or its images to be saved.
                savePaper(inputStream);
                // 请求对应的时间点文件
                requestOldTimepoints();
            }

            @Override
            public void onResponse(InputStream inputStream) {
                handlePaperStream(inputStream);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged together with the full URL; nothing is retried or
                // reported.
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "旧讲义url=" + url);
            }
        });

        // 开始执行请求
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 保存讲义
     */
    private void savePaper(final InputStream inputStream) {
        // A null stream is ignored. Otherwise the stream is read on a new thread, because building
        // the html is followed by downloading each image in turn.
        if (inputStream != null) {
            new Thread() {
                @Override
                public void run() {
                    String host = AssetConfig.getInstance().getProperties().getProperty("imageapi");
                    // The imageapi host is passed to buildPaperHtml; a null result means nothing
                    // is downloaded or written.
                    HashMap<String, Object> map = PaperUtil.buildPaperHtml(StreamUtils.readString(inputStream),
                            pathUrl, saveDir, host);
                    if (map != null) {
                        String smallCardHtml = (String) map.get("html");
                        HashMap<String, String> mapImgs = (HashMap<String, String>) map.get("map");
                        Set<Map.Entry<String, String>> entrys = mapImgs.entrySet();
                        for (Map.Entry<String, String> entry : entrys) {
                            // Images download one after another before paper.xml is written, so
                            // the file appears only after all downloads have returned.
                            HttpDownloader.downloadFile(entry.getKey(), entry.getValue());
                        }
                        // The device's Android ID is passed as the third writeFile argument, as on
                        // the new-paper path.
                        String encrypt = DeviceIdUtil.getAndroidId(context);
                        FileUtil.writeFile(saveDir + File.separator + "paper.xml",
                                smallCardHtml, encrypt);
                    }
                }
            }.start();
        }
    }

    /**
     * 请求旧讲义相关的时间点
     */
    private void requestOldTimepoints() {
        Logger.debug("DownloadPaper", "请求旧时间点");
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // 组装url
        Map<String, String> params = new HashMap<String, String>();
        String salt = "<PKEY_SALT>";
        String currentTime = DateUtil.formatDateTime(new Date());
        String pkey = Md5Util.md5Hex(salt + currentTime);
        params.put("Pkey", pkey);
        params.put("Ptime", currentTime);
        params.put("id", StringUtil2.encodeParam(cwareArgs.getArg2()));
        params.put("pathurl", pathUrl);
        Properties prop = AssetConfig.getInstance().getProperties();
        // Same parameters and signature scheme as requestOldPaper, aimed at the getTime endpoint
        // instead.
        String oldTimepointUrl = prop.getProperty("classapi") + "/wangxiao/api/getTime.ashx";
        final String url = StringUtil2.appendParams(oldTimepointUrl, params);
        // 组装请求
        InputStreamRequest request = new InputStreamRequest(url, new Response.Listener<InputStream>() {

            public void handleTimepointStream(InputStream inputStream) {
                saveTimepoint(inputStream);
            }

            @Override
            public void onResponse(InputStream inputStream) {
                handleTimepointStream(inputStream);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "旧时间点url=" + url);
            }
        });
        // 开始执行请求
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 保存时间点
     */
    private void saveTimepoint(InputStream inputStream) {
        if (inputStream != null) {
            // Unlike savePaper, this runs on whatever thread delivers the response, and writeFile
            // gets null as its third argument.
            String content = StreamUtils.readString(inputStream);
            FileUtil.writeFile(saveDir + File.separator + "timepoint.xml", content, null);
        }
    }

    /**
     * 新讲义请求
     */
    private void requestNewPaper() {
        Logger.debug("DownloadPaper", "请求新讲义");
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // 组装url
        String videoID = StringUtil2.encodeParam(cwareArgs.getArg2());
        String cwareId = CourseCacheUtils.toCwareId(cwareArgs.getArg1());
        String currentTime = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(context);
        String token = AppPreferences.getInstance().getToken();
        // The new signature joins videoID, pathUrl, the platform value "1", time, app version
        // name, token and the PERSONAL_KEY3 property, then takes the UTF-8 MD5 hex. The token and
        // that property are not sent themselves.
        String pkey = Md5Util.md5Utf8Hex(videoID + pathUrl + "1" + currentTime + version + token + AssetConfig.getInstance().getProperty2("PERSONAL_KEY3"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("cwareID", cwareId);
        params.put("ltime", AppPreferences.getInstance().getLongtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", currentTime);
        params.put("version", version);
        params.put("videoID", videoID);

        params.put("pathurl", pathUrl);
        // The base address is the courseapi property followed by a fixed path.
        String url = AssetConfig.getInstance().getProperty2("courseapi") + "/mapi/versionm/aspware/getKcjy";
        url = StringUtil2.appendParams(url, params);
        // Final copy of the url so the anonymous error listener can log it.
        final String urlForRequest = url;

        // 组装请求
        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, urlForRequest, new Response.Listener<InputStream>() {

            public void handleStream(InputStream inputStream) {
                handleResponse(inputStream);
            }

            @Override
            public void onResponse(InputStream inputStream) {
                handleStream(inputStream);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "新讲义url=" + urlForRequest);
            }
        });

        // 开始执行请求
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 处理返回
     */
    private void handleResponse(final InputStream inputStream) {
        // A null stream is ignored. Otherwise parsing, image downloads and file writes all run on
        // a new thread.
        if (inputStream != null) {
            new Thread() {
                @Override
                public void run() {
                    // 解析xml数据
                    Map<String, Object> map = PaperXml.parsePaperXml(inputStream);
                    // code picks the branch: "1" means the handout and time list are present, "2"
                    // switches to the old endpoints, and anything else is only logged.
                    String code = (String) map.get("code");
                    // 正常获取讲义，将数据存入对应位置
                    if ("1".equals(code)) {
                        List timeList = (List) map.get("timelist");
                        String paperHtml = (String) map.get("paper");
                        // 本地化讲义里的图片
                        HashMap<String, Object> returnMap = localizeImages(paperHtml, saveDir);

                        String smallCardHtml = (String) returnMap.get("html");
                        HashMap<String, String> mapImgs = (HashMap<String, String>) returnMap.get("map");

                        // 下载图片
                        Set<Map.Entry<String, String>> entrys = mapImgs.entrySet();
                        for (Map.Entry<String, String> entry : entrys) {
                            HttpDownloader.downloadFile(entry.getKey(), entry.getValue());
                        }
                        String encrypt = DeviceIdUtil.getAndroidId(context);
                        // 将讲义写入文件
                        FileUtil.writeFile(saveDir + File.separator + "paper.xml",
                                smallCardHtml, encrypt);
                        // 将timelist 写入文件
                        String timepointPath = saveDir + File.separator
                                + "timepoint.xml";
                        // The time list is written as timepoint.xml beside paper.xml, after the
                        // handout file.
                        PaperXml.writeTimeListXml(timeList, new File(timepointPath));
                    } else if ("2".equals(code)) {// 获取新资源失败，去请求旧讲义资源
                        // The fallback starts from this background thread; it only queues another
                        // request.
                        requestOldPaper();
                    } else {
                        Logger.error("DownloadPaper", "讲义下载失败");
                    }
                }
            }.start();
        }
    }

}

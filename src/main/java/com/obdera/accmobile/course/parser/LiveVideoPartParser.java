/*
 * Parses a course-ware chapter and video catalogue whose payload arrives encoded in the ret field,
 * and rewrites the local cache with it. parse passes the cwID request parameter through
 * parseCwResponse to parseVideoParts. That method decodes ret with RequestCodec, builds a
 * VideoPart per chapter with its Video list, and returns the parts cast to S. Where rows are saved
 * depends on UserSession.isLogin(): signed-in users go to VideoDao, others to FreeCourseDao under
 * type "0". Old rows are deleted only once a non-empty chapter list has been decoded.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideoPartParser<S> extends com.obdera.framework.request.provider.volley.ResponseParser<S> {

    @Override
    public List parse(BuildResult result, String s) {
        ArrayList<S> parts = parseCwResponse(result,s);
        return parts;
    }

    /**
     * cwID comes from the request parameters; it is stamped on every part and video and also keys
     * the VideoDao rows deleted before saving.
     */
    public ArrayList<S> parseCwResponse(BuildResult<S> result, String s) {
        return parseVideoParts(s, result.getParams().get("cwID"));
    }

    /**
     * 解析课件目录数据
     */
    public ArrayList<S> parseVideoParts(String jsonData, String cwID) {
        ArrayList<S> allParts = null;
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jobj = new JSONObject(jsonData);
                //code = 1为正确返回
                int code = jobj.optInt("code");
                // Any other code, or an empty body, returns null without touching the cache.
                if (code == 1) {
                    String  ret = jobj.optString("ret");
                    //返回结果
                    String result = RequestCodec.decodeRequestData(ret);
                    JSONObject resultObject = new JSONObject(result);
                   VideoPart part;
                    JSONArray chapterArray = resultObject.optJSONArray("chapterlist");
                    int chapterSize = chapterArray.length();
                    //更新时间
                    String updateTime = resultObject.optString("updateTime");
                    // Deletion happens only when at least one chapter arrived, so an empty
                    // chapterlist leaves the previous cache in place. Both the free type "0" rows
                    // and the signed-in rows for this cwID are cleared regardless of login state.
                    if (chapterSize > 0) {
                        FreeCourseDao.deleteChaptersByType("0");
                        FreeCourseDao.deleteVideosByFreeType("0");
                        VideoDao.deleteCourseData(cwID);
                        allParts = new ArrayList<S>();
                        for (int i = 0; i < chapterSize; i++) {
                            part = new VideoPart();
                            JSONObject chapterObject = chapterArray.optJSONObject(i);
                            part.setPartID(chapterObject.optString("chapterid"));
                            part.setPartName(chapterObject.optString("chaptertname"));
                            part.setOrder(chapterObject.optString("order"));
                            part.setOutchapterID(chapterObject.optString("outchapterID"));
                            part.setCwID(cwID);

                            //开始解析videoChapterList数据
                            JSONArray videoChapterListArray = chapterObject.optJSONArray("videoChapterList");
                            //正式开始解析视频数据-listData
                            if (videoChapterListArray != null && videoChapterListArray.length() > 0) {
                                //变量定义
                                Video video;
                                int videoChapterListSize = videoChapterListArray.length();
                                List<Video> videoList = new ArrayList<Video>();
                                JSONObject jsonObject;
                                for (int j = 0; j < videoChapterListSize; j++) {
                                    video = new Video();
                                    jsonObject = videoChapterListArray.optJSONObject(j);
                                    // A blank videoname falls back to title. For example,
                                    // videoname " " with title "Intro" gives "Intro", while a
                                    // non-blank videoname is stored untrimmed.
                                    video.setVideoName(jsonObject.optString("videoname").trim().equals("")?jsonObject.optString("title"):jsonObject.optString("videoname"));
                                    video.setPointname(jsonObject.optString("pointname"));
                                    // demotype reflects login state, not the response: "0" when
                                    // signed out, "1" when signed in. A part only receives a
                                    // demotype when it has at least one video.
                                    if (!UserSession.isLogin()){
                                        video.setDemotype("0");
                                        part.setDemotype("0");
                                    }else {
                                        video.setDemotype("1");
                                        part.setDemotype("1");
                                    }
                                    video.setPointid(jsonObject.optString("pointid"));
                                    video.setVideoOrder(jsonObject.optString("videoOrder"));
                                    video.setZipVideoUrl(jsonObject.optString("videozipurl"));
                                    video.setZipVideoHDUrl(jsonObject.optString("videoHDzipurl"));
                                    video.setChapterID(jsonObject.optString("chapterid"));
                                    video.setAudioUrl(jsonObject.optString("audiourl"));
                                    video.setVideoUrl(jsonObject.optString("videourl"));
                                    video.setModTime(jsonObject.optString("modTime"));
                                    video.setTitle(jsonObject.optString("title"));
                                    video.setZipAudioUrl(jsonObject.optString("audiozipurl"));
                                    video.setVideoID(jsonObject.optString("NodeID"));
                                    video.setVideoHDUrl(jsonObject.optString("videoHDurl"));

                                    // Live-replay fields are set inside their own try, so a
                                    // failure here skips the rest of this block but not the
                                    // remaining fields of the video.
                                    try {
                                        //回放
                                        video.setBackType(jsonObject.optString("BackType"));//回放类型
                                        //直播回看视频下载地址
                                        video.setLiveDownUrl(jsonObject.optString("liveDownUrl"));
                                        video.setRoomNum(jsonObject.optString("roomNum"));//房间号
                                        video.setvID(jsonObject.optString("vID"));//vid
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    video.setLength(TimeUtil.parseDuration(jsonObject.optString("length")));
                                    video.setVideoType(jsonObject.optString("videotype"));
                                    // Overwrites the chapterid read from the video entry with the
                                    // enclosing part's id, so each video points at the chapter it
                                    // was listed under.
                                    video.setChapterID(part.getPartID());
                                    video.setCwID(cwID);
                                    videoList.add(video);
                                    //保存视频目录
                                    if (UserSession.isLogin()){
                                        // Each video is saved as soon as it is built, before its
                                        // chapter row is written.
                                        VideoDao.saveVideo(video);
                                    }else{
                                        FreeCourseDao.saveFreeVideo(video,"0");
                                    }

                                }
                                part.setVideoList(videoList);
                            }
                            // The unchecked cast means callers must use VideoPart as S.
                            allParts.add((S) part);

                            //保存章节目录
                            if (UserSession.isLogin()){
                                // The chapter is saved after its videos, so the demotype set in
                                // the video loop is part of what is saved.
                                VideoDao.saveChapter(part,"0");
                            }else{
                                FreeCourseDao.saveFreePart(part,"0");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null if no chapters were decoded or an exception occurred before the list was created; a
        // later exception returns the chapters completed so far, with their rows already written.
        return allParts;
    }

}

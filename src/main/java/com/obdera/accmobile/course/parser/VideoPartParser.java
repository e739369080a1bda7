/*
 * Parses the free-course chapter and video catalogue, carried encoded in the ret field, and
 * replaces the free-course cache rows of type "1" with it. parse passes the cwID request parameter
 * to parseVideoParts. That method decodes ret with RequestCodec, builds a VideoPart per chapter
 * with its Video list, and marks every video as free. Unlike the live variant, nothing depends on
 * login state: all rows go to FreeCourseDao under type "1", and the part's demotype is taken from
 * its videos' demotype fields.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPartParser extends com.obdera.framework.request.provider.volley.ResponseParser {

    @Override
    public List parse(BuildResult result, String s) {
        // cwID is taken from the request parameters and stamped on each part and video.
        return parseVideoParts(s, (String) result.getParams().get("cwID"));
    }

    /**
     * 解析课件目录数据
     */
    public ArrayList<VideoPart> parseVideoParts(String jsonData, String cwID) {
        ArrayList<VideoPart> allParts = null;
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jobj = new JSONObject(jsonData);
                //code = 1为正确返回
                int code = jobj.optInt("code");
                // Any other code, or an empty body, returns null and leaves the cache untouched.
                if (code == 1) {
                    String ret = jobj.optString("ret");
                    //返回结果
                    String result = RequestCodec.decodeRequestData(ret);
                    JSONObject resultObject = new JSONObject(result);
                    VideoPart part;
                    JSONArray chapterArray = resultObject.optJSONArray("chapterlist");
                    int chapterSize = chapterArray.length();
                    //更新时间
                    String updateTime = resultObject.optString("updateTime");
                    // Old type "1" chapters and videos are removed only when at least one chapter
                    // was decoded, so an empty chapterlist keeps the previous cache.
                    if (chapterSize > 0) {
                        FreeCourseDao.deleteChaptersByType("1");
                        FreeCourseDao.deleteVideosByFreeType("1");
                        JSONArray videoChapterListArray;
                        JSONObject chapterObject;
                        allParts = new ArrayList<VideoPart>();
                        for (int i = 0; i < chapterSize; i++) {
                            part = new VideoPart();
                            chapterObject = chapterArray.optJSONObject(i);
                            // The part is saved to the cache as soon as its chapter fields are
                            // set, before the video loop runs and adjusts its demotype.
                            part.setPartID(chapterObject.optString("chapterid"));
                            part.setPartName(chapterObject.optString("chaptertname"));
                            part.setOrder(chapterObject.optString("order"));
                            part.setOutchapterID(chapterObject.optString("outchapterID"));
                            part.setCwID(cwID);

                            //保存该part
                            FreeCourseDao.saveFreePart(part, "1");

                            //开始解析videoChapterList数据
                            videoChapterListArray = chapterObject.optJSONArray("videoChapterList");
                            //正式开始解析视频数据-listData
                            if (videoChapterListArray != null && videoChapterListArray.length() > 0) {
                                //变量定义
                                int videoChapterListSize = videoChapterListArray.length();
                                Video video;
                                List<Video> videoList = new ArrayList<Video>();
                                JSONObject jsonObject;
                                for (int j = 0; j < videoChapterListSize; j++) {
                                    video = new Video();
                                    jsonObject = videoChapterListArray.optJSONObject(j);
                                    // A blank videoname falls back to title; a non-blank one is
                                    // kept untrimmed.
                                    video.setVideoName(jsonObject.optString("videoname")
                                            .trim().equals("") ? jsonObject.optString("title")
                                            : jsonObject.optString("videoname"));
                                    video.setPointname(jsonObject.optString("pointname"));

                                    video.setDemotype(jsonObject.optString("demotype"));
                                    // The part takes a video's demotype while its own is empty or
                                    // "1". For example, videos with "1", "0", "1" move the part
                                    // from empty to "1", then to "0", where it stays; if every
                                    // video has "1", the part ends as "1".
                                    String demotype = part.getDemotype();
                                    if (StringUtils.isEmpty(demotype) || (StringUtil2.isNotEmpty(demotype) && demotype.equals("1"))) {
                                        part.setDemotype(jsonObject.optString("demotype"));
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
                                    video.setLength(TimeUtil.parseDuration(jsonObject
                                            .optString("length")));
                                    video.setVideoType(jsonObject.optString("videotype"));
                                    // Replaces the chapterid read from the entry with the
                                    // enclosing part's id.
                                    video.setChapterID(part.getPartID());
                                    video.setCwID(cwID);
                                    video.setFreeVideo(true);
                                    //保存该视频
                                    FreeCourseDao.saveFreeVideo(video, "1");
                                    videoList.add(video);
                                }
                                part.setVideoList(videoList);
                            }
                            allParts.add(part);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when nothing was decoded; after a mid-loop exception, the chapters finished so far
        // are returned.
        return allParts;
    }

}

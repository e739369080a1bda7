/*
 * Parses a point chapter response whose chapter data arrives encoded in "ret" and decodes it with
 * RequestCodec. It builds PointChapter objects, each with its PointVideo list, and writes them to
 * PointDao. parse and parseFromResponse only delegate to parseChapters, which takes its two
 * arguments in the reverse order. The cwID from the request map ties every stored chapter and
 * video to one course. Stored video points for that cwID are deleted before the new ones are
 * saved. Error text for the caller is placed in buildResult through setMessage.
 */
package com.obdera.accmobile.hlsplayer.parser;

import android.text.TextUtils;

import com.obdera.accmobile.hlsplayer.cache.PointDao;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointChapterParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        return parseFromResponse(buildResult, t);
    }

    public ArrayList parseFromResponse(BuildResult buildResult, String t) {
        return parseChapters(t, buildResult);
    }

    /**
     * Returns null, not an empty list, when the text is empty, when code is not 1, or when the
     * chapter list is empty. Callers must handle null.
     */
    public ArrayList parseChapters(String t, BuildResult buildResult) {
        ArrayList<PointChapter> list = null;
        try {
            if (!TextUtils.isEmpty(t)) {
                JSONObject jsonObject = new JSONObject(t);
                // optInt converts a numeric string, so both "code":1 and "code":"1" take this
                // branch.
                int flag = jsonObject.optInt("code");
                if (flag == 1) {
                    String ret = jsonObject.optString("ret");

                    // the "ret" field carries the encoded chapter data
                    JSONObject jsObject = new JSONObject(
                            RequestCodec.decodeRequestData(ret));
                    JSONArray array = jsObject.optJSONArray("chapterlist");
                    String updateTime = jsObject.optString("updateTime");

                    String cwId = buildResult.getRequest().getMap().get("cwID");
                    int length = array.length();

                    if (length > 0) {
                        // Deletion happens only when the new data has at least one chapter, so an
                        // empty chapter list leaves the stored points for this cwID in place.
                        PointDao.deleteAllVideoPoints(cwId);
                        list = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            PointChapter chapter = new PointChapter();
                            JSONObject object = array.optJSONObject(i);
                            chapter.setChapterid(object.optString("chapterid"));
                            chapter.setChaptertname(object.optString("chaptertname"));
                            chapter.setOrder(object.optInt("order"));
                            chapter.setCwID(cwId);

                            // The chapter is saved before its videos are parsed, and each video is
                            // saved as it is built, so the DAO receives rows in response order.
                            PointDao.saveChapterPoint(chapter, cwId);

                            JSONArray array2 = object.optJSONArray("videoPointList");
                            // A chapter without a videoPointList is kept with no videos.
                            int len = array2 == null ? 0 : array2.length();
                            if (len > 0) {
                                List<PointVideo> pointVideos = new ArrayList<>();
                                for (int j = 0; j < len; j++) {
                                    PointVideo video = new PointVideo();
                                    JSONObject object2 = array2.optJSONObject(j);
                                    video.setCwID(cwId);
                                    video.setPointName(object2.optString("pointName"));
                                    // Only videoID passes through StringUtil2.normalize. The other
                                    // point fields are stored as received.
                                    video.setVideoID(StringUtil2.normalize(object2.optString("videoID")));
                                    // The chapter ID comes from the parent chapter, not from the
                                    // video's JSON item, so every video is linked to the chapter
                                    // that contains it.
                                    video.setChapterID(chapter.getChapterid());
                                    video.setPointID(object2.optString("pointID"));
                                    video.setPointTime(object2.optString("pointTime"));
                                    video.setPointTimeEnd(object2.optString("pointTimeEnd"));
                                    video.setInnerCwareID(object2.optString("innerCwareID"));
                                    video.setSmallListID(object2.optString("smallListID"));

                                    pointVideos.add(video);
                                    PointDao.savePointVideo(video);

                                }
                                chapter.setPointVideos(pointVideos);
                            }

                            list.add(chapter);
                        }
                    } else {
                        // A fixed message is set for a course whose decoded chapter list is empty,
                        // and the method returns null.
                        buildResult.setMessage("\u8bfe\u7a0b\u4e0b\u8fd8\u6ca1\u6709\u77e5\u8bc6\u70b9\u6570\u636e");
                    }
                } else {
                    // For any code other than 1, the server's msg is passed on. A missing msg
                    // gives an empty message.
                    buildResult.setMessage(jsonObject.optString("msg"));
                }
            }
        } catch (Exception e) {
            // A failed decode or malformed JSON is only printed. Messages already set stay on
            // buildResult, and the list is returned as far as it was built.
            e.printStackTrace();
        }
        return list;
    }
}

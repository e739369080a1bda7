/*
 * Turns the JSON text of live-class and replay responses into entity lists. parseChapters accepts
 * only a response with code 1, decodes its "ret" field through RequestCodec, and reads the decoded
 * "chapterlist". For each chapter it builds a VideoPart, with a Video list from parseVideoList,
 * and writes both through VideoDao as it goes, so parsing also refreshes the stored course data.
 * The other three parsers return a list holding at most one bean with code and msg, and fill in
 * room data only when code is 1. When parsing fails, the stack trace is printed and the list built
 * so far is returned.
 */
package com.obdera.accmobile.newliving.datasource;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.newliving.entity.MyLiveClassBean;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.newliving.entity.RePlayInfo;
import com.obdera.framework.crypto.RequestCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDataParser {
    /**
     * Builds one Video per JSON object in videoList, tagged with cwID. Each Video is saved through
     * VideoDao as soon as it is filled. Entries that are not objects are skipped. A null or empty
     * array gives an empty list.
     */
    private ArrayList<Video> parseVideoList(String cwID, JSONArray videoList){
        ArrayList<Video> videoParts = new ArrayList<Video>();
        if (videoList != null && videoList.length() > 0) {
            for (int j = 0; j < videoList.length(); j++) {
                JSONObject jsonObject2 = videoList.optJSONObject(j);
                if (jsonObject2 != null) {
                    Video video = new Video();
                    video.setBackType(jsonObject2.optString("BackType"));
                    String nodeid = jsonObject2.optString("NodeID");
                    // 补足四位
                    if (!TextUtils.isEmpty(nodeid)) {
                        if (nodeid.length() == 1) {
                            nodeid = "000" + nodeid;
                        } else if (nodeid.length() == 2) {
                            nodeid = "00" + nodeid;
                        } else if (nodeid.length() == 3) {
                            nodeid = "0" + nodeid;
                        }
                    }
                    video.setVideoID(nodeid);
                    video.setAudioUrl(jsonObject2.optString("audiourl"));
                    video.setZipAudioUrl(jsonObject2.optString("audiozipurl"));
                    video.setChapterID(jsonObject2.optString("chapterid"));
                    video.setDemotype(jsonObject2.optString("demotype"));
                    // Spaces are removed before the numeric check, so " 12 0" becomes "120" and is
                    // stored as 120.
                    String length = jsonObject2.optString("length").replaceAll(" ", "");
                    // Values that are empty or rejected by EbookUtils.isNumeric give a length of
                    // 0. A number too large for int makes parseInt throw, and the catch in
                    // parseChapters then ends the whole parse.
                    if (!TextUtils.isEmpty(length) && EbookUtils.isNumeric(length)) {
                        video.setLength(Integer.parseInt(length));
                    } else {
                        video.setLength(0);
                    }
                    video.setModTime(jsonObject2.optString("modTime"));
                    video.setPointid(jsonObject2.optString("pointid"));
                    video.setPointname(jsonObject2.optString("pointname"));
                    video.setRoomNum(jsonObject2.optString("roomNum"));
                    video.setTitle(jsonObject2.optString("title"));
                    video.setvID(jsonObject2.optString("vID"));
                    video.setZipVideoHDUrl(jsonObject2.optString("videoHDzipurl"));
                    video.setVideoOrder(jsonObject2.optString("videoOrder"));
                    video.setVideoName(jsonObject2.optString("videoname"));
                    video.setVideoType(jsonObject2.optString("videotype"));
                    video.setVideoUrl(jsonObject2.optString("videourl"));
                    video.setZipVideoUrl(jsonObject2.optString("videozipurl"));
                    video.setLiveDownUrl(jsonObject2.optString("liveDownUrl"));
                    video.setCwID(cwID);
                    videoParts.add(video);
                    // Each video is persisted while parsing, so videos saved before an exception
                    // stay in storage.
                    VideoDao.saveVideo(video);
                }
            }
        }
        return videoParts;
    }

    /**
     * Builds the chapter list for course cwID from the raw response in input. An empty input, a
     * code other than 1, or an empty "ret" gives an empty list, and storage is left unchanged in
     * those cases.
     */
    public ArrayList<VideoPart> parseChapters(String cwID, String input) {
        ArrayList<VideoPart> data = new ArrayList<VideoPart>();
        try {
            if (!TextUtils.isEmpty(input)) {
                JSONObject jsonObject = new JSONObject(input);
                int code = jsonObject.optInt("code");
                if (code != 1) {
                    return data;
                }
                String ret = jsonObject.optString("ret");
                if (TextUtils.isEmpty(ret)) {
                    return data;
                }
                // "ret" holds encoded data, and only its decoded text is parsed as the JSON object
                // with the chapter list.
                String decryKey = RequestCodec.decodeRequestData(ret);
                JSONObject jsonDesdata = new JSONObject(decryKey);
                JSONArray courseList = jsonDesdata.optJSONArray("chapterlist");
                // The stored course data is deleted only when at least one chapter arrives, so an
                // empty or missing "chapterlist" keeps what is already saved.
                if (courseList != null && courseList.length() > 0) {   //从数据库中删除这个课程的所有数据
                    VideoDao.deleteCourseData(cwID);
                    for (int i = 0; i < courseList.length(); i++) {
                        JSONObject jsonObject1 = courseList.optJSONObject(i);
                        if (jsonObject1 != null) {
                            VideoPart videoPart = new VideoPart();
                            videoPart.setCwID(cwID);
                            videoPart.setPartID(jsonObject1.optString("chapterid"));
                            videoPart.setPartName(jsonObject1.optString("chaptertname"));
                            videoPart.setOrder(jsonObject1.optString("order"));
                            videoPart.setOutchapterID(jsonObject1.optString("outchapterID"));
                            JSONArray videoList = jsonObject1.optJSONArray("videoChapterList");
                            // The chapter's videos are parsed, and saved, before the chapter
                            // itself is added and saved.
                            videoPart.setVideoList(parseVideoList(cwID, videoList));
                            data.add(videoPart);
                            VideoDao.saveChapter(videoPart, "0");
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Parses the live room list. The result holds one MyLiveClassBean with code, msg and
     * totalLiveVideoCnt, or is empty when json is empty or is not a JSON object.
     */
    public List<MyLiveClassBean> parseLiveRooms(String json){
        List<MyLiveClassBean> liveClassBeans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return liveClassBeans;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            MyLiveClassBean myLiveClassBean = new MyLiveClassBean();
            int code = jsonobject.optInt("code");
            myLiveClassBean.setCode(code);
            myLiveClassBean.setMsg(jsonobject.optString("msg"));
            myLiveClassBean.setTotalLiveVideoCnt(jsonobject.optInt("totalLiveVideoCnt"));
            // The room list is set only when code is 1. A success with no "roomList" gets an empty
            // list, while any other code leaves the room list unset.
            if (code == 1) {
                JSONArray roomlist = jsonobject.optJSONArray("roomList");
                List<MyLiveClassBean.RoomListBean> list = new ArrayList<>();
                if (roomlist != null && roomlist.length() > 0) {
                    for (int i = 0; i < roomlist.length(); i++) {
                        JSONObject jsonObject1 = roomlist.optJSONObject(i);
                        if (jsonObject1 != null) {
                            MyLiveClassBean.RoomListBean roomListBean = new MyLiveClassBean.RoomListBean();
                            roomListBean.setChinatet(jsonObject1.optString("chinatet"));
                            roomListBean.setCourseCode(jsonObject1.optString("courseCode"));
                            roomListBean.setCourseName(jsonObject1.optString("courseName"));
                            roomListBean.setEndTime(jsonObject1.optString("endTime"));
                            roomListBean.setPlatformCode(jsonObject1.optString("platformCode"));
                            roomListBean.setRoomID(jsonObject1.optString("roomID"));
                            roomListBean.setStartTime(jsonObject1.optString("startTime"));
                            roomListBean.setTeacherName(jsonObject1.optString("teacherName"));
                            list.add(roomListBean);
                        }
                    }
                }
                myLiveClassBean.setRoomList(list);
            }
            // The bean is added only after the outer object parses, so malformed JSON gives an
            // empty list rather than a list holding a blank bean.
            liveClassBeans.add(myLiveClassBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveClassBeans;
    }

    /**
     * Parses a live room's details into a list holding at most one NewLiveClassInfo.
     */
    public List<NewLiveClassInfo> parseNewLiveInfo(String json){
        List<NewLiveClassInfo> newLiveClassInfos = new ArrayList<NewLiveClassInfo>();
        if (TextUtils.isEmpty(json)) {
            return newLiveClassInfos;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            NewLiveClassInfo newLiveClassInfo = new NewLiveClassInfo();
            int code = jsonobject.optInt("code");
            newLiveClassInfo.setCode(code);
            newLiveClassInfo.setMsg(jsonobject.optString("msg"));
            if (code == 1) {
                JSONObject jsonObject1 = jsonobject.optJSONObject("room");
                // When code is 1, a RoomBean is always set, even if "room" is missing, so callers
                // then get a bean with empty fields instead of null.
                NewLiveClassInfo.RoomBean roomBean = new NewLiveClassInfo.RoomBean();
                if (jsonObject1 != null) {
                    roomBean.setCover(jsonObject1.optString("cover"));
                    roomBean.setEndTime(jsonObject1.optString("endTime"));
                    roomBean.setIntro(jsonObject1.optString("intro"));
                    roomBean.setName(jsonObject1.optString("name"));
                    roomBean.setPlatformCode(jsonObject1.optString("platformCode"));
                    String zb_show = jsonObject1.optString("zb_show");
                    // A non-empty "zb_show" takes the place of "startTime" as the room's start
                    // time.
                    if (!TextUtils.isEmpty(zb_show)) {
                        roomBean.setStartTime(zb_show);
                    } else {
                        roomBean.setStartTime(jsonObject1.optString("startTime"));
                    }
                    roomBean.setSyllabus(jsonObject1.optString("syllabus"));
                    roomBean.setTeacherIntro(jsonObject1.optString("teacherIntro"));
                    roomBean.setTeacherName(jsonObject1.optString("teacherName"));
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("cc");
                    // The CcBean is created and attached even without a "cc" object, in which case
                    // all its fields stay at their defaults.
                    NewLiveClassInfo.RoomBean.CcBean ccBean = new NewLiveClassInfo.RoomBean.CcBean();
                    if (jsonObject2 != null) {
                        ccBean.setAuthType(jsonObject2.optString("authType"));
                        ccBean.setRoomID(jsonObject2.optString("roomID"));
                        ccBean.setUserID(jsonObject2.optString("userID"));
                        ccBean.setViewerCustomUA(jsonObject2.optString("viewerCustomUA"));
                        ccBean.setViewerToken(jsonObject2.optString("viewerToken"));
                    }
                    roomBean.setCc(ccBean);
                }
                newLiveClassInfo.setRoom(roomBean);
            }
            newLiveClassInfos.add(newLiveClassInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newLiveClassInfos;
    }

    /**
     * Same shape as parseNewLiveInfo, but reads "startTime" directly, with no "zb_show" override,
     * and the cc object also carries "liveID" and "recordID".
     */
    public List<RePlayInfo> parseReplayInfo(String json){
        List<RePlayInfo> rePlayInfos = new ArrayList<RePlayInfo>();
        if (TextUtils.isEmpty(json)) {
            return rePlayInfos;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            RePlayInfo rePlayInfo = new RePlayInfo();
            int code = jsonobject.optInt("code");
            rePlayInfo.setCode(code);
            rePlayInfo.setMsg(jsonobject.optString("msg"));
            if (code == 1) {
                JSONObject jsonObject1 = jsonobject.optJSONObject("room");
                RePlayInfo.RoomBean roomBean = new RePlayInfo.RoomBean();
                if (jsonObject1 != null) {
                    roomBean.setCover(jsonObject1.optString("cover"));
                    roomBean.setEndTime(jsonObject1.optString("endTime"));
                    roomBean.setIntro(jsonObject1.optString("intro"));
                    roomBean.setName(jsonObject1.optString("name"));
                    roomBean.setPlatformCode(jsonObject1.optString("platformCode"));
                    roomBean.setStartTime(jsonObject1.optString("startTime"));
                    roomBean.setSyllabus(jsonObject1.optString("syllabus"));
                    roomBean.setTeacherIntro(jsonObject1.optString("teacherIntro"));
                    roomBean.setTeacherName(jsonObject1.optString("teacherName"));
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("cc");
                    RePlayInfo.RoomBean.CcBean ccBean = new RePlayInfo.RoomBean.CcBean();
                    if (jsonObject2 != null) {
                        ccBean.setAuthType(jsonObject2.optString("authType"));
                        ccBean.setRoomID(jsonObject2.optString("roomID"));
                        ccBean.setUserID(jsonObject2.optString("userID"));
                        ccBean.setLiveID(jsonObject2.optString("liveID"));
                        ccBean.setRecordID(jsonObject2.optString("recordID"));
                        ccBean.setViewerCustomUA(jsonObject2.optString("viewerCustomUA"));
                        ccBean.setViewerToken(jsonObject2.optString("viewerToken"));
                    }
                    roomBean.setCc(ccBean);
                }
                rePlayInfo.setRoom(roomBean);
            }
            rePlayInfos.add(rePlayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rePlayInfos;
    }
}

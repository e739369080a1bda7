/*
 * Turns server responses into entity objects, lists and maps for course chapters, knowledge
 * points, regions, users and login types, and writes several of those entities to local storage
 * while parsing. One method reads a JSON envelope whose payload must first be decoded by
 * RequestCodec, and one reads a flat XML reply into a DOM. The rest walk an XML stream with an
 * Android pull parser, using nested loops that consume a whole list element before returning
 * control to the outer loop. All methods are static and share no state except the CODE and MSG
 * constants. Each catches every exception, prints it and returns whatever it had built so far, so
 * callers must handle null or partial results.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.User;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.jijiao.service.UserInfoDao;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析XML
 */
@SuppressWarnings({"unchecked", "rawtypes", "null"})
public class ResponseParser {
    // Tag names and map keys for the status code and message, used by parseXmlMessage and
    // parseRegions; the other parsers spell the same strings inline.
    private static final String CODE = "code";
    private static final String MSG = "msg";

    /**
     * 解析网络视频
     */
    public static ArrayList<VideoChapter> parseChapters(Context context,
                                                        String cwId, String cware_id, String jsonString) {
        // Parses a course's chapter list: the JSON envelope must carry code 1, and its ret string
        // decodes into a second JSON document holding chapterlist. The result stays null when the
        // input is empty, code is not 1, chapterlist is empty, or a failure occurs before the
        // first chapter is added; an exception midway returns the chapters added so far.
        ArrayList<VideoChapter> videoChapterList = null;
        // Reassigned to a fresh list for each chapter that has videos, so chapters never share a
        // video list.
        ArrayList<Video> videoList = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject object = new JSONObject(jsonString);
                // optInt yields 0 when code is missing or not numeric, so such responses skip
                // parsing and return null.
                if (object.optInt("code") == 1) {
                    String ret = object.optString("ret");
                    // ret is an encoded string, not JSON; only its decoded form can be parsed.
                    String jsonData = RequestCodec.decodeRequestData(ret);
                    JSONObject data = new JSONObject(jsonData);
                    JSONArray array = data.optJSONArray("chapterlist");
                    String updateTime = data.optString("updateTime");
                    int len = array.length();
                    if (len > 0) {
                        videoChapterList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            VideoChapter videoChapter = new VideoChapter();
                            JSONObject object1 = array.optJSONObject(i);
                            String cid = object1.optString("chapterid");
                            videoChapter.setChapterID(cid);
                            videoChapter.setChapterName(object1
                                    .optString("chaptertname"));
                            // Chapter order is kept as the string from order; the list itself
                            // follows the array order.
                            videoChapter.setSequence(object1.optString("order"));
                            // Every chapter, and below every video, is tagged with the IDs passed
                            // in by the caller rather than values from the payload.
                            videoChapter.setCwId(cwId);
                            JSONArray videoArray = object1
                                    .optJSONArray("videoChapterList");
                            int videoLen = videoArray.length();
                            // setVideos is never called for a chapter with an empty
                            // videoChapterList, so such a chapter keeps whatever video list
                            // VideoChapter starts with.
                            if (videoLen > 0) {
                                videoList = new ArrayList<>();
                                Video video = null;
                                for (int j = 0; j < videoLen; j++) {
                                    video = new Video();
                                    JSONObject object2 = videoArray
                                            .optJSONObject(j);
                                    String videoName = object2
                                            .optString("videoname");
                                    // A blank videoname falls back to title; for example videoname
                                    // "  " with title "Intro" gives the name Intro.
                                    if (videoName.trim().equals("")) {
                                        videoName = object2.optString("title");
                                    }
                                    video.setVideoName(videoName);
                                    video.setDemotype(object2
                                            .optString("demotype"));
                                    // Sequence and chapterid are copied as strings with no
                                    // sorting, so videos stay in array order.
                                    String sequence = object2
                                            .optString("videoOrder");
                                    video.setSequence(sequence);
                                    String chapterID = object2
                                            .optString("chapterid");
                                    video.setChapterID(chapterID);
                                    video.setAudioUrl(object2
                                            .optString("audiourl"));
                                    String videoUrl = object2
                                            .optString("videourl");
                                    video.setVideoUrl(videoUrl);
                                    // The video ID is taken from the NodeID field.
                                    String videoID = object2
                                            .optString("NodeID");
                                    video.setVideoID(videoID);
                                    String length = object2
                                            .optString("length");
                                    // length arrives as text and is converted by
                                    // TimeUtil.parseDuration before it is stored.
                                    video.setLength(TimeUtil
                                            .parseDuration(length));
                                    video.setCwareID(cware_id);
                                    video.setCwID(cwId);
                                    videoList.add(video);
                                    // Each video is saved as soon as it is built, so a failure
                                    // later in the payload leaves earlier videos stored even when
                                    // the returned list is partial.
                                    CourseStore.saveVideo(context, video);
                                }
                                videoChapter.setVideos(videoList);
                            }
                            videoChapterList.add(videoChapter);
                            // A chapter is saved only after its videos have been attached and each
                            // of them saved.
                            CourseStore.saveChapter(videoChapter);
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("parseVideo", " parseVideo: 成功");
        return videoChapterList;
    }

    // Reads a knowledge-point XML document into a map holding the text of code, msg and
    // totalRecord, plus a list of Knowledge under points built from each record inside items. The
    // map is created on START_DOCUMENT, the pull parser's first event, so it is null only if
    // setInput fails.
    public static Map<String, Object> parseKnowledge(InputStream in) {
        Map<String, Object> map = null;
        List<Knowledge> videos = null;
        // Shared across records; each record start tag replaces it with a new object before any
        // fields are set.
        Knowledge video = null;
        // 1.得到pull解析器，负责解析
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 2.设置输入流
            parser.setInput(in, "UTF-8");
            // 3,获取事件类型
            int eventType = parser.getEventType();
            // 4,检测事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // and the next() at the bottom of the loop steps past it, so field
                        // elements never reach the END_TAG case.
                        if (parser.getName().equalsIgnoreCase("code")) {
                            map.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("msg")) {
                            map.put("msg", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("totalRecord")) {
                            map.put("totalRecord", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("items")) {
                            videos = new ArrayList<>();
                            while (true) {
                                // Events are pulled directly here rather than through the outer
                                // loop, so text and unrelated tags between records are skipped.
                                int e = parser.next();

                                if (e == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("items")) {
                                    // points is added only when the closing items tag is reached;
                                    // a document that ends inside items leaves it out.
                                    map.put("points", videos);
                                    break;
                                }

                                switch (e) {
                                    case XmlPullParser.START_TAG:
                                        // Tags other than record at this level are ignored; a
                                        // record runs until its own end tag, where the filled
                                        // Knowledge is appended.
                                        if (parser.getName().equalsIgnoreCase("record")) {
                                            video = new Knowledge();
                                            while (true) {
                                                int e1 = parser.next();

                                                if (e1 == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("record")) {
                                                    videos.add(video);
                                                    break;
                                                }
                                                switch (e1) {
                                                    case XmlPullParser.START_TAG:
                                                        // Field tags are matched without regard to case, so
                                                        // pointid and PointID both fill the point ID;
                                                        // unknown tags inside a record are skipped.
                                                        if (parser
                                                                .getName().equalsIgnoreCase("PointID")) {
                                                            video.setPointID(parser
                                                                    .nextText());
                                                        } else if (parser
                                                                .getName()
                                                                .equalsIgnoreCase("VideoID")) {
                                                            // VideoID text passes through StringUtil2.normalize
                                                            // before storing; the other fields are kept exactly
                                                            // as read.
                                                            video.setVideoID(StringUtil2
                                                                    .normalize((parser
                                                                            .nextText())));
                                                        } else if (parser
                                                                .getName()
                                                                .equalsIgnoreCase("PointName")) {
                                                            video.setPointName(parser
                                                                    .nextText());
                                                        } else if (parser
                                                                .getName()
                                                                .equalsIgnoreCase("PointTime")) {
                                                            video.setPointTime(parser
                                                                    .nextText());
                                                        } else if (parser
                                                                .getName()
                                                                .equalsIgnoreCase("backTime")) {
                                                            video.setBackTime(parser
                                                                    .nextText());
                                                        } else if (parser
                                                                .getName()
                                                                .equalsIgnoreCase("TestID")) {
                                                            video.setTestID(parser
                                                                    .nextText());
                                                        }
                                                        break;
                                                }

                                            }

                                        }
                                        break;
                                }

                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                // 5.继续往下解析
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    // Reads a small XML reply into a string map with code, msg and time, taking the first element
    // of each name anywhere in the document and the value of its first child node. xmlContent must
    // be an InputStream; anything else, or a parse failure, is caught before any entry is added
    // and yields an empty map.
    public static Map<String, String> parseXmlMessage(Object xmlContent) {
        // 把xml转换成map
        Map<String, String> resMap = new HashMap<>();
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder newDocumentBuilder = dbFactory
                    .newDocumentBuilder();
            Document document = newDocumentBuilder
                    .parse((InputStream) xmlContent);
            Element documentElement = document.getDocumentElement();
            // item(0) returns null when the tag is absent, which the null checks below rely on.
            Node msgNode = documentElement.getElementsByTagName(MSG).item(0);
            Node timeNode = documentElement.getElementsByTagName("time")
                    .item(0);
            Node codeNode = documentElement.getElementsByTagName(CODE)
                    .item(0);
            // 有的返回信息，没有code标签
            if (codeNode != null && codeNode.getFirstChild() != null) {
                resMap.put(CODE, codeNode.getFirstChild().getNodeValue());
            }
            if (msgNode != null && msgNode.getFirstChild() != null) {
                resMap.put(MSG, msgNode.getFirstChild().getNodeValue());
            }
            if (timeNode != null && timeNode.getFirstChild() != null) {
                resMap.put("time", timeNode.getFirstChild().getNodeValue());
            }
            // A missing code is inferred: a non-empty msg gives "0", otherwise "1". For example
            // <r><msg>bad</msg></r> yields code 0 and msg bad, while <r><time>t</time></r> yields
            // code 1 and time t.
            if (!resMap.containsKey(CODE)) {// 有的接口没有这个参数
                if (!TextUtils.isEmpty(resMap.get(MSG))) {
                    resMap.put(CODE, "0");// 返回错误信息的,code都传为0
                } else {
                    resMap.put(CODE, "1");// 正常操作,没有此参数
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resMap;
    }

    /**
     * 分析地区
     */
    public static Map<String, Object> parseRegions(Object inputStream) {
        // Parses the region document: each a element becomes a Province, and the aShow elements
        // inside its alist become Region children. Provinces and regions are saved through
        // LocalDbService as their end tags are met, and the map always holds groups, even after an
        // exception, with the provinces finished so far.
        Map<String, Object> map = new HashMap<String, Object>();
        Province group = null;
        Region child = null;
        // Holds the name of the current tag; the alist loop also uses it as its exit test.
        String tag = null;
        List groups = new ArrayList();
        List children = null;
        XmlPullParser parser = Xml.newPullParser(); // 使用XmlPullParser.

        try {
            parser.setInput((InputStream) inputStream, "utf-8");
            int event = parser.getEventType(); // 获得初始事件.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {

                    case XmlPullParser.START_TAG: // 开始tag.

                        tag = parser.getName(); // 获取tag名称

                        // code is read only at this level; inside alist it is not checked.
                        if (CODE.equals(tag)) {
                            map.put("code", parser.nextText());
                        } else if ("a".equals(tag)) { // 找到<a>就增加一个空的Area.
                            group = new Province();

                        } else if ("id".equals(tag)) { // 找到<id>解析尝试，取出其数据.
                            group.setId(parser.nextText());

                        } else if ("index".equals(tag)) {
                            group.setPosition(parser.nextText());

                        } else if ("title".equals(tag)) { // 取出名称text数据.
                            group.setTitle(parser.nextText());

                        } else if ("acode".equals(tag)) {
                            group.setCode(parser.nextText());

                        } else if ("isExam".equals(tag)) {
                            group.setIsExam(parser.nextText());
                        } else if ("isSimulation".equals(tag)) {
                            group.setIsSimulation(parser.nextText());
                        } else if ("alist".equals(tag)) {
                            children = new ArrayList();
                            child = null;
                            // 读到</alist>为止
                            tag = null;

                            // Runs until a tag named alist is current again, which is the closing
                            // tag; text events have no name, so tag becomes null for them and the
                            // loop continues.
                            while (!"alist".equals(tag)) {

                                switch (event) {
                                    case XmlPullParser.START_TAG: // 开始tag.

                                        tag = parser.getName(); // 获取tag名称

                                        if ("aShow".equals(tag)) {
                                            child = new Region();

                                        } else if ("id".equals(tag)) { // 找到<id>解析尝试，取出其数据.
                                            child.setId(parser.nextText());

                                        } else if ("isFree".equals(tag)) {
                                            child.setIsFree(parser.nextText());

                                        } else if ("areaId".equals(tag)) {
                                            child.setAreaId(parser.nextText());

                                        } else if ("IsShowReg".equals(tag)) {
                                            child.setIsShowReg(parser.nextText());

                                        } else if ("isOpenAllFuncs".equals(tag)) {
                                            child.setIsOpenAllFuncs(parser.nextText());
                                        } else if ("LockScreenSecond".equals(tag)) {
                                            child.setLockScreenSecond(parser.nextText());

                                        } else if ("title".equals(tag)) { // 取出名称text数据.
                                            child.setTitle(parser.nextText());

                                        } else if ("acode".equals(tag)) {
                                            child.setCode(parser.nextText());

                                        } else if ("isExam".equals(tag)) {
                                            child.setIsExam(parser.nextText());
                                        } else if ("isSimulation".equals(tag)) {
                                            child.setIsSimulation(parser.nextText());
                                        } else if ("FaceStatus".equals(tag)) {
                                            child.setFaceStatus(parser.nextText());
                                        } else if ("FaceLocation".equals(tag)) {
                                            child.setFaceLocation(parser.nextText());
                                        } else if ("SuccessMemo".equals(tag)) {
                                            child.setSuccessMemo(parser.nextText());
                                        } else if ("ErrorMemo".equals(tag)) {
                                            child.setErrorMemo(parser.nextText());
                                        } else if ("LoginMemo".equals(tag)) {
                                            child.setLoginMemo(parser.nextText());
                                        } else if ("ExamMemo".equals(tag)) {
                                            child.setExamMemo(parser.nextText());
                                        } else if ("ExamShowInterval".equals(tag)) {
                                            child.setExamShowInterval(parser.nextText());
                                        } else if (child != null && "BindingPhone".equalsIgnoreCase(parser.getName())) { // 手机绑定
                                            child.setBindingPhone(parser.nextText());
                                        } else if (child != null && "FaceMaxCount".equalsIgnoreCase(parser.getName())) {
                                            child.setFaceMaxCount(parser.nextText());
                                        } else if (child != null && "FaceMaxSecond".equalsIgnoreCase(parser.getName())) {
                                            child.setFaceMaxSecond(parser.nextText());
                                        } else if (child != null && "ExamNumMin".equalsIgnoreCase(parser.getName())) {
                                            child.setExamNumMin(parser.nextText());
                                        } else if (child != null && "ExamNumMax".equalsIgnoreCase(parser.getName())) {
                                            child.setExamNumMax(parser.nextText());
                                        } else if (child != null && "ExamFloatFace".equalsIgnoreCase(parser.getName())) {
                                            child.setExamFloatFace(parser.nextText());
                                        } else if (child != null && "OutLine".equalsIgnoreCase(parser.getName())) {
                                            child.setOutLine(parser.nextText());
                                        } else if (child != null && "TimeoutMemo".equalsIgnoreCase(parser.getName())) {
                                            child.setTimeoutMemo(parser.nextText());
                                        }
                                        break;

                                    case XmlPullParser.END_TAG: // 结束tag

                                        tag = parser.getName(); // 获取tag名称

                                        // On each closing aShow the region is linked to its
                                        // province by setting pid to the province id, so that id
                                        // must be read before alist.
                                        if ("aShow".equals(tag)) {
                                            // 结束Area
                                            child.setPid(group.getId());
                                            children.add(child);
                                            LocalDbService.saveRegion(child);
                                        }

                                        break;
                                }

                                // event and tag advance together so the while test sees the tag
                                // just reached.
                                event = parser.next();
                                tag = parser.getName();
                            }
                            // Each alist builds a new list, so a province with more than one alist
                            // keeps only the last one.
                            group.setRegions(children);

                        }
                        break;

                    case XmlPullParser.END_TAG: // 结束tag

                        tag = parser.getName(); // 获取tag名称

                        // A province is listed and saved only at its closing a tag, after its
                        // regions have been attached.
                        if ("a".equals(tag)) {
                            // 结束Area
                            groups.add(group);
                            LocalDbService.saveProvince(group);
                        }

                        break;

                }

                event = parser.next();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("groups", groups);
        return map;
    }

    /**
     * 获取登录学员信息
     */
    public static Map<String, String> parseUserInfo(Object inputStream) {
        // Collects login fields from anywhere in the XML into a flat string map; tag names match
        // without regard to case, and a tag that appears more than once keeps its last value. The
        // map is null only if setInput fails before START_DOCUMENT is seen.
        Map<String, String> map = null;
        XmlPullParser parser = Xml.newPullParser(); // 使用XmlPullParser.
        try {
            parser.setInput((InputStream) inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            map.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("uid")) {
                            map.put("uid", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("areaId")) {
                            map.put("areaId", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("userId")) {
                            map.put("userId", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "MemberID")) {
                            map.put("MemberID", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("isPay")) {
                            map.put("isPay", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "OpenCourse")) {
                            map.put("OpenCourse", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("moreInfo")) {
                            map.put("moreInfo", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("faceloginstatus")) {
                            // faceloginstatus and facestatus are stored under the keys
                            // faceLoginStatus and faceStatus, whatever case the XML uses.
                            map.put("faceLoginStatus", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("facestatus")) {
                            map.put("faceStatus", parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, Object> parseUserList(Object inputStream) {
        // Reads the same top-level fields as parseUserInfo plus userBindingPhone, and reads an
        // ulist element into a list of User stored under users. The nested loops advance the
        // parser themselves, so the outer loop resumes after the list.
        Map<String, Object> map = null;
        User user = null;
        XmlPullParser parser = Xml.newPullParser(); // 使用XmlPullParser.
        try {
            System.out.println("=======================234");
            parser.setInput((InputStream) inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            map.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("uid")) {
                            map.put("uid", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("areaId")) {
                            map.put("areaId", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("userId")) {
                            map.put("userId", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "MemberID")) {
                            map.put("MemberID", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("isPay")) {
                            map.put("isPay", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "OpenCourse")) {
                            map.put("OpenCourse", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("moreInfo")) {
                            map.put("moreInfo", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("faceloginstatus")) {
                            map.put("faceLoginStatus", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("facestatus")) {
                            map.put("faceStatus", parser.nextText());
                        } else if ("userBindingPhone".equalsIgnoreCase(parser.getName())) { // 是否已经绑定手机
                            map.put("userBindingPhone", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("ulist")) {
                            List users = new ArrayList();
                            // 读到ret标签为止，<user>节点从其开始读到ulist标签为止
                            while (event == XmlPullParser.TEXT
                                    || !parser.getName().equalsIgnoreCase("ret")) {
                                // Nothing is collected until the first user start tag; from there
                                // the inner loop reads every user up to the tag named ulist.
                                if (event == XmlPullParser.START_TAG
                                        && parser.getName().equalsIgnoreCase("user")) {
                                    while (event == XmlPullParser.TEXT
                                            || !parser.getName().equalsIgnoreCase("ulist")) {
                                        switch (event) {
                                            case XmlPullParser.START_TAG:
                                                // Fields go to the User opened by the most recent
                                                // user tag; uid and the other names here never reach
                                                // the top-level map while this loop runs.
                                                if (parser.getName().equalsIgnoreCase("user")) {
                                                    user = new User();
                                                } else if (parser.getName().equalsIgnoreCase("uid")) {
                                                    user.setUid(parser.nextText());
                                                } else if (parser.getName().equalsIgnoreCase("areaId")) {
                                                    user.setAreaId(parser.nextText());
                                                } else if (parser.getName().equalsIgnoreCase("userID")) {
                                                    user.setUserID(parser.nextText());
                                                } else if (parser.getName().equalsIgnoreCase("MemberID")) {
                                                    user.setMemberID(parser.nextText());
                                                } else if (parser.getName().equalsIgnoreCase("isPay")) {
                                                    user.setIsPay(parser.nextText());
                                                } else if (parser.getName().equalsIgnoreCase("OpenStudy")) {
                                                    user.setOpenStudy(parser.nextText());
                                                }
                                                break;
                                            case XmlPullParser.END_TAG:
                                                if (parser.getName().equalsIgnoreCase("user")) {
                                                    // A User is added only at its closing tag.
                                                    users.add(user);
                                                }
                                                break;
                                        }
                                        event = parser.next();
                                    }
                                }
                                // After the inner loop stops on the ulist tag, this next() moves
                                // past it before the ret test runs.
                                event = parser.next();
                            }
                            // users is put even when the list holds no user elements.
                            map.put("users", users);
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public static Map<String, Object> parseLoginTypes(Object inputStream) {
        // Parses login types: each xtype element becomes a LoginType, and its fieldlist holds
        // Field elements whose type and order come from the first two attributes. Each field and
        // each finished login type is saved through UserInfoDao as it is read; result always holds
        // logintype, with the types finished before any exception.
        List loginTypes = new ArrayList();
        LoginType type = null;
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            InputStream is = (InputStream) inputStream;
            XmlPullParser parser = Xml.newPullParser(); // 使用XmlPullParser.
            // 为XmlPullParser设置要解析的xml数据
            parser.setInput(is, "utf-8");
            // 获取事件类型：start_document start_tag text end_tag end_document
            int eventType = parser.getEventType();
            // 只要不是文档解析结束，就一直解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: // start_tag -- > 开始标签

                        if (parser.getName().equalsIgnoreCase("code")) {
                            result.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("xtype")) {
                            type = new LoginType();
                        } else if (parser.getName()
                                .equalsIgnoreCase("loginTypeID")) {
                            // Login-type fields are written to the last xtype started; loginTypeID
                            // and agentID must come before fieldlist because each Field copies
                            // them when it is saved.
                            type.setId(parser.nextText());
                        } else if (parser.getName()
                                .equalsIgnoreCase("agentID")) {
                            type.setAgentID(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "typename")) {
                            type.setTypeName(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "shortname")) {
                            type.setShortName(parser.nextText());
                        } else if (parser.getName()
                                .equalsIgnoreCase("loginurl")) {
                            type.setLoginUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase(
                                "loginmemo")) {
                            type.setLoginmemo(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("LockScreenSecond")) {// 锁屏
                            type.setLockScreenSecond(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("StudyMemo")) {
                            type.setStudyMemo(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("fieldlist")) {
                            List fList = new ArrayList();
                            Field field = null;
                            String tag = null;
                            // tag starts null so the first pass runs on the fieldlist start tag
                            // itself, which does not match Field; the loop stops, after attaching
                            // the collected fields, once the current tag is named fieldlist again,
                            // the closing tag.
                            while (true) {
                                if ("fieldlist".equals(tag)) {
                                    type.setFileds(fList);
                                    break;
                                }
                                switch (eventType) {
                                    case XmlPullParser.START_TAG: // start_tag -- > 开始标签
                                        if (parser.getName().equalsIgnoreCase("Field")) {
                                            field = new Field();
                                            // Attributes are read by position, index 0 as the type
                                            // and index 1 as the order, so their order in the XML
                                            // matters; they must be read before nextText moves the
                                            // parser to the end tag.
                                            field.setType(parser.getAttributeValue(0));
                                            field.setOrder(parser.getAttributeValue(1));
                                            field.setName(parser.nextText());
                                            field.setLoginType(type.getId());
                                            fList.add(field);
                                            UserInfoDao.saveField(field, type.getAgentID());
                                        }
                                        break;
                                }
                                // eventType and tag advance together so the test at the top sees
                                // the tag just reached.
                                eventType = parser.next();
                                tag = parser.getName();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A login type is listed and saved at its closing xtype tag, after its
                        // fields.
                        if (parser.getName().equalsIgnoreCase("xtype")) {
                            loginTypes.add(type);
                            UserInfoDao.saveLoginType(type);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("logintype", loginTypes);
        return result;
    }

}

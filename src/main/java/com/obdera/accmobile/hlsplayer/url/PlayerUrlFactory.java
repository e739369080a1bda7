/*
 * Builds the signed request addresses and parameter maps for the course player's endpoints. getUrl
 * joins a host from the `courseapi` or `examapi` property with a per-type path, then appends the
 * query built by buildParams. getUploadUrl returns only the host and path, with no parameters.
 * buildParams reads the caller's values from the UrlType constant's map, writes the request fields
 * and an MD5 `pkey` back into that same map, and returns it. Because each UrlType constant is a
 * single shared instance, values written through addParam stay on it between calls.
 */
package com.obdera.accmobile.hlsplayer.url;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.config.RandomIdGenerator;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * 用于获取该项目下所有的链接地址
 */
public class PlayerUrlFactory extends BaseConfig {

    /**
     * Picks the endpoint by the request's UrlType and appends the signed parameters, so each call
     * also runs buildParams and writes into the constant's map. Types with no case here, such as
     * INSERT_NOTE, leave courseurl as "" and pass it to buildUrl unchanged.
     */
    public String getUrl(RequestParams reqType) {
        UrlType urlType = (UrlType) reqType;
        String courseurl = "";
        switch (urlType) {
            case GET_NODE:
                //课程笔记
                courseurl = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_INTERFACE");
                break;
            case GETVIDEOPOINT:
                //章节列表
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOPOINT_INTERFACE");
                break;
            case ZIYUAN:
                //资源
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_MATERIA_LLIST");
                break;
            case SHIXUN:
                // 课后实训
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_TRAINQUESTION");
                break;
            case SAVEWZW:
                //  保存网中网答题记录
                courseurl = properties.getProperty("courseapi") + properties.getProperty("SAVEQUESTIONANWSER");
                break;
            case SHIXUN_FORVIDEO:
                // 知识点实训
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOTRAINQUESTION");
                break;
            case ZIYUAN_FORVIDEO:
                // 知识点资源
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_VIDEOMATERIAL");
                break;
            case LONGTIME:
                //  系统时间
                courseurl = properties.getProperty("courseapi") + properties.getProperty("GET_TOKEN_API");
                break;
            case EVALUATE_TEACHER:
                //  评价老师
                courseurl = properties.getProperty("courseapi") + properties.getProperty("EVALUATE_TEACHER");
                break;
            case M3U8:
                // This path is written into the code, not read from properties, but the host still
                // comes from `courseapi`.
                courseurl = properties.getProperty("courseapi") + "/mapi/versionm/classroom/course/getVideoPathForHls";
                break;
            case POINT_TIME_LIST:
                //部分课件章节有测试，获取测试时间
                courseurl = properties.getProperty("examapi") + "/mapi/classroom/versionm/cware/getPointTestStartTime";
                break;
            case COURSE_HANDOUT_DOWNLOAD:
                //获取讲义列表
                courseurl = properties.getProperty("courseapi") + properties.get("COURSE_HANDOUT_DOWNLOAD");
                break;
            case COURSE_GET_HANDOUT_DOWANLOAD_URL:
                //获取讲义下载地址
                courseurl = properties.getProperty("courseapi") + properties.get("COURSE_GET_HANDOUT_DOWANLOAD_URL");
                break;
            case SERVICE_LIST:
                courseurl = properties.getProperty("courseapi") + "/mapi/versionm/classroom/course/getVideoHlsServers";
            default:
                break;
        }
        //joinParam方法用于获取完整的http链接
        String url = StringUtil2.buildUrl(courseurl, buildParams(urlType));
        Logger.log("PlayerUrlFactory",urlType.name() +" COURSEURL = " +url);
        return url;
    }

    /**
     * Only the four upload types get an address here. Every other type returns "", and no
     * parameters are appended.
     */
    public String getUploadUrl(RequestParams reqType) {
        UrlType urlType = (UrlType) reqType;
        ConstantsHolder arg = urlType.arg;
        String result = "";
        switch (urlType) {
            case INSERT_NOTE:
                result = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_UPLOAD_INTERFACE");
                break;
            case DELETE_NOTE:
                result = properties.getProperty("courseapi") + properties.getProperty("COURSE_NOTE_DELETE_INTERFACE");
                break;
            case UPLOAD_RECORD:
                //上传观课流水
                result = properties.getProperty("courseapi") + properties.getProperty("UPLOAD_RECORD");
                break;
            case UPLOAD_RECORD_MORE:
                //上传观课流水
                result = properties.getProperty("courseapi") + properties.getProperty("UPLOAD_RECORD_MORE");
                break;
            default:
                return result;
        }
        return result;
    }


    /**
     * Each signature is the MD5 hex of a string built in a fixed order for its type. The server
     * side is assumed to rebuild it from the same values, so changing the order, a literal or a
     * field changes every pkey. Java string concatenation turns a missing (null) input into the
     * text "null" inside the hashed string instead of throwing.
     */
    public Map<String, String> buildParams(RequestParams reqType) {
        UrlType urlType = (UrlType) reqType;
        Map<String, String> map = reqType.getMap();
        String uid = UserSession.getUid();
        String time = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance().getLongtime();
        PhoneUtil.getAppKey(BaseApplication.context);
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String token = AppPreferences.getInstance().getToken();
        // platformkey and properties.getProperty("PERSONAL_KEY3") are the same value. Cases use
        // either form, but where it sits in the concatenation differs by type.
        String platformkey = properties.getProperty("PERSONAL_KEY3");
        String platformcode = UserSession.getPlatformCode();
        String pkey = "";
        String cwareID = reqType.getMap().get("cwareID");
        map.put("appFlag", "1");
        switch (urlType) {
            case ZIYUAN:
                //学习资源
                pkey = Md5Util.md5Utf8Hex(cwareID + "1" + version + time + token
                        + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwareID", cwareID);
                break;
            case SHIXUN:
                //课后实训
                String cwIDForShiXun = reqType.getMap().get("cwID");
                pkey = Md5Util.md5Utf8Hex(cwIDForShiXun + "1" + version
                        + time + token + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwID", cwIDForShiXun);
                map.put("flag", "1");
                break;
            case SHIXUN_FORVIDEO:
                //知识点实训
                String cwIDsx = reqType.getMap().get("cwID");
                String videoID = reqType.getMap().get("videoID");
                String videoTime = reqType.getMap().get("videoTime");
                pkey = Md5Util.md5Utf8Hex(cwIDsx + videoID + videoTime + "1"
                        + version + time + token
                        + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwID", cwIDsx);
                map.put("videoID", videoID);
                map.put("videoTime", videoTime);
                break;
            case ZIYUAN_FORVIDEO:
                //知识点资源
                String videoID1 = reqType.getMap().get("videoID");
                String videoTime1 = reqType.getMap().get("videoTime");
                pkey = Md5Util.md5Utf8Hex(cwareID + videoID1 + videoTime1
                        + "1" + version + time + token
                        + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwareID", cwareID);
                map.put("videoID", videoID1);
                map.put("videoTime", videoTime1);
                break;
            case GET_NODE:
                //课程笔记
                String videoID2 = reqType.getMap().get("videoID");
                // Unlike the resource cases, time comes before version here, and the platform key
                // comes before the token.
                pkey = Md5Util.md5Utf8Hex(uid + cwareID + videoID2 + "1" + time
                        + version + platformkey + token);
                map.put("userID", uid);
                map.put("nodeID", "");
                map.put("cwareID", cwareID);
                map.put("videoID", videoID2);
                break;

            case GETVIDEOPOINT:
                String cwID = reqType.getMap().get("cwID");
                String getType = "1";
                // getType is "2" when the session asks for it and "1" otherwise. The same value is
                // both hashed and sent, so the two stay consistent.
                if (UserSession.useAltGetType())
                    getType = "2";
                pkey = Md5Util.md5Utf8Hex(getType + UserSession.getUserName() + cwID + "1" + version
                        + time + token + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwID", cwID);
                map.put("freeOpenVersion", "");
                map.put("getType", getType);
                map.put("innerCwareID", "");
                map.put("username", UserSession.getUserName());
                map.put("cdn", "1");
                map.put("videoType", "0");
                break;
            case SAVEWZW:
                String questionID = reqType.getMap().get("questionID");
                pkey = Md5Util.md5Utf8Hex(uid + questionID + "1" + version
                        + time + platformkey + token);
                map.put("userID", uid);
                map.put("questionID", questionID);
                break;
            case INSERT_NOTE:
                String nodeID = reqType.getMap().get("nodeID");
                String videoID4 = reqType.getMap().get("videoID");
                String nodeContent = reqType.getMap().get("nodeContent");
                // The fixed title "笔记" is hashed and also sent as nodeTitle, so both must change
                // together.
                pkey = Md5Util.md5Utf8Hex(uid + cwareID + videoID4 + nodeID
                        + "笔记" + nodeContent + "1" + time + version
                        + properties.getProperty("PERSONAL_KEY3") + token);
                map.put("userID", uid);
                map.put("nodeID", nodeID);
                map.put("cwareID", cwareID);
                // Only the sent videoID is passed through encodeParam. The pkey above hashes the
                // raw value.
                map.put("videoID", StringUtil2.encodeParam(videoID4));
                map.put("nodeTitle", "笔记");
                map.put("nodeContent", nodeContent);//提交的内容
                break;
            case DELETE_NOTE:
                String nodeID2 = reqType.getMap().get("nodeID");
                String videoID5 = reqType.getMap().get("videoID");
                pkey = Md5Util.md5Utf8Hex(uid + cwareID + videoID5 + nodeID2 + "1"
                        + time + version + properties.getProperty("PERSONAL_KEY3") + token);
                map.put("userID", uid);
                map.put("nodeID", nodeID2);
                map.put("cwareID", cwareID);
                map.put("videoID", videoID5);
                break;
            case LONGTIME:
                String appKey = PhoneUtil.getAppKey(ModelApplication.context);
                // The signature uses SSO_PRIVATE_KEY from AssetConfig and the app key instead of
                // the user token. No token or uid is part of it.
                pkey = Md5Util.md5Utf8Hex("1" + version + time
                        + AssetConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY") + appKey);
                break;
            case EVALUATE_TEACHER://评价老师
                String coursewareID = reqType.getMap().get("coursewareID");
                // The signature has only three parts: coursewareID, time and the key. Appending ""
                // on the next line turns a null coursewareID into "null".
                pkey = Md5Util.md5Utf8Hex(coursewareID + time + properties.getProperty("PERSONAL_KEY3"));
                map.put("coursewareID", coursewareID + "");
                break;
            case M3U8://M3U8链接
                String versionFile = reqType.getMap().get("cwareID");
                String videoChoiceId = reqType.getMap().get("videoID");
                String userID = UserSession.getUid();
                String effectType = reqType.getMap().get("effectType");
                // The signature includes neither time nor token. "1.0" is hashed and also sent as
                // speedNum, so those two literals must match.
                pkey = Md5Util.md5Utf8Hex(versionFile + videoChoiceId + effectType + "1.0" + userID + properties.getProperty("PERSONAL_KEY3"));
                map.put("cwareID", versionFile);
                map.put("effectType", effectType);
                map.put("speedNum", "1.0");
                map.put("status", "1");
                map.put("type", "1");
                map.put("userID", userID);
                map.put("videoID", videoChoiceId);
                break;
            case POINT_TIME_LIST://章节测试开始时间
                pkey = Md5Util.md5Utf8Hex(map.get("cwareID") +
                        map.get("videoID") +
                        "1" + version + time +
                        properties.getProperty("PERSONAL_KEY3") + token);
                // nextLong can be negative, so `random` may start with "-". It is sent but not
                // part of the signature.
                Random random = new Random();
                String rand = random.nextLong() + "";
                map.put("random", rand);
                break;
            case COURSE_HANDOUT_DOWNLOAD:
                pkey = Md5Util.md5Utf8Hex(map.get("cwareID") +
                        "1" + version + platformkey + token + time);
                break;
            case COURSE_GET_HANDOUT_DOWANLOAD_URL:
                pkey = Md5Util.md5Utf8Hex(map.get("SmallListID") +
                        "1" + version + platformkey + token + time);
                break;
            case UPLOAD_RECORD:
                //上传观课流水,制作guid
                String guid = new RandomIdGenerator().generate();
                map.put("guid", guid);
                pkey = Md5Util.md5Utf8Hex(uid + "1" + version + time
                        + map.get("type") + guid + platformkey + token);
                map.put("uid", uid);
                map.put("userID", uid);
                break;
            case UPLOAD_RECORD_MORE:
                // This is the same as UPLOAD_RECORD but without a guid in the map or in the hash.
                pkey = Md5Util.md5Utf8Hex(uid + "1" + version + time
                        + map.get("type")  + platformkey + token);
                map.put("uid", uid);
                map.put("userID", uid);
                break;
            case SERVICE_LIST:
                // This signature contains no course or user identifiers, only the app version,
                // time, token and key.
                pkey = Md5Util.md5Utf8Hex("1" + version + time
                        + token + platformkey);
                break;
            default:
                break;
        }
        // These common fields are written last, so they replace any caller value under the same
        // keys, such as `time` or `version`.
        map.put("pkey", pkey);
        map.put("ltime", ltime);
        map.put("platformSource", "1");
        map.put("version", version);
        map.put("time", time);
        return map;
    }
}

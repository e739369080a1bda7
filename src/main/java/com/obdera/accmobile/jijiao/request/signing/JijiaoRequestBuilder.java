/*
 * Builds signed request URLs and query parameters for a set of learning-service endpoints. getUrl
 * maps each RequestType to a fixed base address, or to one read from asset properties, then calls
 * getParams and appends the resulting map as query parameters, so signing happens every time a URL
 * is built. getParams fills the type's map with common fields (platformSource "1", a formatted
 * timestamp and the app version) and an MD5 hex digest. That digest covers a fixed salt joined
 * with per-endpoint fields in an order that differs by endpoint. Some endpoints take their ids
 * from the type's map, others from this singleton's areaId, userId and studyId fields or from
 * PageExtra and the local database, so the matching setters must run before those requests are
 * built.
 */
package com.obdera.accmobile.jijiao.request.signing;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * The single shared instance holds the areaId, userId and studyId that REGISTER, the six page
 * types signed with getUserId() and NEW_SELECT_COURSE read when they sign.
 */
public class JijiaoRequestBuilder extends BaseConfig{

    /**
     * Created on the first getInstance call and reused afterwards, so a value set through one of
     * the setters stays for later requests until it is overwritten.
     */
    private static JijiaoRequestBuilder builder ;

    public static JijiaoRequestBuilder getInstance(){
        // Creates the instance only when none exists yet; every later call returns the same
        // object.
        if(builder == null){
            builder = new JijiaoRequestBuilder();
        }
        return builder ;
    }

    @Override
    public String getUrl(RequestParams params) {
        // The cast requires every RequestParams passed here to be a RequestType; any other
        // implementation throws ClassCastException.
        RequestType type = (RequestType) params ;
        Map<String, String> map;
        String url ;
        switch (type){
            // Each branch pairs a base address with the signed map from getParams, and
            // StringUtil2.appendParams joins them into the final URL; getParams runs once per URL,
            // so the timestamp and signature are fresh for each build.
            case JIXULOGIN :
                //继续教育登录信息
                url= "http://learn.example/mobileapi/JxjyLogin/LoginByUid";
                map = getParams(params);
                return StringUtil2.appendParams(url,map);
            case GET_ESSEL_DISPLAY_ITEM:
                // The base comes from the asset properties: the "mobileapi" entry followed by the
                // entry whose key equals the constant's name, here "GET_ESSEL_DISPLAY_ITEM"; a
                // missing entry is concatenated as the text "null".
                url= AssetConfig.getInstance().getProperties().getProperty("mobileapi")
                        + AssetConfig.getInstance().getProperties().getProperty(type.name()) ;
                map = getParams(params);
                return StringUtil2.appendParams(url, map);
            case ADD_USER:

                url ="http://learn.example/mobileapi/User/AddUser";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case GET_PERMISSIONS:
                url ="http://learn.example/mobileapi/AppPermission/GetPermissions";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case GET_USERSTATE:
                url ="http://learn.example/mobileapi/ProcessControl/GetUserState";
                map = getParams(params);
                String GET_USERSTATEurl = StringUtil2.appendParams(url, map);
                System.out.println("GET_USERSTATEurl ====== " + GET_USERSTATEurl);
                return GET_USERSTATEurl;
            case ISNEEDALLUSERINFO:
                url ="http://learn.example/m/AppUserInfo/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case APPINVOICE:
                url ="http://learn.example/m/AppInvoice/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case APPPRINTCERT:
                url ="http://learn.example/m/AppPrintCert/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case NEEDREPLACEDEFAULTST:
                url ="http://learn.example/m/AppBuyStudy/ReplaceStudy";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case NEEDBUYSTUDY:
                url ="http://learn.example/m/AppBuyStudy/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case NEEDSELCOURSE:
                url ="http://learn.example/m/AppSelectCourse/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);
            case REGISTER:
                url =" http://learn.example/m/AppUserRegister/Index";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);
            case GET_USER_PROCESS_TESTLIST_URL:
                url ="http://learn.example/mobileapi/ProcessTest/GetUserProcessTestList";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);
            case GET_COURSE_PROCESS_TEST_URL:
                url ="http://learn.example/mobileapi/ProcessTest/GetCourseProcessTest";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            case NEW_SELECT_COURSE:
                url ="http://learn.example/m/AppSelectCourse/NewSelectCourse";
                map = getParams(params);
                return StringUtil2.appendParams(url, map);

            // The four face endpoints below share one pattern in getParams: uid, area id and user
            // id come from PageExtra and the local database rather than from the caller's map.
            case FACE_CHECK_FACE_UPLOAD:
                url="http://learn.example/mobileapi/User/CheckFaceUpload";
                map=getParams(params);
                return StringUtil2.appendParams(url,map);

            case FACE_UPDATE_FACE_UPLOAD:
                url="http://learn.example/mobileapi/User/UpdateFaceUpload";
                map=getParams(params);
                return StringUtil2.appendParams(url,map);

            case FACE_LEFT_TIMES:
                url="http://learn.example/mobileapi/Face/GetFaceStatusAndNum";
                map=getParams(params);
                return  StringUtil2.appendParams(url,map);

            case FACE_VERIFY_TIMEOUT:
                url="http://learn.example/mobileapi/Face/SetFaceTimeout";
                map=getParams(params);
                return  StringUtil2.appendParams(url,map);

            // A type with no case here yields an empty string rather than an exception, so it
            // shows up as a blank URL.
            default:
                break;
        }
        return "";
    }

    /**
     * 设置地区
     * @param areaId
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * 得到地区id
     * @return
     */
    public String getAreaId() {
        return areaId;
    }

    /**
     * 注册请求使用的地区id
     */
    private String areaId ;
    /**
     * Every case follows the same steps: read any caller-supplied ids from the type's map, build a
     * digest input from a fixed salt plus those ids, the platform flag, version and time, hash it
     * with Md5Util to hex, then write the digest and the common fields into the map. The order of
     * fields and the key used for the digest (pkey, Pkey or sign) differ per case, and changing
     * either changes what that endpoint receives.
     */
    @Override
    public Map<String, String> getParams(RequestParams params) {
        // As in getUrl, the cast requires a RequestType.
        RequestType type = (RequestType) params ;
        Map<String, String> map;
        String key , areaId;
        // Captured once per call, so the time written into the map is exactly the time hashed into
        // the digest.
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        // userId, ltime and token are used only by GET_ESSEL_DISPLAY_ITEM. The face cases reuse
        // the local userId for their database lookup result, which leaves the builder's userId
        // field untouched.
        String userId = UserSession.getUserId() ;
        String ltime = AppPreferences.getInstance2().getLongtime() ;
        String token = AppPreferences.getInstance2().getToken();

        properties.getProperty("PERSONAL_KEY3");
        switch (type){
            case JIXULOGIN :
                map =type.getMap();
                // The caller must have put driverId and uid into the map; a missing entry enters
                // the digest input as the text "null".
                String ssoUID = map.get("driverId");
                String uid =map.get("uid");
                // The input is salt + uid + driverId + "1" + version + time; for uid "u1",
                // driverId "d9" and version "2.3" the hashed text is the salt, then "u1d912.3",
                // then the timestamp.
                String pKey =Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+uid+ssoUID+"1"+version+time);
                map.put("pkey",pKey);
                map.put("platformSource","1");
                map.put("ptime",time);
                map.put("version",version);
                return type.getMap() ;

            case GET_ESSEL_DISPLAY_ITEM:
                // This is the only case that hashes the session token and a second fixed key, in
                // the order "101" + version + time + token + key.
                key = Md5Util.md5Utf8Hex("101"+version+time+token+"YOUR_DISPLAY_ITEM_KEY");
                map =type.getMap();
                map.put("appFlag", "1");
                // A fresh random long, which may be negative, is sent but is not part of the
                // digest.
                map.put("random", String.valueOf(new Random().nextLong()));
                map.put("userID",userId);
                map.put("siteID","10");
                map.put("ltime",ltime);
                // The digest goes under pkey, and ltime from AppPreferences is sent beside it
                // without being hashed.
                map.put("pkey",key);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap() ;

            case ADD_USER:
                map =type.getMap();
                areaId = map.get("areaId");
                String memberId =map.get("memberId");
                uid =map.get("uid");
                // The order is areaId, uid, memberId, then "1", version and time. The digest goes
                // under the capitalised key Pkey, and the three ids are written back under their
                // own keys with unchanged values.
                pKey =Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+areaId+uid+memberId+"1"+version+time);
                map.put("Pkey",pKey);
                map.put("areaId",areaId);
                map.put("memberId",memberId);
                map.put("uid",uid);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap() ;


            case GET_PERMISSIONS:
                map =type.getMap();
                String userId1 = map.get("userId");
                String agreedId =map.get("agentID");
                // agentID comes before the user id in the digest. The user id is read from the key
                // userId and is also copied under UserID.
                pKey =Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+agreedId +userId1+"1"+version+time);
                map.put("Pkey",pKey);
                map.put("UserID",userId1);
                map.put("agentID",agreedId);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap() ;

            case GET_USERSTATE:

                map =type.getMap();
                String userId2 = map.get("userId");
                // The input is salt + userId + "1" + version + time, and the computed digest is
                // printed to standard output before it is stored.
                pKey = Md5Util.md5Utf8Hex("YOUR_PKEY_SALT" + userId2 + "1" + version + time);
                System.out.println("key ============ " + pKey);
                map.put("pkey",pKey);
                map.put("userId", userId2);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return  type.getMap();


            case ISNEEDALLUSERINFO:
                //进入修改资料页面之前需要判断是否调过修改信息的接口
                map =type.getMap();
                // This page type and the five after it sign with the builder's userId field, not
                // with anything in the type's map, so setUserId must be called first; if it was
                // never set, the digest is computed over the text "null".
                String userId5 = getUserId() ;
                // Here version comes before the platform flag, unlike GET_USERSTATE: userId "42"
                // and version "2.3" give salt + "422.31" + time.
                String sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            // This case matches ISNEEDALLUSERINFO down to the digest order, as do the next four;
            // they differ only in the URL chosen in getUrl.
            case APPINVOICE:
                map =type.getMap();
                userId5 = getUserId() ;
                sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            case APPPRINTCERT:
                map =type.getMap();
                userId5 = getUserId() ;
                sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            case NEEDREPLACEDEFAULTST:
                map =type.getMap();
                userId5 = getUserId() ;
                sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            case NEEDBUYSTUDY:
                map =type.getMap();
                userId5 = getUserId() ;
                sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            case NEEDSELCOURSE:
                map =type.getMap();
                userId5 = getUserId() ;
                sign5 = "YOUR_PKEY_SALT" + userId5 + version + "1" + time    ;
                sign5 = Md5Util.md5Utf8Hex(sign5);
                map.put("pkey",sign5);
                map.put("userId",userId5);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();

            case REGISTER:
                map =type.getMap();
                String userId3 = getUserId() ;
                // Only the area id stored through setAreaId is signed and sent, as salt + areaId +
                // version + "1" + time; no user id is written into the map.
                pKey = Md5Util.md5Utf8Hex("YOUR_PKEY_SALT" + getAreaId() + version + "1" +  time);
                map.put("pkey",pKey);
                map.put("areaId",getAreaId());
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap();
            case GET_USER_PROCESS_TESTLIST_URL:
                map = type.getMap() ;
                // The user id is read from the map key userId, not from the builder field.
                uid =map.get("userId");
                key = Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+uid+"1"+version+ time) ;
                map.put("pkey",key);
                map.put("userId",uid);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap() ;

            case GET_COURSE_PROCESS_TEST_URL:
                map =type.getMap();
                String userId4 = map.get("userId");
                String courseId =map.get("courseId");
                String  studyId = map.get("studyId");
                // The digest order is userId, studyId, courseId, which differs from the order the
                // three are written into the map.
                pKey =Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+userId4+studyId+courseId+"1"+version+time);
                map.put("pkey",pKey);
                map.put("userId",userId4);
                map.put("courseId",courseId);
                map.put("studyId",studyId);
                map.put("platformSource","1");
                map.put("time",time);
                map.put("version",version);
                return type.getMap() ;

            case NEW_SELECT_COURSE:
                map =type.getMap();
                // Uid and area id come from PageExtra, and the user id is looked up in the local
                // database by that pair; studyId comes from the builder field set by setStudyId.
                uid = PageExtra.getUid() ;
                //得到areaId
                areaId =PageExtra.getAreaId() ;
                String userId6 =   LocalDbService.findUserId(uid, areaId) ;;
                // The input is salt + areaId + userId + version + "1" + time.
                pKey =Md5Util.md5Utf8Hex("YOUR_PKEY_SALT"+ areaId +userId6+version+"1"+time);
                map.put("areaId",areaId);
                map.put("pkey",pKey);
                map.put("platformSource","1");
                map.put("studyId", getStudyId());
                map.put("time",time);
                map.put("userId",userId6);
                map.put("version",version);
                return type.getMap() ;

            case FACE_CHECK_FACE_UPLOAD:
                uid=PageExtra.getUid();
                // This assigns the method's local userId, not the builder field.
                userId= LocalDbService.findUserId(PageExtra.getUid(),PageExtra.getAreaId());
                map=type.getMap();
                String location=map.get("location");
                String agentId=PageExtra.getAgentID();
                // When PageExtra has no agent id, the last one saved in JijiaoPreferences is used,
                // so the signed agent id and the sent agentID always match.
                if(null==agentId){
                    agentId= JijiaoPreferences.getInstance3().getLastAgentId();
                }
                // The digest covers only salt + agentId + uid + time; version, location, area id
                // and userId are sent but not signed.
                String sign="YOUR_PKEY_SALT"+agentId+uid+time;
                sign= Md5Util.md5Utf8Hex(sign);
                map.put("Pkey",sign);
                map.put("uid",uid);
                map.put("time",time);
                map.put("userId",userId);
                map.put("agentID",agentId);
                map.put("version",version);
                map.put("areaId",PageExtra.getAreaId());
                map.put("location",location);
                map.put("platformSource","1");
                return type.getMap();

            case FACE_UPDATE_FACE_UPLOAD:
                uid=PageExtra.getUid();
                userId=LocalDbService.findUserId(PageExtra.getUid(),PageExtra.getAreaId());
                map=type.getMap();
                location=map.get("location");
                // The same as FACE_CHECK_FACE_UPLOAD, except that the caller-supplied id is also
                // read and written back.
                String id=map.get("id");
                agentId=PageExtra.getAgentID();
                if(null==agentId){
                    agentId=JijiaoPreferences.getInstance3().getLastAgentId();
                }
                sign="YOUR_PKEY_SALT"+agentId+uid+time;
                sign=Md5Util.md5Utf8Hex(sign);
                map.put("Pkey",sign);
                map.put("uid",uid);
                map.put("id",id);
                map.put("time",time);
                map.put("agentID",agentId);
                map.put("version",version);
                map.put("userId",userId);
                map.put("areaId",PageExtra.getAreaId());
                map.put("location",location);
                map.put("platformSource","1");
                return type.getMap();

            case FACE_LEFT_TIMES:
                uid=PageExtra.getUid();
                userId=LocalDbService.findUserId(PageExtra.getUid(),PageExtra.getAreaId());
                map=type.getMap();
                location=map.get("location");
                // This call and FACE_VERIFY_TIMEOUT sign only salt + uid + time and send the
                // result under the key sign rather than pkey; no agent id is involved.
                sign="YOUR_PKEY_SALT"+uid+time;
                sign= Md5Util.md5Utf8Hex(sign);
                map.put("platformSource","1");
                map.put("location",location);
                map.put("sign",sign);
                map.put("time",time);
                map.put("uid",uid);
                map.put("userId",userId);
                map.put("version",version);
                return type.getMap();

            case FACE_VERIFY_TIMEOUT:
                uid=PageExtra.getUid();
                userId=LocalDbService.findUserId(PageExtra.getUid(),PageExtra.getAreaId());
                map=type.getMap();
                location=map.get("location");
                sign="YOUR_PKEY_SALT"+uid+time;
                sign= Md5Util.md5Utf8Hex(sign);
                map.put("platformSource","1");
                map.put("location",location);
                map.put("sign",sign);
                map.put("time",time);
                map.put("uid",uid);
                map.put("userId",userId);
                map.put("version",version);
                return type.getMap();

            // An unlisted type gets its map back with no signing fields added.
            default:
                break;
        }
        return type.getMap() ;
    }

    /**
     * Within this class, read only by NEW_SELECT_COURSE; it stays null until setStudyId runs.
     */
    private String studyId ;
    /**
     * 设置studyid
     * @param studyId
     */
    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    /**
     * The builder-level user id, separate from the local userId in getParams; the six page types
     * that call getUserId() sign with it.
     */
    private String userId ;
    /**
     * 得到当前的用户的id  ： 用之前要保存
     */

    public String getUserId() {
        return userId ;
    }

    /**
     * 设置得到的用户的id
     * @param
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudyId() {
        return studyId;
    }
}

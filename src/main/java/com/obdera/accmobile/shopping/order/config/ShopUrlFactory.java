/*
 * Builds request URLs and signed query parameters for the shopping, course-selection, order and
 * payment endpoints. getUrl casts the request key to OrderUrlKey, joins a base address from the
 * loaded properties (usually courseapi) with an endpoint path property, and for most keys appends
 * the map from getParams; getBaseUrl returns a bare address for a few keys. getParams always
 * starts with random, appFlag and appkey, then adds per-key fields taken from the key's own map,
 * the user session and app preferences. It also adds a pkey: an MD5 hex of selected values
 * concatenated in a key-specific order. The properties are loaded only by getInstance, so it must
 * run before any URL is built.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.report.api.ReportUrls;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.config.SaltProvider;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 商城URL工厂类，存放购物相关的接口的URL及参数;
 */
public class ShopUrlFactory extends BaseConfig {
    /**
     * Endpoint properties shared by every instance; assigned only by getInstance when it creates
     * an instance, and dereferenced by getUrl on every call, so a call made while it is still null
     * throws a NullPointerException.
     */
    private static Properties urlProperties;

    /**
     * Holds the most recently constructed factory, because both the constructor and getInstance
     * write to it.
     */
    private static ShopUrlFactory instance = null;
    /**
     * Registers itself as the singleton but does not load urlProperties; if an instance is built
     * this way before getInstance has ever run, getInstance returns it without loading the
     * properties.
     */
    public ShopUrlFactory() {
        instance=this;
    }
    /**
     * Synchronized so that concurrent first calls create one instance and load the properties from
     * AssetConfig once.
     */
    public static synchronized ShopUrlFactory getInstance() {
        if (instance == null) {
            instance = new ShopUrlFactory();
            urlProperties = AssetConfig.getInstance().getProperties();
        }
        return instance;
    }



    /**
     * Resolves the full request address for an OrderUrlKey. Keys that break out of the switch
     * reach the shared tail, which appends getParams(key) through StringUtil2.appendParams. Keys
     * that return from inside their case either append the parameters themselves or skip them, as
     * the lawapi listing does. Any key with no case here, for example DELETE_ORDER or
     * SaveOrderSendType, gets an empty string; those two are served by getBaseUrl.
     */
    @Override
    public String getUrl(RequestParams requestKey) {
        // Starts empty, so a key that matches no case returns an empty string rather than null.
        String url = "";

        // The cast throws ClassCastException for any RequestParams that is not an OrderUrlKey;
        // getBaseUrl and getParams make the same cast.
        OrderUrlKey key = (OrderUrlKey) requestKey;
        // Read before the switch even for keys that use another base. If courseapi or a path
        // property is missing, string concatenation inserts the text null into the URL instead of
        // failing.
        String courseUrl = urlProperties.getProperty("courseapi");
        switch (key) {
            case SHOP_GETLOCATION:
                url = courseUrl + urlProperties.getProperty("SHOP_GETLOCATION");
                break;
            case ChooseClassCenter:
                url = courseUrl + urlProperties.getProperty("COURSE_GET_COURSE_LIST_INTERFACE");
                break;
            case HasSelected:
                url = courseUrl + urlProperties.getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE");
                break;
            case HasSelectedEditor:
                url = courseUrl + urlProperties.getProperty("SHOP_EDITOR_SELECT_INTERFACE");
                break;
            case OrderInfo:
                url = courseUrl + urlProperties.getProperty("COURSE_ORDER_INTERFACE");
                break;
            case DeleteCourse:
                url = courseUrl + urlProperties.getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");
                break;
            case AilPay:
                url = courseUrl + urlProperties.getProperty("COURSE_SINGN_INTERFACE");
                break;
            case UnionPay:
                url = courseUrl + urlProperties.getProperty("UNION_PAY_NEW");
                break;
            case CMB_PAY_REQUEST:
                url = courseUrl + urlProperties.getProperty("CMB_PAY_REQUEST");
                break;
            case UnionNotify:
                url = courseUrl + urlProperties.getProperty("UNION_NOTIFY");
                break;
            case UnionNotifyNew:
                url = courseUrl + urlProperties.getProperty("UNION_NOTIFY_New");
                break;
            case AccountPay:
                url = courseUrl + urlProperties.getProperty("COURSE_OPEN_COURSE_INTERFACE");
                break;
            case CoursePromot:
                url = courseUrl + urlProperties.getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE");
                break;
            case StudyCardPay:
                url = courseUrl + urlProperties.getProperty("RECHARGE_CARD_INTERFACE");
                break;
            case FQpay:
                url = courseUrl + urlProperties.getProperty("ORDER_FQ_URL");
                break;
            case AliFQPayUrl:
                url = courseUrl + urlProperties.getProperty("ORDER_ALI_FQ_URL");
                break;
            // The order list and the H5 order pages below append their parameters and return
            // inside the case, logging the finished URL under two tags. They do not reach the
            // shared tail, but the URL has the same shape the tail would produce.
            case MY_ORDER_LIST:
                url = courseUrl + urlProperties.getProperty("SHOP_GET_MY_ORDERS");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: MY_ORDER_LIST " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            case MAKE_SURE_ORDER_H5:
                url = courseUrl + urlProperties.getProperty("SHOP_MAKE_SURE_ORDER");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: MAKE_SURE_ORDER -->" + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            case FINISHED_ORDER_H5:
                url = courseUrl + urlProperties.getProperty("SHOP_FINISHED_ORDER_H5");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: SHOP_FINISHED_ORDER_H5 " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            case CONFIRM_ORDER_H5:
                url = courseUrl + urlProperties.getProperty("SHOP_UNFINISHED_ORDER_H5");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: SHOP_UNFINISHED_ORDER_H5 " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            // Unlike the other cases, the SIGN_IN_WEB property is used as the whole address with
            // no courseapi prefix, so it must hold an absolute URL; only platformSource, version
            // and the three common fields are appended.
            case SIGN_IN_WEB:
                url = urlProperties.getProperty("SIGN_IN_WEB");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: SIGN_IN_WEB " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            case CHECK_LOGISTICS:
                url = courseUrl + urlProperties.getProperty("SHOP_CHECK_LOGISTICS");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: CHECK_LOGISTICS " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            case BC_UPGRADE:
                url = courseUrl + urlProperties.getProperty("BC_UPGRADE");
                url = StringUtil2.appendParams(url, getParams(key));
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: BC_UPGRADE " + url);
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            // From here to the invoice case, each key except NEW_SELECT_CLASS_TUOZHAN only picks
            // its path and falls through to the shared tail for its parameters.
            case getCoupo:
                url = courseUrl + urlProperties.getProperty("getCoupo");
                break;
            case MEMPOSTINFO:
                url = courseUrl + urlProperties.getProperty("MEMPOSTINFO");
                break;
            case GETSHIPPINGMETHOD:
                url = courseUrl + urlProperties.getProperty("GETSHIPPINGMETHOD");
                break;
            case GETUSERALLADDRESS:
                url = courseUrl + urlProperties.getProperty("GETUSERALLADDRESS");
                break;
            case orderNewPay:
                url = courseUrl + urlProperties.getProperty("orderNewPay");
                break;
            case dealVoucherDetail:
                url = courseUrl + urlProperties.getProperty("dealVoucherDetail");
                break;
            case useVoucherMoney:
                url = courseUrl + urlProperties.getProperty("useVoucherMoney");
                break;

            case NEW_SELECT_BC:
                url = courseUrl + urlProperties.getProperty("NEW_SELECT_BC");
                break;
            case NEW_SELECT_CLASS:
                url = courseUrl + urlProperties.getProperty("NEW_SELECT_CLASS");
                break;

            // The base address comes from the lawapi property, not courseapi, and the early return
            // bypasses the shared tail.
            case NEW_SELECT_CLASS_TUOZHAN:
                // 此接口不拼接参数
                url = urlProperties.getProperty("lawapi");
                url = url + urlProperties.getProperty("NEW_SELECT_CLASS_TUOZHAN");
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
            // Uses the same lawapi base as the case above, but breaks to the shared tail, so the
            // courseEduID entries built by getParams are appended.
            case NEW_SELECT_CLASS_TUOZHAN_SECOND:
                url = urlProperties.getProperty("lawapi");
                url = url + urlProperties.getProperty("NEW_SELECT_CLASS_TUOZHAN_SECOND");
                break;
            case APPLICATION_INVOICES:
                url = courseUrl + urlProperties.getProperty("APPLICATION_INVOICES");
                break;
            // Keys with no case, such as DELETE_ORDER and SaveOrderSendType, log and return the
            // empty string without any parameters.
            default:
                Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
                return url;
        }
        // Shared tail: getParams is evaluated at this point, so each URL carries its own freshly
        // made time, random value and pkey.
        url = StringUtil2.appendParams(url, getParams(key));
        Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
        return url;
    }

        /**
         * Returns the bare endpoint address, with no query, for the three keys that have a case;
         * the prefix is ReportUrls.courseApi rather than the courseapi property that getUrl uses.
         * The switch has no default, so any other key leaves url empty. MEMPOSTINFO is also
         * handled by getUrl, which appends its parameters.
         */
        public String getBaseUrl(RequestParams requestKey) {
        String url = "";

        OrderUrlKey key = (OrderUrlKey) requestKey;
        switch (key) {
            case MEMPOSTINFO:
                url = ReportUrls.courseApi + urlProperties.getProperty("MEMPOSTINFO");
                break;
            case DELETE_ORDER:
                url = ReportUrls.courseApi + urlProperties.getProperty("SHOP_DELETE_ORDER");
                Logger.debug("wangxiao", "ShopUrlFactorygetUrl: DELETE_ORDER " + url);
                break;
            case SaveOrderSendType:
                url = ReportUrls.courseApi + urlProperties.getProperty("SaveOrderSendType");
                break;
        }
        Logger.debug(ShopUrlFactory.class.getSimpleName(),key.name()+" url = "+url);
        return url;
    }



    /**
     * Builds the query parameters for a key. Session, preference and version values are read once
     * at the top and shared by every case; each case then copies inputs from key.getMap(), renames
     * some of them, and signs a chosen subset. Cases that break fall to the end, which adds
     * version; cases that return hand back the map as it is, so version appears there only if the
     * case puts it.
     */
    @Override
    public Map<String, String> getParams(RequestParams requestKey) {
        OrderUrlKey key = (OrderUrlKey) requestKey;
        String time;
        String pkey;
        String sid;
        // HashMap keeps no insertion order, so the fixed order each signature needs comes only
        // from the string concatenation that builds pkey.
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserSession.getUserId();
        // One timestamp per call, used both as the time parameter and inside pkey, so the sent
        // value and the signed value match; reading the clock twice could give two different
        // values.
        time = DateUtil.formatDateTime(new Date());
        String appkey = PhoneUtil.getAppKey(BaseApplication.context);
        // appPkey, appSalt (the stored token) and the salt from SaltProvider enter the signatures,
        // but no case puts any of them into the map.
        String appPkey = AppPreferences.getInstance2().getPreferencePrivateKey();
        String appVersion = PhoneUtil.getVersionName(BaseApplication.context);
        // ltime is sent by many cases but no pkey includes it.
        String ltime = AppPreferences.getInstance2().getLongtime();
        String appSalt = AppPreferences.getInstance2().getToken();
        sid = UserSession.getSid();
        // These three entries go into every key's map, including the default branch; random is a
        // fresh Random().nextLong() per call and is not part of any signature.
        map.put("random", String.valueOf(new Random().nextLong()));
        map.put("appFlag", "1");
        map.put("appkey", appkey);
        String courseEduID;
        // The local value stays "1" in every case, matching the literal "1" that other cases
        // concatenate, so both forms sign the same text.
        String platformSource="1";
        switch (key) {
            case SHOP_GETLOCATION:
                // Signs platformSource, version, time, token and private key in that order, then
                // breaks, so version is added at the end.
                pkey = Md5Util.md5Utf8Hex(platformSource + appVersion +time +appSalt+ appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", platformSource);
                map.put("time", time);
                break;
            // ChooseClassCenter and NEW_SELECT_CLASS build identical maps. eduSubjectID is sent,
            // but only courseEduID, uid, platformSource, version, time, token and private key are
            // signed.
            case ChooseClassCenter:
                // 科目id
                String courseEduId = key.getMap().get("courseEduID");
                String eduSubjectIdnum = key.getMap().get("eduSubjectID");
                map.put("courseEduID", courseEduId);
                map.put("eduSubjectID", eduSubjectIdnum);
                //time参与加密
                map.put("ltime", ltime);
                map.put("time", time);
                map.put("uid", uid);
                platformSource="1";
                map.put("platformSource", platformSource);
                map.put("version", appVersion);

                pkey = Md5Util.md5Utf8Hex(
                        courseEduId + uid + platformSource+ appVersion + time +appSalt + appPkey);
                map.put("pkey", pkey);
                return map;
            case NEW_SELECT_CLASS:
                // 科目id
                String courseEduId1 = key.getMap().get("courseEduID");
                String eduSubjectIdnumber = key.getMap().get("eduSubjectID");
                map.put("courseEduID", courseEduId1);
                map.put("eduSubjectID", eduSubjectIdnumber);
                //time参与加密
                map.put("ltime", ltime);
                map.put("time", time);
                map.put("uid", uid);
                platformSource="1";
                map.put("platformSource", platformSource);
                map.put("version", appVersion);

                pkey = Md5Util.md5Utf8Hex(
                        courseEduId1 + uid + platformSource+ appVersion + time +appSalt + appPkey);
                map.put("pkey", pkey);
                return map;
            // Reads the selection and major from AppPreferences rather than from the key's map, so
            // the stored selection must be current before this call. The signature uses
            // SaltProvider's salt in place of the private key and puts time last.
            case HasSelected:
                String selectCourse=AppPreferences.getInstance2().getSelectIds();
                String majorId=AppPreferences.getInstance2().getLastMajorId();
                pkey = Md5Util.md5Utf8Hex(
                        uid+selectCourse+ "1" + appVersion + SaltProvider.getSalt() +appSalt+time);
                map.put("courseEduID", majorId);
                map.put("ltime",ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("selectCourse", selectCourse);
                map.put("version", appVersion);
                return map;
            // Same inputs and signature as HasSelected, but the selection is sent under courseids
            // instead of selectCourse.
            case HasSelectedEditor:
                String selectCourse1 = AppPreferences.getInstance2().getSelectIds();
                String majorId1 = AppPreferences.getInstance2().getLastMajorId();
                pkey = Md5Util.md5Utf8Hex(
                        uid+selectCourse1+ "1" + appVersion + SaltProvider.getSalt() + appSalt + time);
                map.put("courseEduID", majorId1);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("courseids", selectCourse1);
                map.put("version", appVersion);
                return map;
            // Signed with md5Hex rather than md5Utf8Hex, as are UnionNotify and StudyCardPay. The
            // courseids input is sent as selectCourse, and isAppReviewing and unoin are fixed at
            // "0".
            case OrderInfo:
                // 选中的课程
                String courseids = key.getMap().get("courseids");
                courseEduID = key.getMap().get("courseEduID");

                pkey = Md5Util.md5Hex(
                        uid+courseids+"1"+appVersion+appPkey+appSalt+time);

                map.put("courseEduID", courseEduID);
                map.put("selectCourse", courseids);
                map.put("isAppReviewing", "0");
                map.put("ltime", ltime);
                map.put("version", appVersion);
                map.put("pkey", pkey);
                map.put("uid", uid);
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("unoin", "0");
                return map;
            // Sends the user as userID and the removed ids as courseids. A missing deleteCourseids
            // value is concatenated into pkey as the text null, while the map holds a null value.
            case DeleteCourse:
                // 删除的课程
                String deleteCourseids = key.getMap().get("deleteCourseids");
                pkey = Md5Util.md5Utf8Hex(
                        uid+deleteCourseids+ time +appPkey+appSalt);
                map.put("time", time);
                map.put("ltime", ltime);
                map.put("platformSource", "1");
                map.put("pkey", pkey);
                map.put("userID", uid);
                map.put("courseids", deleteCourseids);
                map.put("version", appVersion);
                return map;
            // Fee, type and instalment count come from the key's map. body and subject are fixed
            // strings that are both sent and signed, and this signature uses sid in place of uid.
            case AilPay:
                String totalFee = key.getMap().get("totalFee");
                String type = key.getMap().get("type");
                String hbFqNum = key.getMap().get("hbFqNum");
                String body = "EXAMPLE_PRODUCT";
                String subject = "EXAMPLE_PRODUCT";
                pkey = Md5Util.md5Utf8Hex(body + subject + sid + totalFee + time +appSalt + appVersion + "1"+appPkey);
                map.put("body", body);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("sid", sid);
                map.put("subject", subject);
                map.put("totalFee", totalFee);
                map.put("version", appVersion);
                map.put("versionsdk", "2.0");
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("service", "mobile.securitypay.pay");
                map.put("payment_type", "1");
                map.put("_input_charset", "utf-8");
                // Only type "1" adds the instalment fields: with type "1" and hbFqNum "3", the map
                // gains hbFqNum="3" and hbFqSellerPercent="0". Any other type, including null,
                // omits both. The empty-string prefix turns a missing hbFqNum into the text null.
                if ("1".equals(type)) {
                    map.put("hbFqNum", "" +hbFqNum);
                    map.put("hbFqSellerPercent", "0");
                }
                // isfrontMoney and courseids are passed through unsigned; UnionPay,
                // CMB_PAY_REQUEST and orderNewPay copy the same pair.
                map.put("isfrontMoney", key.getMap().get("isfrontMoney"));
                map.put("courseids", key.getMap().get("courseids"));
                return map;
            // payMoney is signed and sent as totalMoney; userName and androidPayType are added
            // unsigned.
            case UnionPay:
                String orderID = key.getMap().get("orderID");
                String payMoney = key.getMap().get("payMoney");
                pkey = Md5Util.md5Utf8Hex(orderID + sid + payMoney + time +appSalt + appVersion + "1"+appPkey);
                map.put("ltime", ltime);
                map.put("orderID", orderID);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("sid", sid);
                map.put("time", time);
                map.put("totalMoney", payMoney);
                map.put("userName", UserSession.getUserName());
                map.put("version", appVersion);
                map.put("isfrontMoney", key.getMap().get("isfrontMoney"));
                map.put("courseids", key.getMap().get("courseids"));
                map.put("androidPayType", key.getMap().get("androidPayType"));
                return map;
            // Reuses the totalFee variable declared in the AilPay case, which compiles because all
            // cases of a switch share one scope and it is assigned here before use. The signature
            // ends with SaltProvider's salt instead of the private key.
            case CMB_PAY_REQUEST:
                totalFee = key.getMap().get("totalFee");
                pkey = Md5Util.md5Utf8Hex(
                        sid + totalFee + time +appSalt + appVersion + "1" + SaltProvider.getSalt());
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("sid", sid);
                map.put("time", time);
                map.put("totalFee", totalFee);
                map.put("version", appVersion);
                map.put("isfrontMoney", key.getMap().get("isfrontMoney"));
                map.put("courseids", key.getMap().get("courseids"));
                return map;
            // Both notify keys share one map; exterNalId is sent as out_trade_no and signed with
            // md5Hex.
            case UnionNotify:
            case UnionNotifyNew:
                String exterNalId = key.getMap().get("exterNalId");
                pkey = Md5Util.md5Hex(
                        sid +exterNalId+time +appSalt+appVersion + "1"+appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("time", time);
                map.put("sid", sid);
                map.put("platformSource", "1");
                map.put("version", appVersion);
                map.put("out_trade_no", exterNalId);
                return map;
            // Signs only uid, the platform flag, version, time, private key and token, then
            // breaks, so the tail adds version.
            case AccountPay:
                pkey = Md5Util.md5Utf8Hex(uid+"1"+appVersion+time+appPkey+appSalt);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                break;
            // Reuses selectCourse1 from the HasSelectedEditor case, but fills it from the key's
            // map under selectCourse and sends it as courseIDs. No uid is sent or signed.
            case CoursePromot:
                selectCourse1 = key.getMap().get("selectCourse");
                pkey = Md5Util.md5Utf8Hex(
                        selectCourse1+"1"+appVersion+ time + appPkey +appSalt);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("courseIDs", selectCourse1);
                map.put("time", time);
                break;
            // The input key carNum is sent as cardNum. The signature begins with the user name,
            // uses SaltProvider's salt, and is computed with md5Hex.
            case StudyCardPay:
                String carNum = key.getMap().get("carNum");
                pkey = Md5Util.md5Hex(
                        UserSession.getUserName() + carNum + uid + "1" + appVersion + time + SaltProvider.getSalt()+ appSalt);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                map.put("platformSource", "1");
                map.put("uid", uid);
                map.put("cardNum", carNum);
                map.put("userName", UserSession.getUserName());
                map.put("time", time);
                break;
            // Signs uid together with the amount, which is sent as totalMoney. Neither ltime nor
            // the token is involved: ltime is not sent and the token is not signed.
            case FQpay:
                String orderMoneyStr = key.getMap().get("orderMoneyStr");
                pkey = Md5Util.md5Utf8Hex(uid+orderMoneyStr + "1" + appVersion + time + appPkey);
                map.put("pkey", pkey);
                map.put("uid", uid);
                map.put("platformSource", "1");
                map.put("version", appVersion);
                map.put("totalMoney", orderMoneyStr);
                map.put("time", time);
                return map;
            // Same as FQpay but without uid in either the map or the signature; orderMoneyStr
            // reuses the variable declared in the case above.
            case AliFQPayUrl:
                orderMoneyStr = key.getMap().get("orderMoneyStr");
                pkey = Md5Util.md5Utf8Hex(orderMoneyStr + "1" + appVersion + time + appPkey);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("version", appVersion);
                map.put("totalMoney", orderMoneyStr);
                map.put("time", time);
                return map;
            case MY_ORDER_LIST:
                String startIndex = key.getMap().get("startIndex");
                // Pages hold five rows with an inclusive range: startIndex "1" gives endIndex "5",
                // and startIndex "6" gives "10". Integer.parseInt throws NumberFormatException
                // when startIndex is missing or not numeric, so callers must always supply it.
                String endIndex = String.valueOf(Integer.parseInt(startIndex) + 5 - 1);
                pkey = Md5Util.md5Utf8Hex(appVersion+"1"+time+appSalt + startIndex + endIndex + uid
                        + appPkey);
                map.put("endIndex", endIndex);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("startIndex", startIndex);
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                return map;
            // productIds is sent as selProductStr and signed after version and the platform flag.
            case MAKE_SURE_ORDER_H5:
                String productIds = key.getMap().get("productIds");
                pkey = Md5Util.md5Utf8Hex(uid + appVersion+"1" + productIds + time +appSalt+appPkey);
                map.put("ltime", ltime);
                map.put("selProductStr", productIds);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                return map;
            // The finished and confirm pages differ in their signatures: this one omits uid, while
            // the confirm case puts uid right after orderID.
            case FINISHED_ORDER_H5:
                String orderId = key.getMap().get("orderID");
                pkey = Md5Util.md5Utf8Hex(orderId  + "1" + appVersion + time +appPkey+appSalt);
                map.put("ltime", ltime);
                map.put("orderID", orderId);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID",uid);
                map.put("version", appVersion);
                map.put("userName", UserSession.getUserName());
                return map;
            case CONFIRM_ORDER_H5:
                String orderId2 = key.getMap().get("orderID");
                pkey = Md5Util.md5Utf8Hex(orderId2 + uid + "1" + appVersion+ time +appPkey+appSalt);
                map.put("ltime", ltime);
                map.put("orderID", orderId2);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("userName", UserSession.getUserName());
                return map;
            // Adds no signature and no session value beyond the three common entries.
            case SIGN_IN_WEB:
                map.put("platformSource", "1");
                map.put("version", appVersion);
                return map;
            // Signed the same way as CONFIRM_ORDER_H5, but without userName in the map.
            case CHECK_LOGISTICS:
                String orderId3 = key.getMap().get("orderID");
                pkey = Md5Util.md5Utf8Hex(orderId3 + uid  + "1" + appVersion + time +appPkey+appSalt);
                map.put("ltime", ltime);
                map.put("orderID", orderId3);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                return map;
            // courseParam is passed through and signed; isAppReviewing is fixed at "0", as in
            // OrderInfo.
            case BC_UPGRADE:
                String courseParam = key.getMap().get("courseParam");
                pkey = Md5Util.md5Utf8Hex(uid + appVersion+ "1"  + courseParam + time +appSalt+appPkey);
                map.put("ltime", ltime);
                map.put("courseParam", courseParam);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("isAppReviewing", "0");
                return map;

            // From here to useVoucherMoney, each case puts version and then breaks, so the final
            // put writes the same value again.
            case getCoupo:
                String oderId = key.getMap().get("orderID");
                //ltime, orderID, pkey, platformSource, time, userID, version
                pkey = Md5Util.md5Utf8Hex(
                        uid + oderId  + "1" + appVersion + time +appSalt + appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("orderID", oderId);
                break;
            // Copies the address form fields and renames postHisId to postHisID. Only uid and
            // mobile from the form are signed, so the other fields can change without changing
            // pkey.
            case MEMPOSTINFO:
                String regionid = key.getMap().get("regionID");
                String orderId4 = key.getMap().get("orderID");
                String address = key.getMap().get("address");
                String area = key.getMap().get("area");
                String areaid = key.getMap().get("areaID");
                String city = key.getMap().get("city");
                String cityid = key.getMap().get("cityID");
                String province = key.getMap().get("province");
                String provinceid = key.getMap().get("provinceID");
                String fullname = key.getMap().get("fullName");
                String isDefault = key.getMap().get("isDefault");
                String mobile = key.getMap().get("mobile");
                String postHisID = key.getMap().get("postHisId");
                String addType = key.getMap().get("type");

                map.put("address", address);
                map.put("area", area);
                map.put("areaID", areaid);
                map.put("city", city);
                map.put("cityID", cityid);
                map.put("province", province);
                map.put("provinceID", provinceid);
                map.put("fullName", fullname);
                map.put("isDefault", isDefault);
                map.put("mobile", mobile);
                map.put("postHisID", postHisID);
                map.put("type", addType);

                pkey = Md5Util.md5Utf8Hex(
                        uid + mobile + "1" + appVersion + time +appSalt +appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("orderID", orderId4);
                // regionID is optional and is added only when StringUtils.isEmpty reports it as
                // non-empty.
                if (!StringUtils.isEmpty(regionid)) {
                    map.put("regionID", regionid);
                }
                break;
            // The signature covers only the session values, not orderID, isInvoice or postHisID,
            // which are sent alongside it.
            case GETSHIPPINGMETHOD:
                String orderId5 = key.getMap().get("orderID");
                String isInvoice = key.getMap().get("isInvoice");
                String postHisID1 = key.getMap().get("postHisID");
                pkey = Md5Util.md5Utf8Hex(
                        uid  + "1" + appVersion + time +appSalt +appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("orderID", orderId5);
                map.put("isInvoice", isInvoice);
                map.put("postHisID", postHisID1);
                break;

            // Uses the same session-only signature as GETSHIPPINGMETHOD; postHisID is passed
            // through.
            case GETUSERALLADDRESS:
                String postHisID2 = key.getMap().get("postHisID");
                pkey = Md5Util.md5Utf8Hex(
                        uid  + "1" + appVersion + time +appSalt +appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("postHisID", postHisID2);
                break;

            // The signature order is uid, payMoney, orderID, version, "1", time, token, private
            // key. payMoney keeps its name here, whereas UnionPay sends it as totalMoney.
            case orderNewPay:
                String orderId6 = key.getMap().get("orderID");
                String payMoney1 = key.getMap().get("payMoney");
                pkey = Md5Util.md5Utf8Hex(
                        uid + payMoney1 +orderId6+ appVersion + "1" + time +appSalt + appPkey);
                map.put("ltime", ltime);
                map.put("orderID", orderId6);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("payMoney", payMoney1);
                map.put("isfrontMoney", key.getMap().get("isfrontMoney"));
                map.put("courseids", key.getMap().get("courseids"));
                map.put("androidPayType", key.getMap().get("androidPayType"));
                break;

            // detailIDs is sent but not signed; the signature covers uid and orderID plus the
            // session values.
            case dealVoucherDetail:
                String orderId7 = key.getMap().get("orderID");
                String detailIDs = key.getMap().get("detailIDs");
                pkey = Md5Util.md5Utf8Hex(
                        uid + orderId7  + "1" + appVersion + time +appSalt + appPkey);
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                map.put("orderID", orderId7);
                map.put("detailIDs",detailIDs);
                break;

            // Same signature as dealVoucherDetail; discountValue and detailIDs travel unsigned.
            case useVoucherMoney:
                String orderID1 = key.getMap().get("orderID");
                String detailIDs2 = key.getMap().get("detailIDs");
                String discountValue = key.getMap().get("discountValue");
                pkey = Md5Util.md5Utf8Hex(uid + orderID1   + "1" + appVersion + time +appSalt + appPkey);
                map.put("detailIDs", detailIDs2);
                map.put("discountValue",discountValue);
                map.put("orderID", orderID1);
                //ltime, orderID, pkey, platformSource, time, userID, version
                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                break;

            // The eduSubjectID input is held as majorIDs and signed between courseEduID and
            // courseIDs; platformSource here is the local variable, which is still "1".
            case NEW_SELECT_BC:
                String courseEduID2 = key.getMap().get("courseEduID");
                String courseIDs = key.getMap().get("courseIDs");
                String majorIDs = key.getMap().get("eduSubjectID");
                //courseEduID, courseIDs, eduSubjectID, ltime, pkey, time, uid, version
                pkey = Md5Util.md5Utf8Hex(
                        courseEduID2 + majorIDs + courseIDs + uid + platformSource + appVersion + time + appSalt + appPkey);

                map.put("ltime", ltime);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("version", appVersion);
                map.put("courseEduID", courseEduID2);
                map.put("courseIDs", courseIDs);
                map.put("eduSubjectID", majorIDs);
                return map;

            // The course id is sent under both courseEduId and courseEduID, with no signature.
            // Because the case returns, no uid, time or version is added.
            case NEW_SELECT_CLASS_TUOZHAN_SECOND:
                String courseEduID3 = key.getMap().get("courseEduID");
                map.put("courseEduId", courseEduID3);
                map.put("courseEduID", courseEduID3);
                return map;

            // Sends identity and time fields but no pkey.
            case APPLICATION_INVOICES:
                //orderID, userName, userID, platformSource, version, time, ltime
                String orderID2 = key.getMap().get("orderID");
                map.put("orderID", orderID2);
                map.put("userName", UserSession.getUserName());
                map.put("userID", uid);
                map.put("platformSource", "1");
                map.put("version", appVersion);
                map.put("time", time);
                map.put("ltime", ltime);
                return map;

            // getBaseUrl does not append this map to the DELETE_ORDER address. deleteOrderID is
            // renamed orderID, and the finished map is logged.
            case DELETE_ORDER:
                String orderId1 = key.getMap().get("deleteOrderID");
                pkey = Md5Util.md5Utf8Hex(
                        uid + orderId1 + "1" + appVersion + time +appSalt+appPkey);
                map.put("ltime", ltime);
                map.put("orderID", orderId1);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", appVersion);
                Logger.debug("wangxiao", key + "getParam: DELETE_ORDER " + map.toString());
                return map;
            // graduatedPrice and sendTypeID are sent unsigned; the signature covers uid and
            // orderID.
            case SaveOrderSendType:
                String orderId8 = key.getMap().get("orderID");
                String amount = key.getMap().get("graduatedPrice");
                String sendTypeID = key.getMap().get("sendTypeID");

                pkey = Md5Util.md5Utf8Hex(
                        uid + orderId8 + "1" + appVersion + time + appSalt + appPkey);
                map.put("ltime", ltime);
                map.put("orderID", orderId8);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("graduatedPrice", amount);
                map.put("sendTypeID", sendTypeID);
                map.put("version", appVersion);
                return map;
            // Any key without a case, such as NEW_SELECT_CLASS_TUOZHAN, gets only random, appFlag
            // and appkey, and no version.
            default:
                return map;
        }
        // Only cases that break reach this line, so each of them ends up with version; any
        // identical value already put is simply overwritten.
        map.put("version", appVersion);
        return map;
    }
}

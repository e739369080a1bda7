/*
 * Builds signed request URLs for EbookRequestType requests by joining a host and an endpoint path
 * with a query string. getUrl calls getBaseUrl for the address and getParams to add signature and
 * session fields onto the request's own parameters. It then calls appendParams to encode them with
 * Android's Uri.Builder, and logs the result. Version name and PERSONAL_KEY3 are read once into
 * static fields when the class loads.
 */
package com.obdera.accmobile.ebook.net.api;

import android.net.Uri;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;

import java.util.Date;
import java.util.Map;

/**
 * @描述: 图书请求构造器
 */
public class EbookUrlBuilder extends BaseConfig {

	private static EbookUrlBuilder instance;
	/**
	 * Evaluated at class load, so BaseApplication.context must already be set before this class is
	 * first used.
	 */
	private static String versionName = PackageUtil.getPackageInfo(BaseApplication.context).versionName;
	private static String platformSource = "1";// 平台
	private static String personalKey = AssetConfig.getInstance().getProperty2("PERSONAL_KEY3");

	public EbookUrlBuilder() {
		super();
		// Each construction replaces the shared instance, so getInstance returns whichever object
		// was built last.
		instance = this;
	}

	static synchronized public EbookUrlBuilder getInstance() {
		if (instance == null)
			instance = new EbookUrlBuilder();
		return instance;
	}

	public String getUrl(RequestParams param2) {
		String baseUrl = getBaseUrl(param2);
		Map<String, String> apiParams = getParams(param2);
		String reqUrl = "";
		reqUrl = appendParams(baseUrl, apiParams);
		Logger.log("EBookCommonHistory", "getUrl: " + reqUrl);
		return reqUrl;
	}

	public String appendParams(String baseUrl, Map<String,String> params) {

		if(baseUrl != null && params != null) {
			// appendQueryParameter percent-encodes each key and value; if either argument is null,
			// the base URL is returned unchanged.
			Uri baseUri = Uri.parse (baseUrl);
			Uri.Builder builder = baseUri.buildUpon();
			for(Map.Entry<String, String> param : params.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
			return builder.toString();
		} else {
			return baseUrl;
		}
	}

	public String getBaseUrl(RequestParams param) {
		String reqUrl = "";
		EbookRequestType businessKey = (EbookRequestType) param;
		String domain = AssetConfig.getInstance().getProperties().getProperty("mobileapi");
		// The path property is looked up under the constant's name, so each constant needs a
		// matching properties key; the host is mobileapi except for EBOOK_GET_BOOK_LIST.
		String sign = businessKey.name();
		String businessValue = "";

		switch (businessKey) {
			case EBOOK_GET_BOOK_LIST:
				domain = AssetConfig.getInstance().getProperties().getProperty("courseapi");
				break;
			case EBOOK_GET_SHOP_HOME:
				break;
		}
		businessValue = domain + AssetConfig.getInstance().getProperties().getProperty(sign);
		reqUrl = businessValue;
		return reqUrl;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getParams(RequestParams param2) {
		Map<String, String> returnMap;
		Map<String, String> param = param2.getMap();
		EbookRequestType businessKey = (EbookRequestType) param2;
		String time = DateUtil.formatDateTime(new Date());
		String token = AppPreferences.getInstance2().getToken();
		String longTime = AppPreferences.getInstance2().getLongtime();
		String siteID = SourceIdResolver.getSourceId();
		String userId = UserSession.getUid();
		String pkey = "";

		switch (businessKey) {
			// Shop home and category share one signature keyed with PERSONAL_KEY from properties,
			// the book list uses the PERSONAL_KEY3 cached at class load, and any other type sends
			// pkey empty.
			case EBOOK_GET_SHOP_HOME:
			case EBOOK_GET_SHOP_CATEGORY:
				pkey = Md5Util.md5Utf8Hex(siteID + platformSource + versionName+ time + token
						+ properties.getProperty("PERSONAL_KEY"));
				break;
			case EBOOK_GET_BOOK_LIST:
				pkey = Md5Util.md5Utf8Hex(versionName + platformSource + time + token +
						param.get("startIndex") + param.get("endIndex") + personalKey);
				break;
		}

		// Added onto the request itself after signing, so startIndex and endIndex were read before
		// these entries existed; the returned map is whatever the request's getMap yields after
		// these additions.
		businessKey.addParam("siteID", siteID);
		businessKey.addParam("userID", userId);
		businessKey.addParam("appFlag", "1");
		businessKey.addParam("pkey", pkey);
		businessKey.addParam("time", time);
		businessKey.addParam("ltime", longTime);
		businessKey.addParam("version", versionName);
		businessKey.addParam("platformSource", platformSource);


		returnMap = businessKey.getMap();
		return returnMap;
	}


}

/*
 * Keeps a database of intercept rules, each a type and a URL pattern, filled and refreshed from
 * the course API. buildSignedUrl first seeds a built-in default list when the database is empty,
 * then returns the signed request URL that a caller passes to the constructor before calling send.
 * When the request succeeds, handleSuccess parses the returned jumpList on a background thread and
 * saves each entry through InterceptDao. On failure nothing is written, so rows already stored are
 * kept.
 */
package com.obdera.web.x5intercept;

import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.AppPreferences;
import com.obdera.web.entity.InterceptRule;
import com.obdera.web.database.InterceptDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取需要拦截的跳转链接列表并保存至数据库
 */
public class X5InterceptProvider extends NetProvider {
    /**
     * Loaded once when the class initializes and shared by every static call.
     */
    private static Properties properties = AssetConfig.getInstance().getProperties();
    
    public X5InterceptProvider(String requestUrl) {
        super(0, requestUrl, null);
    }

    /** 构建跳转列表的签名URL */
    public static String buildSignedUrl() {
        // Seeding happens here, as a side effect of building the URL, so rules exist even if the
        // request below fails.
        loadJumpList();

        String url = properties.getProperty("courseapi")
                + properties.getProperty("X5_INTERCEPT_API");
        Map<String, String> params = new HashMap<>();
        String version = PhoneUtil.getVersionName(BaseVolleyApplication.context);
        String time = DateUtil.formatDateTime(new Date());
        String token = AppPreferences.getInstance().getToken();
        String longTime = AppPreferences.getInstance().getLongtime();
        // pkey is the MD5 of "1", version, time, the stored token and the PERSONAL_KEY3 property,
        // joined in that order; ltime sends the stored longtime alongside it.
        String pkey = Md5Util.md5Utf8Hex("1" + version + time + token
                + properties.getProperty("PERSONAL_KEY3"));
        params.put("ltime", longTime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("version", version);
        return StringUtil2.appendParams(url, params);
    }


    /**
     * 加载跳转列表
     */
    private static void loadJumpList() {
        // Any DAO or JSON failure is caught and logged at info level; entries saved before the
        // failure remain.
        try {
            //先检查数据库
            List<InterceptRule> jumpList = InterceptDao.queryInterceptUrls();

            //如果数据库中没有保存拦截的链接列表，则填充一个默认列表并保存至数据库，
            // 之后会用服务端返回的列表去更新这个默认列表
            if (jumpList == null || jumpList.size() <= 0) {
                // Without a courseapi base no defaults are seeded, because that value fills the
                // placeholder in the patterns.
                String courseApi = properties.getProperty("courseapi");
                if (TextUtils.isEmpty(courseApi)) {
                    return;
                }
                // Four default entries; the *DL* marker in the first three typeUrls is swapped for
                // the courseapi value on the next line.
                String defaultIntercept = "{\"jumpList\":[{\"typeUrl\":\"*DL*/m_member/member/login.shtm"
                        +"\",\"typeName\":\"登录\",\"type\":\"login\",\"typeID\":1},{\"typeUrl\":\"*DL*/m_member/member/register.shtm"
                        +"\",\"typeName\":\"注册\",\"type\":\"register\",\"typeID\":2},{\"typeUrl\":\"*DL*/sale/product/shoppingCart.shtm"
                        +"\",\"typeName\":\"购物车\",\"type\":\"shopCart\",\"typeID\":3},{\"typeUrl\":\"http://service.example"
                        +"\",\"typeName\":\"在线客服\",\"type\":\"Online\",\"typeID\":4}],\"code\":1,\"msg\":\"成功\"}";
                defaultIntercept = defaultIntercept.replace("*DL*", courseApi);
                if(TextUtils.isEmpty(defaultIntercept)){
                    return;
                }
                //解析
                JSONObject jsonObject = new JSONObject(defaultIntercept);
                // code is the JSON number 1, which optString returns as "1", so the string
                // comparison matches.
                if (("1".equals(jsonObject.optString("code")))) {
                    JSONArray jumpListJson = jsonObject.getJSONArray("jumpList");
                    if (jumpListJson != null && jumpListJson.length() > 0) {
                        // 循环获取数据
                        for (int i = 0; i < jumpListJson.length(); i++) {
                            JSONObject jumpUrl = jumpListJson.getJSONObject(i);
                            // Only type and typeUrl are stored; typeName and typeID are ignored.
                            InterceptRule intercept = new InterceptRule();
                            intercept.setType(jumpUrl.optString("type"));
                            intercept.setTypeUrl(jumpUrl.optString("typeUrl"));
                            InterceptDao.saveInterceptUrl(intercept);
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.info("X5InterceptProvider",e.toString());
        }
    }


    /**
     * 获得数据的处理
     *
     */
    @Override
    public void handleSuccess(final String response) {
        /**
         * 处理需要拦截的URLs
         */
        //使用线程完成数据库操作
        ExecutorService singleThreadPool = Executors.newFixedThreadPool(1);
        // Each response gets its own one-thread pool, so the database writes run off the caller's
        // thread; the shutdown below stops new tasks but lets this one finish.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 数据的封装
                    JSONObject jsonObject = new JSONObject(response);
                    // 字段判断，并且过滤为正确的
                    if (("1".equals(jsonObject.optString("code")))) {
                        // 获取所有的跳转URL的数组
                        JSONArray jumpListJson = jsonObject
                                .getJSONArray("jumpList");
                        // Same parsing as the default seeding: code "1" is required and each entry
                        // is saved as type and typeUrl; any other code saves nothing.
                        if (jumpListJson != null && jumpListJson.length() > 0) {
                            // 循环获取数据
                            for (int i = 0; i < jumpListJson.length(); i++) {
                                JSONObject jumpUrl = jumpListJson
                                        .getJSONObject(i);
                                InterceptRule intercept = new InterceptRule();
                                intercept.setType(jumpUrl.optString("type"));
                                intercept.setTypeUrl(jumpUrl.optString("typeUrl"));
                                InterceptDao.saveInterceptUrl(intercept);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is printed and dropped; entries saved before the error
                    // remain.
                    e.printStackTrace();
                }
            }
        });
        //关闭线程
        singleThreadPool.shutdown();
    }

    /**
     * Errors are ignored; whatever rules were seeded or saved earlier stay in the database.
     */
    @Override
    public void handleError(String error) {
        // 获取失败不需要做处理
    }
}

package com.android.volley.ex;

import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

public class IpGetter {

    /**
     * 域名
     */
    private static final String IP_DOMAIN = "ip-service.example";// 域名

    /**
     * 获取ip列表链接
     */
    private static final String IP_URL = "/interface/getHost.php";// 获取ip列表链接
    private final static String URL_FORMAT = "http://%s%s";
    private static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";

    /**
     * 预设置ip
     */
    private static final String[] IP_HOSTS = { "203.0.113.10", "203.0.113.5"};

    private static final String TAG = IpGetter.class.getSimpleName();
    private final static String FORMAT = "第%d次请求:%s,result:%s";
    private int mRetryCount = 0;

    /**
     * The url argument is not used; the list always holds one fixed address chosen by
     * BaseVolleyApplication.domain.
     */
    public List<String> getIPs(String url) {
        List<String> ips = new ArrayList<String>();

        // Compared with ==, so domain must reference the same interned constant from
        // VolleyDoamin, not an equal string built at runtime.
        if (BaseVolleyApplication.domain == VolleyDoamin.CHINAACC || BaseVolleyApplication.domain == VolleyDoamin.MED66 || BaseVolleyApplication.domain == VolleyDoamin.JIANSHE99) {
            ips.add("203.0.113.5");
        } else {
            ips.add("203.0.113.48");
        }

        return ips;
    }
}

/*
 * Lists the e-book request kinds as RequestParams. Each constant carries a fixed description and a
 * lazily created map of query parameters that addParam fills and getMap reads.
 */
package com.obdera.accmobile.ebook.net.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum EbookRequestType implements RequestParams {
    EBOOK_GET_SHOP_HOME("获取书店显示栏（首页）"),
    EBOOK_GET_SHOP_CATEGORY("获取书城分类（首页）"),
    EBOOK_GET_BOOK_LIST("获取科目下的书籍");

    /**
     * Created on the first addParam call. Each enum constant is a single shared instance, so
     * parameters added for one request stay on that constant for every later use of it.
     */
    private Map<String, String> map; // get参数
    private String desc; // 描述
    private String tempUrl = ""; // url地址

    EbookRequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String paramKey, String paramValue) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // A repeated key keeps only its latest value.
            map.remove(paramKey);
            map.put(paramKey, paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // Returns a new empty map when nothing has been added, so anything a caller writes into
        // that map is not kept.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }
}

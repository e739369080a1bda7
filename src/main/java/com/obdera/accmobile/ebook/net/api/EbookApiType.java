/*
 * Enumerates the ebook endpoints as RequestParams, each constant carrying a description and its
 * own parameter map that callers fill with addParam and URL builders read back through getMap.
 */
package com.obdera.accmobile.ebook.net.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 图书部分接口枚举
 */
public enum EbookApiType implements RequestParams {
    GETDATA("获取数据"),
    GETCITY("获取书城数据"),
    GETSHELFDATA("获取书架数据"),
    GETDETAILS("获取书籍详情"),
    GETTUTORSHIP("获取辅导"),
    GETTUTORSHIPSUBJECT("获取辅导下的科目"),
    GETSUBJECTBOOKS("获取科目下的书籍"),
    GETBOOKDETAILS("获取书籍详情"),
    GETCITYCLASSIFYSCREEN("获取书城筛选列表"),
    GETBOOKCATELOG("获取图书目录"),
    GETSHLEFUSERBUYBOOK("获取书架界面购买图书"),
    GETSHLEFBUYBOOKDOWLOADURL("获取书架已购图书下载地址"),
    GETSCREENSUBJECTBOOKS("获取科目下筛选后的书籍"),
    PUBLISHSPEECHURL("提交电子书评价"),
    GETFREEBOOKCLASSIFY("获取免费书分类"),
    GETCLASSIFYBOOKDETAILS("获取分类下免费书的详情"),
    GETBOOKDETAILSANDCOMMEND("获取免费书详情及推荐图书");

    private String desc = "";
    private String temUrl = "";

    /**
     * Created lazily by addParam or getMap; each constant is one shared object, so entries persist
     * across requests and are seen by every user of that constant until overwritten.
     */
    private HashMap<String, String> map;

    private EbookApiType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // A repeated key replaces the earlier value.
        map.remove(key);
        map.put(key, value);
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * 请使用addParam方法放入参数，map结构：key=参数名，value=参数值
     */
    @Override
    public Map<String, String> getMap() {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        return map;
    }

    @Override
    public String getTempUrl() {
        return this.temUrl;
    }
}

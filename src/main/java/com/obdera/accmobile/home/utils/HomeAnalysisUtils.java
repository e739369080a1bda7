/*
 * Sends home-page analytics events. Each method builds a base map through the tracker's
 * buildPageMap, whose slots here are first level, second level, third level and module, with the
 * last two always empty, then adds event-specific fields, sends the event with
 * trackEventWithDevice and logs a summary. Several methods share one event name and differ only in
 * which slots they fill. Two static fields hold the selected tab and sub tab for callers; no
 * logging method reads them. The trailing trackEvent, logPageView and logPageClose methods are
 * thin aliases over the others.
 */
package com.obdera.accmobile.home.utils;

import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.log.Logger;

import java.util.Map;

/**
 * 首页统计数据类
 *
 */
public class HomeAnalysisUtils {

    /**
     * Static state shared by all callers: getters return whatever was set last; the tab starts as
     * 推荐 and the sub tab as empty.
     */
    private static String selectedTab = "推荐";
    private static String selectedSubTab = "";

    public static String getSelectedTab() {
        return selectedTab;
    }

    public static void setSelectedTab(String tab) {
        selectedTab = tab;
    }

    /**
     * 点击导航按钮
     */
    public static void logNavButtonClick(String tabName, String btnName) {
        // Only the first page level is filled, so this event carries no sub tab, module or index,
        // unlike the WithIndex variant sent under the same event name.
        Map<String, String> event = ZhuGeTracker.buildPageMap(tabName, "", "", "", "", "");
        event.put("按钮名称", btnName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", event);
        Logger.info("HomeAnalysisUtils"," btnName = "+btnName);
    }

    /**
     * 点击轮播图
     */
    public static void logBannerClick(String tabName, String subTab, int index, String bannercontent) {
        Map<String, String> event = ZhuGeTracker.buildPageMap(tabName, subTab, "", "", "", "");
        // The position is stored as text; BannerController passes its 1-based carousel position
        // here.
        event.put("轮换图位置", index + "");
        event.put("轮换图内容", bannercontent);
        ZhuGeTracker.trackEventWithDevice("APP-点击-轮换图组件", event);
        Logger.info("HomeAnalysisUtils","tabName "+subTab+" content "+bannercontent+" index = "+index);
    }

    /**
     * 点击功能导航按钮
     */
    public static void logNavButtonClickWithIndex(String tabName, String tabSecond, String btnName, String index) {
        Map<String, String> event = ZhuGeTracker.buildPageMap(tabName, tabSecond, "", "", "", "");
        event.put("按钮名称", btnName);
        // The index key is added only when non-empty, so events without a position have no index
        // field at all rather than an empty one.
        if (!StringUtil2.isEmpty(index)) {
            event.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabSecond +" btnName = "+btnName+" indexStr = "+index);
    }

    /**
     * @param tabName   一级Tab
     * @param tabSecond 二级Tab
     * @param module    模块
     * @param btnName   按钮名称
     * @param index     索引
     */
    public static void logModuleButtonClick(String tabName, String tabSecond, String module, String btnName, String index) {
        // Fills the first and second level plus the module, leaving the third level empty; since
        // the event name is shared with the navigation-button methods, the filled slots are what
        // tell these clicks apart.
        Map<String, String> event = ZhuGeTracker.buildPageMap(tabName, tabSecond, "", module, "", "");
        event.put("按钮名称", btnName);
        if (!StringUtil2.isEmpty(index)) {
            event.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabSecond +" module = "+module+" btnName = "+btnName+" indexStr = "+index);
    }

    /**
     * @param indexTab 一级Tab
     * @param tabName  二级Tab
     * @param tabSecond 三级Tab
     * @param module   模块
     * @param btnName  按钮名称
     * @param index    索引
     */
    public static void logSecondTabButtonClick(String indexTab, String tabName, String tabSecond, String module, String btnName, String index) {
        // The only button event that fills all four page levels.
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, tabSecond, module, "", "");
        event.put("按钮名称", btnName);
        if (!StringUtil2.isEmpty(index)) {
            event.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabName +" tabSecond "+tabSecond+" module = "+module+" btnName = "+btnName+" indexStr = "+index);
    }

    /**
     * 点击资讯
     */
    public static void logNewsClick(String indexTab, String tabName, String tabSecond, String title, String writer, String time, String viewcount, String tag, String index) {
        // The five article fields are always put; only index is conditional.
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, tabSecond, "", "", "");
        event.put("资讯标题", title);
        event.put("资讯发布者", writer);
        event.put("资讯发布时间", time);
        event.put("阅读数", viewcount);
        event.put("资讯标签", tag);
        if (!StringUtil2.isEmpty(index)) {
            event.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabName+" secTabName "+tabSecond+" title = "+title+" indexStr = "+index);
    }

    /**
     * 点击直播视频
     */
    public static void logLiveVideoClick(String indexTab, String tabName, String videoName, String videoTime, String teacher, String trainType, String applyCount, String watchCount, String vip, String tag) {
        // Fills two page levels and puts eight live-video fields with no index;
        // logLiveVideoClickWithModule sends the same event name plus the module and an optional
        // index.
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, "", "", "", "");
        event.put("直播名称", videoName);
        event.put("直播时间", videoTime);
        event.put("主讲人", teacher);
        event.put("直播状态", trainType);
        event.put("报名人数", applyCount);
        event.put("浏览次数", watchCount);
        event.put("是否付费", vip);
        event.put("直播标签", tag);
        ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", event);
        Logger.info("HomeAnalysisUtils","tabName ="+tabName+" name ="+videoName+" teacher = "+teacher);
    }
    public static void logLiveVideoClickWithModule(String indexTab, String tabName, String module,String videoName, String videoTime, String teacher, String trainType, String applyCount, String watchCount, String vip, String tag,String indexStr) {
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, "", module, "", "");
        event.put("直播名称", videoName);
        event.put("直播时间", videoTime);
        event.put("主讲人", teacher);
        event.put("直播状态", trainType);
        event.put("报名人数", applyCount);
        event.put("浏览次数", watchCount);
        event.put("是否付费", vip);
        event.put("直播标签", tag);
        if (!StringUtil2.isEmpty(indexStr)) {
            event.put("index", indexStr);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabName+" name "+videoName+" module = "+module+" teacher = "+teacher+" indexStr = "+indexStr);
    }

    /**
     * 登录注册
     *
     * @param tabName  Tab名称
     * @param loginSuc true:登录成功 false:注册成功
     */
    public static void logLoginRegister(String tabName, boolean loginSuc) {
        Map<String, String> event = ZhuGeTracker.buildPageMap(tabName, "", "", "", "", "");
        // One flag covers both outcomes: true records a login success and false a registration
        // success, so this event never reports a failure.
        event.put("登录注册", loginSuc ? "登录成功" : "注册成功");
        ZhuGeTracker.trackEventWithDevice("APP-登录注册", event);
    }

    public static String getSelectedSubTab() {
        return selectedSubTab;
    }

    public static void setSelectedSubTab(String subTab) {
        selectedSubTab = subTab;
    }

    public static void logPersonClick(String indexTab, String tabName, String module,String personName,String personIntroduction,String indexStr) {
        // Fills the first and second level plus the module, and adds person name, introduction and
        // an index only when non-empty.
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, "", module, "", "");
        event.put("人物名称", personName);
        event.put("人物介绍", personIntroduction);
        if (!StringUtil2.isEmpty(indexStr)) {
            event.put("index", indexStr);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-人物组件", event);
        Logger.info("HomeAnalysisUtils","tabName "+tabName+" personName "+personName+" module = "+module+" personduction = "+personIntroduction+" indexStr = "+indexStr);
    }

    /**
     * 点击课程
     */
    public static void logCourseClick(String indexTab, String tabName, String subTab, String module,String title,String teacher,String introduction,String courseType,String vip,String indexStr) {
        // Fills all four page levels; the five course fields are always put and index only when
        // non-empty.
        Map<String, String> event = ZhuGeTracker.buildPageMap(indexTab, tabName, subTab, module, "", "");
        event.put("课程名称", title);
        event.put("课程讲师", teacher);
        event.put("课程介绍", introduction);
        event.put("课程类型", courseType);
        event.put("课程标签", vip);
        if (!StringUtil2.isEmpty(indexStr)) {
            event.put("index", indexStr);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-查看课程", event);
        Logger.info("HomeAnalysisUtils","tabName ="+tabName+" secTabName ="+subTab+" module = "+module+" title = "+title+" title = "+title+" indexStr = "+indexStr);
    }
    public static void logBackClick(String tabName) {
        // Sends the back-button event with only the first page level filled.
        ZhuGeTracker.trackEventWithDevice("APP-点击-返回", ZhuGeTracker.buildPageMap(tabName, "", "", "", "", ""));
    }

    /** A page was shown: its name is the event. */
    public static void logPageView(String pageName) {
        // Unlike the other methods, sends just the event name through trackEvent, with no page
        // map.
        ZhuGeTracker.trackEvent(pageName);
    }

    /**
     * Alias for logPageView; the two-argument overload below instead records a navigation-button
     * click, so the two overloads send different kinds of event.
     */
    public static void trackEvent(String pageName) {
        logPageView(pageName);
    }

    /** A button on a page was tapped. */
    public static void trackEvent(String pageName, String btnName) {
        // Sends the navigation-button event with the page as first level and btnName under the
        // button key.
        logNavButtonClick(pageName, btnName);
    }

    /** A page was left through its back button. */
    public static void logPageClose(String pageName) {
        // Sends the same back-button event as logBackClick for the given page.
        logBackClick(pageName);
    }
}

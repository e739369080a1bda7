/*
 * Sends mall analytics events through ZhuGeTracker.trackEventWithDevice. Each static method builds
 * a String map, fills in page context and the current tutorship course ID and name from
 * AppPreferences, adds its own fields, and sends the map under a fixed event name. Most methods
 * get the base map from buildPageMap and pass empty strings for title slots they lack.
 * trackPageEntry builds its map directly, and trackPersonClick uses a builder from another
 * package.
 */
package com.obdera.accmobile.mall.tracking;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 商城模块事件跟踪工具类
 * 主要用于商城相关事件的Zhuge跟踪埋点
 */
public class MallEventTracker {

    // ==================== 页面事件跟踪 ====================
    
    /**
     * 页面进入事件跟踪
     * 
     * @param source 来源
     * @param page 进入的页面名称
     */
    public static void trackPageEntry(String source,String page) {
        // Unlike the other methods, this is a plain HashMap holding only source, page and the two
        // course values.
        Map<String, String> props = new HashMap<>();
        props.put("来源",source);
        props.put("所在页面", page);
        // Both course values are read at call time, so each event records whichever course is
        // current when it fires.
        props.put("辅导ID", AppPreferences.getInstance2().getTutorshipCourseEduId());
        props.put("辅导名称", AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        com.obdera.accmobile.app.stat.ZhuGeTracker.trackEventWithDevice("APP-进入-页面", props);
    }
    
    // ==================== 轮换图组件跟踪 ====================
    
    /**
     * 轮换图组件点击事件跟踪
     * 
     * @param module 模块
     * @param pos 轮换图位置
     * @param content 轮换图内容
     * @param index 列表形式下的索引（可选）
     */
    public static void trackBannerClick(String source, String module, int pos, String content,String index) {
        // Banner events pass empty strings in both title slots of buildPageMap, then add position
        // and content afterwards.
        Map<String, String> props = ZhuGeTracker.buildPageMap(source, module, "", "",
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName() );
        // The position is turned into text by concatenation; 2 becomes "2".
        props.put("轮换图位置", "" + pos);
        props.put("轮换图内容", content);
        // The index key is added only when StringUtil2.isEmpty says the value is not empty, so
        // callers outside a list can pass an empty string and the key is left out.
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);  
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-轮换图组件", props);
    }
    
    // ==================== 功能导航按钮跟踪 ====================
    
    /**
     * 功能导航按钮点击事件跟踪
     * 
     * @param module 模块
     * @param buttonName 按钮名称
     * @param index 列表形式下的索引（可选）
     */
    public static void trackNavButtonClick(String source, String module, String buttonName,String index) {
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, "", "",
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("按钮名称", buttonName);
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", props);
    }

    /**
     * Uses the same event name as trackNavButtonClick, but fills the fourth buildPageMap slot with
     * secondTitle instead of an empty string.
     */
    public static void trackNavButtonClickIndexed(String source, String module, String secondTitle,String buttonName,String index) {
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, "", secondTitle,
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("按钮名称", buttonName);
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);
        }   
        com.obdera.accmobile.app.stat.ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", props);
    }

    // ==================== 组件跟踪 ====================
    
    
    /**
     * 人物点击事件跟踪
     * 
     * @param module 模块
     * @param secondTitle 二级标题
     * @param personName 人物名称
     * @param personIntro 人物介绍
     * @param index 列表形式下的索引（可选）
     */
    public static void trackPersonClick(String source,String module, String secondTitle, 
                                      String personName, String personIntro,String index) {
        // The base map comes from buildPageTrackingMap in the questionlibray package's
        // ZhuGeTracker rather than from buildPageMap, but the event is sent with the same
        // trackEventWithDevice call.
        Map<String, String>  props = com.telnofen.questionlibray.common.util.ZhuGeTracker.buildPageTrackingMap(source, module, "", secondTitle,
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("人物名称", personName);
        props.put("人物介绍", personIntro);
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-人物组件", props);
    }
    
    /**
     * 书籍点击事件跟踪
     * 
     * @param module 模块
     * @param firstTitle 一级标题
     * @param secondTitle 二级标题
     * @param bookName 书籍名称
     * @param bookType 书籍类型
     * @param index 未使用
     */
    public static void trackBookClick(String source,String module, String firstTitle, String secondTitle, 
                                    String bookName, String bookType,String index) {
        // The only method here that fills both title slots of buildPageMap.
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, firstTitle, secondTitle,
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("书籍名称", bookName);
        props.put("书籍类型", bookType);  
        ZhuGeTracker.trackEventWithDevice("APP-点击-书籍", props);
    }
    
    /**
     * 课程点击事件跟踪
     * 
     * @param module 模块
     * @param secondTitle 二级标题
     * @param courseName 课程名称
     * @param teacher 课程讲师
     * @param intro 课程介绍
     * @param courseType 课程类型
     * @param tag 课程标签
     * @param index 列表形式下的索引（可选）
     */
    public static void trackCourseClick(String source, String module, String secondTitle, 
                                      String courseName, String teacher, String intro,
                                      String courseType, String tag, String index) {
        // Course events add five fields exactly as given, plus the index when it is not empty.
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, "", secondTitle,
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("课程名称", courseName);
        props.put("课程讲师", teacher);
        props.put("课程介绍", intro);
        props.put("课程类型", courseType);
        props.put("课程标签", tag);
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);  
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-查看课程", props);
    }

    /**
     * 功能导航按钮点击事件跟踪
     * 直接使用按钮名称进行跟踪，无需指定模块
     * 
     * @param buttonName 按钮名称
     */
    public static void trackNavButtonClickByName(String source,String buttonName) {
        // Unlike trackNavButtonClick, the module slot is empty and no index can be added.
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, "", "", "",
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", props);
    }
    
    // ==================== 广告图跟踪方法 ====================
    
    /**
     * 广告图点击事件跟踪
     * 
     * @param module 模块
     * @param adContent 广告内容
     * @param index 列表形式下的索引（可选）
     */
    public static void trackAdClick(String source, String module, 
                                   String adContent, String index) {
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, "", "",
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        props.put("广告内容", adContent);
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);  
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-广告图", props);
    }
    
    // ==================== 更多按钮跟踪方法 ====================
    
    /**
     * 更多按钮点击事件跟踪
     * 
     * @param module 模块
     * @param secondTitle 二级标题
     * @param index 列表形式下的索引（可选）
     */
    public static void trackMoreClick(String source,
            String module, String secondTitle, String index) {
        // This event adds no field of its own apart from the index; it is told apart only by
        // module and secondTitle.
        Map<String, String>  props = ZhuGeTracker.buildPageMap(source, module, "", secondTitle,
                AppPreferences.getInstance2().getTutorshipCourseEduId(),AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        if (!StringUtil2.isEmpty(index)) {
            props.put("index", index);  
        }
        ZhuGeTracker.trackEventWithDevice("APP-点击-更多", props);
    }
}

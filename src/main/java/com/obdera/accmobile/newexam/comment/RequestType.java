/*
 * Each constant names one exam-data request, carries a description string and implements
 * RequestParams, so it can be handed to the request layer as both the request's identity and its
 * parameter holder. Enum constants are single shared instances. Parameters added through addParam
 * therefore stay on that constant's map for every later use of it in the process, until a call
 * with the same key overwrites them.
 */
package com.obdera.accmobile.newexam.comment;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：考试数据请求参数<br>
 */
public enum RequestType implements RequestParams {
    /**
     * The description is the only constructor argument. Some constants share the same text
     * (GET_COMMENT_CURTNESS_LIST and GET_COMMENT2QUESTION), so code that needs to tell requests
     * apart should compare the constant itself, not getDesc().
     */
    GET_MASTER_REPORT("获取掌握情况分析报告")
    ,PUBLISH_REPLY("发表回复")
    ,PUBLISH_COMMENT("发表评论")
    ,GET_EACH_FUNCTION("错题集")
    ,GET_MENTORING_ESSENCE("答疑精华")
    ,GET_COMMENT_CURTNESS_LIST("获取评论简略列表")
    ,GET_COLLECT_TOPIC("收藏题")
    ,GET_DO_TOPIC_RECORD("做题记录")
    ,GET_MENTORING_PLATE("答疑版")
    ,GET_ASK_QUESTION("提问")
    ,GET_STUDY_REPORT("学习报告")
    ,GET_ERRORS_FAV_DETAIL("获取错题,收藏题以知识点分类详情")
    ,GET_ERROES_OF_POINT("获取错题知识点分类列表")
    ,GET_COLLECT_OF_POINT("获取收藏题知识点分类列表")
    ,GET_QUESTION_BANK("题库首页显示项")
    ,GET_EXAM_CENTER("获取科目下考试中心")
    ,GET_FUNCTION_LIST("获取头部功能条")
    ,GET_CAPATER_DO_EXAM("获取智能做题")
    ,GET_QBANK_CLASSIFY("获取所有课程辅导")
    ,GET_FALLIBILITY("易错题")
    ,GET_USER_BUY_INFO("获取用户购买信息")
    ,GET_EDUSUBJECT_INFO("获取科目信息列表")
    ,GET_POINT_DATA("获取考点知识点")
    ,GET_USER_JURISDICTION("获取科目详情各模块用户权限")
    ,COURSE_MYSUBJECT_INTERFACE("获取用户购买的课程")
    ,GET_EDUSUBJECT_TOP_INFO("科目详情顶部信息")
    ,GET_MORE_COMMENT_LIST("获取评论更多列表")
    ,GET_COMMENT_THEMD("评论点赞")
    ,QBANK_COMMENT_DETAILS("评论详情")
    ,NEW_EXAM_CENTER_INTERFACE("获取考试中心列表")
    ,GET_CHAPTER_LIST("获取知识点章节列表")
    ,GET_CHAPTER_POINTS("获取章节下知识点")
    ,GET_GRASP_ADVANCE("掌握度进阶")
    ,GET_BIG_DATA("大数据组卷")
    ,GET_CAPATER_EXAM("智能模考创建试卷")
    ,ONE_TO_ONE_TOPIC("一对一出题创建试卷")
    ,CMD_MASTER_DEGREE("掌握度进阶创建试卷")
    ,KNOWLEDGER_POINTS("知识点练习创建试卷")
    ,SELF_PRACTICE("自助练习创建试卷")
    ,GET_HIGHFREQUENCY_CHAPTER("获取高频考点章节")
    ,GET_HIGHCHAPTERPOINTS("获取高频章节下知识点")
    ,GET_WEAK_POINTS("获取薄弱知识点")
    ,GET_PAPERS("获取试卷列表")
    ,GET_CENTERPAPER_QUES_COUNT("获取试卷下的各个题目数")
    ,COLLECT_QUESTION("收藏题目")
    ,CANCEL_COLLECT_QUESTION("取消收藏题目")
    ,SUBMIT("提交接口")
    ,GET_EACH_FUNCTION_CREATE("错题集创建试卷")
    ,GET_COLLECT_TOPIC_CREATE("收藏题创建试卷")
    ,GET_EACH_FUNCTION_CREATE_POINT("错题集知识点创建试卷")
    ,GET_COLLECT_TOPIC_CREATE_POINT("收藏题知识点创建试卷")
    ,DEL_WRONG_QUESTION("删除错题")
    ,PAPER_LESS("无纸化")
    ,PRACTICAL("全真模拟")
    ,GET_RECORDSPAPERQUES("做题记录-试卷详情")
    ,GET_FALLIBILITY_DETAILS("易错题试卷")
    ,GET_FALLIBILITY_FOME_PAPER("易错题帮我组卷试卷")
    ,GET_INVOLVEDTESTSITES("获取涉及考点")
    ,GET_BOARDID("获取答疑板ID")
    ,GET_COMMENT2QUESTION("获取评论简略列表")
    ,GET_REPORTADDITIONAL_INFO("获取练习报告")
    ,POSITIVESYNC("数据下行")
    ,GET_INTELLIGENT_PUSH("智能推题 获取未使用的推送列表")
    ,GET_INTELLIGENT_PUSH_FEEDBACK("收集兴趣信息")
    ,OVER_YEAR_LIST("历年真题-列表")
    ,ADD_BLACK_LIST("智能推题 添加黑名单")
    ,CANCEL_BLACK_LIST("智能推题 删除黑名单")
    ,OBTAIN_STATE("智能推题用户状态查询")
    ;

    private String desc;
    /**
     * Starts as an empty string and nothing in this enum assigns it again, so getTempUrl returns
     * "" for every constant.
     */
    private String tempUrl = "";
    /**
     * Stays null until the first addParam call creates it. Nothing here removes other keys, so
     * entries build up across uses of the same constant.
     */
    private Map<String, String> map;

    RequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }
    @Override
    public String getTempUrl() {
        return tempUrl;
    }
    @Override
    public Map<String, String> getMap() {
        // Before any addParam call this returns a new, empty HashMap each time, and entries put
        // into that returned map are lost. Afterwards it returns the live shared map, whose
        // changes persist.
        return map == null ? new HashMap<String, String>() : map;
    }
    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // Whether or not the key already existed, it ends up mapped to the new value;
            // addParam("k","1") then addParam("k","2") leaves k=2.
            map.remove(key);
            map.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

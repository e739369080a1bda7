package com.obdera.accmobile.report.sdk;

import com.obdera.framework.util.AssetConfig;

/**
 * 常用报表常量配置
 */
public class ReportConfig {
	
	/**
	 * 课程接口基地址
	 */
	public static final String COURSE_API = AssetConfig.getInstance().getProperties().getProperty("courseapi");
	
	/**
	 * 域名
	 */
	public static final String DOMAIN = AssetConfig.getInstance().getProperties().getProperty("domain");

	/**
	 * 获取我的科目URL
	 */
	public static final String COURSE_MYSUBJECT_INTERFACE = AssetConfig.getInstance().getProperties().getProperty("COURSE_MYSUBJECT_INTERFACE");
	
	/**
	 * 获取课件URL
	 */
	public static final String COURSE_CWARE_INTERFACE = AssetConfig.getInstance().getProperties().getProperty("COURSE_CWARE_INTERFACE");
	
	/**
	 * 获取科目详细信息
	 */
	public static final String GET_COURSE_DETAIL = AssetConfig.getInstance().getProperties().getProperty("GET_COURSE_DETAIL");

	/**
	 * 获取问题接口
	 */
	public static final String GET_QUESTION_PORT = AssetConfig.getInstance().getProperties().getProperty("GET_QUESTION_PORT");
	
	/**
	 * 听课时长接口
	 */
	public static final String GET_HEAR_COURSE_LENGTH = AssetConfig.getInstance().getProperties().getProperty("GET_HEAR_COURSE_LENGTH");
	
	/**
	 * 周课堂课程接口
	 */
	public static final String GET_WEEK_CLASSROOM_COURSE_PORT = AssetConfig.getInstance().getProperties().getProperty("GET_WEEK_CLASSROOM_COURSE_PORT");
	
	/**
	 * 订阅内容接口
	 */
	public static final String GET_SUBSCRI_CONTENT = AssetConfig.getInstance().getProperties().getProperty("GET_SUBSCRI_CONTENT");
	
	/**
	 * 章节学习报告接口
	 */
	public static final String GET_CHAPTER_STUDY_REPORT = AssetConfig.getInstance().getProperties().getProperty("GET_CHAPTER_STUDY_REPORT");
	
	/**
	 * 用户登录接口
	 */
	public static final String USER_LOGIN = AssetConfig.getInstance().getProperties().getProperty("USER_LOGIN");
	
	/**
	 * 课件key接口
	 */
	public static final String GET_CWARE_KEY = AssetConfig.getInstance().getProperties().getProperty("GET_CWARE_KEY");
    
	/**
	 *  pkey秘钥
	 */
	public static final String PERSONAL_KEY3 = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
	
	/**
	 * 附近的人---用户信息
	 */
	public static String NEARBY_PERSON_GETUSER_INFO = AssetConfig.getInstance().getProperties().getProperty("NEARBY_PERSON_GETUSER_INFO");
	
}

/*
 * Lists home-screen request types, such as news content, sign-in, medals, column levels,
 * collections and teacher lists, and exposes them through the RequestParams interface. Each
 * constant carries its description plus mutable state of its own: a parameter map filled by
 * addParam and a temporary URL. Each constant is one shared instance, so that state persists
 * across callers, and values set for one request remain for the next unless replaced.
 */
package com.obdera.accmobile.home.forum;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum HomeUrlType implements RequestParams {
	GET_NEWSCONTENT("获取资讯内容"),
	GET_DISPLAYITEM("获取展示项"),
	GET_COUNTDOWN_INTERFACE("获取距离开考时间"),
	DUIBALOGIN("兑吧"),
	SIGN_DATA("签到数据"),
	SIGN_IN("签到"), 
	JIKAO_JIANJIE("机考简介"),
	JIKAO_LOGIN("机考登录"),
	QUANZHEN_MONI("全真模拟"),
	MEDAL_LIST("勋章列表"),
	MEDAL_STATE_CHANGE("更新勋章状态"),
	GET_FIRST_COLUMN("获取第一级"),
	GET_SECOND_COLUMN("获取第二级"),
	GET_THIRD_COLUMN("获取第三级"),
	GET_FORTH_COLUMN("获取第四级"),
	GET_SPEC_MESSAGE("获取具体信息接口"),
	GET_ESSEL_DISPLAY_ITEM("获取精选栏目与接口"),
	GET_DIS_MESSAGE_LIST("获取辅导下的资讯"),
	INSERT_RECORD_GLANCE("添加浏览记录"), 
	GET_COLUMN_BREAK("栏目更新"), 
	GET_START_TEACHER("获取网校名师"), 
	GET_RANDOM_MESSAGE("获取随机信息"), 
	ADD_COLLECTION_NEWS("添加收藏"),
	CANCEL_COLLECTION_NEWS("取消收藏"),
	GET_IS_COLLECTION_NEWS("判断是否收藏"),
	GET_BOTTOM_CONTROL("底部控制菜单"),
	GET_WECHAT_LIVE_LIST("微信直播列表接口"),
	GET_HOME_ACTIVITY("获取首页弹出广告"),
	HOME_GET_BACKGROUND_FUNCTION("获取按钮功能、图标和排序"),
	HOME_GET_TEACHER_LIST("获取名师列表"),
	HOME_GET_MAJOR_ID_LIST("获取名师的辅导列表"),
	GET_HOTVIDEO("获取热门视频")
	;
	
	/** 成员变量 */
	public ConstantsHolder arg;
	/** 参数 */
	private Map<String, String> map;
	/** 临时请求url */
	private String tempUrl = "";
	// 枚举成员变量
	private String desc = "";

	// 枚举的构造方法
	private HomeUrlType(String desc) {
		this.desc = desc;
	}

	@Override
	public void addParam(String key, String value) {
		try {
			// The map is created lazily on the first addParam; until then getMap hands out a fresh
			// empty map.
			if (this.map == null) {
				this.map = new HashMap<String, String>();
			}
			// Leaves one entry per key, and the latest value wins.
			this.map.remove(key);
			this.map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDesc() {
		return this.desc;
	}

	@Override
	public Map<String, String> getMap() {
		return this.map == null ? new HashMap<String, String>() : this.map;
	}

	@Override
	public String getTempUrl() {
		return this.tempUrl;
	}

	public void setTempUrl(String url) {
		this.tempUrl = url;
	}
}

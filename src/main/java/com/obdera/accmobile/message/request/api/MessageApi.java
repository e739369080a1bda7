/*
 * Lists the message module's server requests. Each constant carries a readable description, its
 * own parameter map and a temporary URL. Enum constants are single shared instances, so values
 * added through addParam stay on the constant between requests of the same type until they are
 * overwritten or removed. MessageUrlFactory uses the constant's name to look up its path, and it
 * reads and extends the map to build the signed query.
 */
package com.obdera.accmobile.message.request.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 消息网络请求的接口信息
 */
public enum MessageApi implements RequestParams {

    /**
     * 获得消息列表
     */
    MESSAGE_GET_MY_NEW_LIST("获取我的评论"),

    /**
     * 获取点赞列表
     **/
    MESSAGE_GET_GOOD_LIST("获取我的点赞"),

    /**
     * 获取点赞或评论的消息详情
     */
    MESSAGE_GET_REPLAY_LIST("获取我的评论详情"),

    /**
     * 获得主题列表
     */
    MESSAGE_GET_SN_TOPIC_LIST("服务号-获取主题列表"),

    /**
     * 获取点赞详情消息
     */
    MESSAGE_GET_GOOD_LIST_BY_MSID("获取我的点赞详情"),

    /**
     * 获取评论列表
     */
    MESSAGE_GET_NEWS_BY_QUESTION("获取题目的评论"),

    /**
     * 取消订阅主题
     */
    MESSAGE_CANCEL_SUBCREIBE_TOPIC("取消用户订阅主题"),

    /**
     * 订阅主题
     */
    MESSAGE_SUBSCRIBE_TOPIC("订阅主题"),

    /**
     * 点赞
     */
    MESSAGE_ADD_GOOD("消息点赞"),

    /**
     * 获得单个主题消息列表
     */
    MESSAGE_GET_SN_MESSAGE_LIST("获取每个主题的消息列表"),

    /**
     * 根据昵称或是手机号模糊查询用户信息
     */
    MESSAGE_SEARCH_CONTACTS("搜索联系人"),

    /**
     * 修改用户备注
     */
    MESSAGE_MODIFY_REMARK("修改用户备注"),

    /**
     * 解除关注或添加关注
     */
    MESSAGE_ADD_FOLLOW("添加或取消关注"),

    /**
     * 获取我关注的人
     */
    MESSAGE_GET_FOLLOW_LIST("获取我关注的人"),

    /**
     * 获取我的粉丝
     */
    MESSAGE_GET_FANS_LIST("获取我的粉丝"),

    /**
     * 接口向腾讯云通信导入用户信息
     */
    MESSAGE_IMPORT_MEMBER("向腾讯云通信导入用户信息"),

    /**
     * 获取腾讯云通信账号集成签名
     */
    MESSAGE_IM_GET_TLSSIG("获取腾讯云通信账号集成签名"),

    /**
     * 获取用户是否被关注
     */
    MESSAGE_CHECK_IS_FOLLOW("获取用户是否被关注"),
    /**
     * 随机获取推荐的用户
     */
    MESSAGE_GET_RECOMMAND_MEMBER("随机获取推荐的用户"),

    /**
     * 将未读的点赞数和好评数改为已读
     */
    MESSAGE_UPDATE_READ("将未读的点赞数和好评数改为已读"),

    /**
     * 消息保存接口
     */
    MESSAGE_SAVE_MASSAGE_BY_MSID("消息保存接口"),

    /**
     * 消息回复保存接口
     */
    MESSAGE_SAVE_REPLY_MASSAGE_BYMSID("消息回复保存接口"),

    /**
     * 获取单个消息
     */
    MESSAGE_GET_NEW_BY_ID("获取单个评论"),

    /**
     * 获取用户未读的评论数和好评数
     */
    MESSAGE_GET_IS_READ_CNT("获取用户未读的评论数和好评数"),

    /**
     * 删除点赞
     */
    MESSAGE_DEL_GOOD("删除点赞"),

    /**
     * 朋友圈动态
     */
    MESSAGE_GET_FRIEND_NEWS("获取朋友圈消息"),

    /**
     * 忽略消息
     */
    MESSAGE_MESSAGE_IGNORE("忽略消息"),

    /**
     * 不再关注
     */
    MESSAGE_NO_SEE("不再关注"),

    /**
     * 获取收藏的消息列表
     */
    MESSAGE_GET_COLLECTION_NEWS("获取收藏资讯");
    /**
     * Set once from the constructor argument, the label written after each constant.
     */
    private String desc = "";
    /**
     * Null until the first addParam call, so a constant that was never given a parameter allocates
     * no map.
     */
    private Map<String, String> map;
    /**
     * Empty until setTempUrl is called; getTempUrl returns it unchanged.
     */
    private String tempUrl = "";

    MessageApi(String contDesc) {
        desc = contDesc;
    }

    /**
     * 添加一个参数
     *
     * @param key
     * @param value
     */
    @Override
    public void addParam(String key, String value) {
        // Each key keeps only its latest value: adding siteID "3" and then siteID "5" leaves a
        // single siteID entry of "5".
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            map.remove(key);
            map.put(key, value);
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
        // While map is null, each call returns a new empty map, so anything written into it is not
        // kept on the constant. Values only persist when stored through addParam.
        if (map == null) {
            return new HashMap<>();
        } else {
            return map;
        }
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }


}

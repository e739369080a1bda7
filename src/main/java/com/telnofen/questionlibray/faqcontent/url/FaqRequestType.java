/*
 * Enumerates the FAQ endpoints as RequestParams, each constant carrying a description plus its own
 * mutable parameter map and temporary URL. Enum constants are single shared instances, so
 * parameters added to one persist across every request of that type until replaced.
 */
package com.telnofen.questionlibray.faqcontent.url;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/*
 * 类描述：问答库url设置
 */
public enum  FaqRequestType implements RequestParams {
    APPRECIATE("赞和踩"),
    PUT_REPORT("举报"),
    GET_QUESTION_DETAIL("问题详情"),   //问题详情
    GET_ANSWER_DETAIL("答案详情"),   //答案列表
    GET_JUBAO_LIST("获取举报列表"),  //获取举报列表
    PUT_REFUSE("拒绝"),  //拒绝回答
    PUT_ANSWER("提交答案"),  //提交答案
    ACCEPT_ANSWER("采纳答案"),  //采纳答案
    SUBMIT_PAY("支付接口"),  //支付接口
    SHARE_URL("分享");  //分享

    private FaqRequestType(String desc){
        this.desc = desc;
    }
    private HashMap<String,String> map;

    private String desc="";
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        if(map == null){
            // When no param was ever added, a fresh empty map is returned and not stored, so
            // writes to it are lost.
            return new HashMap<String, String>();
        }
        return map;
    }

    @Override
    public void addParam(String key, String param) {
        try{
            if(map == null){
                map = new HashMap<String,String>();
            }
            // Removing then putting replaces any earlier value for the key.
            if(map.containsKey(key))
            {
                map.remove(key);
            }
            map.put(key,param);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String tempUrl = "";
    @Override
    public String getTempUrl() {
        return tempUrl;
    }
    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}

/*
 * Lists the FAQ upload kinds, pairing each with a description, a parameter map and an optional
 * FaqAskInfo. Because enum constants are single shared instances, values set on a constant for one
 * upload remain until replaced.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum FaqUploadType implements RequestParams {
    UPLOAD_FAQ("答疑板提问"),/*答疑板提问*/
    UPLOAD_FAQ_EXAM("做题提问"),/*做题提问*/
    UPLOAD_FAQ_VEDIO("播放器提问"),/*播放器提问*/
    IMAGE_URL("图片服务器连接"),/*图片服务器连接*/;

    private String desc = "";
    private String tempUrl = "";
    private HashMap<String, String> map;
    /**
     * Public and also reachable through the getter and setter; assigning it on a constant is seen
     * by all code holding that constant.
     */
    public FaqAskInfo faqAskInfo;

    private FaqUploadType(String desc) {
        this.desc = desc;
    }

    /**
     * Before any addParam call, this returns a new empty map that is not stored, so entries put
     * into it are lost.
     */
    public Map<String, String> getMap() {
        return this.map == null ? new HashMap() : this.map;
    }

    public void addParam(String name, String value) {
        try {
            if (this.map == null) {
                this.map = new HashMap();
            }

            this.map.remove(name);
            this.map.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getTempUrl() {
        return this.tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public void setFaqAskInfo(FaqAskInfo faqAskInfo) {
        this.faqAskInfo = faqAskInfo;
    }

    public String getDesc() {
        return this.desc;
    }

    public FaqAskInfo getFaqAskInfo() {
        return this.faqAskInfo;
    }
}

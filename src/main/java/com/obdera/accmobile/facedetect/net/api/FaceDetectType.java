/*
 * Enumerates the face-detection and phone-binding requests, each constant carrying a description
 * and its own parameter map that FaceDetectApi signs and the parsers switch on.
 */
package com.obdera.accmobile.facedetect.net.api;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum  FaceDetectType implements RequestParams {
    FaceRefresh("人脸更新"),
    RegisterFace("人脸注册"),
    FaceRecognition("人脸验证"),
    RegisterDetection("人脸检测"),
    GetUserBindPhone("查看用户有没有绑定过手机"),
    GetBindPhoneCode("获取用户绑定手机的验证码"),
    JudgeRegisteredFace("判断是否注册过人脸识别"),
    GetSupportFaceDetect("获取是否开启人脸识别功能");
    private String desc = "";
    private String tempUrl = "";
    /**
     * Held on the enum constant itself, so parameters added persist across every later request of
     * that type until they are replaced.
     */
    private Map<String, String> map;

    FaceDetectType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // When nothing has been added, a new empty map is returned on each call, and writes to it
        // are not kept on the constant.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

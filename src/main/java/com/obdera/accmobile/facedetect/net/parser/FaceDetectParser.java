/*
 * Turns a raw response into a list holding one bean, chosen by the request type in the
 * BuildResult, and hands the JSON work to FaceBeanParser.
 */
package com.obdera.accmobile.facedetect.net.parser;

import android.text.TextUtils;

import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectParser<T> extends ResponseParser<T> {
    /**
     * The same list is returned on every call and emptied at the start of the next parse, so its
     * contents last only until then.
     */
    private List<T> items = new ArrayList<>();

    private FaceBeanParser beanParser = new FaceBeanParser<>();

    @Override
    public List<T> parse(BuildResult<T> buildResult, String response) {
        if (items != null) items.clear();

        // Bodies that are empty or do not start with { are not treated as a JSON object; the
        // message is set to JsonError and null is returned before any parsing.
        if (TextUtils.isEmpty(response) || !response.startsWith("{")) {
            buildResult.setMessage("JsonError");
            return null;
        }
        if (buildResult == null || buildResult.getRequest() == null) return null;

        // Each case adds exactly one element, which is null when FaceBeanParser fails on malformed
        // JSON.
        switch ((FaceDetectType) buildResult.getRequest()) {
            case RegisterFace:// 人脸注册
            case FaceRefresh:// 人脸更新
            case FaceRecognition:// 人脸验证
            case RegisterDetection:// 人脸检测
                items.add((T) beanParser.parseBaseBean(response));
                break;
            case JudgeRegisteredFace:// 是否注册过人脸识别
                items.add((T) beanParser.parseJudgeRegister(response));
                break;
            case GetSupportFaceDetect:// 人脸检测是否启用
                items.add((T) beanParser.parseJudgeEnable(response));
                break;
            case GetUserBindPhone:// 查看用户有没有绑定过手机
                items.add((T) beanParser.parseBindPhone(response));
                break;
            case GetBindPhoneCode:// 获取用户绑定手机的验证码
                items.add((T) beanParser.parseBindPhoneCode(response));
                break;
        }
        return items;
    }
}

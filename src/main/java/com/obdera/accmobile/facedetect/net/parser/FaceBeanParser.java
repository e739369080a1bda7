/*
 * Turns a JSON response string into one of the face bean classes by reading code and msg plus the
 * fields specific to each response. Keys are read with optString, so a missing key yields an empty
 * string rather than an error. A string that is not valid JSON is logged and yields null.
 * FaceDetectParser picks the method from the request type.
 */
package com.obdera.accmobile.facedetect.net.parser;

import com.obdera.accmobile.facedetect.bean.BindPhoneBean;
import com.obdera.accmobile.facedetect.bean.BindPhoneCode;
import com.obdera.accmobile.facedetect.bean.FaceBaseBean;
import com.obdera.accmobile.facedetect.bean.JudgeEnableBean;
import com.obdera.accmobile.facedetect.bean.JudgeRegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBeanParser<T> {
    public FaceBeanParser() {
    }

    /**
     * Used for the four face-image requests, which report only code and msg.
     */
    public FaceBaseBean parseBaseBean(String response) {
        JSONObject localObject = null;
        try {
            localObject = new JSONObject(response);
            FaceBaseBean faceBaseBean = new FaceBaseBean();
            faceBaseBean.setCode(localObject.optString("code"));
            faceBaseBean.setMsg(localObject.optString("msg"));
            return faceBaseBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when parsing threw; callers receive null, which FaceDetectParser adds to
        // its list as is.
        return null;
    }

    public JudgeEnableBean parseJudgeEnable(String response) {
        JSONObject localObject = null;
        try {
            localObject = new JSONObject(response);
            JudgeEnableBean faceBaseBean = new JudgeEnableBean();
            faceBaseBean.setCode(localObject.optString("code"));
            faceBaseBean.setMsg(localObject.optString("msg"));
            // faceSwitch is stored as text, without conversion.
            faceBaseBean.setFaceSwitch(localObject.optString("faceSwitch"));
            return faceBaseBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JudgeRegisterBean parseJudgeRegister(String response) {
        JSONObject localObject = null;
        try {
            localObject = new JSONObject(response);
            JudgeRegisterBean faceBaseBean = new JudgeRegisterBean();
            faceBaseBean.setCode(localObject.optString("code"));
            faceBaseBean.setMsg(localObject.optString("msg"));
            // registerFlag is stored as text, without conversion.
            faceBaseBean.setRegisterFlag(localObject.optString("registerFlag"));
            return faceBaseBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BindPhoneBean parseBindPhone(String response) {
        try {
            JSONObject localObject = new JSONObject(response);
            BindPhoneBean faceBaseBean = new BindPhoneBean();
            faceBaseBean.setCode(localObject.optString("code"));
            faceBaseBean.setMsg(localObject.optString("msg"));
            // bindFlag and mobilePhone are both read; either is an empty string when the response
            // omits it.
            faceBaseBean.setBindFlag(localObject.optString("bindFlag"));
            faceBaseBean.setMobilePhone(localObject.optString("mobilePhone"));
            return faceBaseBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BindPhoneCode parseBindPhoneCode(String response) {
        try {
            JSONObject localObject = new JSONObject(response);
            BindPhoneCode faceBaseBean = new BindPhoneCode();
            faceBaseBean.setCode(localObject.optString("code"));
            // codeVerify is the only field read beyond code and msg.
            faceBaseBean.setCodeVerify(localObject.optString("codeVerify"));
            faceBaseBean.setMsg(localObject.optString("msg"));
            return faceBaseBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

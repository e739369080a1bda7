/*
 * Holds three independent parsers for patch-related responses. Each reads one JSON object into a
 * one-element list of concrete beans and returns an empty list if the text is not valid JSON.
 * PatchParser chooses which method to call from the request type.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.entity.PatchBean;
import com.obdera.accmobile.app.entity.PlanneBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchJsonParser<S> {


    /**
     * Reads code, isPatchActivation and msg as strings; absent keys become empty strings rather
     * than failing.
     */
    public List<PatchBean> parseActivation(String response) {
        List<PatchBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            String code = jsonObj.optString("code");
            String isPatchActivation = jsonObj.optString("isPatchActivation");
            String msg = jsonObj.optString("msg");
            PatchBean patchBean = new PatchBean();
            patchBean.setCode(code);
            patchBean.setMsg(msg);
            patchBean.setIsPatchActivation(isPatchActivation);
            beanList.add(patchBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * status is read as an int and reduced to a boolean: 0 or a missing key gives false, and any
     * other value, such as 1 or 2, gives true. packageID defaults to 0 when absent.
     */
    public List<PatchBean> parsePatchProgram(String response) {
        List<PatchBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            int packageID = jsonObj.optInt("packageID");
            String code = jsonObj.optString("code");
            int flg = jsonObj.optInt("status");
            PatchBean patchBean = new PatchBean();
            patchBean.setCode(code);
            patchBean.setPackageID(packageID);

            if (flg == 0) {
                patchBean.setStatus(false);
            } else {
                patchBean.setStatus(true);
            }
            beanList.add(patchBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }


    /**
     * Copies code, dateType and msg into a PlanneBean, with absent keys stored as empty strings.
     */
    public List<PlanneBean> parsePlanne(String response) {
        List<PlanneBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            String code = jsonObj.optString("code");
            String activityDate = jsonObj.optString("dateType");
            String msg = jsonObj.optString("msg");
            PlanneBean planneBean = new PlanneBean();
            planneBean.setCode(code);
            planneBean.setDateType(activityDate);
            planneBean.setMsg(msg);
            beanList.add(planneBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }


}

/*
 * Copies the code, msg, isXz and num fields of a live-voucher claim response into a
 * LiveVoucherBean and returns it as a one-element list; parse reaches parseVoucher through
 * parseBody. No field is interpreted here, so callers read success or failure from code.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.LiveVoucherBean;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveVoucherParser<S> extends com.obdera.framework.request.provider.volley.ResponseParser<S> {

    @Override
    public List parse(BuildResult result, String s) {
        ArrayList<S> liveSecond = parseBody(result, s);
        return liveSecond;
    }
    public ArrayList<S> parseBody(BuildResult<S> result, String s) {
        return parseVoucher(s);
    }

    /**
     * 解析直播券领取结果
     */
    public ArrayList<S> parseVoucher(String jsonData) {
        // An empty body or malformed JSON yields an empty list rather than null; a missing field
        // becomes an empty string.
        ArrayList<S> allData = new ArrayList<S>();
        LiveVoucherBean liveVoucherBean=new LiveVoucherBean();
        String code;
        String msg;
        String isXz;
        String num;
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                 code = jsonObject.optString("code");
                 msg = jsonObject.optString("msg");
                 isXz = jsonObject.optString("isXz");
                 num= jsonObject.optString("num");
                liveVoucherBean.setCode(code);
                liveVoucherBean.setMsg(msg);
                liveVoucherBean.setIsXz(isXz);
                liveVoucherBean.setNum(num);
                allData.add((S) liveVoucherBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allData;
    }
}

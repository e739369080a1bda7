/*
 * Holds the response-parsing routines for continuing-education login, home-page columns and
 * face-verification calls, each turning a JSON string into a list of entity objects. The methods
 * share no state, and the request-type dispatch in JixuAccountParser calls each one on its own.
 * They differ in how failure shows: login and column parsing can return null, while the face
 * methods return a list that is empty when the body is blank, cannot be parsed or, for some,
 * carries a code other than "1".
 */
package com.obdera.accmobile.jijiao.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.jijiao.entity.CheckFaceUploadBean;
import com.obdera.accmobile.jijiao.entity.FaceLeftTimesBean;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.UpdataFaceUploadBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JixuResultParser {

    /**
     * 登录请求解析
     */
    public List<LoginAccount> parseLoginAccount(String data) {
        // Returns null only for an empty body; once the list exists, a JSON error leaves it empty
        // instead.
        List<LoginAccount> list = null;
        try {
            if (TextUtils.isEmpty(data))
                return list;
            list = new ArrayList<>();
            LoginAccount loginAccount = new LoginAccount();
            // 解析数据并保存
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when code is absent or not numeric, so such a response takes the
            // branch that fills every field, which here is code 0 rather than 1.
            int code = jsonObject.optInt("code");
            loginAccount.setCode(code);
            if (code == 0) {
                // Missing numeric keys become 0 and missing strings become "", so
                // {"code":0,"uid":7} gives uid 7 and userId 0.
                loginAccount.setAgentId(jsonObject.optInt("agentID"));
                loginAccount.setAreaId(jsonObject.optInt("areaId"));
                loginAccount.setIsExam(jsonObject.optInt("isExam"));
                loginAccount.setIsPay(jsonObject.optInt("isPay"));
                loginAccount.setIsOpenAllFuncs(jsonObject
                        .optString("isOpenAllFuncs"));
                loginAccount.setIsSimulation(jsonObject.optInt("isSimulation"));
                loginAccount.setMemberId(jsonObject.optString("MemberID"));
                loginAccount.setMessage(jsonObject.optString("message"));
                loginAccount.setOpenCourse(jsonObject.optInt("OpenCourse"));
                loginAccount.setTitle(jsonObject.optString("title"));
                loginAccount.setUid(jsonObject.optInt("uid"));
                loginAccount.setUserId(jsonObject.optInt("userId"));
                loginAccount.setUserBindingPhone(jsonObject.optString("userBindingPhone"));
                loginAccount.setProvinceId(jsonObject.optInt("provinceId"));
                loginAccount.setLockScreenSecond(jsonObject.optString("lockScreenSecond"));
                loginAccount.setProvinceName(jsonObject.optString("provinceName"));
                loginAccount.setFaceLoginStatus(jsonObject.optString("faceLoginStatus"));
                loginAccount.setFaceStatus(jsonObject.optString("faceStatus"));
            } else {
                // For any other code only the code and message are kept, so the list still holds
                // one entity.
                loginAccount.setMessage(jsonObject.optString("message"));
            }
            list.add(loginAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析栏目数据
     *
     * @param data 服务器返回的数据
     */
    public <S> List<S> parseEsselItems(String data) {
        List<S> list = null;
        try {
            if (TextUtils.isEmpty(data))
                return list;
            JSONObject jsonObject = new JSONObject(data);
            // Unlike login, column data is read only when code is 1; for any other code, or for an
            // empty array, the method returns null.
            if (jsonObject.optInt("code") == 1) {
                JSONArray esselItemArray = jsonObject.optJSONArray("esselItemList");
                // If esselItemList is absent, length() throws and the broad catch returns null;
                // the same catch covers getJSONObject failing on an entry that is not an object.
                int length = esselItemArray.length();
                if (length > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        ColunmBean mEsselItem = new ColunmBean();
                        JSONObject item = esselItemArray.getJSONObject(i);
                        mEsselItem.setDisID(item.optString("disID"));
                        mEsselItem.setDisItemName(item.optString("disItemName"));
                        mEsselItem.setDisImg(item.optString("disImg"));
                        mEsselItem.setDisUrl(item.optString("disUrl"));
                        mEsselItem.setDisplay(item.optString("display"));
                        mEsselItem.setPicType(item.optString("picType"));
                        mEsselItem.setDescription(item.optString("description"));
                        mEsselItem.setSort(item.optInt("sort"));
                        mEsselItem.setSticky(item.optString("sticky"));
                        mEsselItem.setColumnType(item.optString("columnType"));
                        mEsselItem.setNewFlag(item.optString("newFlag"));
                        mEsselItem.setNewsUser(item.optString("newsUser"));
                        // The entity's update time is filled from the createTime key.
                        mEsselItem.setUpdateTime(item.optString("createTime"));
                        mEsselItem.setCategoryID(item.optString("categoryID"));
                        list.add((S) mEsselItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析是否上传新的人像
     */
    public <S> List<S> parseCheckFaceUpload(String data) {
        // A blank body gives an empty list.
        List<S> list = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // All four fields are read as strings, so a numeric code 1 becomes "1".
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                String id = jsonObject.optString("id");
                String status = jsonObject.optString("status");

                CheckFaceUploadBean check = new CheckFaceUploadBean();
                check.setCode(code);
                check.setMsg(msg);
                check.setId(id);
                check.setStatus(status);
                // The bean is added whatever its code, so callers must inspect its code and status
                // themselves.
                list.add((S) check);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cast back to ArrayList holds because the list was created as one.
        return (ArrayList<S>) list;
    }

    /**
     * 上传人脸图像
     */
    public <S> List<S> parseUpdateFaceUpload(String data) {
        List<S> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                String id = jsonObject.optString("id");
                String status = jsonObject.optString("status");
                UpdataFaceUploadBean updata = new UpdataFaceUploadBean();
                // Only a code of "1" adds the bean to the list; for any other code the returned
                // list is empty.
                if ("1".equals(code)) {
                    updata.setCode(code);
                    updata.setMsg(msg);
                    list.add((S) updata);
                } else {
                    updata.setCode(code);
                    updata.setMsg(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (ArrayList<S>) list;
    }

    /**
     * 获取剩余识别次数
     */
    public <S> List<S> parseFaceLeftTimes(String data) {
        List<S> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            // Gson maps each matching field of FaceLeftTimesBean; a blank body skips parsing, and
            // mapping errors are printed, so both leave the list empty.
            Gson gson = new Gson();
            try {
                FaceLeftTimesBean o = gson.fromJson(data, FaceLeftTimesBean.class);
                list.add((S) o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (ArrayList<S>) list;
    }

    /**
     * 人脸识别超时，重新登录
     */
    public <S> List<S> parseFaceVerifyTimeout(String data) {
        List<S> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                // Success is code "1", which is returned as an UpdataFaceUploadBean holding code
                // and msg; every other code yields an empty list.
                if ("1".equals(code)) {
                    UpdataFaceUploadBean updata = new UpdataFaceUploadBean();
                    updata.setCode(code);
                    updata.setMsg(msg);
                    list.add((S) updata);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (ArrayList<S>) list;
    }

}

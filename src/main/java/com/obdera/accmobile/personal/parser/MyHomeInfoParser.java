/*
 * Builds a MyHomeInfo from a personal-home reply whose code is "1", filling VIP fields from
 * "vipInfor", profile fields from "memberHome" and medals from "medalList". When the profile's uid
 * matches the logged-in user, it also writes the user's level and the isOpen flag into
 * AppPreferences, so parsing has a side effect beyond the returned object. The result is null for
 * empty input or a missing or non-"1" code, and otherwise a list holding that one object.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.entity.MedalBean;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHomeInfoParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> builder, String json) {
        // Unchecked cast: the list holds MyHomeInfo whatever S is.
        return (List<S>) parseMyHomeInfo(json);
    }

    public List<MyHomeInfo> parseMyHomeInfo(String json) {
        List<MyHomeInfo> myHomeInfoList = null;
        if (StringUtil2.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "code" is absent; the catch then returns null.
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    // From here a JSONException, such as a section that is not an object, returns
                    // this list empty because myHomeInfo is only added at the end.
                    myHomeInfoList = new ArrayList<MyHomeInfo>();
                    MyHomeInfo myHomeInfo = new MyHomeInfo();

                    if (jsonObject.has("vipInfor")) {
                        JSONObject vipInfor = jsonObject.getJSONObject("vipInfor");
                        // Each VIP field is set only when present, so absent keys keep the bean's
                        // defaults.
                        if (vipInfor.has("discountVal")) {
                            String discountVal = vipInfor.optString("discountVal");
                            myHomeInfo.setDiscountVal(discountVal);
                        }
                        if (vipInfor.has("vipName")) {
                            String vipName = vipInfor.optString("vipName");
                            myHomeInfo.setVipName(vipName);
                        }
                        // 用户是否是会员，如果是返回用户会员等级
                        if (vipInfor.has("vipLevel")) {
                            String vipLevel = vipInfor.optString("vipLevel");
                            myHomeInfo.setVipLevel(vipLevel);
                        }
                    }
                    if (jsonObject.has("memberHome")) {
                        // Unlike the VIP fields, missing profile keys are stored as empty strings
                        // from optString.
                        JSONObject memberHome = jsonObject.getJSONObject("memberHome");
                        String gradeTile = memberHome.optString("gradeTile");
                        String uid = memberHome.optString("uid");
                        String gradeName = memberHome.optString("gradeName");
                        String memImg = memberHome.optString("memImg");
                        String remark = memberHome.optString("remark");
                        String followMeCount = memberHome.optString("followMeCount");
                        String experValue = memberHome.optString("experValue");
                        String fullName = memberHome.optString("fullName");
                        String memberID = memberHome.optString("memberID");
                        String followCount = memberHome.optString("followCount");
                        String isOpen = memberHome.optString("isOpen");

                        myHomeInfo.setGradeTile(gradeTile);
                        myHomeInfo.setUid(uid);
                        myHomeInfo.setGradeName(gradeName);
                        myHomeInfo.setMemImg(memImg);
                        myHomeInfo.setRemark(remark);
                        myHomeInfo.setFollowMeCount(followMeCount);
                        myHomeInfo.setExperValue(experValue);
                        myHomeInfo.setFullName(fullName);
                        myHomeInfo.setMemberID(memberID);
                        myHomeInfo.setFollowCount(followCount);
                        myHomeInfo.setIsOpen(isOpen);
                        // Only when the profile uid equals the session uid are the level and
                        // isOpen written to preferences; a null session uid never matches.
                        if (myHomeInfo.getUid().equals(UserSession.getUid())) {
                            if (StringUtil2.isNotEmpty(myHomeInfo.getGradeName())) {
                                int lvHome;
                                try {
                                    // A numeric grade such as "12" stores level 12; a non-numeric
                                    // one such as "Lv3" logs the error and stores 0.
                                    lvHome = Integer.valueOf(myHomeInfo.getGradeName());
                                } catch (Exception e) {
                                    lvHome = 0;
                                    e.printStackTrace();
                                    Logger.error("MyHomeInfoParser", e.getMessage());
                                }
                                AppPreferences app = AppPreferences.getInstance2();
                                app.setMyLv(lvHome);
                            }
                            // Written whenever the uid matches, even when gradeName is empty and
                            // the level write above is skipped.
                            AppPreferences app = AppPreferences.getInstance2();
                            app.setIsShowPersonInfo(memberHome.optString("isOpen"));
                        }
                    }
                    if (jsonObject.has("medalList")) {
                        JSONArray medalList = jsonObject.optJSONArray("medalList");
                        // optJSONArray gives null when the value is not an array, which counts as
                        // length 0.
                        int length = medalList == null ? 0 : medalList.length();
                        JSONObject jsonObject1;
                        // An empty or absent medal array leaves the bean's medal list unset rather
                        // than empty.
                        if (length > 0) {
                            List<MedalBean> medalBeanList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                MedalBean medalBean = new MedalBean();
                                jsonObject1 = medalList.getJSONObject(i);
                                // Missing medal fields fall back to empty strings.
                                medalBean.setGiveStatus(jsonObject1.optString("giveStatus", ""));
                                medalBean.setMedalID(jsonObject1.optString("medalID", ""));
                                medalBean.setMedalImg(jsonObject1.optString("medalImg", ""));
                                medalBean.setMedalName(jsonObject1.optString("medalName", ""));
                                medalBean.setMedalOrder(jsonObject1.optString("medalOrder", ""));
                                medalBean.setMedalType(jsonObject1.optString("medalType", ""));
                                medalBeanList.add(medalBean);
                            }
                            myHomeInfo.setMedalList(medalBeanList);
                        }
                    }
                    // When this branch returns normally the list holds exactly this one object.
                    myHomeInfoList.add(myHomeInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myHomeInfoList;
    }

}

/*
 * Parses a rewards-task reply into Recommon entries: every item of "everydayTaskList" tagged as
 * activity type 1, followed by every item of "recommendTaskList" tagged as type 0. Both arrays are
 * optional, so a reply with code "1" and neither array gives an empty list; empty input, a missing
 * code or a code other than "1" gives null. Unlike RecommonTaskParser, it keeps the arrays' order
 * without moving any task to the front.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.bean.Recommon;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取奖励任务
 */
public class RewardsTaskParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> builder, String json) {
        // Unchecked cast: the list holds Recommon whatever S is.
        return (List<S>) parseRewardsTask(json, builder);
    }

    public List<Recommon> parseRewardsTask(String json, BuildResult<S> builder) {
        List<Recommon> recommonList = null;
        if (StringUtil2.isNotEmpty(json)) {
            LogUtil.debug(">>>>parseRewardsTask json = " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "code" is absent; the catch then returns null.
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    recommonList = new ArrayList<Recommon>();
                    JSONArray array;
                        // optJSONArray returns null when "everydayTaskList" is missing, so the
                        // daily list is skipped and the recommended list is still read.
                        array = jsonObject.optJSONArray("everydayTaskList");   //每日任务
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Recommon recommon = new Recommon();
                                // An element that is not an object throws, and the list is
                                // returned holding only the entries added before it.
                                JSONObject object = array.getJSONObject(i);
                                recommon.setActivityType(1);//任务
                                recommon.setID(object.optString("ID"));
                                recommon.setImgUrl(object.optString("imgUrl"));
                                recommon.setChipCount(object.optInt("chipCount"));
                                recommon.setExperValue(object.optInt("experValue"));
                                recommon.setDescribe(object.optString("describe"));
                                // Daily tasks keep finishFlag and ID as the raw strings, whereas
                                // recommended tasks below convert them through optInt.
                                recommon.setFinishFlag(object.optString("finishFlag"));
                                recommon.setGoldValue(object.optInt("goldValue"));
                                recommon.setUseID(object.optString("useID"));
                                recommon.setUseName(object.optString("useName"));
                                recommon.setSnCount(object.optInt("snCount"));
                                recommonList.add(recommon);
                            }
                        }
                    JSONArray recommendTaskJSList = jsonObject.optJSONArray("recommendTaskList");//推荐任务的集合

                    if (recommendTaskJSList != null && recommendTaskJSList.length() > 0) {
                        for (int i = 0; i < recommendTaskJSList.length(); i++) {
                            Recommon recommon = new Recommon();
                            JSONObject object = recommendTaskJSList.getJSONObject(i);

                            // Recommended entries get no imgUrl, chipCount or snCount, so those
                            // keep the bean's defaults.
                            recommon.setActivityType(0);//活动
                            // 优惠券活动编号
                            recommon.setActivityNumber(object.optString("activityNumber"));
                            recommon.setDescribe(object.optString("describe"));
                            // optInt turns 1 or "1" into "1" and a missing or non-numeric flag
                            // into "0"; ID is converted the same way, so "17" stays "17" and "abc"
                            // becomes "0".
                            recommon.setFinishFlag(String.valueOf(object.optInt("finishFlag")));
                            recommon.setExperValue(object.optInt("experValue"));
                            recommon.setGoldValue(object.optInt("goldValue"));
                            recommon.setID(String.valueOf(object.optInt("ID")));
                            recommon.setUseID(object.optString("useID"));
                            recommon.setUseName(object.optString("useName"));

                            recommonList.add(recommon);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recommonList;
    }
}

/*
 * Parses the recommended-task or daily-task reply into Recommon entries, choosing the array by the
 * request on the builder. Task entries come first, with any "jindu" task moved to the front, and
 * coupon entries from "couponList" are appended after them. The result is null for a null builder,
 * empty input, a missing code or a code other than "1".
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.bean.Recommon;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐任务
 *
 * @param <S>
 */
public class RecommonTaskParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> builder, String json) {
		// Unchecked cast: the list holds Recommon whatever S is.
		return (List<S>) parseRecommonTask(json, builder);
	}
	
	public List<Recommon> parseRecommonTask(String json, BuildResult<S> builder){
		List<Recommon> recommonList = null;
		if(builder!=null&&StringUtil2.isNotEmpty(json)){
			LogUtil.debug(">>>>parseRecommonTask json = " + json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("code");
				if("1".equals(code)){
					recommonList = new ArrayList<Recommon>();
					// If the chosen array is missing, getJSONArray throws and the empty list
					// created above is returned.
					JSONArray array = null;
					// Requests are matched by constant name: GET_DAY_TASK reads "dayTaskList", any
					// other request or a null request reads "recommonList".
					if(builder.getRequest()!=null && PersonalApi.GET_DAY_TASK.name().equals(builder.getRequest().name())){
						array = jsonObject.getJSONArray("dayTaskList");
					}else{
						array = jsonObject.getJSONArray("recommonList");
					}
					if(array!=null&&array.length()>0){
						int length = array.length();
						for(int i=0; i<length; i++){
							Recommon recommon = new Recommon();
							JSONObject object = array.getJSONObject(i);
							
							recommon.setID(object.optString("ID"));
							recommon.setImgUrl(object.optString("imgUrl"));
							recommon.setChipCount(object.optInt("chipCount"));
							recommon.setExperValue(object.optInt("experValue"));
							recommon.setDescribe(object.optString("describe"));
							recommon.setFinishFlag(object.optString("finishFlag"));
							recommon.setGoldValue(object.optInt("goldValue"));
							recommon.setUseID(object.optString("useID"));
							recommon.setUseName(object.optString("useName"));
							recommon.setSnCount(object.optInt("snCount"));
							
							// 金豆任务排在最前
							if(object.optString("useID").equals("jindu")){
								recommonList.add(0, recommon);
							}else{
								recommonList.add(recommon);
							}
						}
						
						// Coupons are read only when the task array is non-empty, so a reply with
						// no tasks returns no coupons either.
						JSONArray arrayCoupons = jsonObject.optJSONArray("couponList");
						if(arrayCoupons!=null&&arrayCoupons.length()>0){
							int lengthCoupons = arrayCoupons.length();
							for(int i=0; i<lengthCoupons; i++){
								Recommon recommon = new Recommon();
								JSONObject object = arrayCoupons.getJSONObject(i);
								
								recommon.setImgUrl(object.optString("imgUrl"));
								// 优惠券活动编号
								recommon.setActivityNumber(object.optString("activityNumber"));
								recommon.setDescribe(object.optString("describe"));
								// finishFlag and ID go through optInt, so a numeric value such as
								// 1 or "1" becomes "1" and a missing or non-numeric one becomes
								// "0"; coupon entries get no chipCount or snCount.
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
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return recommonList;
	}

}

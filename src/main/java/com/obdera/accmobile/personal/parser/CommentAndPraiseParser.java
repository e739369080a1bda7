/*
 * Turns a comment-and-praise reply into CommentAndPraise objects, each optionally holding a
 * DayTestSimpleObject parsed from a nested JSON string. The list is null for empty input, a
 * missing code or a code other than "1". With code "1" it holds one entry per element of
 * "goodList", in the same order.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户评论和赞解析
 *
 * @param <S>
 */
public class CommentAndPraiseParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> builder, String json) {
		// Unchecked cast: the list holds CommentAndPraise whatever S is.
		return (List<S>) parseCommentAndPraise(json);
	}
	
	public List<CommentAndPraise> parseCommentAndPraise(String json){
		List<CommentAndPraise> commentAndPraiseList = null;
		if(StringUtil2.isNotEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				
				String code = jsonObject.getString("code");
				if("1".equals(code)){
					// Created before "goodList" is read, so if that key is missing the
					// JSONException leaves an empty list rather than null.
					commentAndPraiseList = new ArrayList<CommentAndPraise>();
					JSONArray array = jsonObject.getJSONArray("goodList");
					
					if(array!=null&&array.length()>0){
						int leagth = array.length();
						for(int i=0; i<leagth; i++){
							CommentAndPraise commentAndPraise = new CommentAndPraise();
							JSONObject object = array.getJSONObject(i);
							
							commentAndPraise.setBeUid(object.optString("beUid"));
							// The "commontor" value fills both the commentor and the user name.
							commentAndPraise.setCommontor(object.optString("commontor"));
							commentAndPraise.setUserName(object.optString("commontor"));
							commentAndPraise.setCreateTime(object.optString("createTime"));
							commentAndPraise.setLevel(object.optString("level"));
							commentAndPraise.setMemImg(object.optString("memImg"));
							commentAndPraise.setQvContext(object.optString("messageContext"));
							commentAndPraise.setMessageID(object.optString("messageID"));
							commentAndPraise.setGradeCur(object.optString("gradeCur"));
							
							String json_ = object.optString("jsonContent");
							// Skips the nested object when the field is empty or is the literal
							// text "null".
							if(!StringUtil2.isEmpty(json_) && !"null".equals(json_)){
								// A jsonContent that is not valid JSON throws here, ending the
								// loop; entries already added are returned.
								JSONObject jsonSimple = new JSONObject(json_);
								DayTestSimpleObject dayTestSimpleObject = new DayTestSimpleObject();
								dayTestSimpleObject.setQuesDate(jsonSimple.optString("quesDate"));
								dayTestSimpleObject.setSubjectID(jsonSimple.optString("subjectID"));
								dayTestSimpleObject.setSubjectName(jsonSimple.optString("subjectName"));
								dayTestSimpleObject.setModuleName(jsonSimple.optString("moduleName"));
								dayTestSimpleObject.setType(jsonSimple.optString("type"));
								
								commentAndPraise.setDayTestSimpleObject(dayTestSimpleObject);
							}
							commentAndPraiseList.add(commentAndPraise);
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		return commentAndPraiseList;
	}
}

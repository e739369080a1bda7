/*
 * Turns the message module's JSON responses into lists of entity objects that callers cast to the
 * element type S. Hand-written methods walk org.json trees and check that "code" equals "1". They
 * return null on any other code, on a JSONException, and in most list methods also when the array
 * is empty. The Gson-based methods instead return a list that is never null, holding the whole
 * response object as its one element. Along the way topic parsing writes read state through
 * SNTopicReadDao and follow-list parsing stores users through FollowFansDao, so some calls also
 * have side effects.
 */
package com.obdera.accmobile.message.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.NoReadCnt;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.entity.SnMessage;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;
import com.obdera.accmobile.message.followdb.FollowFansDao;
import com.obdera.accmobile.message.followdb.SNTopicReadDao;
import com.obdera.accmobile.message.helper.ListItemHelper;
import com.obdera.accmobile.message.helper.MessageUserConverter;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论和赞的json解析类
 */

public class MessageJsonParser<S>  {

	/**
	 * Shared parser for the "my comments" and "praise received" lists; the type argument only
	 * picks which array key is read, and every entry is mapped onto a CommentAndPraise.
	 */
	private List<S> parseComments(String type, String json) {
		try {
			// Any type other than "0" reads "myNewList"; for example parseGoodList passes "0" and
			// gets "goodList", while parseMyNewList passes "1" and keeps the default.
			String listName = "myNewList";
			if ("0".equals(type)) {
				listName = "goodList";
			}
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			Logger.info("CommentAndPraiseActivity", json);
			// A missing "code" gives optString an empty string, so such a response falls through
			// to the null return just like an error code.
			if ("1".equals(codeStr)) {
				// getJSONArray throws when the key is absent or is not an array; that exception is
				// caught below, so the method returns null.
				JSONArray array = obj.getJSONArray(listName);
				if (array != null && array.length() > 0) {
					List<S> list = new ArrayList<S>();
					for (int i = 0; i < array.length(); i++) {
						CommentAndPraise cap = new CommentAndPraise();
						JSONObject item = array.getJSONObject(i);
						cap.setCommontor(item.optString("commontor"));
						cap.setCreateTime(item.optString("createTime"));
						cap.setMemImg(item.optString("memImg"));
						cap.setMessageContext(item.optString("messageContext"));
						cap.setQuestionID(item.optString("questionID"));
						cap.setQvContext(item.optString("qvContext"));
						cap.setReplyContext(item.optString("replyContext"));
						// optInt yields 0 when the field is missing or not numeric, so counts and
						// row numbers never fail the parse.
						cap.setRowNum(item.optInt("rowNum"));
						cap.setUserName(item.optString("userName"));
						cap.setBeUid(item.optString("beUid"));
                        cap.setGradeCur(item.optString("gradeCur"));
                        cap.setMessageID(item.optString("messageID"));
                        cap.setReplayUserID(item.optString("replayUserID"));
                        cap.setRecyleCnt(item.optInt("recyleCnt"));
                        cap.setGoodCnt(item.optInt("goodCnt"));

                        // Android's optString turns a JSON null into the text "null", so that
                        // value is excluded along with the empty string before it is parsed as
                        // nested JSON.
                        String jsonContent = item.optString("jsonContent");
                        if (!StringUtil2.isEmpty(jsonContent) && !"null".equals(jsonContent)) {
                            // A jsonContent that is not valid JSON throws here and abandons the
                            // whole list, not just this item.
                            JSONObject simpleObj = new JSONObject(jsonContent);
                            DayTestSimpleObject simple = new DayTestSimpleObject();
                            simple.setQuesDate(simpleObj.optString("quesDate"));
                            simple.setSubjectID(simpleObj.optString("subjectID"));
                            simple.setSubjectName(simpleObj.optString("subjectName"));
                            simple.setModuleName(simpleObj.optString("moduleName"));
                            simple.setType(simpleObj.optString("type"));
                            cap.setDayTestSimpleObject(simple);
                        }


						list.add((S) cap);
					}
					// A valid response with an empty array still reaches the null return below, so
					// callers cannot tell "no items" from a failure.
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the "myNewList" array through parseComments.
	 */
	public List<S> parseMyNewList(String json) {
		return parseComments("1", json);
	}

	/**
	 * Reads the "goodList" array through parseComments.
	 */
	public List<S> parseGoodList(String json) {
		return parseComments("0", json);
	}

	/* 订阅模块部分解析 */

	public List<S> parseSubscribedTopics(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			Logger.info("EServiceNoFragment", json);
			// Unlike the comment lists, a success code here always yields a list, which is empty
			// when the topic array is missing or every topic was filtered out.
			if ("1".equals(codeStr)) {
				List<SNTopic> list = new ArrayList<SNTopic>();
				// optJSONArray returns null instead of throwing, so a response without
				// "subscribedSnTopicList" still counts as a success.
				JSONArray array = obj.optJSONArray("subscribedSnTopicList");
				if (array != null) {
					List<SNTopic> hasSub = parseTopics(array, true);
					// parseTopics returns null if any item failed, so the emptiness check also
					// guards against that.
					if (!com.obdera.framework.util.ListUtil.isEmpty(hasSub)) {
						list.addAll(hasSub);
					}
				}

				return (List<S>) list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析消息
	 * 
	 * @param json
	 */
	public <S> List<S> parseMessageList(String json) {
		try {
			// This method declares its own type parameter S, which is separate from the class's S,
			// so the cast below is unchecked against the caller's choice.
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			String msg = obj.optString("msg");
			Logger.info("获取用户未读的评论数和好评数", json);
			if ("1".equals(codeStr)) {
				List<SnMessage> list = new ArrayList<SnMessage>();
				// An empty "messageList" yields an empty list, while a missing key throws and
				// yields null.
				JSONArray array = obj.getJSONArray("messageList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						SnMessage message = new SnMessage();
						message.setID(item.optString("ID"));
						message.setContent(item.optString("content"));
						message.setReleaseTime(item.optString("releaseTime"));
						message.setTitle(item.optString("title"));
						message.setType(item.optString("type"));
						message.setUrl(item.optString("url"));
						list.add(message);
					}
				}
				return (List<S>) list;
			} else {
				Logger.info("获取用户未读的评论数和好评数", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a topic array to SNTopic objects and marks each one with the given subscription flag;
	 * catching Exception means any failing item, for example a non-object entry whose
	 * optJSONObject result is null, discards the whole list and returns null.
	 */
	private List<SNTopic> parseTopics(JSONArray array, boolean isSubscribed) {
		List<SNTopic> list = null;
		try {
			list = new ArrayList<SNTopic>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					SNTopic topic = new SNTopic();
					topic.setSiteID(item.optString("siteID"));
					topic.setTitle(item.optString("title"));
					topic.setMsgContent(item.optString("msgContent"));
					topic.setMsgID(item.optString("msgID"));
					String msgReleaseTime = item.optString("msgReleaseTime");
					topic.setMsgReleaseTime(msgReleaseTime);
					// TextUtils.isEmpty also catches null, so the release time is never left null
					// on the topic.
					if (TextUtils.isEmpty(topic.getMsgReleaseTime())) {
						topic.setMsgReleaseTime("");
					}
					topic.setMsgTitle(item.optString("msgTitle"));
					topic.setMsgType(item.optString("msgType"));
					topic.setMsgUrl(item.optString("msgUrl"));
					topic.setTopicID(item.optString("topicID"));
					topic.setIcon(item.optString("icon"));
					topic.setDescription(item.optString("description"));
					topic.setSubcribe(isSubscribed);
					// In the default app every topic is kept without the isShowable filter;
					// otherwise the filter below decides and skipped topics get no read state
					// saved.
					if (AppConfigUtil.isDefaultApp()) {
						if (isSubscribed) {
							/** 保存已读状态 */
							SNTopicReadDao.saveReadState(topic);
						}
						topic.setTab(false);
						list.add(topic);
						continue;
					}
					if (!ListItemHelper.isShowable(topic)) {
						continue;
					}
					// Read state is saved only for subscribed topics, and only after the topic has
					// passed the filter.
					if (isSubscribed) {
						/** 保存已读状态 */
						SNTopicReadDao.saveReadState(topic);
					}
					topic.setTab(false);
					list.add(topic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/********************************* 每日一答部分 *******************************************/

	public <S> List<S> parseDayTestComments(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			Logger.info("" + "每日一练题目评论：", json);
			if ("1".equals(codeStr)) {
				// Daily-question comments come from "questionList"; as in the other comment lists,
				// an empty array returns null.
				JSONArray array = obj.getJSONArray("questionList");
				if (array != null && array.length() > 0) {
					List<S> list = new ArrayList<S>();
					for (int i = 0; i < array.length(); i++) {
						CommentAndPraise cap = new CommentAndPraise();
						JSONObject item = array.getJSONObject(i);
						// The server's "userID" is stored in the beUid field, the same field the
						// comment list fills from "beUid".
						cap.setBeUid(item.optString("userID"));
						cap.setMessageContext(item.optString("messageContext"));
						cap.setMemImg(item.optString("memImg"));
						cap.setCreateTime(item.optString("createTime"));
						cap.setUserName(item.optString("userName"));
						cap.setRowNum(item.optInt("rowNum"));
						cap.setGradeCur(item.optString("gradeCur"));
						cap.setGoodCnt(item.optInt("goodCnt"));
						cap.setMessageID(item.optString("messageID"));
						cap.setIsSyn(item.optString("isSyn"));
						cap.setRecyleCnt(item.optInt("recyleCnt"));
						cap.setIsGood(item.optString("isGood"));
						list.add((S) cap);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only for code "1"; invalid JSON and any other code both give false, with the
	 * server message logged in the second case.
	 */
	public boolean parseSimpleResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			String msg = obj.optString("msg");
			Logger.info("ServiceNoFragment", json);
			if ("1".equals(codeStr)) {
				return true;
			} else {
				Logger.info("ServiceNoFragment", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public <S> List<S> parseNoReadCount(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			String msg = obj.optString("msg");
			Logger.info("获取用户未读的评论数和好评数", json);
			if ("1".equals(codeStr)) {
				// The two unread counts are wrapped in a one-element list so they fit the
				// list-based return contract, and each defaults to 0 when absent.
				List<S> list = new ArrayList<S>();
				NoReadCnt num = new NoReadCnt();
				num.setNoReadGoodCnt(obj.optInt("noReadGoodCnt", 0));
				num.setNoReadNewsCnt(obj.optInt("noReadNewsCnt", 0));
				list.add((S) num);
				return list;
			} else {
				Logger.info("获取用户未读的评论数和好评数", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取单个评论
	 * 
	 * @param json
	 */
	public <S> List<S> parseSingleComment(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			String msg = obj.optString("msg");
			Logger.info("获取单个评论", json);
			if ("1".equals(codeStr)) {
				List<S> list = new ArrayList<S>();
				// Only the first entry of "newPerson" is read; an empty array skips the return
				// here and ends in null.
				JSONArray array = obj.getJSONArray("newPerson");
				if (array != null && array.length() > 0) {
					JSONObject item = array.getJSONObject(0);
					CommentAndPraise cap = new CommentAndPraise();
					cap.setCreateTime(item.optString("createTime"));
					cap.setMemImg(item.optString("memImg"));
					cap.setMessageContext(item.optString("messageContext"));
					cap.setUserName(item.optString("userName"));
					cap.setBeUid(item.optString("userID"));
					list.add((S) cap);
					return list;
				}
			} else {
				Logger.info("获取单个评论", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析回复列表
	 */
	public List<S> parseReplyList(String type, String json) {
		try {
			String listName = "replayList";
			if ("0".equals(type)) {
				listName = "goodList";
			}
			JSONObject obj = new JSONObject(json);
			String codeStr = obj.optString("code");
			Logger.info("CommentAndPraiseDetailActivity", json);
			if ("1".equals(codeStr)) {
				JSONArray array = obj.getJSONArray(listName);
				if (array != null && array.length() > 0) {
					List<S> list = new ArrayList<S>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						CommentAndPraise cap = new CommentAndPraise();
						cap.setReplyContext(item.optString("replyContext"));
						cap.setRowNum(item.optInt("rowNum"));
						cap.setUserName(item.optString("userName"));
						cap.setCreateTime(item.optString("createTime"));
						cap.setMemImg(item.optString("memImg"));
						cap.setMessageID(item.optString("messageID"));
						// As in the daily-question list, "userID" fills beUid.
						cap.setBeUid(item.optString("userID"));
                        cap.setIsSyn(item.optString("isSyn"));
                        cap.setGradeCur(item.optString("gradeCur"));
						list.add((S) cap);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * Builds the friend news list with the same mapping as parseComments, except that the author
     * id comes from "userID" and "replyContext" is not read.
     */
    public List<S> parseFriendNews(String json){
        try {
            JSONObject obj = new JSONObject(json);
            String codeStr = obj.optString("code");
            Logger.info("FriendCircleActivity", json);
            if ("1".equals(codeStr)) {
                JSONArray array = obj.getJSONArray("friendNewsList");
                if (array != null && array.length() > 0) {
                    List<S> list = new ArrayList<S>();
                    for (int i = 0; i < array.length(); i++) {
                        CommentAndPraise cap = new CommentAndPraise();
                        JSONObject item = array.getJSONObject(i);
                        cap.setCreateTime(item.optString("createTime"));
						cap.setMemImg(item.optString("memImg"));
						cap.setMessageContext(item.optString("messageContext"));
						cap.setQuestionID(item.optString("questionID"));
						cap.setQvContext(item.optString("qvContext"));
						cap.setRowNum(item.optInt("rowNum"));
						cap.setUserName(item.optString("userName"));
                        cap.setBeUid(item.optString("userID"));
                        cap.setMessageID(item.optString("messageID"));
                        cap.setRecyleCnt(item.optInt("recyleCnt"));
                        cap.setGoodCnt(item.optInt("goodCnt"));
                        cap.setGradeCur(item.optString("gradeCur"));


                        String jsonContent = item.optString("jsonContent");
						if (!StringUtil2.isEmpty(jsonContent) && !"null".equals(jsonContent)) {
							JSONObject simpleObj = new JSONObject(jsonContent);
							DayTestSimpleObject simple = new DayTestSimpleObject();
							simple.setQuesDate(simpleObj.optString("quesDate"));
							simple.setSubjectID(simpleObj.optString("subjectID"));
							simple.setSubjectName(simpleObj.optString("subjectName"));
							simple.setModuleName(simpleObj.optString("moduleName"));
							simple.setType(simpleObj.optString("type"));
							cap.setDayTestSimpleObject(simple);
						}


						list.add((S) cap);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public List<S> parseFavNews(String json){
        try {
            JSONObject obj = new JSONObject(json);
            String codeStr = obj.optString("code");
            Logger.info("FavInfoActivity", json);
            if ("1".equals(codeStr)) {
                // The list is created before the length check, but an empty array still falls
                // through to the null return.
                JSONArray array = obj.getJSONArray("newsList");
                List<S> list = new ArrayList<S>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        InforBean info = new InforBean();
						info.setNewsID(item.optString("newsID"));
						info.setNewsTitle(item.optString("newsTitle"));
						info.setNewsUptime(item.optString("newsTime"));
						info.setNewsUser(item.optString("newsUser"));
						info.setNewsFilepath(item.optString("newsUrl"));
						info.setFlag(item.optString("flag"));
						// Marks each news item as read when its id is recorded in AppPreferences,
						// so the list can show read state without another request.
						if (AppPreferences.getInstance2().isNewsRead(info.getNewsID())) {
							info.setIsRead(true);
						}
						list.add((S) info);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * @Title: parseSearchResult(String dataString)
	 * @Description 解析查询联系人结果
	 */
	public List<S> parseSearchResult(String dataString) {
		// Each Gson parser puts the whole response object into a single-element list; if parsing
		// throws, the list stays empty and only an error is logged.
		List<S> result = new ArrayList<S>();
		try {
			GsonSearchListRes gson = new Gson().fromJson(dataString, GsonSearchListRes.class);
			result.add((S) gson);
		} catch (Exception e) {
			Logger.error("MessageParseUtils", "解析异常");
		}
		return result;
	}

	/**
	 * @Title: parseTlsSig(String dataString)
	 * @Description 解析腾讯IM签名
	 */
    public List<S> parseTlsSig(String dataString) {
		List<S> result = new ArrayList<S>();
		try {
			GsonTlsSigRes gson = new Gson().fromJson(dataString, GsonTlsSigRes.class);
			result.add((S) gson);
		} catch (Exception e) {
			Logger.error("MessageParseUtils", "解析异常");
		}
		return result;
	}

	/**
	 * @Title: parseRecommendUsers(String dataString)
	 * @Description 解析推荐联系人
	 */
	public List<S> parseRecommendUsers(String dataString) {
		List<S> result = new ArrayList<S>();
		try {
			GsonRecommandUserRes gson = new Gson().fromJson(dataString, GsonRecommandUserRes.class);
			result.add((S) gson);
		} catch (Exception e) {
			Logger.error("MessageParseUtils", "解析异常");
		}
		return result;
	}

	/**
	 * @Title: parseCommonResult(String dataString)
	 * @Description 解析公共结果
	 */
	public List<S> parseCommonResult(String dataString) {
		List<S> result = new ArrayList<S>();
		try {
			GsonCommonRes gson = new Gson().fromJson(dataString, GsonCommonRes.class);
			result.add((S) gson);
		} catch (Exception e) {
			Logger.error("MessageParseUtils", "解析异常");
		}
		return result;
	}

	/**
	 * @Title: parseFollowList(String dataString)
	 * @Description 解析关注列表和粉丝列表
	 */
	public List<S> parseFollowList(String dataString) {
		List<S> result = new ArrayList<S>();
		try {
			// The response object is added before the conversion and save, so it is still returned
			// when saving fails.
			GsonFollowListRes gson = new Gson().fromJson(dataString, GsonFollowListRes.class);
			result.add((S) gson);
			// Converts the followed users and stores them under the current session's uid in
			// FollowFansDao.
			ArrayList<MessageUser> userList = MessageUserConverter.convert((ArrayList) gson.getFollowList());
			FollowFansDao.saveFans(UserSession.getUid(), userList);
		} catch (Exception e) {
			Logger.error("MessageParseUtils", "解析异常");
		}
		return result;
	}


}

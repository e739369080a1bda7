/*
 * Picks the MessageJsonParser method that matches the request's MessageApi value returned by
 * getParams(), then sets the success flag on the BuildResult from what came back. List responses
 * count as a success when they are non-empty; plain status responses count when parseSimpleResult
 * returns true, and those always return a null list.
 */
package com.obdera.accmobile.message.parser;

import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 消息模块的数据解析
 */
public class MessageResponseParser<S> extends ResponseParser<S>
{

	public static final String TAG = MessageResponseParser.class.getSimpleName();
	/**
	 * A single parser instance per response parser, sharing the same type parameter S.
	 */
	private MessageJsonParser<S> parser = new MessageJsonParser<S>();

	@Override
	public List<S> parse(BuildResult<S> params, String response)
	{
		// the IM signature response carries a login credential
		if (getParams() != MessageApi.MESSAGE_IM_GET_TLSSIG)
		{
			Logger.info(TAG, "parser: response = " + response);
		}
		List<S> datas = null;
		boolean result = false;
		// Casting getParams() to MessageApi assumes that this parser is only attached to
		// message-module requests.
		switch ((MessageApi) getParams())
		{
			case MESSAGE_GET_IS_READ_CNT:// 获取用户未读信息总数
				datas = parser.parseNoReadCount(response);
				break;
			case MESSAGE_GET_COLLECTION_NEWS:// 收藏列表
				datas = parser.parseFavNews(response);
				break;
			case MESSAGE_GET_FRIEND_NEWS:// 好友信息
				datas = parser.parseFriendNews(response);
				break;
			case MESSAGE_GET_GOOD_LIST:// 我收到的好评
				datas = parser.parseGoodList(response);
				break;
			// These status-only requests fill result and leave datas null.
			case MESSAGE_DEL_GOOD:
			case MESSAGE_MESSAGE_IGNORE:
				result = parser.parseSimpleResult(response);
				break;
			case MESSAGE_GET_MY_NEW_LIST:// 我收到的评论
				datas = parser.parseMyNewList(response);
				break;
			case MESSAGE_GET_NEW_BY_ID:// 获取id获取了评论详情
				datas = parser.parseSingleComment(response);
				break;
			case MESSAGE_GET_NEWS_BY_QUESTION:// 每日一题评论
				datas = parser.parseDayTestComments(response);
				break;
			// The "1" and "0" arguments select the "replayList" and "goodList" arrays in
			// parseReplyList.
			case MESSAGE_GET_REPLAY_LIST:// 对评论的回复列表
				datas = parser.parseReplyList("1", response);
				break;
			case MESSAGE_GET_GOOD_LIST_BY_MSID:// 回复列表
				datas = parser.parseReplyList("0", response);
				break;
			case MESSAGE_SAVE_MASSAGE_BY_MSID:
			case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID:
			case MESSAGE_UPDATE_READ:
			case MESSAGE_ADD_GOOD:
			case MESSAGE_SUBSCRIBE_TOPIC:
			case MESSAGE_CANCEL_SUBCREIBE_TOPIC:
				result = parser.parseSimpleResult(response);
				break;
			case MESSAGE_GET_SN_TOPIC_LIST:// 订阅信息
				datas = parser.parseSubscribedTopics(response);
				break;
			case MESSAGE_GET_SN_MESSAGE_LIST:// 通知消息
				datas = parser.parseMessageList(response);
				break;
			case MESSAGE_GET_RECOMMAND_MEMBER:
				datas = parser.parseRecommendUsers(response);
				break;
			case MESSAGE_IM_GET_TLSSIG:
				datas = parser.parseTlsSig(response);
				break;
			case MESSAGE_GET_FOLLOW_LIST:
			case MESSAGE_GET_FANS_LIST:
				datas = parser.parseFollowList(response);
				break;
			case MESSAGE_IMPORT_MEMBER:
			case MESSAGE_ADD_FOLLOW:
			case MESSAGE_CHECK_IS_FOLLOW:
			case MESSAGE_MODIFY_REMARK:
				datas = parser.parseCommonResult(response);
				break;
			case MESSAGE_SEARCH_CONTACTS:
				datas = parser.parseSearchResult(response);
				break;
			// An unmatched request leaves datas null and result false, so it is reported as a
			// failure.
			default:
				break;
		}
		// Either a non-empty list or a true status marks success; for the Gson cases this means a
		// success even when the response object has an error code inside it.
		if ((datas != null && datas.size() > 0) || result)
		{
			params.setSuccess(true);
			Logger.info(MessageResponseParser.class.getSimpleName(), "请求：" + getParams().getDesc() + ", Name: " + ((MessageApi) getParams()).name() + ", 结果：成功");
		}
		else
		{
			params.setSuccess(false);
			Logger.info(MessageResponseParser.class.getSimpleName(), "请求：" + getParams().getDesc() + ", Name: " + ((MessageApi) getParams()).name() + ", 结果：失败");
		}
		return datas;
	}
}

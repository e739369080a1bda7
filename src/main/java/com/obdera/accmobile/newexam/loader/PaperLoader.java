/*
 * Loads exam papers from the local database as a DbProvider. load calls loadItems, which picks a
 * PaperDao query from the request type, and then reports the result to the inherited listener as
 * success or error.
 */
package com.obdera.accmobile.newexam.loader;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.db.DbProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷加载类
 * 
 * 
 * @param <S>
 *            返回的数据类型
 */

public class PaperLoader<S> extends DbProvider<S> {

	public PaperLoader(RequestParams params) {
		super(params);
	}

	/**
	 * 根据不同的请求参数，从数据库加载数据
	 * 
	 * @param build
	 * @return
	 */
	private List<S> loadItems(BuildResult<S> build) {
		ArrayList items = null;
		// Any type other than GET_PAPERS leaves items null, which load reports as no data.
		switch ((RequestType) params) {
		// Papers are queried by the centerID request parameter together with the current user's id
		// from UserSession.
		case GET_PAPERS:
			// 获取课程下的所有试卷
			items = PaperDao.queryPapersByCenter(
					params.getMap().get("centerID"),
					UserSession.getUserId());
			break;
		default:
			break;
		}
		return items;
	}

	@Override
	public void load(BuildResult<S> buildResult) {
		try {
			List<S> list = loadItems(buildResult);
			// A null list and an empty list both go to onError with a no-data message, so
			// onSuccess only ever receives at least one item.
			if (list != null && list.size() > 0) {
				listener.onSuccess(list);
			} else {
				listener.onError("未查到数据");
			}
		} catch (Exception e) {
			// Any exception from the query becomes onError with a query-failed message instead of
			// propagating to the caller.
			e.printStackTrace();
			listener.onError("查询异常");
		}

	}

}

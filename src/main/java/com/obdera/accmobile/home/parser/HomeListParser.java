/*
 * Parses home-page responses by dispatching on the HomeUrlType that the request was made with to a
 * matching MessageParser method. Before parsing, several list-style cases store the raw JSON in
 * HomeCacheDao, keyed by the request's "disID" parameter. Caching happens whatever the parse
 * result, so a body that later parses to null is still stored. Request types not handled here
 * return null.
 */
package com.obdera.accmobile.home.parser;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 首页上课程列表的解析，包括相关课程的
 */

public class HomeListParser<S> extends ResponseParser<S> {
    public static final String TAG = "c";
    /**
     * Created once per parser and used for every parse call on it.
     */
    private MessageParser dataSource = new MessageParser<S>();

    @Override
    public List<S> parse(BuildResult<S> result, String httpJson) {
        // getParams comes from ResponseParser; the request must have been built with a HomeUrlType
        // or this cast throws.
        HomeUrlType params = (HomeUrlType) getParams();
        List<S> data = null;
        switch (params) {
            case GET_DIS_MESSAGE_LIST: //获取栏目列表
                // The raw body is cached before parsing, so the cache keeps the response even if
                // parseNewsList cannot read it.
                recordDisplayClick(result, httpJson);
                data = dataSource.parseNewsList(httpJson, false);
                break;
            case GET_SPEC_MESSAGE: //获取最新或者最热新闻
            // Both cases share the same parsing and caching path.
            case GET_HOTVIDEO: //获取热门视频栏目列表
                recordDisplayClick(result, httpJson);
                data = dataSource.parseSpecMessageList(httpJson);
                break;
            case GET_RANDOM_MESSAGE:
                recordDisplayClick(result, httpJson);
                data = dataSource.parseRandomMessages(httpJson);
                break;
            case GET_ESSEL_DISPLAY_ITEM:
                recordDisplayClick(result, httpJson);
                data = dataSource.parseEsselItems(httpJson);
                break;
            // From here on, only GET_WECHAT_LIVE_LIST and HOME_GET_BACKGROUND_FUNCTION also cache
            // the response; the others only parse it.
            case GET_COLUMN_BREAK:
                data = dataSource.parseFourLevelUpdate(httpJson);
                break;
            case INSERT_RECORD_GLANCE: //记录用户的浏览
                // The insert, add and cancel cases all reuse parseCommonRes for a plain result
                // response.
                data = dataSource.parseCommonRes(httpJson);
                break;
            case ADD_COLLECTION_NEWS: //添加信息的收藏
                data = dataSource.parseCommonRes(httpJson);
                break;
            case CANCEL_COLLECTION_NEWS: //取消信息的收藏
                data = dataSource.parseCommonRes(httpJson);
                break;
            case GET_IS_COLLECTION_NEWS: //判断信息是否收藏
                data = dataSource.parseIsCollection(httpJson);
                break;
            case GET_BOTTOM_CONTROL://获取底部导航按钮
                data = dataSource.parseBottomMenu(httpJson);
                break;
            case GET_WECHAT_LIVE_LIST:
                recordDisplayClick(result, httpJson);
                data = dataSource.parseWeChatZb(httpJson);
                break;
            case GET_HOME_ACTIVITY:
                data = dataSource.parseAdPop(httpJson);
                break;
            case HOME_GET_BACKGROUND_FUNCTION: //首页背景换肤
                recordDisplayClick(result, httpJson);
                data = dataSource.parseBackgroundFunctions(httpJson);
                break;
            case HOME_GET_TEACHER_LIST: //首页老师列表
                data = dataSource.parseFamousTeachers(httpJson);
                break;
            case HOME_GET_MAJOR_ID_LIST: //首页专业列表
                data = dataSource.parseTutorShips(httpJson);
                break;
            default:
                // Unknown types return null, the same value the parsers in this package use for
                // failure.
                data = null;
                break;
        }
        return data;
    }

    /**
     * 按栏目ID缓存返回的数据
     */
    private void recordDisplayClick(BuildResult<S> result, String httpJson) {
        try {
            // Caching depends on the request having a "disID" parameter; requests without one are
            // never stored.
            String disId = result.getParams().get("disID");
            if (disId != null && disId.length() != 0) {
                // Concatenating with "" means a null body is stored as the text "null" rather than
                // causing an exception.
                HomeCacheDao.saveHomeCache(disId, "" + httpJson);
            }
        } catch (Exception e) {
            // Exceptions are swallowed so that a caching failure never stops the parse that
            // follows.
            e.printStackTrace();
        }
    }
}

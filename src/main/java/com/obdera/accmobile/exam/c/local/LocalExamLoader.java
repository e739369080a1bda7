/*
 * Answers exam requests from the local database instead of the network. load runs loadLocal, which
 * casts the provider's params to an ExamApiAction. For four actions it reads keys from that
 * action's map and queries ExamDbQuery; every other action yields null. load then passes a
 * non-empty list to the listener's onSuccess, and sends anything else (an empty list, null or a
 * thrown exception) to onError with one of two fixed messages.
 */
package com.obdera.accmobile.exam.c.local;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.db.DbProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地数据库加载做题模块数据，并把结果回调给监听者
 * 
 */
public class LocalExamLoader<S> extends DbProvider<S>
{
    private LocalDataHolder<S> holder;

    {
        holder = new LocalDataHolder<S>();
    }

    public LocalExamLoader(RequestParams baseType)
    {
        super(baseType);
    }

    private List<S> loadLocal(BuildResult<S> result)
    {
        // A params object that is not an ExamApiAction throws ClassCastException here, which load
        // catches and reports as a query error.
        ExamApiAction action = (ExamApiAction) params;
        switch (action)
        {
            case CENTER:
                String subjectId = action.getMap().get("eduSubjectID");
                // The subject id comes from the request map, but the user id comes from the
                // current session.
                return (List<S>) ExamDbQuery.getCentersByCourse(subjectId, UserSession.getUserId());
            case GET_USER_PAPER_QUESTION_INFO:
                String paperScoreId = action.getMap().get("paperScoreID");
                // Unlike the other cases, the user id here is taken from the request map, not from
                // UserSession.
                String userId = action.getMap().get("userID");
                ExamRecordEntity record = ExamDbQuery.getExamRecord(paperScoreId, userId);
                if (record != null)
                {
                    List<S> list = new ArrayList<S>();
                    list.add((S) record);
                    return list;
                }
                // When no record is saved, the switch falls through and returns null, so load
                // reports that no data was found.
                break;
            case GET_USER_PAPER_SCORE:
                try
                {
                    userId = UserSession.getUserId();
                    // Row bounds arrive as strings, so "0" and "20" become 0 and 20; a missing or
                    // non-numeric value throws NumberFormatException, which is caught below so
                    // this case returns null.
                    int fromRow = Integer.parseInt(action.getMap().get("fromRow"));
                    int toRow = Integer.parseInt(action.getMap().get("toRow"));
                    String eduSubjectId = action.getMap().get("eduSubjectID");
                    return (List<S>) ExamDbQuery.getScoreInfos(userId, fromRow, toRow, eduSubjectId);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                break;
            case PAPER:
                String centerId = action.getMap().get("centerID");
                return (List<S>) ExamDbQuery.getPapers(centerId, UserSession.getUserId());
        }
        return null;
    }

    @Override
    public void load(BuildResult<S> result)
    {
        try
        {
            List<S> list = loadLocal(result);
            // An empty list is treated the same as null and reported as no data.
            if (list != null && list.size() > 0)
            {
                listener.onSuccess(list);
            }
            else
            {
                listener.onError("未查到数据");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onError("查询异常");
        }
    }

}

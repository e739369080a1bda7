/*
 * Shows the answers to one question in a RecyclerView and loads more pages of them from the
 * server. bind takes the question ID and the user role from a FaqDetailResponse and builds a new
 * FaqAnswerAdapter over the shared answers list. It then shows the answers it was given, or
 * fetches the first ten through requestAnswers. While bound, the holder listens on EventBus for
 * "start_load_answer". loadMore then fetches the next page and reports the outcome on
 * "storp_load_answer" with a status code. unbind removes the registration that bind makes.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.adapter.FaqAnswerAdapter;
import com.telnofen.questionlibray.faqcontent.model.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.request.FaqRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 文件描述：问答详情页面答案列表
 *
 */
public class AnswerListHolder extends BaseHolder {

    private RecyclerView recyclerView;
    private View loadingView;
    /**
     * Reassigned on every load. The request params object is taken from FaqRequestType, not
     * created here.
     */
    private FaqRequest loader;
    /**
     * This is the one list the adapter is given. Each load clears it or appends to it in place, so
     * its size also serves as the next page's start offset in loadMore.
     */
    private List<FaqAnswer> answers;
    private FaqAnswerAdapter adapter;
    private RequestParams request;
    private LinearLayoutManager layoutManager;
    private String questionId;
    private String userIdentify;

    public AnswerListHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.Id.rlc_answerView);
        loadingView = view.findViewById(ResourceIds.Id.fl_loading);
        // The layout manager and the fixed-size setting are applied once, here. The adapter is
        // attached later, in bind.
        layoutManager = new DLLinearLayoutManager(view.getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        answers = new ArrayList<>();
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {
        // Registers on every bind so that the @Subscriber method loadMore receives
        // "start_load_answer". unbind removes the registration.
        EventBus.getDefault().register(this);
        // questionId is stored before any fetch, because requestAnswers and loadMore both send it.
        questionId = data.getFaqQuestion().getQuestionID();
        List<FaqAnswer> faqAnswers = data.getFaqAnswers();
        // A fresh adapter for each bind gets the role, the accept flag and the question type
        // before any answers are set on it.
        adapter = new FaqAnswerAdapter();
        userIdentify = data.getUserIdentify();
        adapter.setRole(userIdentify);
        adapter.setIdentity(data.getFaqQuestion().getAnsAcceptFlag());
        adapter.setStatus(data.getFaqQuestion().getQuestionType());
        recyclerView.setAdapter(adapter);
        // Null and empty answer lists both fall through to the network fetch.
        if (faqAnswers != null && faqAnswers.size() > 0) {
            userIdentify = data.getUserIdentify();
            // Clears first, so a rebind replaces the previous question's answers instead of
            // appending to them.
            answers.clear();
            answers.addAll(faqAnswers);
            adapter.setAnswers(answers);
            adapter.notifyDataSetChanged();

        } else {
            // 当数据不存在的时候就加载数据
            requestAnswers();
        }
    }

    @Override
    public void unbind() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 请求答案
     */
    private void requestAnswers() {
        loadingView.setVisibility(View.VISIBLE);
        request = FaqRequestType.GET_ANSWER_DETAIL;
        // First page: startNum "0" and endNum "10", both sent as strings.
        request.addParam("startNum", "0");
        request.addParam("endNum", "10");
        request.addParam("questionId", questionId);

        // uid is sent only for a logged-in user. Otherwise it is removed, because the params
        // object from FaqRequestType may still carry a uid from an earlier call.
        if (UserSession.isLoggedIn()) {
            //已经登录
            request.addParam("uid", UserSession.userId);
        } else {
            request.getMap().remove("uid");
        }
        loader = new FaqRequest(request, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // The loading view hides on any result, success or not. On failure or null data
                // the list stays as it was.
                loadingView.setVisibility(View.GONE);
                if (result.getSuccess()) {
                    List answerList = result.getData();
                    if (answerList != null) {
                        answers.clear();
                        answers.addAll(answerList);
                        adapter.setAnswers(answers);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        loader.start();

    }

    /**
     * Runs when "start_load_answer" is posted, and the int payload is ignored. Every path posts a
     * code on "storp_load_answer": 0 when nothing was loaded, 1 after a full page, 2 after the
     * last page.
     */
    @Subscriber(tag = "start_load_answer")
    private void loadMore(int whatever) { //加载更多答案
        if (!UserSession.requireLogin()) {
            EventBus.getDefault().post(0, "storp_load_answer");
            return;
        }
        // Fewer than 10 answers means the first page was not full, so no further fetch is made.
        if (answers == null || answers.size() < 10) {
            EventBus.getDefault().post(0, "storp_load_answer");
            return;
        }
        // The offset is the current count. For example, 20 answers held gives startNum "20" with
        // endNum "10".
        final int size = answers.size();
        request = FaqRequestType.GET_ANSWER_DETAIL;
        request.addParam("startNum", size + "");
        request.addParam("endNum", "10");
        request.addParam("questionId", questionId);
        // uid is always added here, since this point is reached only when requireLogin returned
        // true.
        request.addParam("uid", UserSession.userId);
        loader = new FaqRequest(request, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getSuccess()) {
                    List answerList = result.getData();
                    if (answerList != null) {
                        // Fewer than 9 results counts as the last page and posts 2. Nine or more
                        // posts 1. The results are appended in both cases.
                        if (answerList.size() < 9) { //最后一页
                            EventBus.getDefault().post(2, "storp_load_answer");
                        } else {
                            EventBus.getDefault().post(1, "storp_load_answer");
                        }
                        answers.addAll(answerList);
                        adapter.setAnswers(answers);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Null data, like a failed request, posts 0 and leaves the list unchanged.
                        EventBus.getDefault().post(0, "storp_load_answer");
                    }
                } else {
                    EventBus.getDefault().post(0, "storp_load_answer");
                }

            }
        });
        loader.start();

    }
}

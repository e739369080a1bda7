/*
 * Shows a practice-report answer card after an exam, with its data and navigation supplied by an
 * AnswerCardProvider. bindTo makes the provider the fragment's data source, and the provider then
 * supplies parts, the report result, the current index, serial id and subject id, and handles back
 * and analysis navigation. initView reads the index and subject, then findAnswerCard wires the
 * buttons and header and hides three report sections. One second later, loadReportInfo requests
 * extra report data and shows the knowledge-change section when it returns points.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardErrorQuestionView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardHeaderView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardKnowledgeChangeView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardRecommendView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SolutionAnswerCardFragment<S> extends BaseAnswerCardFragment {

    AnswerCardKnowledgeChangeView knowledgeChangeView;
    AnswerCardRecommendView recommendView;
    AnswerCardErrorQuestionView errorQuestionView;
    private String subjectId;
    private ImageView shoppingButton;
    private int currentIndex = -1;
    private String extraText = "";

    private QuestionRequestFactory<S> reportRequest = null; // 试卷报告请求


    /**
     * The part count, titles and per-part question counts all come from getQuesParts, which must
     * return a non-null array that positions index into.
     */
    public static abstract class AnswerCardProvider extends AnswerCardDataSource {

        public void bindTo(SolutionAnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }

        public abstract NewExamResultBean getReportResult();

        @Override
        public int getPartCount() {
            return getQuesParts().length;
        }

        @Override
        public String getPartTitle(int position) {
            return getQuesParts()[position].getName();
        }

        @Override
        public int getQuestionCountInPart(int partIndex) {
            return getQuesParts()[partIndex].getQuestionCount();
        }

        @Override
        public ExamPartBean getPart(int position) {
            return getQuesParts()[position];
        }

        public abstract void onBackClicked();

        public abstract boolean isBottomVisible();

        public abstract void showErrorQuestions();

        public abstract void showAllAnalysis();

        public abstract ExamPartBean[] getQuesParts();

        public abstract int getCurrentIndex();

        public abstract String getSerialId();

        public abstract String getSubjectId();

    }

    /**
     * dataSource must have been set through AnswerCardProvider.bindTo; any other source throws
     * ClassCastException here.
     */
    private AnswerCardProvider getProvider() {
        return (AnswerCardProvider) dataSource;
    }

    @Override
    public void initView() {
        // The provider values are read before findAnswerCard, which passes currentIndex and
        // subjectId to the header.
        super.initView();
        EventBus.getDefault().register(this);
        currentIndex = getProvider().getCurrentIndex();
        subjectId = getProvider().getSubjectId();
        findAnswerCard();
    }

    /**
     * 绑定数据
     */
    private void findAnswerCard() {
        ImageView iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        TextView titlebarTextView = (TextView) getView().findViewById(R.id.titlebarTextView);
        titlebarTextView.setText("练习报告");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getProvider().onBackClicked();
            }
        });

        getView().findViewById(R.id.wrapper_mistake_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ToastUtil.showToast(getActivity(), "错题解析", 0);
                // The error list opens only when the report counts at least one wrong answer;
                // otherwise a "no wrong questions" toast follows the first toast.
                if (getProvider().getReportResult().getErrorNum() > 0) {
                    getProvider().showErrorQuestions();
                } else {
                    ToastUtil.showToast(getActivity(), "您没有错题", 0);
                }

            }
        });

        getView().findViewById(R.id.wrapper_all_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ToastUtil.showToast(getActivity(), "全部解析", 0);
                getProvider().showAllAnalysis();
            }
        });

        shoppingButton = (ImageView) getView().findViewById(R.id.shoppingView);
        // The purchase button shows only for users who have not bought; it opens course selection
        // with the session's subject and course.
        if (!UserSession.isPurchased()) {
            shoppingButton.setVisibility(View.VISIBLE);
        } else {
            shoppingButton.setVisibility(View.GONE);
        }
        shoppingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CourseNavigator.openChooseClass(getActivity(), UserSession.getSubjectId(),
                        UserSession.getSubjectName(), UserSession.getCourseId(),
                        UserSession.getCourseName());
            }
        });

        if (!getProvider().isBottomVisible()) {
            getView().findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        }

        AnswerCardHeaderView headerView = (AnswerCardHeaderView) getView()
                .findViewById(R.id.answer_header);

        headerView.load(getProvider().getReportResult(),
                currentIndex, subjectId);

        knowledgeChangeView = (AnswerCardKnowledgeChangeView) getView().findViewById(R.id.answer_knowledge_change);
        recommendView = (AnswerCardRecommendView) getView().findViewById(R.id.answer_knowledge_recommend);
        errorQuestionView = (AnswerCardErrorQuestionView) getView().findViewById(R.id.answer_error_question);

        knowledgeChangeView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
        errorQuestionView.setVisibility(View.GONE);

        // The Handler uses the calling thread's looper, and the provider is read when the delay
        // ends, not when it is scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReportInfo(getProvider().getReportResult(), getProvider().getSerialId());
            }
        }, 1000);
    }


    /**
     * Sends the serial id plus bizCode and bizID from the result. Of the three report sections,
     * only the knowledge-change view is filled here, and only when its list is non-empty.
     */
    public void loadReportInfo(NewExamResultBean result, String serialNumber) {
        reportRequest = new QuestionRequestFactory(RequestType.GET_REPORTADDITIONAL_INFO,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (result.getSuccess()) {
                            List<S> data = result.getData();
                            if (data != null && data.size() > 0) {
                                QustionReportBean.ReportDataBean reportDataBean = ((QustionReportBean) data.get(0)).getReportData();
                                if (reportDataBean != null) {
                                    //推荐
                                    List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendList = reportDataBean.getRecommendReport();
                                    if (recommendList != null && recommendList.size() > 0) {
                                    }
                                    //知识点变化
                                    List<QustionReportBean.ReportDataBean.PointsReportBean> changeList = reportDataBean.getPointsReport();
                                    if (changeList != null && changeList.size() > 0) {
                                        knowledgeChangeView.setVisibility(View.VISIBLE);
                                        knowledgeChangeView.loadData(changeList);
                                    }
                                    List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> errorQuestionList = reportDataBean.getPointsErrorNumReport();
                                    if(errorQuestionList != null && errorQuestionList.size() >0){

                                    }
                                }

                            }
                        }
                    }
                });
        // The parameter map is cleared first, so only these three parameters are sent.
        reportRequest.getRequest().getMap().clear();
        reportRequest.getRequest().addParam("serialID", serialNumber);
        reportRequest.getRequest().addParam("bizCode", result.getBizCode());
        reportRequest.getRequest().addParam("bizID", result.getBizID());
        reportRequest.start();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.newexam_fragment_solution_answercard;
    }

    /**
     * Paired with the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

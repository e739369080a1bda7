/*
 * Shows a practice report answer card: a title bar with back, share and delete buttons, a result
 * summary, and entry points to mistake or full analysis. All of it is driven by a
 * ReportDataProvider set as the base fragment's data source. initView registers with the EventBus
 * and then wires the views, and onDestroy unregisters. The provider's sections become answer card
 * items through ReportDataProvider's getQuestion, getCount and getAnswerState. The delete action
 * groups the error question ids by site course, hands them to QuestionManager for removal and
 * posts an "error_store_ques_changed" event.
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.api.JsonEncoder;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamScoreInfo;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.QuestionManager;
import com.obdera.accmobile.exam.newexam.util.QuestionTypeChecks;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerCardExamResultView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Practice report answer card
 */
public class PracticeReportFragment extends BaseAnswerCardFragment {

    /**
     * Error question ids taken from the provider when the views are wired. The delete dialog and
     * groupBySite read them later, so both rely on getAnswerCardView having run first.
     */
    private ArrayList<String> errorQuestionIds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solution_answercard;
    }

    /**
     * Wires every control in the inflated layout, so it must run after the view exists; initView
     * calls it. getView() is dereferenced without a null check.
     */
    private void getAnswerCardView() {

        ImageView backTitleBT = (ImageView) getView().findViewById(R.id.iv_back);
        TextView answerText = (TextView) getView().findViewById(R.id.titlebarTextView);
        answerText.setText("练习报告");
        backTitleBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ReportDataProvider dataProvider = getDataProvider();
                dataProvider.goBack();
            }
        });

        getView().findViewById(R.id.wrapper_mistake_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Mistake analysis opens only when the result reports at least one answered
                // question; with zero answered, a toast is shown instead.
                if(getDataProvider().getResult().getAnsweredCount()>0) {
                    getDataProvider().openMistakeAnalysis();
                }else{
                    ToastUtil.showToast(getActivity(),"您没有错题",Toast.LENGTH_SHORT);
                }
            }
        });
        getView().findViewById(R.id.wrapper_all_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getDataProvider().openAllAnalysis();
            }
        });

        // The bottom bar is hidden only when the provider says so; otherwise its layout visibility
        // is kept.
        if(!getDataProvider().isBottomVisible()){
            getView().findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        }

        AnswerCardExamResultView view = (AnswerCardExamResultView) getView().findViewById(R.id.view_result);
        view.bind(getDataProvider().getResult());
        // if showTop == true
        view.setIsShowTopDesc(getDataProvider().isShowTopDesc());
        ImageView shareView = (ImageView) getView().findViewById(R.id.actionButton);
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                shareReport();
            }
        });

        // fill question id
        errorQuestionIds = getDataProvider().getErrorQuestionIds();
        ImageView deleteView = (ImageView) getView().findViewById(R.id.actionDelete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showDeleteDialog();
            }
        });

        // The delete button's visibility is decided only for question modes accepted by
        // QuestionTypeChecks.isFiveOrSix: shown when there are error ids, hidden when the list is
        // null or empty. For other modes it keeps its layout default.
        if (QuestionTypeChecks.isFiveOrSix(getDataProvider().getQuestionMode())) {
            deleteView.setVisibility(ListUtil.isEmpty(errorQuestionIds) ? View.GONE : View.VISIBLE);
        }
        if (!ListUtil.isEmpty(errorQuestionIds)) {
            checkErrorList();
        }
    }

    /**
     * Casts the base class's dataSource, so anything other than a ReportDataProvider fails here
     * with a ClassCastException; ReportDataProvider.attachTo sets the right type.
     */
    private ReportDataProvider getDataProvider() {
        return (ReportDataProvider) dataSource;
    }

    /**
     * Builds a ShareMessage from fixed content, title and url, and opens the common share popup
     * under the "share_web" tag.
     */
    private void shareReport() {

        final ShareMessage message = new ShareMessage();
        message.setContent("4546643454564545654");
        message.setTitle("年后");
        message.setUrl("https://www.baidu.com/?tn=98012088_5_dg&ch=12");
        ShareUtils.showSharePopup(getActivity(), message, "share_web");

    }

    /**
     * show delete dialog
     */
    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.show();
        dialog.setTitle("提示");
        dialog.getViews().titleText.setVisibility(View.VISIBLE);
        dialog.setMessage("是否将全部已做对题目删除");
        dialog.getViews().confirmButton.setText("确定");
        dialog.getViews().cancelButton.setText("取消");

        // confirm
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the error ids are grouped per site course by groupBySite, encoded as
                // a JSON array and passed with the raw id list to
                // QuestionManager.removeErrorQuestions. The change event is posted and the dialog
                // closed right after that call returns.
                ViewClickTracker.onClick(v);
                // build question ids
                StringBuilder sb = new StringBuilder();
                int len = errorQuestionIds.size();
                for (int i = 0; i < len; i++) {
                    String qid = errorQuestionIds.get(i);
                    sb.append(qid);
                    if (i < len - 1) {
                        sb.append(",");
                    }
                }

                // delete the questions(user has do right) from this paper's all error questions
                QuestionManager.getInstance(ModelApplication.appContext).removeErrorQuestions(
                        JsonEncoder.toJsonArray(groupBySite()), getContext(), errorQuestionIds, null);
                // Posting under the "error_store_ques_changed" tag lets subscribers elsewhere
                // react to the removal; the posted object carries no data.
                EventBus.getDefault().post(new Object(), "error_store_ques_changed");
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });

    }

    /**
     * 根据siteCourse分组
     * { siteCourseID : '11', questionIDs : '1,3,5,7,9' }
     *
     * @return
     */
    private List<Map<String, String>> groupBySite() {
        // Works in two passes. First, each id is resolved through
        // MemberQuestionDao.loadErrorSiteCourse: ids with no record are dropped, and each distinct
        // site key (the info's getAnswer value) is kept in first-seen order. Then one map is built
        // per site, joining the matching infos' getTitle values with commas.
        List<ExamScoreInfo> scoreInfos = new ArrayList<>();
        List<String> allSiteCourses = new ArrayList<>();
        List<Map<String, String>> result = new ArrayList<>();

        for (String qid : errorQuestionIds) {
            ExamScoreInfo info = MemberQuestionDao.loadErrorSiteCourse(qid);
            if (info != null) {
                scoreInfos.add(info);
                // List.contains keeps site keys unique by a linear scan, so the cost grows with
                // the number of ids times the number of distinct sites.
                if (!allSiteCourses.contains(info.getAnswer())) {
                    allSiteCourses.add(info.getAnswer());
                }
            }
        }

        for (String site : allSiteCourses) {
            Map<String, String> s = new HashMap<>();
            s.put("siteCourseID", site);
            // Example: ids resolving to (site A, q1), (site B, q2) and (site A, q3) give
            // [{siteCourseID: A, questionIDs: "q1,q3"}, {siteCourseID: B, questionIDs: "q2"}]. An
            // empty error list gives an empty result.
            String qIds = "";
            for (ExamScoreInfo info : scoreInfos) {
                if (site.equals(info.getAnswer())) {
                    // The empty check decides whether a comma is needed. A title that is itself
                    // empty leaves qIds empty, so the next title starts without a leading comma.
                    if (StringUtil2.isEmpty(qIds)) {
                        qIds = info.getTitle();
                    } else {
                        qIds =  qIds+ ","+ info.getTitle();
                    }
                }
            }
            s.put("questionIDs", qIds);
            result.add(s);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    private void checkErrorList() {
        if (ListUtil.isEmpty(getDataProvider().getAllQuestionIds())) {
        }
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        getAnswerCardView();
    }

    /**
     * Bridges report data to the answer card: subclasses supply sections, ids, the result and
     * navigation actions, and the base answer-card methods are derived from getSections.
     */
    public abstract static class ReportDataProvider extends AnswerCardDataSource {

        public abstract ExamPartBean[] getSections();

        public abstract ArrayList<String> getErrorQuestionIds();

        public abstract ArrayList<String> getAllQuestionIds();

        public abstract ExamResultBean getResult();

        public abstract void goBack();

        public abstract void openAllAnalysis();

        public abstract void openMistakeAnalysis();

        public abstract int getQuestionMode();

        public abstract boolean isShowTopDesc();

        public abstract boolean isBottomVisible();

        /**
         * Registers this provider as the fragment's data source, which getDataProvider later casts
         * back.
         */
        public void attachTo(PracticeReportFragment fragment) {
            fragment.setDataSource(this);
        }

        @Override
        public ExamPartBean getQuestion(int position) {
            // The position indexes straight into getSections(), so an out-of-range position throws
            // ArrayIndexOutOfBoundsException; getCount gives the valid bound.
            return getSections()[position];
        }

        @Override
        public int getCount() {
            return getSections().length;
        }


        @Override
        public int getAnswerState(int position) {
            // The answer state reported for a card item is that section's question count.
            return getSections()[position].getQuestionCount();
        }

    }

}

/*
 * Runs the question-answering screen. It loads a set of questions from one source chosen by the
 * integer cmd from the launching intent: a generated paper, a command-typed request, a paged
 * range, a submitted record or locally cached JSON. It passes their IDs to a QuestionPagerAdapter
 * on a filterable ViewPager, and QuestionFragment callbacks collect answers into the userAnswers
 * map. initParams picks the load path, and each successful path ends in setupPaperData, which
 * builds the lookup maps and then calls setupAdapter to create or refresh the pager and restore a
 * saved position and clock. displayMode starts at 256 (answering, with the answer card) and
 * becomes 257 (solution view, with the solution card) after a submit or for some entry types.
 * Submitting builds a NewExamResultBean and posts it or stores it offline, while leaving mid-way
 * saves the answers under questionTag so a later visit can resume.
 */
package com.obdera.accmobile.newexam.doquestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.entity.Faq;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.database.ContinueQuestionDao;
import com.obdera.accmobile.newexam.database.ExamRecordDao;
import com.obdera.accmobile.newexam.database.FavQuestionDao;
import com.obdera.accmobile.newexam.database.HighFrequencyDao;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.accmobile.newexam.database.PointKeepDao;
import com.obdera.accmobile.newexam.database.PushQuestionDao;
import com.obdera.accmobile.newexam.database.UnDoneRecordDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamActionDialog;
import com.obdera.accmobile.newexam.doquestion.action.ExamBackgroundTinter;
import com.obdera.accmobile.newexam.doquestion.action.ExamCommandHelper;
import com.obdera.accmobile.newexam.doquestion.action.ExamEntryHelper;
import com.obdera.accmobile.newexam.doquestion.action.JsonRequestHelper;
import com.obdera.accmobile.newexam.doquestion.action.QuestionUtils;
import com.obdera.accmobile.newexam.doquestion.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.newexam.doquestion.fragment.AnswerCardFragment;
import com.obdera.accmobile.newexam.doquestion.fragment.QuestionFragment;
import com.obdera.accmobile.newexam.doquestion.fragment.SolutionAnswerCardFragment;
import com.obdera.accmobile.newexam.entity.BoardIDBean;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.net.parser.CurrentPaperHolder;
import com.obdera.accmobile.newexam.parser.NewExamResponseParser;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.accmobile.newexam.ui.recommend.RecommendPopup;
import com.obdera.accmobile.newexam.utils.ExamScreenHelper;
import com.obdera.accmobile.newexam.utils.ExamTimeDialog;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.newexam.view.DoQuesMorePopup;
import com.obdera.accmobile.newexam.view.FilterableViewPager;
import com.obdera.accmobile.newexam.widget.answercard.AnswerItemView;
import com.obdera.accmobile.newexam.widget.bar.CurrentQuestionBar;
import com.obdera.accmobile.newexam.widget.bar.DoQuestionBar;
import com.obdera.accmobile.newexam.widget.bar.NewExamDoquesTitleView;
import com.obdera.accmobile.newexam.widget.question.CalculatorDialog;
import com.obdera.accmobile.personal.bean.TaskDoExerciseNumBean;
import com.obdera.accmobile.personal.c.TaskDoExerciseNumDao;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.TaskRequest;
import com.obdera.accmobile.personal.util.DataListener;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseFragmentActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题界面
 */
public class NewExamDoQuestionActivity<S> extends SkinBaseFragmentActivity {
    /**
     * Filter key last applied in solution mode (257). filterAndSelect compares against it so that
     * asking for the same list again only moves the page instead of filtering again.
     */
    private String lastFilterKey;
    /**
     * Created on first use by showLoginDialog and then reused; its login request code is taken
     * from cmd only at creation.
     */
    private CourseBuyDialog toastHelper;
    /**
     * Sum of the scores of the loaded questions, added to in setupPaperData; it keeps accumulating
     * across setupPaperData calls.
     */
    private float totalScore;
    /**
     * Number of loaded questions that have options, accumulated in setupPaperData; buildResultBean
     * divides the correct count by it to get the right rate.
     */
    private int objectiveQuestionCount;
    /**
     * Saved progress read once by readLocalRecord. When set, setupPaperData takes its answer map
     * and setupAdapter restores its page index and elapsed time.
     */
    private RecordHistoryBean historyRecord;
    private ExamActionDialog actionDialog;
    /**
     * Passed back into ExamUtils.showProgressDialog on each submit, and dismissed on every submit
     * outcome.
     */
    private ProgressDialog submitProgressDialog;
    private RecommendPopup recommendPopup;
    private BottomBarView errorView;
    private FrameLayout errorContainer;
    private LoadingLayout loadingLayout;
    /**
     * 展示方式：256表示答题模式，257表示解析模式
     */
    private int displayMode = 256;
    /**
     * Selects the load path, request parameters, saving rules and UI variations throughout the
     * screen. setContentLayout sets it from the intent's "cmd" extra, so -1 is seen only before
     * that hook runs.
     */
    private int cmd = -1;
    private String courseId, eduSubjectId;
    /**
     * Start as empty strings, but initData overwrites them with intent extras, which may be null.
     */
    private String centerId = "", chapterId = "", pointId = "";
    private String paperViewId;
    private String quesCode;
    private String pushId = "";
    private String serialId = "";
    private String bizCode = "";
    private String bizId = "";
    private String title;
    private String recordTitle;
    private String recordSubTitle;
    private String paperName;
    /**
     * Intent flags read in initData. isOffLine opens in solution mode without a clock,
     * isShowNoAnswer hides the answer-analysis control, and isErrorOrStorePoint drops pointID from
     * range requests.
     */
    private boolean isFree, isOffLine, isShowNoAnswer, isErrorOrStorePoint;
    /**
     * True when resuming an earlier attempt. initData then keeps the intent's bizCode, initParams
     * reads the local record and cached paper instead of requesting new data, and finishAndSave
     * skips the continue-question save.
     */
    private boolean isGoing;
    /**
     * Key built by ExamCommandHelper.buildKey from cmd, bizCode, bizId, eduSubjectId and
     * paperViewId. It names the saved history record and answers and is sent as a request
     * parameter, so it is rebuilt wherever those parts may have changed since the last build.
     */
    private String questionTag;
    /**
     * Elapsed time passed in the intent; buildResultBean uses it instead of the live clock when
     * cmd is 15 or typeFrom is 22.
     */
    private String spendTime;
    // 提交结果返回的流水号与总分
    private String resultSerialId;
    private String resultTotalScore;
    /**
     * Pager index to select after a paged range reload for the isType11Or12 group. The page-change
     * listener and initView set it, and setupAdapter clamps it to the last page.
     */
    private int currentPageIndex = 0;
    /**
     * rangeStart and rangeEnd are the 1-based question numbers of the latest requested forward
     * range, and startIndex is the number to open at. With rangeSize 25 the defaults cover
     * questions 1 to 25.
     */
    private int rangeStart = 1, startIndex = 1;
    private int rangeSize = 25;
    private int rangeEnd = rangeStart + rangeSize - 1;
    /**
     * Question number at the front of the loaded list. It moves back by rangeSize each time an
     * earlier range is requested, and 1 means nothing lies before it.
     */
    private int loadedRangeStart = rangeStart;
    /**
     * 是否到最后一页
     */
    private boolean atLastPage = false;
    /**
     * 是否到第一页
     */
    private boolean atFirstPage = false;
    /**
     * 是否指滑动
     */
    private boolean isDragging = false;
    /**
     * Each flag allows one edge load per successful range response. The page listener clears it
     * when it fires a load or toast, and loadQuestionsRange sets it again when data arrives.
     */
    private boolean lastPageTipEnabled = true;
    private boolean firstPageTipEnabled = true;

    /**
     * Read from the "typefrom" extra; the value 22 makes buildResultBean use the intent's
     * spendTime instead of the clock.
     */
    private int typeFrom;
    /**
     * Self-selected paper settings from the "self" extra; buildRequestParams sends them only when
     * the request type is 1.
     */
    private String pointStr;
    private String questionTypes;
    private String questionNum;
    // 试卷时间
    private String paperTime;

    private NewExamDoquesTitleView titleView;
    private CurrentQuestionBar currentQuestionBar;
    private DoQuestionBar doQuestionBar;
    private RelativeLayout questionRoot;
    private TextView copyrightText;
    private ImageView questionIcon;

    private FilterableViewPager questionViewPager;
    // 试卷的集合
    List<NewExamQuestionBean> paperList = new ArrayList<NewExamQuestionBean>();
    // 试卷列表返回结果的解析器
    NewExamResponseParser paperParser = new NewExamResponseParser<>();

    /**
     * 题目列表
     */
    ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions = new ArrayList<>();

    /**
     * Created once on the first setupAdapter call; later calls give it a new ID list instead of
     * building a new adapter.
     */
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Position data per question ID, built in setupPaperData by type or by part depending on cmd.
     * Headers, answer card items and the part list read it.
     */
    private HashMap<String, QuestionArray> questionArrays;
    /**
     * Cached by getQuesParts on first use and not rebuilt afterwards.
     */
    private ExamPartBean[] quesParts;

    /**
     * Built by QuestionUtils.countChildrenByParent; fragments reach it through
     * questionCallback.getAnswerMap.
     */
    private HashMap<String, Integer> answerIndexMap;
    private HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionBeans;

    /**
     * Card item arrays indexed like questionIds, built lazily on the first lookup; their status is
     * refreshed on every lookup.
     */
    private AnswerItemView.AnswerItemQuestionData[] questionItems;
    private AnswerItemView.AnswerItemSolutionData[] solutionItems;

    /**
     * Distinct question IDs in page order. The answer card and the result bean iterate this list,
     * and removing an entry and then calling setupAdapter drops that page.
     */
    private ArrayList<String> questionIds = new ArrayList<>();//题目集合
    /**
     * Kept in step with userAnswers by saveAnswer, and topped up by mergeAnsweredIds when a saved
     * record is restored.
     */
    public ArrayList<String> answeredIds = new ArrayList<>();//回答题目集合
    ArrayList<String> wrongIds = new ArrayList<>();//错题集合
    ArrayList<String> rightIds = new ArrayList<>();//正确题目集合
    /**
     * Only answered questions stay in this map, so its size is the done count and an empty map
     * blocks submission.
     */
    private HashMap<String, UserAnswer2> userAnswers = new HashMap<>();//用户答案集合
    /**
     * Accumulated time per question ID, measured with the question bar's clock and added to in
     * onQuestionHidden.
     */
    private HashMap<String, Integer> questionSpendTimes = new HashMap<>();//答题花费时间
    /**
     * Clock reading taken when each question was last shown; the entry is removed when the
     * question is hidden.
     */
    private HashMap<String, Integer> questionStartTimes = new HashMap<>();//答题开始时间

    /**
     * Set when a submit starts. It is cleared again if the request fails or if an offline submit
     * is refused for cmd 23. For cmd 23 it blocks a second submit and lets back close the screen
     * directly.
     */
    private boolean hasSubmitted = false;
    /**
     * Set only after a confirmed cmd 23 submit; refreshCurrentState then opens the solution on
     * each page that is shown.
     */
    boolean submitted = false;

    /**
     * Holds the latest request builder while its request runs; each load replaces it, and
     * onDestroy clears it.
     */
    private QuestionRequestFactory<S> requestFactory = null;

    /**
     * Handles the actions of the more popup. A text size equal to the stored one is ignored, so
     * the update broadcast is sent only on a real change.
     */
    DoQuesMorePopup.MoreActionListener moreActionListener = new DoQuesMorePopup.MoreActionListener() {
        @Override
        public void onCalculatorClick() {
            new CalculatorDialog().show(getSupportFragmentManager(), "calculatorDialog");
        }

        @Override
        public void onTextSizeSelected(int textSize) {
            if (textSize == AppPreferences.getInstance2().getUserTextSize()) {
                return;
            }
            changeTextSize(textSize);
        }
    };

    /**
     * Receives the generated-paper response from requestCreatePaper. On success it parses the JSON
     * for paperViewId, copies the course, biz and name fields, caches the raw JSON and hands the
     * questions to setupPaperData. An empty layer at any level ends in the no-data error without a
     * retry button.
     */
    JsonRequestHelper.ResultCallback resultCallback = new JsonRequestHelper.ResultCallback() {

        @Override
        public void onSuccess(String result) {
            paperList = paperParser.parseNewExamQuestionDetail(result, paperViewId);
            if (paperList != null && paperList.size() > 0) {
                // The holder gets the first paper even when that paper has no questions.
                CurrentPaperHolder.setPaper(paperList.get(0));
                if (paperList.get(0) != null && paperList.get(0) != null
                        && paperList.get(0).getPaperShow() != null && paperList.get(0).getPaperShow() != null) {
                    // Read before the question check; startTimerIfNeeded later parses it as
                    // minutes for cmd 4.
                    paperTime = paperList.get(0).getPaperShow().getPaperTime();
                }
            }
            if (paperList != null && paperList.size() > 0
                    && paperList.get(0).getPaperShow() != null
                    && paperList.get(0).getPaperShow().getQuestions() != null
                    && paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                // Only a non-empty course ID replaces the one from the intent.
                if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                    courseId = paperList.get(0).getPaperShow().getCourseID();
                }
                bizId = paperList.get(0).getPaperShow().getBizID();
                bizCode = paperList.get(0).getPaperShow().getBizCode();
                paperName = paperList.get(0).getPaperShow().getPaperName();

                // Cached before setup so that loadLocalPaper can rebuild the paper later without
                // network.
                savePaperToLocal(eduSubjectId, bizId, result);

                questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) paperList.get(0)
                        .getPaperShow().getQuestions();
                if (questions != null && questions.size() != 0) {
                    setupPaperData(questions);
                    return;
                }
            }
            showErrorView(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
        }

        @Override
        public void onFailure(String error) {
            // Request failures show the retry button, which reruns initParams.
            showErrorView(getResources().getString(R.string.newexam_request_defeat), true);
        }
    };

    private CurrentQuestionBar.CurrentQuestionBarCallback currentQuestionBarCallback = new CurrentQuestionBar.CurrentQuestionBarCallback() {
        @Override
        public void onActionClick() {

            NewExamQuestionBean.PaperShowBean.QuestionsBean question = currentQuestion();
            // The action button removes the question from the wrong list for the isType11Or13
            // group and cancels the favourite for the isType12Or14 group. Any other cmd, or no
            // current question, shows a data error.
            if (QuestionTypes.isType11Or13(cmd) && question != null) {
                showRemoveWrongDialog(context, question);
            } else if (QuestionTypes.isType12Or14(cmd) && question != null) {
                showCancelFavDialog(context, question);
            } else {
                MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.data_error);
            }
        }

        @Override
        public void onAskClick() {
            // Network is checked first, then the subject ID; requestBoardId performs its own login
            // check.
            if (!NetworkUtil.isNetworkAvailable(NewExamDoQuestionActivity.this)) {
                ToastUtil.showShort(NewExamDoQuestionActivity.this, R.string.no_net);
            } else if (!StringUtils.isEmpty(eduSubjectId)) {
                requestBoardId(eduSubjectId);
            } else {
                ToastUtil.showShort(context, R.string.exam_jump_question_failed);
            }
        }

        @Override
        public void onCollectClick() {
            toggleCollect();
        }

        @Override
        public void onComment() {
            // Without network, or without a current question, only the no-network toast shows.
            if (!NetworkUtil.isNetworkAvailable(NewExamDoQuestionActivity.this) || currentQuestion() == null) {
                MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.no_net);
                return;
            }

            //查看评论
            Intent intent = new Intent(NewExamDoQuestionActivity.this, StudentEvaluateActivity.class);
            intent.putExtra("questionID", currentQuestion().getQuestionID());
            startActivity(intent);

        }

        @Override
        public void onPjClick() {

            showRecommendPopup();
        }
    };

    /**
     * Backs the AnswerCardFragment shown in answering mode. The counts come straight from the
     * collections: 30 IDs with 12 answers give 12 done and 18 undone.
     */
    AnswerCardFragment.PartsDataSource partsDataSource = new AnswerCardFragment.PartsDataSource() {

        @Override
        public void onQuestionClicked(int position) {
            // isAnswerCardReady is called for its side effect, which removes the answer card
            // before the pager moves.
            isAnswerCardReady();
            questionViewPager.setCurrentItem(position);
        }

        @Override
        public boolean isAnswerCardReady() {
            // The card is removed rather than hidden, so showAnswerCardFragment builds a fresh one
            // next time.
            removeFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int pos) {
            return getQuestionItem(pos);
        }

        @Override
        public void onFragmentAttached() {
        }

        @Override
        public void submit() {
            isAnswerCardReady();
            // Mode 1 goes through confirmSubmit, which may ask the user before submitting.
            submitWithMode(1);
        }

        @Override
        public ExamPartBean[] getParts() {
            return NewExamDoQuestionActivity.this.getQuesParts();
        }

        @Override
        public int getDoneCount() {
            return userAnswers.size();
        }

        @Override
        public int getUndoCount() {
            return questionIds.size() - userAnswers.size();
        }
    };

    /**
     * Bridge that QuestionFragment instances use to read shared state and to report answers and
     * page visibility.
     */
    public QuestionFragment.QuestionCallback questionCallback = new QuestionFragment.QuestionCallback() {

        @Override
        public HashMap<String, Integer> getAnswerMap() {
            return answerIndexMap;
        }

        @Override
        public void saveAnswer(UserAnswer2 userAnswer, boolean goNext) {
            // An answer that QuestionUtils.isAnswered treats as empty removes the question from
            // both collections, so clearing a choice lowers the done count. A real answer replaces
            // the stored one and is added to answeredIds only once.
            if (!QuestionUtils.isAnswered(userAnswer)) {
                userAnswers.remove(userAnswer.getQuestionId());
                answeredIds.remove(userAnswer.getQuestionId());
            } else {
                userAnswers.put(userAnswer.getQuestionId(), userAnswer);
                if (!answeredIds.contains(userAnswer.getQuestionId())) {
                    answeredIds.add(userAnswer.getQuestionId());
                }
            }
            // The current fragment is told about the answer even when goNext then moves on, so its
            // solution reflects the saved answer.
            if (currentFragment() != null) {
                currentFragment().updateSolutionAnswer(userAnswer);
            }
            if (goNext) {
                goToNextPage();
            }
        }

        // Stores the clock reading at the moment the page is shown; onQuestionHidden turns it into
        // a span.
        @Override
        public void onQuestionShown(String id) {
            //添加答题开始时间到集合
            questionStartTimes.put(id, (int) doQuestionBar.getClockNowTime());
        }

        @Override
        public void onAnalysisClosed() {
            if (pagerAdapter != null) {
                pagerAdapter.preloadAdjacent(currentPosition());
            }
        }

        // Adds the visible span to the question's total. Example: a question shown at clock 40 and
        // hidden at 55 gives 15, and a previous total of 20 becomes 35. A zero span counts as 1,
        // and a missing start time counts from 0.
        @Override
        public void onQuestionHidden(String id) {
            //这一题消耗的时间
            int startTime = questionStartTimes.get(id) == null ? 0 : questionStartTimes.get(id);
            questionStartTimes.remove(id);
            // Math.abs keeps the span positive whichever way the clock moved between show and
            // hide.
            int costTime = (int) Math.abs(doQuestionBar.getClockNowTime() - startTime);
            costTime = costTime == 0 ? 1 : costTime;
            //加上已经经过的时间
            int oldCost = (questionSpendTimes.get(id) != null ? questionSpendTimes.get(id) : 0) + costTime;
            if (oldCost > 0) {
                questionSpendTimes.put(id, oldCost);
            }
        }

        @Override
        public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String id) {
            return questionBeans == null ? null : questionBeans.get(id);
        }

        @Override
        public UserAnswer2 getUserAnswer(String id) {
            return userAnswers == null ? null : userAnswers.get(id);
        }

        @Override
        public QuestionArray getQuestionArray2(String id) {
            // Once the map exists, unknown IDs fall back to QuestionUtils' placeholder array.
            return questionArrays == null ? null : QuestionUtils.getArrayOrPlaceholder(questionArrays, id);
        }
    };

    /**
     * Passed to QuestionPagerAdapter; it hands out the shared callback and the live answer map,
     * not a copy.
     */
    public QuestionPagerAdapter.QuestionDataProvider dataProvider = new QuestionPagerAdapter.QuestionDataProvider() {

        @Override
        public QuestionFragment.QuestionCallback getHost() {
            return questionCallback;
        }

        @Override
        public HashMap<String, UserAnswer2> getUserAnswers() {
            return userAnswers;
        }

        @Override
        public int getQuestionCount() {
            return displayMode;
        }
    };

    /**
     * Backs the SolutionAnswerCardFragment shown after a submit or in review entries. Item taps
     * and the wrong-only and show-all buttons hide the card and then filter the pager by key
     * ("ALL_QUES" or "MIS_QUES") before selecting a page.
     */
    SolutionAnswerCardFragment.AnswerCardProvider answerCardProvider = new SolutionAnswerCardFragment.AnswerCardProvider() {

        @Override
        public void onQuestionClicked(int position) {
            isAnswerCardReady();
            // The adapter is given the target position before filterAndSelect, which may rebuild
            // the page list through the pager's filter.
            pagerAdapter.setCurrentPosition(position);
            filterAndSelect("ALL_QUES", position);
        }

        @Override
        public boolean isAnswerCardReady() {
            // The card is hidden rather than removed, so showSolutionCardFragment can show the
            // same instance again.
            hideFragment(SolutionAnswerCardFragment.class);
            return true;
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int position) {
            return getSolutionItem(position);
        }

        @Override
        public void onFragmentAttached() {
        }

        @Override
        public ExamPartBean[] getQuesParts() {
            return NewExamDoQuestionActivity.this.getQuesParts();
        }

        @Override
        public void showErrorQuestions() {
            isAnswerCardReady();
            filterAndSelect("MIS_QUES", 0);
        }

        @Override
        public void showAllAnalysis() {
            isAnswerCardReady();
            filterAndSelect("ALL_QUES", 0);
        }

        @Override
        public NewExamResultBean getReportResult() {
            // The result is rebuilt from the current answers each time the card asks for it.
            return buildResultBean(questionIds, userAnswers, questions);
        }

        @Override
        public void onBackClicked() {
            finish();
        }

        @Override
        public boolean isBottomVisible() {
            return true;
        }

        @Override
        public int getCurrentIndex() {
            return cmd;
        }

        @Override
        public String getSerialId() {
            return getResultSerialId();
        }

        @Override
        public String getSubjectId() {
            return getResultTotalScore();
        }
    };

    DoQuestionBar.DoQuestionBarCallback doQuestionBarListener = new DoQuestionBar.DoQuestionBarCallback() {
        @Override
        public void onTimeClockClick() {
            // The rest dialog resumes the clock when it is dismissed.
            showRestDialog();
        }

        @Override
        public void onShowMistakeRecord() {

        }

        @Override
        public void onAnswerCardClick() {
            // Opens whichever card matches displayMode.
            showQuestionView();
        }

        @Override
        public void onOpenCloseAnalysis() {
            // Passes false, so the current fragment gets loadAnswerCard.
            updateSolutionVisibility(false);
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onMoreClick() {
            showMorePopup(doQuestionBar);

        }

        @Override
        public void onUpdatePerSecond(long second) {

        }

        @Override
        public void onSubmitClick(boolean isGoing) {
            // The bar's isGoing argument is not used; the button always submits through mode 1.
            submitWithMode(1);
        }
    };

    /**
     * 答题模式显示答题卡，解析模式显示解析答题卡
     */
    private void showQuestionView() {
        if (displayMode == 256) {
            showAnswerCardFragment();
        } else {
            showSolutionCardFragment();
        }
    }

    /**
     * Adds the answer card over question_root only when no fragment with its tag exists, so
     * repeated taps do not stack cards. The isFinishing check drops the transaction for a closing
     * activity, and commitAllowingStateLoss avoids the exception a plain commit throws once state
     * has been saved.
     */
    private void showAnswerCardFragment() {
        if (getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName()) == null) {
            AnswerCardFragment answerCardView = new AnswerCardFragment();
            // The new card is bound to this data source before it is added.
            partsDataSource.attachTo(answerCardView);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int res[] = {R.anim.in_from_right, R.anim.out_to_right};
            transaction.setCustomAnimations(res[0], res[1]);
            transaction.add(R.id.question_root, answerCardView, AnswerCardFragment.class.getSimpleName());
            if (this.isFinishing()) {
                return;
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the existing solution card again when one exists, because answerCardProvider only
     * hides it. Otherwise it creates, binds and adds a new card with the same slide animations.
     */
    private void showSolutionCardFragment() {
        SolutionAnswerCardFragment answerCardFragment = (SolutionAnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (answerCardFragment == null) {
            SolutionAnswerCardFragment newFragment = new SolutionAnswerCardFragment<>();
            answerCardProvider.bindTo(newFragment);
            int res[] = {R.anim.in_from_right, R.anim.out_to_right};
            transaction.setCustomAnimations(res[0], res[1]);
            transaction.add(R.id.question_root, newFragment, SolutionAnswerCardFragment.class.getSimpleName());
        } else {
            int res[] = {R.anim.in_from_right, R.anim.out_to_right};
            transaction.setCustomAnimations(res[0], res[1]);
            transaction.show(answerCardFragment);
        }
        if (this.isFinishing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Looks up the fragment by its class's simple name, the same tag used when it was added; a
     * card that was added but is hidden counts as not visible.
     */
    private boolean isAnswerCardVisible() {
        AnswerCardFragment fragment = (AnswerCardFragment) getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    private boolean isSolutionCardVisible() {
        SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    /**
     * Refuses an empty answer map. Otherwise it shows a progress dialog that outside touches
     * cannot close, marks the submit as started and sends the built result; submitResult dismisses
     * the dialog on every outcome.
     */
    private void submitPaper() {
        if (userAnswers.size() == 0) {
            ToastUtil.showCentered(context, R.string.exam_not_do_question);
            return;
        }
        submitProgressDialog = ExamUtils.showProgressDialog(context, submitProgressDialog, getString(R.string.exam_result_loading));
        submitProgressDialog.setCanceledOnTouchOutside(false);
        // Set before the request starts so a second cmd 23 submit is refused while it runs; the
        // error path clears it again.
        hasSubmitted = true;
        //填充题目对象为用户真实答案，并且统计结果
        submitResult(buildResultBean(questionIds, userAnswers, questions));
    }

    private void showRecommendPopup() {
        // feedbackState is 0 when no evaluation entry exists for this push and question, 1 when
        // isPushQuestionPj is true, and 2 otherwise. After feedback the evaluation icon is
        // refreshed.
        int feedbackState = !PushQuestionDao.hasPushQuestionPj(UserSession.getUid(), pushId, currentQuestionId()) ? 0
                : PushQuestionDao.isPushQuestionPj(UserSession.getUid(), pushId, currentQuestionId()) ? 1 : 2;
        recommendPopup = new RecommendPopup<>(this, pushId, currentQuestionId(), feedbackState);
        recommendPopup.showAsDropDown(currentQuestionBar);
        recommendPopup.setFeedbackListener(new RecommendPopup.FeedbackListener() {
            @Override
            public void onFeedback(boolean isExpert) {
                updatePjImage(pushId, currentQuestionId());
            }
        });
    }

    /**
     * Toggles the favourite state of the current question, keyed by the question and its parent
     * ID. For the isType11To14 group the helper makes the change and the bar is set from the
     * stored state. Other groups check network and login first, show a loading view and flip the
     * bar to the opposite of the state read before the call. A false helper result leaves the bar
     * unchanged.
     */
    private void toggleCollect() {
        final String quesId = currentQuestionId();
        String parentId = QuestionUtils.findParentQuestionId(quesId, questions);
        if (QuestionTypes.isType11To14(cmd)) {
            if (!ExamEntryHelper.collectOrCancel(this, this.currentQuestionBar.currentQuesIsCollected(), quesId, parentId, eduSubjectId))
                return;

            this.currentQuestionBar.setCollected(!FavQuestionDao.isFavQuestion(parentId, quesId, UserSession.getUid()));
        } else {
            final boolean isFavorite = FavQuestionDao.isFavQuestion(parentId, quesId, UserSession.getUid());
            if (!NetworkUtil.isNetworkAvailable(this)) {
                MessageToast.showToast(this, isFavorite ? R.string.newexam_net_cancel_fav : R.string.newexam_net_fav);
                return;
            }
            if (!UserSession.isLogin()) {
                showLoginDialog(ModelApplication.context.getString(R.string.course_not_buy_course_faq_download_exam));
                return;
            }
            EbookUtils.showLoading(context);
            if (!ExamEntryHelper.startExam(this, this, isFavorite, quesId, parentId, eduSubjectId))
                return;

            this.currentQuestionBar.setCollected(!isFavorite);
        }
    }

    private void showRestDialog() {

        // The dialog cannot be closed by touch or back; its only visible button resumes the clock
        // and dismisses it.
        final ConfirmDialog restDialog = new ConfirmDialog(context);
        restDialog.setCanceledOnTouchOutside(false);
        restDialog.setCancelable(false);
        restDialog.show();

        restDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doQuestionBar.onResumeTime();
            }
        });
        restDialog.setTitle(R.string.exam_rest_now);
        restDialog.showTitle();
        // The remaining count is never negative: 30 pages and 12 answers give 30 and 18, and max
        // keeps the remainder at 0 if answers outnumber pages.
        int total = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        int finished = userAnswers == null ? 0 : userAnswers.size();
        restDialog.setMessage(String.format(getString(R.string.exam_total_complete), total, Math.max(0, total - finished)));
        restDialog.getViews().cancelButton.setText(R.string.exam_continue);
        restDialog.getViews().confirmButton.setVisibility(View.GONE);
        restDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBar.onResumeTime();
                try {
                    restDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Exit prompt for answering mode with three choices. Submit uses mode 2, which calls
     * submitPaper directly without the confirm step. Stop saves progress through finishAndSave and
     * closes. Continue only dismisses.
     */
    private void showExitHintDialog() {
        actionDialog = new ExamActionDialog(this);
        actionDialog.setTitle(R.string.dialog_hot_hint_title);
        actionDialog.setMessage(getString(R.string.exam_start_now));

        actionDialog.setSubmitButton(getString(R.string.exam_submit), new ExamActionDialog.OnSubmitListener() {
            @Override
            public void onClick5() {
                submitWithMode(2);
                actionDialog.dismiss();
            }
        });

        actionDialog.setStopButton(getString(R.string.exam_stop), new ExamActionDialog.OnStopListener() {
            @Override
            public void onClick4() {
                actionDialog.dismiss();

                // finishAndSave returns without finishing when answers exist, so finish is called
                // afterwards.
                finishAndSave();
                finish();
            }
        });

        actionDialog.setContinueButton(getString(R.string.exam_continue), new ExamActionDialog.OnContinueListener() {
            @Override
            public void onClick3() {
                actionDialog.dismiss();
            }
        });
        actionDialog.show();

    }

    /**
     * 展示退出提示框
     */
    private void showExitDialog() {
        getString(R.string.exam_exit_now);
        String confim = getString(R.string.dialog_default_confim);
        // Used for cmd 23 before its submit: leaving closes the screen without calling
        // finishAndSave. The cancel button carries the confirm text and closes the screen, while
        // the confirm button carries the cancel text and only dismisses.
        final ConfirmDialog dialog2 = new ConfirmDialog(context);
        dialog2.show();
        dialog2.setTitle(R.string.dialog_default_title);
        dialog2.showTitle();
        dialog2.setMessage(getString(R.string.exam_exit_not_submit));
        dialog2.getViews().cancelButton.setText(confim);
        dialog2.getViews().confirmButton.setText(R.string.cancel);
        dialog2.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog2.dismiss();
                NewExamDoQuestionActivity.this.finish();
            }
        });
        dialog2.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog2.dismiss();
            }
        });
    }

    /**
     * Saves progress before leaving. questionTag is rebuilt first because bizCode and bizId may
     * have changed when the paper loaded. Then, depending on cmd, the undone record and the
     * continue, point and high-frequency lists are written. Answered work is saved under
     * questionTag, while an attempt with no answers deletes any old record stored under that tag.
     */
    private void finishAndSave() {
        questionTag = ExamCommandHelper.buildKey(cmd, bizCode, bizId, eduSubjectId, paperViewId);
        // This group keeps nothing and closes at once.
        if (QuestionTypes.isType11To14(cmd)) {
            finish();
            return;
        }
        if (QuestionTypes.isType7(cmd) || cmd == 16) {
            UnDoneRecordDao.saveUnDoneRecord(buildUnDoneRecord(userAnswers), cmd);
        }
        // The continue list is written only for fresh attempts, with status "0"; submitResult
        // writes the same list with "1".
        if (questions != null && questions.size() > 0
                && !isGoing
                && !QuestionTypes.isType11To14Alt(cmd) && !QuestionTypes.isType17(cmd)) {
            //继续做题记录
            ContinueQuestionDao.saveContinueQuestions(this.questions, UserSession.getUid(), eduSubjectId, paperName, "0", bizCode, bizId, paperViewId, String.valueOf(cmd));
        }
        if (questions != null && questions.size() > 0 && QuestionTypes.isType2(cmd)) {
            PointKeepDao.savePointQuestions(this.questions, UserSession.getUid(), eduSubjectId, title, bizCode, bizId);
        }
        if (questions != null && questions.size() > 0 && QuestionTypes.isType20(cmd)) {
            HighFrequencyDao.saveHighFrequencyQuestions(this.questions, UserSession.getUid(), eduSubjectId, title, bizCode, bizId);
        }

        // With answers the screen stays open here, and the stop button finishes it afterwards. The
        // record also needs question IDs for its total count.
        if (userAnswers != null && userAnswers.size() != 0) {
            if (questionIds != null && questionIds.size() != 0) {
                saveRecordToLocal();
            }
            return;
        }
        ExamRecordDao.deleteHistoryRecord(questionTag);
        ExamRecordDao.deleteHistoryAnswers(questionTag);
        finish();
    }

    /**
     * 储存做题记录
     */
    private void saveRecordToLocal() {
        // Snapshot of the attempt: total count, answer map, current page, clock time and date,
        // stored under the rebuilt questionTag for readLocalRecord.
        questionTag = ExamCommandHelper.buildKey(cmd, bizCode, bizId, eduSubjectId, paperViewId);
        RecordHistoryBean record = new RecordHistoryBean();
        record.setRecordCmd(cmd);
        record.setTotalQuesCount(questionIds.size());
        record.setUserAnswerHashMap(userAnswers);
        record.setLeaveIndex(currentPosition());
        record.setLeaveUseTime((int) doQuestionBar.getSpendTime());
        record.setNowDate(new Date());
        record.setUserAnswerSize(userAnswers.size());
        ExamRecordDao.saveHistoryRecord(questionTag, record);
    }

    /**
     * Takes the first saved record only when none is held yet, then deletes the stored record and
     * answers so they are used only once. The data lives on in historyRecord until setupPaperData
     * applies it.
     */
    private void readLocalRecord() {
        Logger.info("--->", "读取试卷记录");
        if (historyRecord == null) {
            List<RecordHistoryBean> records = ExamRecordDao.getHistoryRecords(questionTag);
            if (records != null && records.size() > 0) {
                historyRecord = records.get(0);
            }
            if (historyRecord != null) {
                ExamRecordDao.deleteHistoryRecord(questionTag);
                ExamRecordDao.deleteHistoryAnswers(questionTag);
            }
        }
    }

    /**
     * One card item per question ID, built from questionArrays at the same index, so it needs
     * setupPaperData to have run; getQuestionItem builds it on first use.
     */
    private void buildQuestionItems() {
        int size = questionIds.size();
        questionItems = new AnswerItemView.AnswerItemQuestionData[size];
        for (int i = 0; i < size; i++) {
            AnswerItemView.AnswerItemQuestionData data = new AnswerItemView.AnswerItemQuestionData(
                    questionArrays.get(questionIds.get(i)));
            questionItems[i] = data;
        }
    }

    /**
     * Built once from the maps present at the first call; later setupPaperData calls do not
     * refresh it.
     */
    private ExamPartBean[] getQuesParts() {
        if (quesParts == null) {
            quesParts = QuestionUtils.buildSortedQuesParts(questionArrays, questionBeans);
        }
        return quesParts;
    }

    private void buildSolutionItems() {
        int size = questionIds.size();
        solutionItems = new AnswerItemView.AnswerItemSolutionData[size];
        for (int i = 0; i < size; i++) {
            AnswerItemView.AnswerItemSolutionData data = new AnswerItemView.AnswerItemSolutionData(
                    questionArrays.get(questionIds.get(i)));
            solutionItems[i] = data;
        }
    }

    /**
     * Runs after each page selection. A page whose position entry has child index 1 shows its
     * content, and after a confirmed cmd 23 submit each page opens its solution.
     */
    private void refreshCurrentState() {
        if (QuestionUtils.getArrayOrPlaceholder(questionArrays, currentQuestionId()).getChildIndex() == 1) {
            QuestionFragment f = currentFragment();
            if (f != null) {
                f.toggleContentVisibility(true);
            }
        }
        if (submitted && cmd == 23) {
            updateSolutionVisibility(true);
        }
    }

    /**
     * Fragment at the pager's current item, or null before the adapter exists.
     */
    private QuestionFragment currentFragment() {
        if (pagerAdapter == null) {
            return null;
        }
        return (QuestionFragment) pagerAdapter.getFragmentAt(currentPosition());
    }

    /**
     * Empty string when no adapter exists yet.
     */
    private String currentQuestionId() {
        if (pagerAdapter != null && pagerAdapter.getCount() >= currentPosition()) {
            return pagerAdapter.getQuestionId(currentPosition());
        }
        return "";
    }

    /**
     * Builds the submit payload from the given IDs, answers and questions. pkey is the MD5 hex of
     * user ID, bizCode, app version, "1", the timestamp, the stored token and a configured
     * property. time and completeTime reuse the same timestamp that went into that hash. For each
     * ID it writes the user's answer into the matching question beans, adds the score when the
     * answers match, and counts right and wrong answers by the UserAnswer2 result.
     */
    NewExamResultBean buildResultBean(ArrayList<String> questionIds, HashMap<String, UserAnswer2> answers,
                                      ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        NewExamResultBean resultBean = new NewExamResultBean();
        resultBean.setEduSubjectID(eduSubjectId);
        resultBean.setFree(isFree);
        resultBean.setCmd(String.valueOf(cmd));
        resultBean.setPaperViewID(paperViewId);
        resultBean.setBizCode(bizCode);
        resultBean.setBizID(bizId);
        resultBean.setPaperName(paperName);
        resultBean.setPaperTime("120");
        resultBean.setCourseID(courseId);
        resultBean.setSiteID(1);
        resultBean.setAppFlag("1");
        String time = DateUtil.format(new Date());
        resultBean.setTime(time);
        resultBean.setCompleteTime(time);
        resultBean.setPlatformSource("1");
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        resultBean.setVersion(version);
        UserSession.refresh();
        String userId = UserSession.getUid();
        resultBean.setUserID(userId);
        resultBean.setLtime(AppPreferences.getInstance2().getLongtime());
        String personalInfo = AppPreferences.getInstance2().getToken();
        String encrypt = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        resultBean.setPkey(Md5Util.md5Utf8Hex(userId + bizCode + version + "1" + time + personalInfo + encrypt));
        resultBean.setCompleteCode("1");

        float score = 0;
        int rightNum = 0;
        int wrongNum = 0;
        float userTakenScore = 0;
        float errorQuestionTotalScore = 0;

        // Each ID scans the whole question list, so the cost is IDs times questions. A question
        // whose ID has no answer gets an empty user answer.
        for (String id : questionIds) {
            //填充题目对象及用户答案
            for (int j = 0; j < questions.size(); j++) {
                if (questions.get(j).getQuestionID().equals(id)) {
                    //总的可做题满分
                    if (!StringUtils.isEmpty(questions.get(j).getScore()) && !ListUtil.isEmpty(questions.get(j).getOptions())) {
                        errorQuestionTotalScore += Float.parseFloat(questions.get(j).getScore());
                    }

                    if (answers != null && answers.get(id) != null) {
                        // 填充题目对象的用户真实答案
                        questions.get(j).setUserAnswer(answers.get(id).getUserAnswer());
                        // Scoring uses exact string equality between the right answer and the user
                        // answer, so "AB" and "BA" do not match.
                        if (questions.get(j).getRightAnswer().equals(answers.get(id).getUserAnswer())
                                && !StringUtils.isEmpty(questions.get(j).getScore())) {
                            // 统计用户的实际得分
                            score += Float.parseFloat(questions.get(j).getScore());
                        }
                    } else {
                        questions.get(j).setUserAnswer("");
                    }
                }
            }

            resultBean.setQuestions(questions);
            UserAnswer2 userAnswer = answers.get(id);
            if (userAnswer != null) {
                // Result 1 counts as right and adds the answer's own score to the exam score; -1
                // counts as wrong; any other value counts as neither. Right and wrong IDs are
                // appended to the activity's lists on every call.
                if (userAnswer.getUswerAnswerResult() == 1) {
                    rightNum++;
                    userTakenScore += userAnswer.getUserScore();
                    rightIds.add(id);
                } else if (userAnswer.getUswerAnswerResult() == -1) {
                    wrongNum++;
                    wrongIds.add(id);
                }
            }
        }
        resultBean.setTotalScore("" + score);
        resultBean.setCorrectNum(rightNum);
        resultBean.setErrorNum(wrongNum);
        resultBean.setExamScore(userTakenScore);
        // The right rate is a percentage with two decimals. Example: 3 right of 7 objective
        // questions gives 3*100/7*100 = 4285.7, rounded to 4286 and stored as 42.86. With no right
        // answers the rate is not set.
        if (rightNum > 0) {
            double cc = rightNum;
            double dd = objectiveQuestionCount;
            double rate = (int) Math.round(cc * 100.0 / dd * 100.0);
            resultBean.setRightRate(rate / 100.0);
        }

        // The live clock is used except for cmd 15 or typeFrom 22. Those parse the intent's
        // spendTime instead, and a value that does not parse leaves the time unset.
        if (cmd != 15 && typeFrom != 22) {
            resultBean.setSpendTime((int) doQuestionBar.getSpendTime());
        } else if (!StringUtils.isEmpty(spendTime)) {
            //记录考试时间
            try {
                resultBean.setSpendTime(Integer.parseInt(spendTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        resultBean.setPaperName(paperName);
        resultBean.setDoQuesTotalNum(answers != null ? answers.size() : 0);
        resultBean.setQuesTotalScore(errorQuestionTotalScore);
        int totalNum = 0;
        // The total follows the adapter's current ID list rather than the questions list.
        if (pagerAdapter != null && pagerAdapter.getQuestionIds() != null) {
            totalNum = pagerAdapter.getQuestionIds().size();
        }
        resultBean.setCompleteCode("1");
        // Splits the paper name at "-": "Unit 1-Practice" gives title "Unit 1" and subtitle
        // "Practice". Without a dash only the title changes, and the subtitle keeps its earlier
        // value.
        if (!StringUtils.isEmpty(paperName)) {
            String name[] = paperName.split("-");
            if (name != null && name.length > 0) {
                recordTitle = name[0];
            }
            if (name != null && name.length > 1) {
                recordSubTitle = name[1];
            }
        }

        resultBean.setTitle(recordTitle);
        resultBean.setSubtitle(recordSubTitle);
        resultBean.setTotalNum(String.valueOf(totalNum));
        int answeredNum = 0;
        if (answers != null) {
            answeredNum = answers.size();
        }

        int notAnswerNum = totalNum - answeredNum;
        resultBean.setToDoNum(String.valueOf(answeredNum));
        resultBean.setNotToDoNum(String.valueOf(notAnswerNum));
        return resultBean;
    }

    /**
     * Record of an unfinished attempt, saved by finishAndSave for certain cmd values. completeCode
     * is "1" only when the answer count equals the adapter's ID count, as in 30 of 30, and "0"
     * otherwise. The title is split the same way as in buildResultBean.
     */
    private RecordUnDoneBean buildUnDoneRecord(HashMap<String, UserAnswer2> answers) {
        RecordUnDoneBean record = new RecordUnDoneBean();
        record.setUserID(UserSession.getUid());
        record.setCourseID(courseId);
        record.setEduSubjectID(eduSubjectId);
        record.setPaperViewID(paperViewId);
        record.setBizID(bizId);
        record.setBizCode(bizCode);
        record.setTime(DateUtil.format(new Date()));
        record.setSpendTime(String.valueOf(doQuestionBar.getSpendTime()));
        int answeredNum = 0;
        int totalNum = 0;
        if (pagerAdapter != null && pagerAdapter.getQuestionIds() != null) {
            totalNum = pagerAdapter.getQuestionIds().size();
        }
        // 全部作答才算完成
        record.setCompleteCode(totalNum - (answers == null ? 0 : answers.size()) == 0 ? "1" : "0");
        if (!StringUtils.isEmpty(paperName)) {
            String name[] = paperName.split("-");
            if (name != null && name.length > 0) {
                recordTitle = name[0];
            }
            if (name != null && name.length > 1) {
                recordSubTitle = name[1];
            }
        }
        record.setTitle(recordTitle);
        record.setSubtitle(recordSubTitle);
        record.setTotalNum(String.valueOf(totalNum));
        if (answers != null) {
            answeredNum = answers.size();
        }
        int notAnswerNum = totalNum - answeredNum;
        record.setToDoNum(String.valueOf(answeredNum));
        record.setNotToDoNum(String.valueOf(notAnswerNum));
        return record;
    }

    /**
     * Rebuilds an answer from a question in a submitted record; the last constructor flag is true
     * when the question has no options. A non-empty stored answer gets a user score of 0.
     */
    private UserAnswer2 buildUserAnswer(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        int optionCount = question.getOptions() == null ? 0 : question.getOptions().size();
        UserAnswer2 answer = new UserAnswer2(question.getQuestionID(), question.getRightAnswer(),
                question.getUserAnswer(), optionCount == 0);
        if (StringUtil2.isNotEmpty(question.getUserAnswer())) {
            answer.setUserScore(0.0F);
        }
        return answer;
    }

    /**
     * 上报做题任务数，失败或无网络时存到本地
     */
    private void saveExerciseTask(int isFreeFlag, int taskFlag, final String taskKey, final int count) {
        // The count sent is already the running total worked out by submitResult. The local entry
        // for taskKey is deleted only on success, so a later submit can add to the stored value.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestParams params = PersonalApi.SAVE_DO_TASK_DATA;
            params.addParam("isFree", String.valueOf(isFreeFlag));
            params.addParam("taskFlag", String.valueOf(taskFlag));
            params.addParam("taskType", "2");
            params.addParam("count", String.valueOf(count));
            String url = PersonalUrlProvider.getInstance().getPostUrl(params);
            Map<String, String> paramMap = PersonalUrlProvider.getInstance().buildParams(params);
            TaskRequest taskRequest = new TaskRequest(url, paramMap);
            taskRequest.setDataListener(new DataListener<String>() {
                @Override
                public void onResult(String s) {
                    if (taskKey != null) {
                        Logger.info("NewExamDoQuestionActivity", ">>>>接口成功 清楚存储的信息" + taskKey);
                        TaskDoExerciseNumDao.deleteTaskDoExerciseNum(taskKey);
                    }
                }

                @Override
                public void onFailure(String s) {
                    Logger.debug("NewExamDoQuestionActivity", ">>>>接口失败 存储信息" + taskKey);
                    TaskDoExerciseNumDao.saveTaskDoExerciseNum(UserSession.getUid(), taskKey, "2", UserSession.isPaidUser() ? "1" : "0", String.valueOf(count));
                }
            });
            taskRequest.send();
        } else {
            Logger.debug("NewExamDoQuestionActivity", ">>>>无网络 存储信息" + taskKey);
            TaskDoExerciseNumDao.saveTaskDoExerciseNum(UserSession.getUid(), taskKey, "2", UserSession.isPaidUser() ? "1" : "0", String.valueOf(count));
        }
    }

    /**
     * For the isType11Or12Or22 group the header shows only the part name. Otherwise it shows the
     * part index as a Chinese numeral, then "、", then the part name. The position is shown 1-based
     * over the adapter's ID count, so index 4 of 25 shows as 5 of 25.
     */
    private void updateQuestionHeader(int i, String quesId) {
        String quesTypeAndIndex = QuestionTypes.isType11Or12Or22(cmd)
                ? QuestionUtils.getArrayOrPlaceholder(questionArrays, quesId).getPartName()
                : (QuestionUtils.toChineseNumeral(QuestionUtils.getArrayOrPlaceholder(questionArrays, quesId).getPartIndex())
                + "、" + QuestionUtils.getArrayOrPlaceholder(questionArrays, quesId).getPartName());
        currentQuestionBar.updateQuestionTypeAndIndex(quesTypeAndIndex, i + 1, pagerAdapter.getQuestionIds().size());
        if (QuestionTypes.isType11To14Alt(cmd)) {
            currentQuestionBar.setTvActionVisibility(true);
        }
    }

    /**
     * Confirmation for removing a question from the wrong list. As in the other dialogs, the
     * cancel button carries the confirm text and runs the action. On success the ID is dropped and
     * setupAdapter rebuilds the pages; removing the last one shows the no-data error.
     */
    private void showRemoveWrongDialog(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        final ConfirmDialog questionErrorDialog = new ConfirmDialog(context);
        questionErrorDialog.show();
        questionErrorDialog.setTitle(R.string.dialog_default_title);
        questionErrorDialog.setMessage(getString(R.string.exam_remove_wrong_question_ask));
        questionErrorDialog.getViews().cancelButton.setText(R.string.dialog_default_confim);
        questionErrorDialog.getViews().confirmButton.setText(R.string.cancel);
        questionErrorDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    EbookUtils.showLoading((Context) NewExamDoQuestionActivity.this);
                    if (ExamEntryHelper.deleteWrongQuestion(NewExamDoQuestionActivity.this, question.getQuestionID(), eduSubjectId)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        questionIds.remove(question.getQuestionID());
                        setupAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            showErrorView(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                        }
                    }
                } else {
                    MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.newexam_net_delete_error);
                }
                questionErrorDialog.dismiss();
            }
        });
        questionErrorDialog
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        questionErrorDialog.dismiss();
                    }
                });
    }

    /**
     * Centres the popup under the view, then shifts it 50 px left: a screen width of 1080 and a
     * popup width of 600 give an x offset of 190.
     */
    private void showMorePopup(View view) {
        DoQuesMorePopup popup = DoQuesMorePopup.createPopup(context);
        popup.setMoreActionListener(moreActionListener);
        popup.showAsDropDown(view, (ExamUtils.getScreenSize(context)[0] - popup.getWidth()) / 2 - 50, 0);
        popup.update();
    }

    /**
     * Two independent steps: the practice-task count is reported first, then the result is posted
     * or stored offline.
     */
    private void submitResult(NewExamResultBean resultBean) {
        //设置任务数
        if (resultBean != null) {
            // The catch keeps any error in the task counting from stopping the submit that
            // follows.
            try {
                // Only right and wrong answers count, so answers with any other result are not
                // reported.
                int doExerciseNum = resultBean.getCorrectNum() + resultBean.getErrorNum();
                if (UserSession.isLogin()) {
                    // Paid and unpaid users use separate task keys, and each expects the stored
                    // entry's free flag to match: "1" for the paid key, "0" for the other. A
                    // matching entry with a count adds to it, so a stored 10 plus 6 sends 16. No
                    // entry sends just 6. An entry with the other flag or an empty count sends
                    // nothing.
                    if (UserSession.isPaidUser()) {
                        TaskDoExerciseNumBean taskDoExerciseNumBean =
                                TaskDoExerciseNumDao.getTaskDoExerciseNum(UserSession.getUid(), "ztlj_ygk");
                        if (taskDoExerciseNumBean != null) {
                            if ("1".equals(taskDoExerciseNumBean.getIsFree())) {
                                String num = taskDoExerciseNumBean.getDoExerciseNum();
                                if (!TextUtils.isEmpty(num)) {

                                    int num2 = 0;
                                    try {
                                        num2 = Integer.parseInt(num);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    num2 = num2 + doExerciseNum;
                                    saveExerciseTask(UserSession.isPaidUser() ? 1 : 0, 2, "ztlj_ygk", num2);
                                }
                            }
                        } else {
                            //做题任务没有记录
                            saveExerciseTask(UserSession.isPaidUser() ? 1 : 0, 2, "ztlj_ygk", doExerciseNum);
                        }
                    } else {
                        TaskDoExerciseNumBean taskDoExerciseNumBean1 =
                                TaskDoExerciseNumDao.getTaskDoExerciseNum(UserSession.getUid(), "ztlj_wgk");
                        if (taskDoExerciseNumBean1 != null) {
                            if ("0".equals(taskDoExerciseNumBean1.getIsFree())) {
                                String num = taskDoExerciseNumBean1.getDoExerciseNum();

                                if (!TextUtils.isEmpty(num)) {

                                    int num2 = 0;
                                    try {
                                        num2 = Integer.parseInt(num);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    num2 = num2 + doExerciseNum;
                                    saveExerciseTask(UserSession.isPaidUser() ? 1 : 0, 2, "ztlj_wgk", num2);
                                }
                            }
                        } else {
                            //做题任务没有记录
                            saveExerciseTask(UserSession.isPaidUser() ? 1 : 0, 2, "ztlj_wgk", doExerciseNum);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With network, the bean is posted to the "courseapi" base plus the "SUBMIT" path from the
        // asset config; otherwise it is stored for a later upload.
        if (NetworkUtil.isNetworkAvailable(this)) {
            BaseVolleyApplication.getInstance().getRequestQueue().add(JsonRequestHelper.buildJsonPostRequest(1,
                    AssetConfig.getInstance().getProperties().getProperty("courseapi")
                            + AssetConfig.getInstance().getProperties().getProperty("SUBMIT"),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object o) {
                            String s = (String) o;
                            NewExamResponseParser<CommonBean> parser = new NewExamResponseParser<>();
                            List<CommonBean> dataList = parser.parseCommon(s);
                            // Code "0" shows the server's message, "1" means success, and anything
                            // else shows a generic failure.
                            if (dataList != null && dataList.size() > 0 && "0".equals(dataList.get(0).getCode())) {
                                MessageToast.showToast(NewExamDoQuestionActivity.this, dataList.get(0).getMsg());
                            } else if (dataList != null && dataList.size() > 0 && "1".equals(dataList.get(0).getCode())) {
                                //提交成功
                                if (cmd == 23) {
                                    // cmd 23 stops after the toast: it stays in answering mode and
                                    // skips the done-count, record and continue-list updates.
                                    ToastUtil.showShort(NewExamDoQuestionActivity.this, R.string.exam_mind_push_submit_success);
                                    ExamUtils.dismissProgressDialog(submitProgressDialog);
                                    return;
                                }
                                if (QuestionTypes.isType7To10(cmd)) {
                                    // The per-paper done count goes up by one for this group.
                                    int testCount = PaperDao.getDoneTimes(paperViewId);
                                    PaperDao.updateDoneTimes(paperViewId, testCount + 1);
                                }

                                // Kept for the solution card, which reads both values through
                                // answerCardProvider.
                                setResultSerialId(dataList.get(0).getSerialID());
                                setResultTotalScore(dataList.get(0).getTotalScore());

                                // The solution card is shown first; stopTimerAndSwitchMode then
                                // stops the clock and sets displayMode to 257.
                                showSolutionCardFragment();
                                stopTimerAndSwitchMode();
                                if (QuestionTypes.isType7(cmd)) {
                                    PaperDao.savePaperQuestionState(UserSession.getUid(), paperViewId, "2");
                                }

                                if (cmd == 16 || QuestionTypes.isType7To10(cmd)) {
                                    UnDoneRecordDao.deleteUnDoneRecord(UserSession.getUid(), eduSubjectId, paperViewId);
                                }
                            } else {
                                MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.exam_paper_submit_failed);
                            }

                            // Runs for the "0" and failure codes as well, saving the list with
                            // status "1".
                            if (!QuestionTypes.isType11To14Alt(cmd) && !QuestionTypes.isType17(cmd)) {
                                ContinueQuestionDao.saveContinueQuestions(questions, UserSession.getUid(), eduSubjectId, paperName, "1", bizCode, bizId, paperViewId, String.valueOf(cmd));
                            }

                            ExamUtils.dismissProgressDialog(submitProgressDialog);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ExamUtils.dismissProgressDialog(submitProgressDialog);
                            // Cleared so the user can submit again after a network error.
                            hasSubmitted = false;
                            MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.exam_paper_submit_failed);
                        }

                    }, resultBean));

        } else {
            saveOfflineSubmit(resultBean);
        }

    }

    /**
     * Confirmation for cancelling a favourite. On success, a standalone question (empty or "0"
     * parent) loses only its own ID. A child question removes every ID that shares its parent, so
     * the whole group leaves the pager. setupAdapter then rebuilds the pages, and an empty list
     * shows the no-data error.
     */
    private void showCancelFavDialog(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {

        final ConfirmDialog questionErrorDialog = new ConfirmDialog(context);
        questionErrorDialog.show();
        questionErrorDialog.setTitle(R.string.dialog_default_title);
        questionErrorDialog.setMessage(getString(R.string.exam_faovrite_cancel_ask));
        questionErrorDialog.getViews().cancelButton.setText(R.string.dialog_default_confim);
        questionErrorDialog.getViews().confirmButton.setText(R.string.cancel);
        questionErrorDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    if (ExamEntryHelper.collectOrCancel(NewExamDoQuestionActivity.this, true,
                            question.getQuestionID(), question.getParentID(), eduSubjectId)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        if (StringUtils.isEmpty(question.getParentID()) || "0".equals(question.getParentID())) {
                            //没有父节点
                            questionIds.remove(question.getQuestionID());
                        } else {
                            for (int i = 0; i < questions.size(); i++) {
                                if (question.getParentID().equals(questions.get(i).getParentID())) {
                                    questionIds.remove(questions.get(i).getQuestionID());
                                }
                            }

                        }
                        setupAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            showErrorView(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                        }
                    }

                } else {
                    MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.newexam_net_cancel_fav);
                }
                questionErrorDialog.dismiss();
            }
        });
        questionErrorDialog
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        questionErrorDialog.dismiss();
                    }
                });

    }

    /**
     * Offline submit. cmd 23 cannot be stored, so it clears hasSubmitted and shows a failure.
     * Other cmd values save the result JSON with the day's date as yyyy-MM-dd, save progress under
     * questionTag, and switch to solution mode as the online success path does.
     */
    private void saveOfflineSubmit(NewExamResultBean resultBean) {
        if (cmd == 23) {
            ExamUtils.dismissProgressDialog(submitProgressDialog);
            hasSubmitted = false;
            ToastUtil.showShort(this, R.string.exam_mind_push_submit_failed);
            return;
        }
        String resultJson = QuestionUtils.toResultJson(resultBean);
        Logger.debug("e", "=jsonStr=>" + resultJson);
        SimpleDateFormat sDFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDFormat.format(new Date());
        NoNetSubmitDao.saveNoNetSubmit(UserSession.getUid(), resultBean, resultJson, date);
        saveRecordToLocal();
        showSolutionCardFragment();
        stopTimerAndSwitchMode();
        ExamUtils.dismissProgressDialog(submitProgressDialog);

    }

    /**
     * Hides the tagged fragment with a slide-out exit animation; the fragment must exist, because
     * the lookup result is passed straight to hide.
     */
    private void hideFragment(Class c) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int res[] = {R.anim.out_to_right};
        transaction.setCustomAnimations(0, res[0], 0, 0);
        transaction.hide(getSupportFragmentManager().findFragmentByTag(c.getSimpleName()));
        if (this.isFinishing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as hideFragment but removes the fragment, so showing it again needs a new instance.
     */
    private void removeFragment(Class c) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int res[] = {R.anim.out_to_right};
        transaction.setCustomAnimations(0, res[0], 0, 0);
        transaction.remove(getSupportFragmentManager().findFragmentByTag(c.getSimpleName()));
        if (this.isFinishing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Switches the pager to a filtered list and selects index; a null key does nothing. Repeating
     * the last solution-mode key skips filtering and only moves the page. After filtering, an
     * index equal to the current item raises no page-selected event, so onQuestionSelected is
     * called directly to refresh the header.
     */
    private void filterAndSelect(final String key, final int index) {
        if (key == null) {
            return;
        }
        if (!StringUtil2.isEmpty(lastFilterKey) && key.equals(lastFilterKey)) {
            if (index != currentPosition()) {
                questionViewPager.setCurrentItem(index);
            }
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            // Only solution mode remembers the key, so in answering mode every call filters.
            if (displayMode == 257) {
                lastFilterKey = key;
            }
            questionViewPager.filter(key, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if (index == currentPosition()) {
                        onQuestionSelected(index);
                    }
                    questionViewPager.setCurrentItem(index);
                }
            });
        }
    }

    /**
     * 将试卷内容存到本地
     */
    private void savePaperToLocal(String eduSubjectID, String bizID, String result) {
        try {
            // Saves only when both the JSON and the subject ID are non-empty; errors are caught
            // and printed, so a storage failure does not stop setup.
            if (!TextUtils.isEmpty(result) && eduSubjectID != null && eduSubjectID.length() != 0) {
                Logger.verbose("NewExamDoQuestionActivity", "==BB=存储试卷成功=== " + result);
                ExamRecordDao.saveRecordJson(UserSession.getUid(), eduSubjectID, bizID, paperViewId, "" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isType12Or14Alt group always shows the question as favourited. The isType11Or13Alt group
     * leaves the bar as it is. Every other group reads the favourite table for the question and
     * its parent.
     */
    private void updateCollectState(String quesId, String parentId) {
        if (QuestionTypes.isType12Or14Alt(cmd)) {
            currentQuestionBar.setCollected(true);
        } else if (!QuestionTypes.isType11Or13Alt(cmd)) {
            currentQuestionBar.setCollected(FavQuestionDao.isFavQuestion(parentId, quesId, UserSession.getUid()));
        }
    }

    /**
     * true calls findAnswerCard and false calls loadAnswerCard on the current fragment; with no
     * fragment nothing happens.
     */
    private void updateSolutionVisibility(boolean show) {
        QuestionFragment f = currentFragment();
        if (f != null) {
            if (show) {
                f.findAnswerCard();
            } else {
                f.loadAnswerCard();
            }
        }
    }

    /**
     * Only cmd 23 shows the evaluation icon, which is lit when an evaluation exists for this push
     * and question.
     */
    private void updatePjImage(String pushId, String quesId) {
        if (cmd == 23) {
            boolean evaluated = PushQuestionDao.hasPushQuestionPj(UserSession.getUid(), pushId, quesId);
            currentQuestionBar.pjImageShow(evaluated);
        }
    }

    /**
     * Used for submitted records: each question's stored answer becomes a UserAnswer2 entry, even
     * when it is empty.
     */
    private void fillUserAnswers(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                NewExamQuestionBean.PaperShowBean.QuestionsBean question = questions.get(i);
                userAnswers.put(question.getQuestionID(), buildUserAnswer(question));
            }
        }
    }

    private void showLoginDialog(String msg) {
        if (toastHelper == null) {
            toastHelper = new CourseBuyDialog(this);
            toastHelper.setLoginRequestCode(cmd);
        }
        toastHelper.showLoginDialog(msg);
    }

    /**
     * 加载失败或无数据时撤回翻页的题号范围
     *
     * @param fromType 1下一页，2上一页
     */
    private void adjustPageRange(int fromType) {
        // Undoes the range shift made before a request. Example: after a forward move to 26–50
        // returns nothing, fromType 1 puts the range back to 1–25. A backward move that took
        // loadedRangeStart from 26 to 1 is returned to 26 by fromType 2. Any other value, such as
        // 0 from the first load, changes nothing.
        if (1 == fromType) {
            rangeStart = rangeStart - rangeSize;
            rangeEnd = rangeEnd - rangeSize;
        } else if (2 == fromType) {
            loadedRangeStart = loadedRangeStart + rangeSize;
        }
    }

    private void startExamTimer(final int minutes) {
        // Only cmd 4 with a non-zero duration shows the start dialog. The countdown starts in
        // seconds once the user confirms, so 90 minutes starts at 5400.
        if (cmd != 4 || minutes == 0) {
            return;
        }
        final ExamTimeDialog examTimeDialog = new ExamTimeDialog();
        examTimeDialog.setMinutes(minutes);
        examTimeDialog.show(getSupportFragmentManager(), "startExamDialog");
        examTimeDialog.setSubmitListener(new ExamTimeDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                doQuestionBar.startOrResumePaperTime(minutes * 60);
            }
        });

    }

    /**
     * @param mode 提交模式 1为提交，2为退出时提交
     */
    private void submitWithMode(int mode) {
        // Checks run in this order: a missing user ID asks for login, cmd 23 refuses a repeat
        // submit, and cmd 2, 21 and 24 need a logged-in session. After that, mode 1 asks through
        // confirmSubmit and any other mode submits directly.
        if (StringUtils.isEmpty(UserSession.getUid())) {
            showLoginDialog(getString(R.string.exam_need_login));
            return;
        }
        if (cmd == 23 && hasSubmitted) {
            ToastUtil.showShort(this, R.string.exam_paper_already_submit);
            return;
        }
        if (cmd == 2 || cmd == 21 || cmd == 24) {
            //登录后才能提交的
            if (!UserSession.isLogin()) {
                LoginHelper.openLoginPage(this);
                return;
            }
        }
        if (1 == mode) {
            confirmSubmit();
            return;
        }
        submitPaper();
    }

    /**
     * 切换字体大小
     *
     * @param textSize
     */
    private void changeTextSize(int textSize) {
        // Stores the size, then broadcasts the "action.update.textsize" action with the size as an
        // extra for any page listening for it.
        AppPreferences.getInstance2().setUserTextSize(textSize);
        Logger.info("pxTextSize", "" + textSize);
        Intent intent = new Intent();
        intent.putExtra("action.update.textsize", textSize);
        intent.setAction("action.update.textsize");
        NewExamDoQuestionActivity.this.sendBroadcast(intent);
    }

    /**
     * Builds the items on the first call. On each lookup it sets status 1 when the question has a
     * non-empty answer and 0 otherwise, so the card always reflects the current answers.
     */
    private AnswerItemView.AnswerItemQuestionData getQuestionItem(int position) {
        if (questionItems == null) {
            buildQuestionItems();
        }
        UserAnswer2 userAnswer = userAnswers.get(this.questionIds.get(position));
        if (userAnswer != null && !StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            questionItems[position].setAnswerStatus(1);
        } else {
            questionItems[position].setAnswerStatus(0);
        }
        return questionItems[position];
    }

    /**
     * The status is the answer's result value when the question is answered, or 2 when it is not.
     */
    private AnswerItemView.AnswerItemSolutionData getSolutionItem(int position) {
        if (solutionItems == null) {
            buildSolutionItems();
        }
        UserAnswer2 userAnswer = userAnswers.get(this.questionIds.get(position));
        if (userAnswer != null && !StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            solutionItems[position].setStatus(userAnswer.getUswerAnswerResult());
        } else {
            solutionItems[position].setStatus(2);
        }
        return solutionItems[position];
    }

    /**
     * Refreshes everything tied to the visible page: header, favourite state, evaluation icon and
     * content or solution state. The page listener, setupAdapter and filterAndSelect all call it.
     */
    private void onQuestionSelected(int i) {
        String quesId = pagerAdapter.getQuestionId(i);
        String parentId = QuestionUtils.findParentQuestionId(quesId, questions);
        updateQuestionHeader(i, quesId);
        updateCollectState(quesId, parentId);
        updatePjImage(pushId, quesId);
        refreshCurrentState();

    }

    /**
     * Adds each question ID found in the restored answer map to answeredIds.
     */
    private void mergeAnsweredIds() {
        if (questionIds == null) {
            return;
        }
        if (answeredIds == null) {
            answeredIds = new ArrayList<>();
        }
        for (String qid : questionIds) {
            if (userAnswers.containsKey(qid)) {
                answeredIds.add(qid);
            }
        }
    }

    /**
     * Enters solution mode: stops the clock, sets displayMode to 257, switches the bar out of
     * answering mode and redraws the cmd sign image.
     */
    private void stopTimerAndSwitchMode() {
        doQuestionBar.stopTimer();
        displayMode = 257;
        doQuestionBar.setDoQuestionMode(false);
        ExamCommandHelper.setSignImage(cmd, questionIcon);
    }

    /**
     * cmd 4 counts down from paperTime in minutes, and a null or non-numeric paperTime is caught
     * so no timer starts. Every other cmd starts the normal clock.
     */
    private void startTimerIfNeeded() {
        if (cmd == 4) {
            try {
                startExamTimer(Integer.parseInt(paperTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doQuestionBar.startTimer();
        }
    }

    /**
     * 跳转到下一页，已是最后一题时显示答题卡
     */
    private void goToNextPage() {
        final int nextIndex = currentPosition() + 1;
        if (pagerAdapter != null && nextIndex < pagerAdapter.getCount()) {
            // The page change is posted so it runs after the current callback returns; passing
            // false skips the scroll animation.
            questionViewPager.post(new Runnable() {
                @Override
                public void run() {
                    questionViewPager.setCurrentItem(nextIndex, false);
                }
            });
        } else {
            showAnswerCardFragment();
        }
    }

    private NewExamQuestionBean.PaperShowBean.QuestionsBean currentQuestion() {
        if (pagerAdapter != null && pagerAdapter.getCount() >= currentPosition()) {
            return pagerAdapter.getQuestionBean(currentPosition());
        }
        return null;
    }

    private int currentPosition() {
        return questionViewPager.getCurrentItem();
    }

    /**
     * 获取做题的题型内容
     *
     * @param cmdType 做题的类型
     */
    public void loadQuestionsByCmd(int cmdType) {
        // Builds the request for cmdType, clears its parameter map and refills it below, so only
        // those parameters are sent. The callback sets paperTime, copies the paper fields and
        // passes the questions to setupPaperData. A failed request shows a retry button; empty
        // data shows none.
        RequestParams requestParam = ExamCommandHelper.getCmdType(cmdType);
        requestFactory = new QuestionRequestFactory<>(requestParam, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (!result.getSuccess()) {
                    showErrorView(getResources().getString(R.string.newexam_request_defeat), true);
                    return;
                }
                paperList = (List<NewExamQuestionBean>) result.getData();
                if (paperList != null && paperList.size() > 0 && paperList.get(0) != null &&
                        paperList.get(0).getPaperShow() != null) {
                    paperTime = paperList.get(0).getPaperShow().getPaperTime();
                }
                if (paperList != null && paperList.size() > 0 && paperList.get(0) != null &&
                        paperList.get(0).getPaperShow() != null && paperList.get(0).getPaperShow().getQuestions() != null &&
                        paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                    if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                        courseId = paperList.get(0).getPaperShow().getCourseID();
                    }
                    bizCode = paperList.get(0).getPaperShow().getBizCode();
                    bizId = paperList.get(0).getPaperShow().getBizID();
                    paperName = paperList.get(0).getPaperShow().getPaperName();
                    questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>)
                            paperList.get(0).getPaperShow().getQuestions();
                    if (questions != null && questions.size() != 0) {
                        setupPaperData(questions);
                        return;
                    }
                }
                showErrorView(getResources()
                        .getString(R.string.newexam_no_data_for_create_ques), false);
            }
        });
        requestFactory.getRequest().getMap().clear();
        requestFactory.getRequest().addParam("bizCode", bizCode);
        requestFactory.getRequest().addParam("courseID", courseId);
        requestFactory.getRequest().addParam("eduSubjectID", eduSubjectId);
        requestFactory.getRequest().addParam("typeID", "1");
        // Users without a purchase get a trial set, requested with isTry "1".
        if (!UserSession.hasPurchased()) {
            requestFactory.getRequest().addParam("isTry", "1");
        }
        requestFactory.getRequest().addParam("questionTag", questionTag);
        requestFactory.start();
    }

    /**
     * 根据入参获取做题的题型内容
     *
     * @param startIndex 起始序号
     * @param endIndex   结束序号
     * @param fromType   从上一页还是下一页切换过来的(1下一页,2上一页)
     */
    public void loadQuestionsRange(final int startIndex, final int endIndex, final int fromType) {
        // Requests the questions numbered startIndex to endIndex. New data goes before the
        // existing list when the pager was at its first page and after it otherwise, and
        // setupPaperData rebuilds from the merged list. An empty answer while questions are
        // already loaded shows "没有更多" (no more), and failed or empty loads roll the range back
        // with adjustPageRange.
        Logger.debug("NewExamDoQuestionActivity", "==startIndex=>" + startIndex + "=endIndex==>" + endIndex + "=fromType=>" + fromType);
        RequestParams requestParam = ExamCommandHelper.getCmdType(cmd);
        requestFactory = new QuestionRequestFactory<>(requestParam, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result != null && result.getSuccess()) {
                    paperList = (List<NewExamQuestionBean>) result.getData();
                    if (paperList != null && paperList.size() > 0 && paperList.get(0) != null &&
                            paperList.get(0).getPaperShow() != null && paperList.get(0).getPaperShow().getQuestions() != null &&
                            paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                        if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                            courseId = paperList.get(0).getPaperShow().getCourseID();
                        }
                        paperName = paperList.get(0).getPaperShow().getPaperName();
                        bizId = paperList.get(0).getPaperShow().getBizID();
                        bizCode = paperList.get(0).getPaperShow().getBizCode();
                        // Resetting both flags lets the next edge drag load again.
                        lastPageTipEnabled = true;
                        firstPageTipEnabled = true;
                        // atFirstPage holds the last scroll position, which decides between
                        // prepending and appending.
                        if (atFirstPage) {
                            questions.addAll(0, paperList.get(0).getPaperShow().getQuestions());
                        } else {
                            questions.addAll(paperList.get(0).getPaperShow().getQuestions());
                        }

                        if (paperList.get(0).getPaperShow().getQuestions() == null ||
                                paperList.get(0).getPaperShow().getQuestions().size() == 0) {
                            adjustPageRange(fromType);
                        }
                        if (questions != null && questions.size() != 0) {
                            setupPaperData(questions);
                            return;
                        }
                        showErrorView(getResources()
                                .getString(R.string.newexam_no_data_for_create_ques), false);
                    } else if (questions != null && questions.size() > 0) {
                        //到边界了，已经有题了
                        ToastUtil.showToast(context, "没有更多", 0);
                    } else {
                        showErrorView(getResources()
                                .getString(R.string.newexam_no_data_for_create_ques), false);
                    }
                    adjustPageRange(fromType);
                    return;
                }
                adjustPageRange(fromType);
                showErrorView(getResources().getString(R.string.newexam_request_defeat), true);
            }
        });
        requestFactory.getRequest().getMap().clear();
        requestFactory.getRequest().addParam("bizCode", bizCode);
        // The isType11Or12 group sends no chapter or point ID. pointID is also left out when
        // isErrorOrStorePoint is set or for the isType13Or14 group. That group and isType17 send
        // no index range.
        if (!QuestionTypes.isType11Or12(cmd)) {
            requestFactory.getRequest().addParam("chapterID", chapterId);
            if (!isErrorOrStorePoint && !QuestionTypes.isType13Or14(cmd)) {
                requestFactory.getRequest().addParam("pointID", pointId);
            }
        }
        requestFactory.getRequest().addParam("eduSubjectID", eduSubjectId);
        requestFactory.getRequest().addParam("courseID", courseId);
        requestFactory.getRequest().addParam("typeID", "1");
        if (!QuestionTypes.isType17(cmd) && !QuestionTypes.isType13Or14(cmd)) {
            requestFactory.getRequest().addParam("startIndex", String.valueOf(startIndex));
            requestFactory.getRequest().addParam("endIndex", String.valueOf(endIndex));
        }
        requestFactory.start();
    }

    /**
     * 获取答疑板块id
     *
     * @param subjectId 科目id
     */
    public void requestBoardId(String subjectId) {
        // Login is required. The callback opens the FAQ page when the board ID is non-empty and
        // otherwise shows the returned message. A failed request shows the no-answer toast; empty
        // data shows nothing.
        if (!UserSession.isLogin()) {
            showLoginDialog(getString(R.string.faq_need_login));
            return;
        }
        requestFactory = new QuestionRequestFactory<>(RequestType.GET_BOARDID,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (!result.getSuccess()) {
                            MessageToast.showToast(NewExamDoQuestionActivity.this, R.string.exam_no_answer);
                            return;
                        }
                        List<S> data = result.getData();
                        if (data != null && data.size() > 0) {
                            String boardID = ((BoardIDBean) data.get(0)).getBoardID();
                            String boardName = ((BoardIDBean) data.get(0)).getBoardName();
                            String msg = ((BoardIDBean) data.get(0)).getResult();
                            if (!StringUtils.isEmpty(boardID)) {
                                openFaq(boardID, boardName);
                            } else {
                                MessageToast.showToast(NewExamDoQuestionActivity.this, msg);
                            }
                        }
                    }
                });
        requestFactory.getRequest().getMap().clear();
        requestFactory.getRequest().addParam("subjectID", subjectId);
        requestFactory.start();

    }

    public void openFaq(String boardId, String name) {
        // Builds a Faq entry for the current question; the board ID string must parse as an
        // integer.
        if (currentQuestion() != null) {
            Faq faq = new Faq();
            faq.setQuestionID(currentQuestion().getQuestionID());
            faq.setBoardID(Integer.valueOf(boardId));
            faq.setCategoryID(16);

            faq.setTitle(name);
            faq.setSource(name);
            Intent intentToFaq = new Intent(this, FaqAboutActivity.class);
            intentToFaq.putExtra("faq", faq);
            intentToFaq.putExtra("subjectID", eduSubjectId);
            startActivity(intentToFaq);

        } else {
            MessageToast.showToast(this, R.string.data_error);
        }
    }

    /**
     * Hides the loading view, disables the bar buttons and adds a new NetErrorView to
     * errorContainer; each call adds another view. Retry reruns initParams from the start.
     */
    public void showErrorView(String error, boolean isShowReload) {
        doQuestionBar.setCanClickForBtn(false);
        loadingView2.hideView();
        errorView = new NetErrorView(this);
        errorContainer.addView(errorView.get_view());
        errorContainer.setVisibility(View.VISIBLE);
        errorView.showView();

        errorView.setErrorText(error == null ? getResources().getString(R.string.requestDefeat) : error);
        errorView.setRetryVisible(isShowReload);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //重新加载数据
                initParams();
            }
        });

    }

    /**
     * Common end of every load path. The maps are built before setupAdapter uses them. A held
     * history record replaces userAnswers before the pager is set up, so restored pages show the
     * saved answers. For the isType7To10 group with a paper view ID, a done-times entry is created
     * once.
     */
    public void setupPaperData(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        loadingView2.hideView();
        doQuestionBar.setCanClickForBtn(true);
        errorContainer.setVisibility(View.GONE);
        if (StringUtil2.isNotEmpty(paperViewId) && QuestionTypes.isType7To10(cmd)) {
            try {
                if (!PaperDao.hasDoneTimes(paperViewId)) {
                    PaperDao.insertDoneTimes(paperViewId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Groups questions by type for the isType11Or12Or22 group and by paper part otherwise,
        // which also decides the header format.
        this.questionArrays = QuestionTypes.isType11Or12Or22(cmd) ? QuestionUtils.buildTypeIndexMap(questions) : QuestionUtils.buildPartIndexMap(questions);
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean qb : questions) {
            if (!StringUtils.isEmpty(qb.getScore())) {
                totalScore += Float.parseFloat(qb.getScore());
            }
            if (!ListUtil.isEmpty(qb.getOptions())) {
                objectiveQuestionCount++;
            }
        }
        this.questionBeans = QuestionUtils.mapQuestionsById(questions);
        this.answerIndexMap = QuestionUtils.countChildrenByParent(questions);
        if (questions != null && questions.size() > 0) {
            // Only a non-empty list replaces questionIds.
            questionIds = QuestionUtils.distinctQuestionIds(questions);
        }

        if (historyRecord != null) {
            userAnswers = historyRecord.getUserAnswerHashMap();
            mergeAnsweredIds();
        }
        setupAdapter(questionIds);
    }

    /**
     * On the first call it picks answering mode unless cmd is 15 or the entry is offline. It then
     * creates the adapter with the current displayMode and either restores the saved page and
     * clock or starts fresh at page 0. Later calls swap the ID list into the existing adapter and
     * keep the current item.
     */
    public void setupAdapter(ArrayList<String> questionIds) {
        int currentPos;
        if (pagerAdapter == null) {
            if (cmd != 15 && !isOffLine) {
                doQuestionBar.setDoQuestionMode(true);
            } else {
                stopTimerAndSwitchMode();
            }
            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(),
                    questionIds, displayMode, dataProvider, cmd, QuestionTypes.isType11To14Alt(cmd), courseId, eduSubjectId);
            try {
                questionViewPager.setAdapter(pagerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //恢复上次做题的计时和位置
            if (displayMode == 256 && historyRecord != null) {
                if (cmd == 4) {
                    // For cmd 4 the saved time is treated as minutes and passed on as seconds, so
                    // a saved 30 resumes at 1800.
                    doQuestionBar.startOrResumePaperTime(Integer.valueOf(historyRecord.getLeaveUseTime()) * 60);
                } else {
                    doQuestionBar.startTimerWithTime(historyRecord.getLeaveUseTime());
                }

                questionViewPager.setCurrentItem(historyRecord.getLeaveIndex());
                currentPos = historyRecord.getLeaveIndex();
            } else {
                currentPos = 0;
                if (displayMode == 256) {
                    startTimerIfNeeded();
                }
            }
        } else {
            pagerAdapter.setQuestionIds(questionIds);
            pagerAdapter.setCurrentPosition(currentPosition());
            pagerAdapter.notifyDataSetChanged();
            currentPos = currentPosition();
        }
        //设定位置
        if (QuestionTypes.isType11Or12(cmd)) {
            Logger.debug("NewExamDoQuestionActivity", "======currentPos==>" + currentPageIndex);
            // Clamps the wanted index to the last page: index 24 with 20 pages becomes 19.
            if (pagerAdapter != null && currentPageIndex > pagerAdapter.getCount() - 1) {
                currentPageIndex = pagerAdapter.getCount() - 1;
            }
            currentPos = currentPageIndex;
            questionViewPager.setCurrentItem(currentPos);
        }
        // onQuestionSelected needs a page, so an empty list skips it.
        if (questionIds != null && questionIds.size() > 0) {
            onQuestionSelected(currentPos);
        }

        if (cmd == 23) {
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }

        if (this.isShowNoAnswer) {
            doQuestionBar.setAnswerAnalysisVisibleGone(View.GONE);
        }

        // Runs on every call.
        addPageChangeListener();
    }

    /**
     * 请求试卷
     *
     * @param typeId
     */
    public void requestCreatePaper(int typeId) {
        // Posts to the "courseapi" base plus the "CREATE" path with buildRequestParams;
        // resultCallback handles the response.
        JsonRequestHelper.sendJsonRequest(1, AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("CREATE"), buildRequestParams(typeId), resultCallback);
    }

    public void setResultSerialId(String serialId) {
        this.resultSerialId = serialId;
    }

    public void setResultTotalScore(String totalScore) {
        this.resultTotalScore = totalScore;
    }

    public String getResultSerialId() {
        return resultSerialId;
    }

    public String getResultTotalScore() {
        return resultTotalScore;
    }

    /**
     * Unlike the result bean's pkey, this hash also includes courseId. Type-specific extras:
     * pushID for 23, paperViewID and centerID for the isType7To10Or21 group, paperViewID for 24,
     * and the self-selected points, types and count for 1.
     */
    public HashMap<String, String> buildRequestParams(int type) {
        HashMap<String, String> param = new HashMap<>();
        String time = DateUtil.format(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.context);
        String userIdStr = UserSession.getUid();
        String lt = AppPreferences.getInstance2().getLongtime();
        String personalInfo = AppPreferences.getInstance2().getToken();
        String encrypt = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String pKey = Md5Util.md5Utf8Hex(userIdStr + bizCode + courseId + version + "1" + time + personalInfo + encrypt);
        param.put("bizCode", bizCode);
        param.put("chapterID", chapterId);
        if (!StringUtils.isEmpty(pointId)) {
            param.put("pointID", pointId);
        }
        if (type == 23) {
            param.put("pushID", pushId);
        }
        if (QuestionTypes.isType7To10Or21(type)) {
            param.put("paperViewID", paperViewId);
            param.put("centerID", centerId);
        }
        if (type == 24) {
            param.put("paperViewID", paperViewId);
        }
        if (type == 1) {
            param.put("pointList", pointStr);
            param.put("quesViewTypeList", questionTypes);
            param.put("num", questionNum);
        }
        param.put("courseID", courseId);
        param.put("eduSubjectID", eduSubjectId);
        param.put("ltime", lt);
        param.put("pkey", pKey);
        param.put("platformSource", "1");
        param.put("time", time);
        param.put("title", title);
        param.put("userID", userIdStr);
        param.put("version", version);
        param.put("questionTag", questionTag);
        return param;
    }

    @Override
    protected void setContentLayout() {
        // cmd and typeFrom are read in the same hook that sets the layout. initView, which needs
        // the layout for findViewById, already branches on cmd.
        cmd = getIntent().getIntExtra("cmd", 0);
        typeFrom = getIntent().getIntExtra("typefrom", 0);
        if (AppPreferences.getInstance2().isScreenHighlightOn()) {
            ExamScreenHelper.apply(this);
        }
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.newexam_activity_do_question);

    }

    @Override
    protected void initView() {
        errorContainer = (FrameLayout) findViewById(R.id.rl_error_container);
        questionRoot = (RelativeLayout) findViewById(R.id.question_root);
        doQuestionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        titleView = (NewExamDoquesTitleView) findViewById(R.id.do_ques_title_view); // 标题默认隐藏，按做题类型展示
        currentQuestionBar = (CurrentQuestionBar) findViewById(R.id.current_ques_bar);
        questionViewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);

        doQuestionBar.setDoQuestionMode(true);
        doQuestionBar.setCanClickForBtn(true);

        questionIcon = (ImageView) questionRoot.findViewById(R.id.iv_question_icon);
        copyrightText = (TextView) questionRoot.findViewById(R.id.tv_copyright);
        if (cmd != 5 && cmd != 23) {
            copyrightText.setVisibility(View.GONE);
        } else {
            copyrightText.setVisibility(View.VISIBLE);
            copyrightText.setText(R.string.exam_large_data_provider);
        }
        ExamCommandHelper.setSignImage(cmd, questionIcon);

        // For this group the screen hides the question bar and shows a title bar with back and
        // more buttons. It also stops the clock and opens in solution mode.
        if (QuestionTypes.isType11To14Alt(cmd)) {
            doQuestionBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        finish();
                    }
                });
                titleView.setTitle("详情");
                titleView.getRightButton().setBackgroundResource(R.drawable.nav_btn_gd_n);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStatus.dp2px(17),
                        AppStatus.dp2px(17));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleView.getRightButton().setLayoutParams(layoutParams);
                // Enlarges the tap area of the 17dp more button beyond its drawn size.
                ViewUtils.expandTouchArea(titleView.getRightButton(), 20, 20, 25, 50);

                titleView.getRightButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewClickTracker.onClick(v);
                                showMorePopup(titleView);
                            }
                        });
            }
            doQuestionBar.stopTimer();
            displayMode = 257;
            doQuestionBar.setDoQuestionMode(false);
            currentQuestionBar.setErrorStoreSolutionMode(QuestionTypes.isType11Or13(cmd));

            //记录第一页起始的编号
            int position0 = this.startIndex;
            // Derives the first range from startIndex: with startIndex 30 and a range size of 25,
            // currentPageIndex is 5, rangeStart 26, rangeEnd 50 and loadedRangeStart 26.
            currentPageIndex = position0 % rangeSize;
            rangeStart = position0 - currentPageIndex + 1;
            rangeEnd = rangeStart + rangeSize - 1;
            loadedRangeStart = rangeStart;
        }

        if (cmd == 23) {
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }

        ExamBackgroundTinter.tintBackground(cmd, questionViewPager);
    }

    @Override
    protected void initData() {
        // The "index" extra defaults to 0.
        startIndex = getIntent().getIntExtra("index", 0);
        courseId = getIntent().getStringExtra("courseID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        centerId = getIntent().getStringExtra("centerID");
        chapterId = getIntent().getStringExtra("chapterID");
        pointId = getIntent().getStringExtra("pointID");
        paperViewId = getIntent().getStringExtra("paperViewID");
        quesCode = getIntent().getStringExtra("quesCode");
        isGoing = getIntent().getBooleanExtra("isGoing", false);
        isShowNoAnswer = getIntent().getBooleanExtra("isShowNoAnswer", false);
        isFree = getIntent().getBooleanExtra("isFree", false);
        isOffLine = getIntent().getBooleanExtra("isOffLine", false);
        isErrorOrStorePoint = getIntent().getBooleanExtra("isErrorOrStorePoint", false);
        bizId = getIntent().getStringExtra("bizID");
        serialId = getIntent().getStringExtra("serialID");
        pushId = getIntent().getStringExtra("pushID");
        bizCode = getIntent().getStringExtra("bizCode");
        recordTitle = getIntent().getStringExtra("recordTitle");
        recordSubTitle = getIntent().getStringExtra("recordSubTitle");
        title = getIntent().getStringExtra("title");
        spendTime = getIntent().getStringExtra("spendTime");
        // A self-selected paper also supplies its own course ID, replacing the intent's.
        SelfExamBean selfExamBean = (SelfExamBean) getIntent().getSerializableExtra("self");
        //自选对象
        if (selfExamBean != null) {
            pointStr = selfExamBean.getPointStr();
            questionTypes = selfExamBean.getQuestionTypes();
            questionNum = selfExamBean.getQuestionNum();
            courseId = selfExamBean.getCourseID();
        }
        // A fresh attempt replaces the intent's bizCode with the one mapped from cmd; a resumed
        // attempt keeps the bizCode it was saved with.
        if (!isGoing) {
            bizCode = ExamCommandHelper.getCodeForCmd(cmd);
        }
        // Built here so initParams can delete or read records by this key before any load runs.
        questionTag = ExamCommandHelper.buildKey(cmd, bizCode, bizId, eduSubjectId, paperViewId);
    }

    @Override
    public TitleBarView createTitleBarView() {
        return null;
    }

    @Override
    public BottomBarView createErrorView() {
        return null;
    }

    @Override
    public TitleTextView createLoadingView() {
        return super.createLoadingView();
    }

    // (no base hook of this name)
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initParams() {
        // The load path depends on network, isGoing and cmd. Online fresh attempts other than cmd
        // 22 request new data and return, and if no branch matches, nothing loads. Online resumes
        // and cmd 22 read the local record, then the cached paper. Offline, most cmd values show a
        // retry error. cmd 22 and 15 go straight to the cached paper. cmd 7 and offline entries
        // read the record first only when resuming.
        loadingView2.showView();
        doQuestionBar.setCanClickForBtn(true);
        //做新试卷时删掉对应的旧记录
        if (QuestionTypes.isType7To10(cmd) && !isGoing) {
            ExamRecordDao.deleteHistoryRecord(questionTag);
            ExamRecordDao.deleteHistoryAnswers(questionTag);
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isGoing && cmd != 22) {
                if (QuestionTypes.isTypeScored(cmd)) {
                    requestCreatePaper(cmd);
                    return;
                }
                if (QuestionTypes.isType4To6(cmd)) {
                    loadQuestionsByCmd(cmd);
                    return;
                }
                if (QuestionTypes.isType11To14Alt(cmd) || QuestionTypes.isType17(cmd)
                        || QuestionTypes.isType13Or14(cmd)) {
                    // fromType 0 means a failed first load changes no range values.
                    loadQuestionsRange(rangeStart, rangeEnd, 0);
                    return;
                }
                if (cmd == 15) {
                    loadRecordPaperQuestions();
                }
                return;
            }
            //继续做题时读取本地记录
            readLocalRecord();
        } else if (cmd != 7 && !isOffLine) {
            if (cmd != 22 && cmd != 15) {
                showErrorView(getResources().getString(R.string.newexam_no_net_data), true);
                return;
            }
        } else if (isGoing) {
            readLocalRecord();
        }

        loadLocalPaper();
    }

    /**
     * 从本地读取试卷
     */
    public void loadLocalPaper() {
        // cmd 7 papers are cached by paper view ID, all others by bizId. The cached fields replace
        // the intent values. A cached paper with an empty question list shows a retry button; no
        // usable cache shows none.
        String paperString = cmd == 7
                ? ExamRecordDao.getPaperRecordJson(UserSession.getUid(), eduSubjectId, paperViewId)
                : ExamRecordDao.getRecordJson(UserSession.getUid(), eduSubjectId, bizId);

        NewExamResponseParser<NewExamQuestionBean> paperQuestionParser = new NewExamResponseParser<>();
        paperList = paperQuestionParser.parseScoredQuestionList(paperString);

        if (paperList != null && paperList.size() > 0 && paperList.get(0) != null &&
                paperList.get(0).getPaperShow() != null &&
                paperList.get(0).getPaperShow().getQuestions() != null &&
                paperList.get(0).getPaperShow().getQuestions().size() > 0) {

            courseId = paperList.get(0).getPaperShow().getCourseID();
            bizId = paperList.get(0).getPaperShow().getBizID();
            bizCode = paperList.get(0).getPaperShow().getBizCode();
            paperName = paperList.get(0).getPaperShow().getPaperName();

            questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>)
                    paperList.get(0).getPaperShow().getQuestions();
            if (questions != null && questions.size() > 0) {
                setupPaperData(questions);
            } else {
                showErrorView(getResources()
                        .getString(R.string.newexam_no_data_for_create_ques), true);
            }

        } else {
            showErrorView(getResources()
                    .getString(R.string.newexam_no_data_for_create_ques), false);
        }

    }

    /**
     * Loads a submitted record by bizID, serialID, paperViewID and subject. Its total score is
     * kept for the solution card, and the stored answers fill userAnswers before setup.
     */
    public void loadRecordPaperQuestions() {
        requestFactory = new QuestionRequestFactory<>(RequestType.GET_RECORDSPAPERQUES,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (!result.getSuccess()) {
                            showErrorView(getResources()
                                    .getString(R.string.newexam_request_defeat), true);
                            return;
                        }
                        paperList = (List<NewExamQuestionBean>) result.getData();
                        if (paperList != null && paperList.size() > 0 && paperList.get(0) != null &&
                                paperList.get(0).getPaperShow() != null && paperList.get(0).getPaperShow().getQuestions()
                                != null && paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                            setResultTotalScore(paperList.get(0).getTotalScore());
                            questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>)
                                    paperList.get(0).getPaperShow().getQuestions();
                            fillUserAnswers(questions);
                            if (questions != null && questions.size() != 0) {
                                setupPaperData(questions);
                            } else {
                                showErrorView(getResources()
                                        .getString(R.string.newexam_no_data_for_create_ques), false);
                            }
                        } else {
                            showErrorView(getResources()
                                    .getString(R.string.newexam_no_data_for_create_ques), true);
                        }
                    }
                });
        requestFactory.getRequest().getMap().clear();
        requestFactory.getRequest().addParam("bizID", bizId);
        requestFactory.getRequest().addParam("serialID", serialId);
        requestFactory.getRequest().addParam("paperViewID", paperViewId);
        requestFactory.getRequest().addParam("eduSubjectID", eduSubjectId);
        requestFactory.start();
    }

    /**
     * Watches the pager for drag state, edge loads in the isType11Or12 group and page selection. A
     * load fires only when the user is dragging at an edge page with a zero pixel offset, and each
     * edge flag allows one load until new data arrives.
     */
    public void addPageChangeListener() {
        questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                //是否指滑动
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (questionViewPager != null && questionViewPager.getAdapter() != null) {
                    atLastPage = (position == questionViewPager.getAdapter().getCount() - 1);
                }
                atFirstPage = (position == 0);

                if (atLastPage && isDragging && positionOffsetPixels == 0) {
                    //滑到最后一页了，加载下一段题目
                    if (lastPageTipEnabled && QuestionTypes.isType11Or12(cmd)) {
                        lastPageTipEnabled = false;
                        ToastUtil.showShort(NewExamDoQuestionActivity.this, R.string.exam_last_page);
                        // Forward load: currentPageIndex becomes rangeEnd - 1, and the range moves
                        // by rangeSize, e.g. 1–25 becomes 26–50 with currentPageIndex 24.
                        currentPageIndex = rangeEnd - 1;
                        rangeStart = rangeStart + rangeSize;
                        rangeEnd = rangeEnd + rangeSize;
                        loadQuestionsRange(rangeStart, rangeEnd, 1);
                    }
                } else if (atFirstPage && isDragging && positionOffsetPixels == 0
                        && firstPageTipEnabled && QuestionTypes.isType11Or12(cmd)) {
                    //滑到第一页了，加载上一段题目
                    firstPageTipEnabled = false;
                    // When loadedRangeStart is 1 nothing lies before it, so only a toast shows.
                    if (loadedRangeStart != 1) {
                        ToastUtil.showShort(NewExamDoQuestionActivity.this, R.string.exam_load_new_data);
                        // New questions are inserted before the existing ones, so the old first
                        // question shifts forward by the old first loaded index - 1 slots.
                        currentPageIndex = loadedRangeStart - 1;
                        loadedRangeStart = loadedRangeStart - rangeSize;
                        loadQuestionsRange(loadedRangeStart, loadedRangeStart + rangeSize - 1, 2);
                    } else {
                        ToastUtil.showShort(NewExamDoQuestionActivity.this, R.string.exam_first_page);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                onQuestionSelected(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in order: a set loadingLayout closes at once. In answering mode for
        // normal entries, an open answer card closes first. With questions present, cmd 23 closes
        // after its submit or asks before leaving, and other cmd values get the submit, stop or
        // continue prompt. In solution mode, back opens the solution card if it is hidden. For cmd
        // 15, offline entries and the isType11To14Alt group, back hides a visible solution card.
        // Every other case closes the screen.
        if (loadingLayout != null) {
            finish();
            return;
        }
        if (cmd != 15 && !isOffLine && !QuestionTypes.isType11To14Alt(cmd)) {
            if (displayMode == 256) {
                if (isAnswerCardVisible()) {
                    partsDataSource.isAnswerCardReady();
                    return;
                }
                if (questionIds != null && questionIds.size() != 0) {
                    if (cmd == 23 && hasSubmitted) {
                        finish();
                        return;
                    }
                    if (questions != null && (questions == null || questions.size() != 0)) {
                        if (cmd == 23 && !hasSubmitted) {
                            showExitDialog();
                            return;
                        }
                        showExitHintDialog();
                        return;
                    }
                    finish();
                    return;
                }
            } else if (!isSolutionCardVisible()) {
                showSolutionCardFragment();
                return;
            }
        } else if (isSolutionCardVisible()) {
            answerCardProvider.isAnswerCardReady();
            return;
        }
        finish();
    }

    @Override
    protected void initListener() {
        // Connects both bars to the activity's callback objects.
        doQuestionBar.setDoQuestionBarCallback(doQuestionBarListener);
        currentQuestionBar.setCurrentQuestionBarCallback(currentQuestionBarCallback);
    }

    /**
     * 确认提交
     */
    public void confirmSubmit() {
        // Empty answers are refused. When the answer count equals the number of questions and cmd
        // is not 23, it submits without asking. Otherwise a dialog warns about unanswered
        // questions or shows the cmd 23 notice. Here the confirm button submits, and for cmd 23 it
        // also marks the paper submitted and opens the current solution.
        if (userAnswers.size() == 0) {
            ToastUtil.showCentered(context, R.string.exam_not_do_question);
            return;
        }
        if (userAnswers.size() == questions.size() && cmd != 23) {
            submitPaper();
            return;
        }
        final ConfirmDialog confirm = new ConfirmDialog(context);
        if (cmd == 23) {
            confirm.show();
            confirm.setTitle(R.string.dialog_default_title);
            confirm.showTitle();
            confirm.setMessage(getString(R.string.exam_notify_hint));
        } else {
            confirm.show();
            confirm.setTitle(R.string.dialog_default_title);
            confirm.showTitle();
            confirm.setMessage(getString(R.string.exam_has_no_done_question));
        }

        confirm.getViews().cancelButton.setText(R.string.cancel);
        confirm.getViews().confirmButton.setText(R.string.dialog_default_confim);
        confirm.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (confirm != null) {
                    confirm.dismiss();
                }

            }
        });
        confirm.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submitPaper();
                if (cmd == 23) {
                    submitted = true;
                    updateSolutionVisibility(true);
                }
                if (confirm != null) {
                    confirm.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the immersion bar after the base teardown and drops the request builder
        // reference.
        super.onDestroy();
        ImmersionBar.with(this).destroy();

        if (requestFactory != null) {
            requestFactory = null;
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}

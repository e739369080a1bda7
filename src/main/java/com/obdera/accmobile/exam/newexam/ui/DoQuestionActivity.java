/*
 * Runs one question session. prepare reads the intent extras and picks a mode from cmd. loadData
 * then fetches questions by one of several routes, and every route ends in showQuestions, which
 * fills questionIds, questions, questionArrays and answerMap and builds the pager. The activity is
 * the data source for both the pager and each QuestionFragment, so answers and per-question times
 * collect in its shared maps. Submitting freezes the answers, builds an ExamResultBean, and hands
 * it to ExamResultSubmitter according to cmd. It then switches displayMode to analysis and shows
 * the report. The answer card, report and analysis views are all found through class-name tags on
 * the same FragmentManager.
 */
package com.obdera.accmobile.exam.newexam.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamScoreInfo;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.QuestionListLoader;
import com.obdera.accmobile.exam.newexam.data.question.QuestionManager;
import com.obdera.accmobile.exam.newexam.ui.fragment.AnswerCardFragment;
import com.obdera.accmobile.exam.newexam.ui.fragment.PracticeReportFragment;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.exam.newexam.util.ExamResultSubmitter;
import com.obdera.accmobile.exam.newexam.util.QuestionTypeChecks;
import com.obdera.accmobile.exam.newexam.util.QuestionUtil;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerItemView;
import com.obdera.accmobile.exam.newexam.view.bar.DoQuestionBar;
import com.obdera.accmobile.exam.newexam.widget.CalculatorDialogFragment;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 做题页：按 cmd 取题——0 考试中心的试卷（继续做题时恢复缓存的答案），1 考试记录（成绩与解析），
 * 5/7 全部错题、收藏（带 questionId 时从这一题开始），6/8 知识点下的错题、收藏，9 自助练习（"self"），
 * 10 知识点测试（"pointTest"）。做题、答题卡、交卷（ExamResultSubmitter），交卷后显示练习报告与解析。
 */
public class DoQuestionActivity extends BaseModelFragmentActivity
        implements QuestionPagerAdapter.PagerDataSource, QuestionFragment.QuestionDataSource {

    /**
     * 展示方式：256 答题，257 解析
     */
    private int displayMode = 256;
    /**
     * Read from the intent extra "cmd", defaulting to 0. It picks the load path in loadData and
     * showQuestions, the upload path in submitPaper, and which ids the report treats as errors.
     */
    private int cmd;
    private Paper paper;
    private Center center;
    private CourseSubject subject;
    private ExamRecordEntity recordEntity;
    private SelfExamBean selfExamBean;
    private PointTest pointTest;
    private String eduSubjectId;
    private String pointId;
    /**
     * Set once, in submitPaper or showRecordAnswers, and never cleared. After that, saveAnswer
     * ignores changes and submitPaper returns at once, so results go out at most once.
     */
    private boolean submitted;
    private ExamResultBean resultBean;
    /**
     * Built on first use by getParts from questionArrays and questions, then reused. It reflects
     * the question set as it was at that first call.
     */
    private ExamPartBean[] parts;
    /**
     * Pager order of question ids. The answer card and the report map a position to an id through
     * this list, so its order must match the adapter's pages.
     */
    private final ArrayList<String> questionIds = new ArrayList<>();
    private final HashMap<String, Question> questions = new HashMap<>();
    private HashMap<String, QuestionArray> questionArrays = new HashMap<>();
    /**
     * Question id to the learner's answer. saveAnswer removes an entry whose answer text is empty
     * instead of storing it.
     */
    private final HashMap<String, UserAnswer2> answers = new HashMap<>();
    /**
     * 父题 id 到其子题数，给父题面板显示"第几/共几"
     */
    private HashMap<String, Integer> answerMap = new HashMap<>();
    /**
     * Seconds spent per question, summed over every visit by onQuestionHidden and uploaded with
     * self-practice results.
     */
    private final HashMap<String, Integer> questionTimes = new HashMap<>();
    /**
     * Clock reading at the moment each question was last shown. The entry is removed on hide, so a
     * hide with no matching show adds nothing.
     */
    private final HashMap<String, Integer> questionStartTimes = new HashMap<>();

    private ViewPager pager;
    private TextView progressText;
    private DoQuestionBar doQuestionBar;
    private QuestionPagerAdapter pagerAdapter;

    /**
     * 13：错题、收藏已取到本地（arg1 100 成功，101 失败）；14/15：自助练习的题目（失败为 15）；
     * 1103/10000：考试记录的答题结果已取到本地或取失败
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 13, 1103, 10000 and 15 all go to showQuestions, which reads whatever is
            // already stored locally. Only 14 carries data.
            switch (msg.what) {
                case 13:
                case 1103:
                case 10000:
                    showQuestions();
                    break;
                case 14:
                    // Message 14 carries a HashMap whose "questions" entry is the list of
                    // questions to show.
                    showQuestionList((List<Question>) ((HashMap) msg.obj).get("questions"));
                    break;
                case 15:
                    showQuestions();
                    break;
            }
        }
    };

    private DoQuestionBar.DoQuestionBarCallback barCallback = new DoQuestionBar.DoQuestionBarCallback() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onTimeUpdate(long time) {
        }

        @Override
        public void onSubmit(boolean isTimeUpSubmit) {
            // A time-up submit goes straight through with no dialog. A manual tap goes through
            // confirmSubmit, which may ask first.
            if (isTimeUpSubmit) {
                submitPaper();
            } else {
                confirmSubmit();
            }
        }

        @Override
        public void onClockClick() {
            showRestDialog();
        }

        @Override
        public void onAnswerCardClick() {
            // The same bar button opens the answer card while answering and the report in analysis
            // mode.
            if (displayMode == 256) {
                showAnswerCard();
            } else {
                showReport();
            }
        }

        @Override
        public void onMoreClick() {
            new CalculatorDialogFragment().show(getSupportFragmentManager(), "calculatorDialog");
        }

        @Override
        public void onAnalysisClick() {
            QuestionFragment fragment = currentFragment();
            // Null before the pager has an adapter or while the current page is not cached.
            if (fragment != null) {
                fragment.toggleSolution();
            }
        }

        @Override
        public void onMistakeRecordClick() {
            showAnalysis("MIS_QUES", 0);
        }
    };

    private AnswerCardFragment.AnswerCardController answerCardController = new AnswerCardFragment.AnswerCardController() {
        @Override
        public ExamPartBean[] getQuestions() {
            return getParts();
        }

        @Override
        public int getDoneCount() {
            int done = 0;
            // Null values are skipped, and only answers that ExamCacheUtil.hasUserAnswer accepts
            // are counted.
            for (UserAnswer2 answer : answers.values()) {
                if (answer != null && ExamCacheUtil.hasUserAnswer(answer)) {
                    done++;
                }
            }
            return done;
        }

        @Override
        public int getUndoCount() {
            // Total minus done. For example, 20 questions with 15 done gives 5. confirmSubmit
            // submits without asking when this reaches 0.
            return questionIds.size() - getDoneCount();
        }

        @Override
        public void submit() {
            // Called for its side effect of removing the answer card before the confirm dialog.
            // Its return value is ignored.
            isSubmitted();
            confirmSubmit();
        }

        @Override
        public void onAttachToFragment() {
        }

        @Override
        public void jumpToQuestion(int position) {
            // Removes the card first so the chosen page is visible right after the jump.
            isSubmitted();
            pager.setCurrentItem(position);
        }

        @Override
        public AnswerItemView.QuestionItem getItemView(int position) {
            String id = questionIds.get(position);
            AnswerItemView.StatusItem item = new AnswerItemView.StatusItem(
                    ExamCacheUtil.getQuestionArray(questionArrays, id));
            // Status 1 marks an answered question and 0 an unanswered one.
            item.setStatus(answers.get(id) != null && ExamCacheUtil.hasUserAnswer(answers.get(id)) ? 1 : 0);
            return item;
        }

        /**
         * 关闭答题卡
         */
        @Override
        public boolean isSubmitted() {
            removeFragment(AnswerCardFragment.class);
            return submitted;
        }
    };

    private PracticeReportFragment.ReportDataProvider reportProvider = new PracticeReportFragment.ReportDataProvider() {
        @Override
        public ExamPartBean[] getSections() {
            return getParts();
        }

        /**
         * 错题模式下是答对了的错题（报告里可从错题本删除），其余是答错的题
         */
        @Override
        public ArrayList<String> getErrorQuestionIds() {
            int result = QuestionTypeChecks.isFiveOrSix(cmd) ? UserAnswer2.RESULT_CORRECT : UserAnswer2.RESULT_WRONG;
            ArrayList<String> ids = new ArrayList<>();
            for (String id : questionIds) {
                // Questions with no answer are left out in both modes.
                if (answers.get(id) != null && answers.get(id).getUswerAnswerResult() == result) {
                    ids.add(id);
                }
            }
            return ids;
        }

        @Override
        public ArrayList<String> getAllQuestionIds() {
            return questionIds;
        }

        @Override
        public ExamResultBean getResult() {
            return resultBean;
        }

        @Override
        public void goBack() {
            finish();
        }

        @Override
        public void openAllAnalysis() {
            showAnalysis("ALL_QUES", 0);
        }

        @Override
        public void openMistakeAnalysis() {
            showAnalysis("MIS_QUES", 0);
        }

        @Override
        public int getQuestionMode() {
            return cmd;
        }

        @Override
        public boolean isShowTopDesc() {
            return true;
        }

        @Override
        public boolean isBottomVisible() {
            return true;
        }

        @Override
        public void onAttachToFragment() {
        }

        @Override
        public void jumpToQuestion(int position) {
            showAnalysis("ALL_QUES", position);
        }

        /**
         * 1 对，-1 错，3 主观题已做，2 未做
         */
        @Override
        public AnswerItemView.QuestionItem getItemView(int position) {
            String id = questionIds.get(position);
            AnswerItemView.ScoredItem item = new AnswerItemView.ScoredItem(
                    ExamCacheUtil.getQuestionArray(questionArrays, id));
            // A question with no entry in answers shows as NO_ANSWER rather than as wrong.
            item.setScore(answers.get(id) == null ? UserAnswer2.NO_ANSWER : answers.get(id).getUswerAnswerResult());
            return item;
        }

        @Override
        public boolean isSubmitted() {
            return submitted;
        }
    };

    @Override
    protected void prepare() {
        // Without the extra, cmd is 0, which takes the exam-centre paper path when paper and
        // center are present.
        cmd = getIntent().getIntExtra("cmd", 0);
        paper = (Paper) getIntent().getSerializableExtra("paper");
        center = (Center) getIntent().getSerializableExtra("center");
        subject = (CourseSubject) getIntent().getSerializableExtra("subject");
        recordEntity = (ExamRecordEntity) getIntent().getSerializableExtra("recordEntity");
        selfExamBean = (SelfExamBean) getIntent().getSerializableExtra("self");
        pointTest = getIntent().getParcelableExtra("pointTest");
        eduSubjectId = getIntent().getStringExtra("eduSubjectId");
        pointId = getIntent().getStringExtra("pointID");
        // 考试记录只看成绩与解析
        if (cmd == 1) {
            displayMode = 257;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.exam_activity_do_question);
    }

    @Override
    protected void findViews() {
        pager = (ViewPager) findViewById(R.id.exam_do_question_pager);
        progressText = (TextView) findViewById(R.id.exam_do_question_progress);
        doQuestionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        // The bar starts in answering mode unless displayMode is already 257.
        doQuestionBar.setDoQuestionMode(displayMode == 256);
    }

    @Override
    protected void initListeners() {
        doQuestionBar.setDoQuestionBarCallback(barCallback);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the "n/total" label in step with swipes and with programmatic
                // setCurrentItem calls.
                showProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A centre paper's questions are fetched first (stored in the local question bank, as the
     * exam centre's "download all" stores them); offline, the stored ones are shown.
     */
    @Override
    protected void loadData() {
        if (paper != null && center != null) {
            // The callback never looks at result, so the flow moves on to loadRecordAnswers
            // whatever the request returned.
            BaseBuilder builder = new ExamRequestFactory<>(ExamApiAction.PAPERQUESTIONALLINFOS, result -> loadRecordAnswers());
            builder.getRequest().addParam("paperViewID", paper.getPaperViewID());
            builder.getRequest().addParam("centerID", center.getCenterID());
            builder.start();
        } else if ((QuestionTypeChecks.isFiveOrSix(cmd) || QuestionTypeChecks.isSevenOrEight(cmd))
                && getIntent().getStringExtra("questionId") == null) {
            new QuestionListLoader(this, handler).loadQuestions(pointId, cmd, eduSubjectId);
        } else if (cmd == 9 && selfExamBean != null) {
            ExamCacheUtil.requestSelfExam(this, selfExamBean, handler);
        } else if (cmd == 10 && pointTest != null) {
            BaseBuilder builder = new ExamRequestFactory<>(ExamApiAction.GET_QUESTION_BY_POINTTESTID,
                    new BuildCallback<Object>() {
                        @Override
                        public void buildDataCallBack(BuildResult<Object> result) {
                            // A failed request passes null. showQuestionList then adds nothing and
                            // still builds the pager.
                            showQuestionList(result.getSuccess() ? (List) result.getData() : null);
                        }
                    });
            builder.getRequest().addParam("testID", pointTest.getTestId());
            builder.getRequest().addParam("pointOpenType", pointTest.getPointOpenType());
            builder.start();
        } else {
            showQuestions();
        }
    }

    /**
     * 考试记录先取这次的答题结果（存进本地）再显示；其余试卷直接显示
     */
    private void loadRecordAnswers() {
        // Only exam records (cmd 1) with a network connection fetch answer results. The handler's
        // 1103 or 10000 message then calls showQuestions.
        if (cmd == 1 && NetworkUtil.isNetworkAvailable(this)) {
            QuestionManager.getInstance(this).loadPaperQuestionInfos(handler, paper, center, 1103);
        } else {
            showQuestions();
        }
    }

    /**
     * 题目来自服务器的列表（自助练习、知识点测试）：复合题换成其子题
     */
    private void showQuestionList(List<Question> list) {
        if (list != null) {
            ArrayList<Question> all = new ArrayList<>(list);
            // Ids come from the flattened list, so each group is replaced by its children in pager
            // order. The maps are built from the unflattened list.
            for (Question question : QuestionUtil.flattenGroups(all)) {
                questionIds.add(question.getId());
            }
            questions.putAll(QuestionUtil.toQuestionMap(all));
            questionArrays = QuestionUtil.buildQuestionArrayMap(all);
            answerMap = ExamRecordDao.countChildrenByParent(all);
        }
        showQuestions();
    }

    private void showQuestions() {
        if (paper != null && center != null) {
            // For a centre paper, the ids, grouping and parent counts are all read from the local
            // store, keyed by paper id and centre id.
            questionIds.addAll(ExamRecordDao.getPaperQuestionIdList(paper.getPaperID(), center.getCenterID()));
            questionArrays = ExamRecordDao.getQuestionArrayMap(paper.getPaperID(), center.getCenterID());
            answerMap = ExamRecordDao.getParentCountMap(paper.getPaperID(), center.getCenterID());
            if (titleBar != null && titleBar.getTitle_text() != null) {
                titleBar.getTitle_text().setText(paper.getPaperViewName());
            }
        } else if (QuestionTypeChecks.isFiveOrSix(cmd) || QuestionTypeChecks.isSevenOrEight(cmd)) {
            showMemberQuestions();
        } else if (getIntent().getStringExtra("questionId") != null) {
            questionIds.add(getIntent().getStringExtra("questionId"));
        }
        // Fills in any id not yet loaded from the local question store. An id with no stored
        // question stays absent, and getQuestion returns null for it.
        for (String id : questionIds) {
            if (questions.get(id) == null) {
                Question question = ExamRecordDao.getQuestion(id);
                if (question != null) {
                    questions.put(id, question);
                }
            }
        }
        // Answers must be in place before the adapter is created below, because its fragments read
        // them through getUserAnswer.
        if (cmd == 1) {
            showRecordAnswers();
        } else if (cmd == 0 && subject != null) {
            restorePaperCache();
        }
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questionIds, displayMode, this,
                cmd, QuestionTypeChecks.isFiveOrSix(cmd) || QuestionTypeChecks.isSevenOrEight(cmd));
        pager.setAdapter(pagerAdapter);
        // indexOf gives -1 for a missing or unknown id, and 0 needs no move, so only a later
        // position calls setCurrentItem.
        int start = questionIds.indexOf(getIntent().getStringExtra("questionId"));
        if (start > 0) {
            pager.setCurrentItem(start);
        }
        showProgress(pager.getCurrentItem());
        // Records open straight on the report with no timer. An empty list gets no timer either.
        if (cmd == 1) {
            showReport();
        } else if (!questionIds.isEmpty()) {
            startTimer();
        }
    }

    /**
     * 错题（5、6）或收藏（7、8）：本地已存的题目，6、8 只取这个知识点下的
     */
    private void showMemberQuestions() {
        // Only cmd 6 and 8 filter by point. 5 and 7 pass null to take the whole subject.
        String point = (cmd == 6 || cmd == 8) ? pointId : null;
        ArrayList<ExamScoreInfo> records = QuestionTypeChecks.isFiveOrSix(cmd)
                ? MemberQuestionDao.getErrorQuestions(eduSubjectId, UserSession.getUserId(), point, null)
                : MemberQuestionDao.getFavQuestions(eduSubjectId, UserSession.getUserId(), point, null);
        questionIds.addAll(ExamCacheUtil.collectQuestionIds(records));
        questionArrays = ExamCacheUtil.buildQuestionMap(records);
        for (String id : questionIds) {
            // Each id is loaded from the same store it was listed from, mistakes or favourites,
            // for the current user.
            questions.put(id, QuestionTypeChecks.isFiveOrSix(cmd)
                    ? MemberQuestionDao.loadErrorQuestion(id, UserSession.getUserId())
                    : MemberQuestionDao.loadFavQuestion(id, UserSession.getUserId()));
        }
        String pointName = getIntent().getStringExtra("pointName");
        if (pointName != null && titleBar != null && titleBar.getTitle_text() != null) {
            titleBar.getTitle_text().setText(pointName);
        }
    }

    /**
     * 考试记录：这次的答案与成绩
     */
    private void showRecordAnswers() {
        // Results are keyed by the record's paper score id, so they are this attempt's answers
        // only.
        for (QuestionResult result : ExamRecordDao.getQuestionResults(paper.getPaperScoreId())) {
            Question question = questions.get(result.getQuestionID());
            // The last argument is true only when the local question exists and has no options. A
            // missing question gives a null correct answer.
            UserAnswer2 answer = new UserAnswer2(result.getQuestionID(), question == null ? null : question.getAnswer(),
                    result.getUserAnswer(), question != null && (question.getOptions() == null || question.getOptions().isEmpty()));
            // A stored result of 1 counts as correct, and any other value as wrong.
            answer.setAnswerResult(result.getResult() == 1 ? UserAnswer2.RESULT_CORRECT : UserAnswer2.RESULT_WRONG);
            answers.put(result.getQuestionID(), answer);
        }
        submitted = true;
        resultBean = buildResult();
        // When the record entity is present, its stored totals replace the counts that buildResult
        // computed locally.
        if (recordEntity != null) {
            // An empty total score becomes 0. Other text is parsed as a float, so "86.5" gives
            // 86.5.
            resultBean.setScore(StringUtil2.isEmpty(recordEntity.getTotalScore()) ? 0 : Float.parseFloat(recordEntity.getTotalScore()));
            resultBean.setCorrectCount(recordEntity.getQuesRightNum());
            resultBean.setAnsweredCount(recordEntity.getQuesAnswerNum());
            resultBean.setTotalCount(recordEntity.getQuesTotalNum());
            resultBean.setUsedTime(recordEntity.getTotalTime());
        }
    }

    /**
     * 继续做题：恢复上次离开时缓存的答案和位置
     */
    private void restorePaperCache() {
        ExamRecordBean record = ExamCacheUtil.readPaperCache(this, paper, center, subject);
        if (record != null && record.getUserAnswerHashMap() != null) {
            // Cached answers replace any current answer with the same question id.
            answers.putAll(record.getUserAnswerHashMap());
            doQuestionBar.startCountDown(record.getLeaveUseTime());
            // Posted because the pager gets its adapter only later in showQuestions. A direct call
            // here would run before any page exists.
            pager.post(() -> pager.setCurrentItem(record.getLeaveIndex()));
        }
    }

    /**
     * 自助练习给了时长（分钟）时倒计时，时间到自动交卷；其余正计时
     */
    private void startTimer() {
        // Analysis mode never runs a clock.
        if (displayMode != 256) {
            return;
        }
        int minutes = 0;
        try {
            // With no bean the value stays 0. A non-numeric exam time is caught and also leaves 0,
            // so the count-up point timer is used instead.
            minutes = selfExamBean == null ? 0 : Integer.parseInt(selfExamBean.getExamTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (minutes > 0) {
            // Minutes become seconds. For example, 30 gives an 1800-second paper timer.
            doQuestionBar.startPaperTimer(minutes * 60);
        } else {
            doQuestionBar.startPointTimer();
        }
    }

    private void showProgress(int position) {
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        // For example, position 0 of 20 shows "1/20". With no pages, the no-data string is shown.
        progressText.setText(count == 0 ? getString(R.string.no_data) : (position + 1) + "/" + count);
    }

    private ExamPartBean[] getParts() {
        if (parts == null) {
            parts = QuestionUtil.sortedParts(questionArrays, questions);
        }
        return parts;
    }

    private QuestionFragment currentFragment() {
        return pagerAdapter == null ? null : (QuestionFragment) pagerAdapter.getCachedFragment(pager.getCurrentItem());
    }

    /**
     * 答题卡每次打开时新建，所以已做、未做的数目是当时的
     */
    private void showAnswerCard() {
        // Returns when no pager exists yet or a card is already added under its tag, so repeated
        // taps cannot stack two cards.
        if (pagerAdapter == null || getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName()) != null) {
            return;
        }
        AnswerCardFragment fragment = new AnswerCardFragment();
        answerCardController.attachTo(fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        transaction.add(R.id.question_root, fragment, AnswerCardFragment.class.getSimpleName());
        // Allows committing after state is saved. The add can be lost if the activity is then
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 练习报告建一次，之后隐藏、再显示
     */
    private void showReport() {
        // Looked up by the class-name tag that isFragmentVisible, showAnalysis and onBackPressed
        // also use.
        Fragment report = getSupportFragmentManager().findFragmentByTag(PracticeReportFragment.class.getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_right);
        if (report == null) {
            PracticeReportFragment fragment = new PracticeReportFragment();
            reportProvider.attachTo(fragment);
            // The provider is attached only when the report is first created. Later calls just
            // show the same fragment.
            transaction.add(R.id.question_root, fragment, PracticeReportFragment.class.getSimpleName());
        } else {
            transaction.show(report);
        }
        transaction.commitAllowingStateLoss();
    }

    private boolean isFragmentVisible(Class c) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(c.getSimpleName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private void removeFragment(Class c) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(c.getSimpleName());
        // Skipped while finishing, since the whole activity is going away.
        if (fragment != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 解析："ALL_QUES" 全部题，"MIS_QUES" 只看错题；报告收起，题目按解析方式重建
     */
    private void showAnalysis(String key, final int position) {
        Fragment report = getSupportFragmentManager().findFragmentByTag(PracticeReportFragment.class.getSimpleName());
        if (report != null) {
            // Hidden, not removed, so showReport can bring back the same report later.
            getSupportFragmentManager().beginTransaction().hide(report).commitAllowingStateLoss();
        }
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.setCurrentPosition(pager.getCurrentItem());
        pagerAdapter.getFilter().filter(key, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // Clamps to the filtered count. For example, position 7 with 3 mistakes lands on
                // page 2, and an empty result lands on 0.
                pager.setCurrentItem(Math.min(position, Math.max(0, count - 1)), false);
                showProgress(pager.getCurrentItem());
            }
        });
    }

    /**
     * 还有未做的题时先确认
     */
    private void confirmSubmit() {
        // With nothing answered, nothing is submitted. The clock is resumed and no dialog appears.
        if (answerCardController.getDoneCount() == 0) {
            ToastUtil.showCentered(this, R.string.exam_not_do_question);
            doQuestionBar.resumeTimer();
            return;
        }
        // Every question answered, so the paper is submitted without asking.
        if (answerCardController.getUndoCount() <= 0) {
            submitPaper();
            return;
        }
        // Cancel resumes the clock and confirm submits.
        confirm(R.string.exam_has_no_done_question, () -> doQuestionBar.resumeTimer(), () -> submitPaper());
    }

    /**
     * 确认框（取消、确定）：点哪个先关框，再做对应的事
     */
    private void confirm(int message, final Runnable onCancel, final Runnable onConfirm) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.dialog_default_title));
        dialog.showTitle();
        dialog.setMessage(getString(message));
        dialog.getViews().cancelButton.setText(R.string.cancel);
        dialog.getViews().confirmButton.setText(R.string.dialog_default_confim);
        dialog.setCancelListener(v -> {
            ViewClickTracker.onClick(v);
            dialog.dismiss();
            // The dialog is dismissed before the action runs, so an action that finishes the
            // activity does not leave it showing.
            onCancel.run();
        });
        dialog.setConfirmListener(v -> {
            ViewClickTracker.onClick(v);
            dialog.dismiss();
            onConfirm.run();
        });
    }

    /**
     * 交卷：试卷存成绩并同步（同步在自己的线程里等上传），自助练习、知识点测试上传结果；然后显示练习报告
     */
    private void submitPaper() {
        // Stops a second submit, for example a time-up arriving after a manual confirm.
        if (submitted) {
            return;
        }
        submitted = true;
        doQuestionBar.stopTimer();
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // Closes timing for the question on screen, since no page change will hide it before
            // upload.
            onQuestionHidden(pagerAdapter.getIdAt(pager.getCurrentItem()));
        }
        resultBean = buildResult();
        if (cmd == 9) {
            ExamResultSubmitter.uploadSelfExamResult(this, questions, answers, questionTimes,
                    selfExamBean == null ? null : selfExamBean.getSiteCwId());
        } else if (cmd == 10 && pointTest != null) {
            ExamResultSubmitter.submitPointTestResult(this, pointTest, questions, answers);
        } else if (paper != null && center != null) {
            // Captured so the thread uploads the result built just now.
            final ExamResultBean result = resultBean;
            new Thread() {
                @Override
                public void run() {
                    // Runs on its own thread, so the screen moves on to the report without waiting
                    // for the upload.
                    ExamResultSubmitter.submitExamResult(paper, center, cmd, answers, result);
                }
            }.start();
            if (subject != null) {
                // The resume cache is dropped once the paper is submitted, so a later visit does
                // not restore answers.
                ExamCacheUtil.clearPaperCache(this, paper, center, subject);
            }
        }
        // From here fragments see analysis mode. showAnalysis rebuilds the pages for it while
        // keeping the current position, and then the report goes on top.
        displayMode = 257;
        doQuestionBar.setDoQuestionMode(false);
        doQuestionBar.setShowMistakeRecordVisibleGone(View.VISIBLE);
        showAnalysis("ALL_QUES", pager.getCurrentItem());
        showReport();
    }

    private ExamResultBean buildResult() {
        ExamResultBean result = new ExamResultBean();
        int correct = 0, wrong = 0, answered = 0;
        float score = 0, fullScore = 0;
        for (String id : questionIds) {
            UserAnswer2 answer = answers.get(id);
            // Full score sums the scores of loaded questions. It is used only when the paper has
            // no total of its own.
            if (questions.get(id) != null) {
                fullScore += questions.get(id).getScore();
            }
            // Unanswered questions add to the full score but to neither score nor counts.
            if (answer == null || !ExamCacheUtil.hasUserAnswer(answer)) {
                continue;
            }
            answered++;
            score += answer.getUserScore();
            // An answered result that is neither correct nor wrong is counted as answered only.
            // For example, 6 answered with 4 correct and 2 wrong out of 10 gives 4 unanswered.
            if (answer.getUswerAnswerResult() == UserAnswer2.RESULT_CORRECT) {
                correct++;
            } else if (answer.getUswerAnswerResult() == UserAnswer2.RESULT_WRONG) {
                wrong++;
            }
        }
        result.setCorrectCount(correct);
        result.setWrongCount(wrong);
        result.setAnsweredCount(answered);
        result.setUnansweredCount(questionIds.size() - answered);
        result.setTotalCount(questionIds.size());
        result.setScore(score);
        result.setUsedTime(doQuestionBar.getSpendTime());
        if (paper != null) {
            // The paper id is turned into a string by concatenation.
            result.setPaperId(paper.getPaperID() + "");
            result.setPaperName(paper.getPaperViewName());
        }
        // The paper's own total wins when present. Otherwise the summed full score is used, for
        // example "100.0".
        result.setFullScore(paper != null && StringUtil2.isNotEmpty(paper.getTotalScore())
                ? paper.getTotalScore() : String.valueOf(fullScore));
        return result;
    }

    /**
     * 休息一下：计时已停，继续时接着走
     */
    private void showRestDialog() {
        final ConfirmDialog restDialog = new ConfirmDialog(this);
        // Back and outside taps are blocked, so only the continue button closes the dialog and
        // resumes the clock.
        restDialog.setCanceledOnTouchOutside(false);
        restDialog.setCancelable(false);
        restDialog.show();
        restDialog.setTitle(getString(R.string.exam_rest_now));
        restDialog.showTitle();
        // Shows the total question count and the current undone count.
        restDialog.setMessage(String.format(getString(R.string.exam_total_complete), questionIds.size(),
                answerCardController.getUndoCount()));
        restDialog.getViews().cancelButton.setText(R.string.exam_continue);
        // Only one button, continue, is left.
        restDialog.getViews().confirmButton.setVisibility(View.GONE);
        restDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                restDialog.dismiss();
                doQuestionBar.resumeTimer();
            }
        });
    }

    /**
     * 答题卡开着先关；做了题没交卷的先确认（试卷记下答案，下次可继续）
     */
    @Override
    public void onBackPressed() {
        // A back press with the answer card open only closes the card, through isSubmitted, which
        // removes it.
        if (isFragmentVisible(AnswerCardFragment.class)) {
            answerCardController.isSubmitted();
            return;
        }
        // While answering with at least one answer, leaving needs confirmation. Cancel does
        // nothing, and confirm saves progress and finishes.
        if (displayMode == 256 && answerCardController.getDoneCount() > 0) {
            confirm(R.string.exam_exit_not_submit, () -> {
            }, () -> {
                savePaperCache();
                finish();
            });
            return;
        }
        // In analysis mode with the report hidden, back returns to the report instead of leaving.
        if (displayMode == 257 && !isFragmentVisible(PracticeReportFragment.class)) {
            showReport();
            return;
        }
        super.onBackPressed();
    }

    private void savePaperCache() {
        // Only centre papers opened with a subject (cmd 0) are cached. Other modes simply exit.
        if (cmd != 0 || paper == null || center == null || subject == null) {
            return;
        }
        ExamRecordBean record = new ExamRecordBean();
        record.setRecordCmd(cmd);
        record.setLeaveIndex(pager.getCurrentItem());
        // Elapsed time is cut to an int. restorePaperCache passes it back to startCountDown.
        record.setLeaveUseTime((int) doQuestionBar.getSpendTime());
        record.setNowDate(new Date());
        record.setTotalQuesCount(questionIds.size());
        record.setUserAnswerHashMap(answers);
        record.setUserAnswerSize(answers.size());
        ExamCacheUtil.savePaperCache(this, center, paper, record, subject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bar's timer so it does not keep running after the activity is destroyed.
        doQuestionBar.stopTimer();
    }

    @Override
    public HashMap<String, UserAnswer2> getResultMap() {
        return answers;
    }

    @Override
    public QuestionFragment.QuestionDataSource getAnswerProvider() {
        return this;
    }

    @Override
    public int getPaperType() {
        // Tells fragments whether they are answering (256) or showing analysis (257).
        return displayMode;
    }

    @Override
    public Question getQuestion(String questionId) {
        return questions.get(questionId);
    }

    @Override
    public QuestionArray getQuestionArray(String questionId) {
        // Guards against a builder that returned null in place of a map.
        return questionArrays == null ? null : questionArrays.get(questionId);
    }

    @Override
    public void onQuestionShown(String questionId) {
        // The start is the clock's current reading, cut to an int.
        questionStartTimes.put(questionId, (int) doQuestionBar.getClockNowTime());
    }

    /**
     * 每题用时（秒）累加，交卷时随自助练习的答案上传
     */
    @Override
    public void onQuestionHidden(String questionId) {
        Integer start = questionStartTimes.remove(questionId);
        if (start == null) {
            return;
        }
        // abs covers a clock that counts either up or down, and each visit costs at least 1
        // second. For example, shown at 120 and hidden at 95 gives 25.
        int cost = Math.max(1, (int) Math.abs(doQuestionBar.getClockNowTime() - start));
        // Adds to any earlier visits to the same question.
        questionTimes.put(questionId, (questionTimes.get(questionId) == null ? 0 : questionTimes.get(questionId)) + cost);
    }

    /**
     * 清空的答案（取消选择）不算做过
     */
    @Override
    public void saveAnswer(UserAnswer2 userAnswer, boolean completed) {
        // After submission, answers are frozen and new saves are ignored.
        if (userAnswer == null || submitted) {
            return;
        }
        if (StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            answers.remove(userAnswer.getQuestionId());
        } else {
            answers.put(userAnswer.getQuestionId(), userAnswer);
        }
    }

    @Override
    public UserAnswer2 getUserAnswer(String questionId) {
        return answers.get(questionId);
    }

    @Override
    public HashMap<String, Integer> getAnswerMap() {
        return answerMap;
    }

    @Override
    public void onAnalysisClosed() {
        if (pagerAdapter != null) {
            // Lets the adapter prepare the pages next to the current one after a solution panel
            // closes.
            pagerAdapter.preloadAdjacent(pager.getCurrentItem());
        }
    }
}

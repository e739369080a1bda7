/*
 * Shows a daily practice screen with one card per subject in a cover flow, plus previous/next day
 * buttons, a calendar picker and a subject popup in the title bar. Each refresh runs refreshPage.
 * It picks the subject list according to the "from" extra through loadSubjects. updateErrorView
 * then either shows an empty or failure state or calls showCards, which rebuilds the card adapter
 * and calls loadQuestion to fetch the question for the selected subject and date. subjectList,
 * questionList, currentPage and practiceDate are shared fields that these steps and the click
 * handlers read and overwrite, and a day chosen on the calendar screen comes back through
 * onActivityResult.
 */
package com.obdera.accmobile.daytest;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.DayTestTitleBar;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.cache.SubjectUserDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.Topic;
import com.obdera.accmobile.course.request.MajorRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.widget.ChapterPopupWindow;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.daytest.request.QuestionRequest;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 每日一练
 */
public class DayTestMainActivity extends BaseModelActivity implements View.OnClickListener {

    private TextView lastDateView;
    private TextView nextDateView;
    /**
     * Value of the "from" extra; loadSubjects treats "0", "1" and "2" as distinct sources and
     * anything else, including null, like the default; initViews shows the care-subject link only
     * for "0".
     */
    private String fromSource;
    private DaytestCardAdapter cardAdapter;
    /**
     * Holds the question most recently fetched by loadQuestion or tapped on a card; both paths
     * overwrite it.
     */
    private Question currentQuestion;
    /**
     * Index of the selected subject, used both into subjectList and into questionList, which
     * loadSubjects keeps the same length.
     */
    private int currentPage = 0;
    private LoadErrLayout loadErrLayout;
    protected List<CourseSubject> subjectList;
    /**
     * Parallel to subjectList: entry i is the question for subject i on practiceDate, or the
     * shared emptyQuestion placeholder until loadQuestion fills it.
     */
    private List<Question> questionList;
    /**
     * One marker instance with noData set; the same object fills every unloaded slot of
     * questionList.
     */
    private Question emptyQuestion;
    /**
     * Day shown, in yyyy-MM-dd form; starts as today and changes through the date buttons or the
     * calendar result.
     */
    private String practiceDate;
    /**
     * lastDate and nextDate hold the days before and after practiceDate in yyyy-MM-dd form,
     * recomputed by updateDateButtons and used by onClick as the targets of the two date buttons.
     */
    private String lastDate;
    private String nextDate;
    private DayTestTitleBar titleBar;
    private TextView careSubjectView;
    private FancyCoverFlow coverFlow;
    private RelativeLayout popupRootLayout;
    private ListView subjectListView;
    private View popupView;
    /**
     * Public and static so other classes can read it; initData overwrites it with the formatted
     * current date each time this screen is initialized.
     */
    public static String todayDate;
    private List<Major> majorList;
    /**
     * Value of the "majorID" extra; only consulted when fromSource is "1".
     */
    private String majorId;
    private ChapterPopupWindow subjectPopup;
    private SubjectSelectAdapter subjectPopupAdapter;
    private View anchorView;
    private TextView dayTestTipView;
    private LinearLayout calendarTipLayout;
    private ImageView calendarIcon;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fag_daytest_main);
    }

    @Override
    protected void release() {
    }

    /**
     * Writes the title and date labels right away, so it relies on titleBar from createTitleBar
     * and on practiceDate and fromSource from initData already being set.
     */
    @Override
    protected void initViews() {
        lastDateView = (TextView) findViewById(R.id.tv_daytest_last);
        nextDateView = (TextView) findViewById(R.id.tv_daytest_next);
        careSubjectView = (TextView) findViewById(R.id.tv_care_subject);
        calendarIcon = (ImageView) findViewById(R.id.iv_daytest_current);
        anchorView = findViewById(R.id.pop_start);
        coverFlow = (FancyCoverFlow) findViewById(R.id.fcf_daytest_card);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.load_err);
        titleBar.getTitle_text().setText("每日一练");
        refreshDateLabels(practiceDate);
        if ("0".equals(fromSource)) {
            careSubjectView.setVisibility(View.VISIBLE);
        } else {
            careSubjectView.setVisibility(View.GONE);
        }
        dayTestTipView = (TextView) findViewById(R.id.tv_day_test_tip);
        calendarTipLayout = (LinearLayout) findViewById(R.id.calendar_day_test_tip);
    }

    @Override
    protected void bindListeners() {
        lastDateView.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        nextDateView.setOnClickListener(this);
        careSubjectView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getTitleLayout().setOnClickListener(this);
        // errorView comes from the base class; its retry action, labelled "去关注考试" by loadSubjects,
        // sends the user to pick subjects to follow instead of re-running a request.
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(DayTestMainActivity.this,
                        CareSubjectExpandActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        fromSource = getIntent().getStringExtra("from");
        majorId = getIntent().getStringExtra("majorID");
        questionList = new ArrayList<>();

        // updateDateButtons parses practiceDate with the pattern yyyy-MM-dd; if
        // DateUtil.formatDate produced another pattern, that parse would fail and the date labels
        // would stay unset.
        practiceDate = DateUtil.formatDate(new Date());
        todayDate = DateUtil.formatDate(new Date());
        // Its noData flag makes onGoTestClick ignore taps on cards whose question has not loaded.
        emptyQuestion = new Question();
        emptyQuestion.setNoData(true);

    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new DayTestTitleBar(this);
        return titleBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only result code 22122 is treated as a chosen day, read from the "selectedDay" extra;
        // the requestCode (11211 when sent from onClick) is not checked.
        if (resultCode == 22122) {
            practiceDate = data.getStringExtra("selectedDay");
            refreshDateLabels(practiceDate);
            // Passing true means an empty subject list opens the care-subject screen instead of
            // the error view; onResume then runs after this and refreshes once more with false.
            refreshPage(currentPage, true);
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // date collects the target day for the two date buttons; every other branch returns before
        // the shared refresh at the end.
        String date = "";
        switch (v.getId()) {
            case R.id.tv_daytest_last:
                if (!StringUtil2.isEmpty(lastDate)) {
                    date = lastDate;
                } else {
                    return;
                }
                break;
            case R.id.iv_daytest_current:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The calendar needs the current subject's id and name, so it is blocked until
                // subjects are loaded; currentPage has to be a valid index into subjectList here.
                if (subjectList == null || subjectList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(activity, DayTestCalendarActivity.class);
                intent.putExtra("practiceDate", practiceDate);
                intent.putExtra("subjectid", subjectList.get(currentPage).getEduSubjectID());
                intent.putExtra("subjectname", subjectList.get(currentPage).getEduSubjectName());
                intent.putExtra("pageNum", currentPage);
                activity.startActivityForResult(intent, 11211);
                return;

            case R.id.tv_daytest_next:
                if (!StringUtil2.isEmpty(nextDate)) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date currentDate = new Date();
                        Date selectedDate = format.parse(nextDate);
                        // nextDate parses to the start of that day, so any day after today is
                        // rejected with a toast while today passes; if parsing throws, the error
                        // is only logged and the move goes ahead.
                        if (selectedDate.getTime() > currentDate.getTime()) {
                            ToastUtil.showShort((Context) activity, (CharSequence) "时间还没到哦");
                            return;
                        }
                    } catch (Exception e) {
                        Logger.debug(tag, "日期解析异常");
                    }
                    date = nextDate;
                } else {
                    return;
                }
                break;
            case R.id.tv_care_subject:
                startActivity(new Intent(this, CareSubjectExpandActivity.class));
                return;
            case R.id.ll_bar_title:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                showSubjectPopup();
                return;
            case R.id.bar_left_btn:
                // The title bar's back button closes the subject popup first and only leaves the
                // screen when no popup is open.
                if (subjectPopup != null && subjectPopup.isShowing()) {
                    dismissSubjectPopup();
                } else {
                    finish();
                }
                return;
            default:
                return;
        }
        //刷新
        this.practiceDate = date;
        refreshDateLabels(practiceDate);
        showCards(practiceDate, currentPage);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped here; the loadQuestion callback checks cardAdapter for null and
        // skips its update when it is gone.
        if (cardAdapter != null) {
            cardAdapter = null;
        }
        coverFlow = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen clears a previous error and reloads subjects and cards, so
        // changes made in the care-subject or question screens show up.
        hideErrorView();
        refreshPage(currentPage, false);
    }

    /**
     * 刷新数据界面
     *
     * @param currentPage 当前顺序position
     */
    protected void refreshPage(int currentPage, boolean isFromCare) {
        Log.v(tag, "update");
        // Order matters: updateErrorView reads the subjectList that loadSubjects has just
        // assigned.
        loadSubjects(isFromCare);
        updateErrorView(currentPage);
    }


    /**
     * 展示题目卡片
     *
     * @param date    日期
     * @param postion 当前的科目标记
     */
    public void showCards(final String date, int postion) {
        // A new adapter is built on every call and the listeners below are attached to it; the
        // cards start from the subject list and date, and questions arrive later through
        // setQuestions in loadQuestion.
        cardAdapter = new DaytestCardAdapter(this, subjectList, date);
        coverFlow.setSpacing(-60);
        coverFlow.setAdapter(cardAdapter);
        coverFlow.setSelection(postion);
        titleBar.getTitle_text().setText(subjectList.get(postion).getEduSubjectName());
        // Fetches the question for the initially selected card; onItemSelected below loads again
        // whenever the selection changes.
        loadQuestion(postion);
        cardAdapter.setListener(new DaytestCardAdapter.OnCardClickListener() {
            @Override
            public void onCollectClick(int postion) {
            }

            @Override
            public void onGoTestClick(int postion) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Reads the slot for the tapped card; placeholders and questions marked noData are
                // ignored, so only loaded questions open DaytestQuestionActivity.
                currentQuestion = questionList.get(postion);
                if (currentQuestion != null && !currentQuestion.isNoData()) {
                    Intent intent = new Intent(activity, DaytestQuestionActivity.class);
                    intent.putExtra("question", currentQuestion);
                    // The answer screen gets the subject and the date captured when showCards was
                    // called, not practiceDate at tap time.
                    DayTestSimpleObject dayTestSimpleObject = new DayTestSimpleObject();
                    dayTestSimpleObject.setSubjectID(subjectList.get(postion).getEduSubjectID());
                    dayTestSimpleObject.setSubjectName(subjectList.get(postion).getEduSubjectName());
                    dayTestSimpleObject.setQuesDate(date);
                    intent.putExtra("dayTestSimpleObject", dayTestSimpleObject);
                    startActivity(intent);
                }
            }
        });
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemLongClick(this, parent, view, position, id);
                // Swiping keeps currentPage in step, so the calendar, the popup and later
                // refreshes target the visible subject.
                currentPage = position;
                loadQuestion(position);
                titleBar.getTitle_text().setText(subjectList.get(position).getEduSubjectName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * 数据为空和错误显示
     *
     * @param currentPage 当前顺序position
     */
    protected void updateErrorView(int currentPage) {
        // 数据为空显示
        if (subjectList != null && subjectList.isEmpty()) {
            // A non-null but empty list means there are no subjects, so the message appears
            // without a retry button and both date tips are hidden.
            loadErrLayout.setErrVisible(true);
            loadErrLayout.setRetryVisible(false);
            loadErrLayout.setErrText(getString(R.string.home_no_more_day_test_tip));
            dayTestTipView.setVisibility(View.GONE);
            calendarTipLayout.setVisibility(View.GONE);
        } else if (subjectList != null && !subjectList.isEmpty()) {
            loadErrLayout.setErrVisible(false);
            loadErrLayout.setErrText("还没有关注考试");
            // Clamps the index: if the list shrank, e.g. currentPage 3 with only 2 subjects, the
            // cards open on index 0; the currentPage field itself is left unchanged.
            int page = currentPage;
            if (subjectList.size() <= currentPage) {
                page = 0;
            }
            showCards(practiceDate, page);
        } else {
            // A null list is shown as a load failure with the retry button visible.
            loadErrLayout.setErrVisible(true);
            loadErrLayout.setRetryVisible(true);
            loadErrLayout.setErrText("考试获取失败");
        }
    }

    /**
     * 从收藏页面与从课程页面进入，科目展示不同
     */
    protected void loadSubjects(boolean isFromCare) {
        // Appending "" turns a null fromSource into the string "null", so the switch falls to
        // default instead of throwing.
        switch (fromSource + "") {
            case "0": //从关注科目进入
                subjectList = SubjectUserDao.loadSubjects();
                break;
            case "1": //从班级课程进入
                if (majorId == null || majorId.length() == 0) {
                    subjectList = SubjectUserDao.loadSubjects();
                } else {
                    subjectList = SubjectUserDao.loadSubjectsByMajor(majorId);
                    // With no stored subjects for the major, loadCourseData rebuilds them and
                    // calls refreshPage itself once it finds some, so this returns early without
                    // resetting questionList.
                    if (subjectList.size() == 0) {
                        loadCourseData();
                        return;
                    }
                }
                break;
            case "2": //从旧课程进入
                subjectList = CourseDao.loadCourseSubjects(UserSession.getUid());
                break;
            default:
                subjectList = SubjectUserDao.loadSubjects();
                break;
        }
        if (subjectList != null && !subjectList.isEmpty()) {
            // Resets questionList to one placeholder per subject so indexes line up with
            // subjectList; e.g. 3 subjects give [empty, empty, empty] before any fetch.
            questionList.clear();
            for (int i = 0; i < subjectList.size(); i++) {
                questionList.add(emptyQuestion);
            }
        } else if (isFromCare) {
            startActivity(new Intent(this, CareSubjectExpandActivity.class));
        } else {
            showErrorView();
            errorView.setErrorText("还没有关注考试");
            errorView.setRightText("去关注考试");
            titleBar.getTitle_text().setText("每日一练");
        }
    }

    /*
      根据科科目获取对应的题
	 */
    public void loadQuestion(final int currentPage) {
        // Without a connection only a toast is shown and the card keeps whatever it held.
        if (NetworkUtil.isConnected(activity)) {
            QuestionRequest request = new QuestionRequest(DaytestUrl.DAYTEST_GETQUESTIONANDOPTIONS,
                    new BuildCallback<Question>() {
                        @Override
                        public void buildDataCallBack(
                                BuildResult<Question> BuildResult) {
                            // Only the first returned question is used.
                            if (BuildResult.getData() != null && BuildResult.getData().size() > 0 && BuildResult.getData().get(0) != null) {
                                currentQuestion = BuildResult.getData().get(0);
                                // practiceDate is read when the response arrives, so if the date
                                // changed meanwhile the question is stamped with the newer date.
                                currentQuestion.setPracticeDate(practiceDate);
                                // Replaces slot currentPage by inserting, then removing the old
                                // entry shifted to currentPage+1: size 3, page 1 grows to 4 with
                                // the old item at 2, and remove(2) restores size 3. A list of
                                // exactly currentPage entries gets it appended; a shorter list
                                // stores nothing.
                                if (questionList.size() > currentPage) {
                                    questionList.add(currentPage,
                                            currentQuestion);
                                    questionList.remove(currentPage + 1);
                                } else if (questionList.size() >= currentPage) {
                                    questionList.add(currentPage,
                                            currentQuestion);
                                }
                                // A noData answer is stored, but the cards only get
                                // notifyDataSetChanged, without setQuestions.
                                if (currentQuestion.isNoData()) {
                                    if (cardAdapter != null) {
                                        cardAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                            }
                            // Also reached when no question came back; the unchanged list,
                            // placeholders included, is then handed to the adapter.
                            if (questionList != null) {
                                if (questionList.size() <= 0 || cardAdapter == null) {
                                    return;
                                }
                                cardAdapter.setQuestions(questionList);
                            }
                            cardAdapter.notifyDataSetChanged();
                        }
                    });

            // The subject id at currentPage and practiceDate are sent as request parameters, so
            // currentPage must index subjectList.
            request.getRequest()
                    .addParam("subjectID",
                            subjectList.get(currentPage)
                                    .getEduSubjectID());
            request.getRequest().addParam("practiceDate", practiceDate);
            request.start();
        } else {
            ToastUtil.showShort((Context) activity, (CharSequence) "请连接网络");
        }
    }

    /**
     * 更新切换日期的布局
     */
    public void refreshDateLabels(String day) {
        updateDateButtons(day, lastDateView, nextDateView);
    }

    /**
     * 设置切换按钮日期及颜色
     * <p>
     * day             当前天（yyyy-MM-dd）
     */
    private void updateDateButtons(String day, TextView lastView, TextView nextView) {

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        if (day != null) {
            try {
                // One day in milliseconds, 24*60*60*1000 = 86,400,000, subtracted from and added
                // to the parsed day.
                long oneDay = 24 * 60 * 60 * 1000;
                Date curDate = sd.parse(day);

                // Labels use MM-dd, while the lastDate and nextDate fields keep yyyy-MM-dd so
                // onClick can parse them.
                sd = new SimpleDateFormat("MM-dd");
                //起始值
                long lastDay = curDate.getTime() - oneDay;
                Date date = new Date(lastDay);
                final String lastDate = sd.format(date);
                this.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                //结束值
                long nextday = curDate.getTime() + oneDay;
                date = new Date(nextday);
                final String nextDate = sd.format(date);
                this.nextDate = new SimpleDateFormat("yyyy-MM-dd").format(date);


                // The next label is greyed when the following day starts after now, which is
                // whenever the shown day is today or later; otherwise it uses the main color, as
                // the previous label always does.
                if (date.getTime() > new Date().getTime()) {
                    nextView.setTextColor(getResources().getColor(R.color.text_black3_color));
                } else {
                    nextView.setTextColor(getResources().getColor(R.color.acc_main_color));
                }

                lastView.setTextColor(getResources().getColor(R.color.acc_main_color));

                lastView.setText(lastDate);
                nextView.setText(nextDate);
            } catch (ParseException px) {
                px.printStackTrace();
            }
        }
    }


    /**
     * Choosing a subject in the popup moves currentPage and reloads with isFromCare true, so
     * updateErrorView opens the cards at that subject.
     */
    private AdapterView.OnItemClickListener subjectItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);
            currentPage = position;
            dismissSubjectPopup();
            refreshPage(position, true);
        }
    };

    /**
     * Toggles: tapping the title closes an open popup, otherwise reloads subjects and shows the
     * list.
     */
    private void showSubjectPopup() {
        if (subjectPopup != null && subjectPopup.isShowing()) {
            dismissSubjectPopup();
        } else {
            // Reloading with true means an empty list launches the care-subject screen, and the
            // popup is then not shown.
            loadSubjects(true);
            if (subjectList == null || subjectList.isEmpty()) {
                loadSubjects(true);
                return;
            }
            // Refetches the question for the current subject before the list appears.
            loadQuestion(currentPage);
            popupView = getLayoutInflater().inflate(R.layout.daytest_title_pop, null);
            popupRootLayout = (RelativeLayout) popupView.findViewById(R.id.root_layout);
            popupRootLayout.setFocusable(true);
            popupRootLayout.setFocusableInTouchMode(true);
            subjectListView = (ListView) popupView.findViewById(R.id.subject_listview);
            // The adapter receives the current subject as the selected one; currentPage must be in
            // range.
            subjectPopupAdapter = new SubjectSelectAdapter(this, subjectList, subjectList.get(currentPage));
            subjectListView.setAdapter(subjectPopupAdapter);
            subjectListView.setOnItemClickListener(subjectItemClickListener);
            subjectPopup = new ChapterPopupWindow(popupView);
            subjectPopup.setOutsideTouchable(true);

            popupView.setBackgroundColor(0xa0b2b2b2);
            // Tapping the popup's backdrop dismisses it.
            popupView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismissSubjectPopup();
                }
            });
            popupRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returns false, so the key event is not consumed and still reaches other
                    // handlers.
                    if ((subjectPopup != null && subjectPopup.isShowing()) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        dismissSubjectPopup();
                    }
                    return false;
                }
            });
            subjectPopup.showAsDropDown(anchorView);
        }

    }

    private void dismissSubjectPopup() {
        // No null check: every caller either checks subjectPopup first or is a listener set up
        // only after the popup was created.
        subjectPopup.dismiss();
    }

    /**
     * 重新请求科目
     */
    private void loadCourseData() {
        // Clears all stored user subjects, not only those of majorId, before rebuilding.
        SubjectUserDao.clear();
        majorList = SubjectDao.loadMajors(); // 更新数据
        // With no cached majors, they are fetched from the server, and requestMajorList calls back
        // into this method when data arrives.
        if (majorList == null || majorList.size() == 0) {
            requestMajorList();
            return;
        }
        int size = majorList.size();
        for (int i = 0; i < size; i++) {
            // For the major whose id equals majorId, every topic is marked checked and saved under
            // that major's sequence number as a string.
            if (majorId.equals(majorList.get(i).getId())) {
                for (int j = 0; j < majorList.get(i).getTopics().size(); j++) {
                    Topic one = majorList.get(i).getTopics().get(j);
                    one.setCheck(true);
                    SubjectUserDao.save(one, majorList.get(i).getSeqence() + "");
                }
            }
        }
        subjectList = SubjectUserDao.loadSubjectsByMajor(majorId);
        // Refreshes only when the rebuild produced subjects; otherwise the screen is left as it
        // was.
        if (subjectList.size() != 0) {
            refreshPage(currentPage, false);
        }
    }

    private void requestMajorList() {
        // 获取班级列表
        MajorRequest mMajorListRequest = new MajorRequest(CourseUrlType.MAJOR_LIST, new BuildCallback<Question>() {

            @Override
            public void buildDataCallBack(BuildResult<Question> where) {
                // Only a non-empty result with a non-null first item triggers loadCourseData; the
                // result data is not read here, since loadCourseData reads majors from SubjectDao.
                if (where.getData() != null && where.getData().size() > 0 && where.getData().get(0) != null) {
                    loadCourseData();
                }
            }

        });
        mMajorListRequest.start();

    }

}

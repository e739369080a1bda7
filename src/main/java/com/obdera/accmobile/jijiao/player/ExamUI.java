/*
 * Shows one randomly picked question from a paper as a timed practice screen, collects the user's
 * option picks, checks them against the stored answer on submit and records each submission. The
 * constructor and restart both run initViews, bindListeners, initHandler and initData in that
 * order, so views exist before listeners are bound and before loadQuestion fills them.
 * loadQuestion builds the Option list, and renderOptions turns it into tappable rows inside
 * helpDialog. Each tap goes through selectOption, which updates answerMap and the option statuses.
 * A background Timer counts elapsedSeconds and posts to the Handler, which redraws the clock on
 * the UI thread; the continue, back and detach paths cancel it, and the host is told through
 * StartListener or BackListener.
 */
package com.obdera.accmobile.jijiao.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Option;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ExamUI extends LinearLayout {
    /**
     * Set once a result is shown. While it is true, option taps are ignored, so the choice cannot
     * change after submitting.
     */
    private boolean answered;
    public static int lastAnswerIndex = 0;
    public static int lastStatus = 0;
    private Question question;
    private Timer timer;
    private TimerTick timerTask;
    private TextView topicTextView;
    private TextView titleTextView;
    private LinearLayout resultLayout;
    private LinearLayout helpDialog;
    private RelativeLayout titleLayout;

    private TextView answerTextView;
    private TextView analysisTextView;

    // 选项
    private ArrayList<Option> options;

    // <题号 , 选项>
    private HashMap<Integer, ArrayList<Integer>> answerMap;

    /**
     * When this is "2", submit shows the full result for both right and wrong answers and offers
     * continue either way. For any other value, a wrong answer hides continue and leaves only the
     * retry button.
     */
    private String type;
    private String paperId;
    private String subjectId;
    private String title;
    /**
     * Together with subjectId and paperId, this is passed to ExamDataDao.getKnowledgeTestId to
     * find the id attached to each uploaded answer.
     */
    private String recordId;

    private TextView timeTextView;
    // 已用时间，精确到秒
    private int elapsedSeconds = 0;

    private int questionId;
    private Button submitButton;
    private TextView backButton;// 退出
    private TextView continueTextView;
    private TextView againTextView;
    /**
     * Message codes told apart in handleMessage: TIMER redraws the clock, and NOTIFYTIME shows the
     * one-minute reminder toast.
     */
    private static final int TIMER = 101;
    private static final int NOTIFYTIME = 102;
    private Handler handler;
    private RelativeLayout resolveLayout;
    private StartListener startListener;
    private BackListener backListener;
    private TextView partNameTextView;
    /**
     * 1 for a correct answer and 0 for a wrong one; it drives showResult and is uploaded as the
     * string "1" or "0".
     */
    private int resultFlag;

    private RelativeLayout examLayout;
    private TextView resultTextView;
    private Button helpButton;

    public ExamUI(Context context, String type, String paperId, String subjectId, String title, String recordId) {
        super(context);
        this.type = type;
        this.paperId = paperId;
        this.subjectId = subjectId;
        this.title = title;
        this.recordId = recordId;
        initViews();
        bindListeners();
        initHandler();
        initData();
    }

    /**
     * 重新开始练习，重新初始化控件和数据
     */
    public void restart(Activity activity, String type, String paperId, String subjectId, String title, String recordId
    ) {
        // Reassigns the same five fields as the constructor and reruns its setup sequence.
        // initViews clears existing children first, so inflating again replaces the layout instead
        // of stacking a second copy.
        this.type = type;
        this.paperId = paperId;
        this.subjectId = subjectId;
        this.title = title;
        this.recordId = recordId;
        initViews();
        bindListeners();
        initHandler();
        initData();
    }

    private void initData() {
        // A fresh list is needed because loadQuestion appends options rather than replacing them.
        options = new ArrayList<Option>();
        ArrayList<Integer> questionids = ExamDataDao
                .getQuestionIds(paperId);
        // Math.random() is in [0,1), so the truncated product is a valid index: with 5 ids and
        // 0.73, 3.65 becomes 3. An empty id list makes get throw IndexOutOfBoundsException.
        questionId = questionids.get((int) (Math.random() * ExamDataDao
                .getQuestionIds(paperId).size()));
        loadQuestion(questionId);
        titleTextView.setText(title);
    }

    /**
     * 格式化时间
     * 0(00:00) -3599(59:59)
     */
    public static String formatTime(int recLen) {
        String min, sec;
        // The first branch covers recLen below 3600. For example, 125 gives 2 minutes and 5
        // seconds, which prints as "02:05".
        if (recLen <= 0) {
            return "00:00";
        }
        // recLen<3600
        if (recLen / 60 < 60) {
            min = padZero(recLen / 60);
            sec = padZero(recLen % 60);
            return min + ":" + sec;
        } else {
            // For example, 3725 gives hour 1 and 125 seconds left, so minutes are "02" and seconds
            // are 5, printing "01:02:05". From 360000 seconds on, hour exceeds 99 and the text is
            // clamped to "99:59:59".
            int hour = recLen / 3600;
            if (hour > 99) {
                return "99:59:59";
            }
            min = padZero((recLen - (hour * 3600)) / 60);
            // Seconds come from parsing the padded minute text back to an int, so "02" becomes 2
            // and 125 - 120 gives 5.
            sec = padZero((recLen - (hour * 3600)) - (Integer.valueOf(min) * 60));
            return padZero(hour) + ":" + min + ":" + sec;
        }
    }

    public static String padZero(int number) {
        // Only 0 to 9 get a leading zero: 7 gives "07", while 12 stays "12" and -3 stays "-3".
        return number < 10 && number >= 0 ? "0" + number : "" + number;
    }

    private void initHandler() {
        // A Handler built with no Looper argument binds to the thread running initHandler, which
        // is the thread building the view. This lets the Timer thread hand clock updates back to
        // that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TIMER:
                        // Reads elapsedSeconds when the message is handled, so it may show a value
                        // newer than the tick that posted it.
                        timeTextView.setText(formatTime(elapsedSeconds));
                        break;
                    case NOTIFYTIME:
                        ToastUtil.showShort(getContext(), "点击”提交“后，可判断做题结果");
                        break;
                }
            }
        };
    }

    /**
     * 初始化控件
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        // inflate视图
        removeAllViews();
        // Passing this as the root attaches the layout to ExamUI, so the lookups below search this
        // view's own children.
        View inflate = inflate(getContext(), R.layout.ji_player_exam, this);
        titleLayout = inflate.findViewById(R.id.titleLayout);
        resultLayout = inflate.findViewById(R.id.resultLayout);
        resultTextView = inflate.findViewById(R.id.resultTextView);
        timeTextView = inflate.findViewById(R.id.viewUseTime);
        backButton = inflate.findViewById(R.id.Button_back);// 退出
        backButton.setVisibility(VISIBLE);
        helpDialog = inflate.findViewById(R.id.help_dialog);
        helpButton = inflate.findViewById(R.id.btn_help_show);
        submitButton = inflate.findViewById(R.id.Button_Submit);// 提交
        continueTextView = inflate.findViewById(R.id.Button_continue);
        againTextView = inflate.findViewById(R.id.Button_again);
        titleTextView = inflate.findViewById(R.id.titlebarTextView);
        resolveLayout = inflate.findViewById(R.id.questionResolveLayout);
        resolveTextView = inflate.findViewById(R.id.questionResolveTextView);
        answerTextView = inflate.findViewById(R.id.questionResolveTextView2);
        analysisTextView = inflate.findViewById(R.id.questionResolveTextView4);
        partNameTextView = inflate.findViewById(R.id.paperPartNameTextView);
        topicTextView = inflate.findViewById(R.id.questionTopicTextView);
        examLayout = inflate.findViewById(R.id.Exam);
        examLayout.setVisibility(VISIBLE);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 提交
        submitButton.setOnClickListener(submitClickListener);
        continueTextView.setOnClickListener(continueClickListener);
        againTextView.setOnClickListener(againClickListener);
        backButton.setOnClickListener(backClickListener);
        helpButton.setOnClickListener(helpClickListener);
    }

    private OnClickListener helpClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // isShown is true only when the panel and all its ancestors are visible. The panel
            // hides with the close animation and shows with the open animation.
            if (helpDialog.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_close);
                helpDialog.startAnimation(animation);
                helpDialog.setVisibility(GONE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_show);
                helpDialog.startAnimation(animation);
                helpDialog.setVisibility(VISIBLE);
            }
        }
    };
    /**
     * 点击提交后的操作
     */
    private OnClickListener submitClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Submission stops here without a user id, so nothing is checked or uploaded for an
            // anonymous session.
            if (PageExtra.getUid() == null || "".equals(PageExtra.getUid())) {
                ToastUtil.showShort(getContext(), "登录状态异常，请重新登录！");
                return;
            }
            StringBuffer answerBuffer = new StringBuffer();
            // Builds the answer in option index order, not tap order. Tapping C then A on a
            // multiple-choice question yields "AC", so the comparison does not depend on the order
            // of clicks.
            for (int i = 0; i < options.size(); i++) {
                if (answerMap.get(questionId) != null) {
                    if (answerMap.get(questionId).contains(i)) {
                        answerBuffer.append(options.get(i).getValue());
                    }
                }
            }
            String optionAnswerStr = answerBuffer.toString();

            // The buffer never yields null, so in practice this catches the case where no option
            // is selected.
            if (optionAnswerStr == null || "".equals(optionAnswerStr)) {
                ToastUtil.showShort(getContext().getApplicationContext(),
                        "请答题");
                answered = false;
                return;
            }

            // Judgment questions show 对/错 but the stored answer uses Y/N, so the text is mapped
            // before comparing. The mapping applies only when the whole string is exactly one of
            // those.
            if ("对".equals(optionAnswerStr)) {
                optionAnswerStr = "Y";
            } else if ("错".equals(optionAnswerStr)) {
                optionAnswerStr = "N";
            }
            if (("2").equals(type)) {
                titleLayout.setVisibility(GONE);
                resultLayout.setVisibility(VISIBLE);
                continueTextView.setVisibility(VISIBLE);
                againTextView.setVisibility(VISIBLE);
                if (question.getTAnswer().equals(optionAnswerStr)) {
                    resultTextView.setText("可以继续学习啦！");
                    resultFlag = 1;
                } else {
                    resultTextView.setText("推荐你重新测验一下");
                    resultFlag = 0;
                }
                showResult(resultFlag);
            } else {
                // Locks the options for wrong answers too, since the wrong branch below does not
                // call showResult, which would otherwise set this flag.
                answered = true;
                // 题目答对时 显示 正确答案 和答案解析
                if (question.getTAnswer().equals(optionAnswerStr)) {
                    titleLayout.setVisibility(GONE);
                    resultLayout.setVisibility(VISIBLE);
                    continueTextView.setVisibility(VISIBLE);
                    againTextView.setVisibility(VISIBLE);
                    resultFlag = 1;
                    showResult(resultFlag);
                    resultTextView.setText("可以继续学习啦！");
                } else {
                    // A wrong answer here hides continue and shows only retry. resolveLayout stays
                    // hidden, as loadQuestion left it, so the correct answer is not revealed.
                    titleLayout.setVisibility(GONE);
                    resultLayout.setVisibility(VISIBLE);
                    continueTextView.setVisibility(GONE);
                    againTextView.setVisibility(VISIBLE);
                    resultFlag = 0;
                    resultTextView.setText("重新做题后才能继续学习！");
                }
            }
            // 记录本次答题结果
            String isAnswerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String knowledgeTestId = ExamDataDao.getKnowledgeTestId(recordId, subjectId, paperId);
            ExamDataDao.insertExamUpload(question, PageExtra.getName(), PageExtra.getUid(), String.valueOf(resultFlag), isAnswerTime,
                    recordId, knowledgeTestId);
        }
    };
    private OnClickListener againClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Reset before loadQuestion because it appends options. The random draw may pick the
            // same question again.
            options = new ArrayList<>();
            ArrayList<Integer> questionids = ExamDataDao
                    .getQuestionIds(paperId);
            questionId = questionids.get((int) (Math.random() * ExamDataDao
                    .getQuestionIds(paperId).size()));
            // loadQuestion keeps the running timer and only resets the counter to zero.
            loadQuestion(questionId);
            titleLayout.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
            continueTextView.setVisibility(GONE);
            againTextView.setVisibility(GONE);
            answered = false;
        }
    };
    private OnClickListener continueClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Hides the exam and stops the clock before telling the host. Since examLayout is now
            // GONE, onAttachedToWindow will not restart the timer.
            examLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
            continueTextView.setVisibility(GONE);
            againTextView.setVisibility(GONE);
            stopTimer();
            if (startListener != null) {
                startListener.onStart();
            }
        }

    };

    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Tears the screen down the same way as continue, then notifies backListener instead
            // of startListener.
            examLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
            continueTextView.setVisibility(GONE);
            againTextView.setVisibility(GONE);
            stopTimer();
            if (backListener != null) {
                backListener.onBack();
            }
        }
    };

    /**
     * 用来标注是否回答正确或错误
     */
    private TextView resolveTextView;

    /**
     * 用来展示不同的结果
     *
     * @param flag 对0，1
     */
    private void showResult(int flag) {
        // Setting the flag here covers type "2", whose submit branch does not set it itself.
        answered = true;
        if (flag == 1) {
            resolveTextView.setText(Html
                    .fromHtml("<font color='#357f3a'>您回答正确</font>"));
        } else {
            resolveTextView.setText(Html
                    .fromHtml("<font color='#E13D3D'>您回答错误</font>"));
        }

        // 正确答案标注
        String qAnswer = question.getTAnswer();
        // Converts stored Y/N back to 对/错 for display. Other answers, such as "AC", are shown
        // unchanged.
        if (question.getTAnswer().equals("N")) {
            qAnswer = "错";
        } else if (question.getTAnswer().equals("Y")) {
            qAnswer = "对";
        }
        answerTextView.setText(qAnswer);
        // 答案解析标注
        String qAnalysis = question.getTAnaly();
        // The analysis is rendered as HTML, falling back to the fixed placeholder text when it is
        // empty.
        if (StringUtil2.isNotEmpty(qAnalysis)) {
            analysisTextView.setText(Html.fromHtml(qAnalysis));
        } else {
            analysisTextView.setText(Html.fromHtml("无解析"));
        }
        resolveLayout.setVisibility(VISIBLE);
    }

    /**
     * 方法功能：将选项部分的数据显示在页面上
     */
    private void renderOptions() {
        // Removes the previous question's rows before adding new ones, so rows never accumulate
        // across questions.
        helpDialog.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            // 1.先将选项加载到对应的list中，在其addView
            final LinearLayout itemLayout = (LinearLayout) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.ji_exam_opions_item, null);
            final TextView valueTextView = itemLayout
                    .findViewById(R.id.valueTextView);

            valueTextView.setText(options.get(i).getValue());

            // The row id is the option's index in options. Both selectOption and the repaint loop
            // use it to map a row back to its Option.
            itemLayout.setId(i);
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (answered) {
                        return;
                    }
                    selectOption(itemLayout, valueTextView);
                    // 2 loop all answer item to set status
                    for (int j = 0; j < helpDialog.getChildCount(); j++) {

                        LinearLayout linearLayout = (LinearLayout) helpDialog
                                .getChildAt(j);
                        TextView textView = linearLayout
                                .findViewById(R.id.valueTextView);
                        if (options.get(linearLayout.getId()).getStatus() == 0) {
                            linearLayout
                                    .setBackgroundResource(R.drawable.ji_video_exam_btn_small_normal);
                            textView.setTextColor(Color.BLACK);
                        }
                        else if (options.get(linearLayout.getId()).getStatus() == 3) {
                            linearLayout
                                    .setBackgroundResource(R.drawable.ji_video_exam_btn_small_highlight);
                            textView.setTextColor(Color.WHITE);
                        }
                    }

                }
            });
            helpDialog.addView(itemLayout);
        }
        // Opens the panel with the show animation if it is not already visible.
        if (!helpDialog.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_show);
            helpDialog.startAnimation(animation);
            helpDialog.setVisibility(VISIBLE);
        }
    }

    /**
     * Single-choice and judgment questions (tClass "1" and "3") replace the selection with the
     * tapped index and reset the old option to status 0. Multiple-choice ("2") toggles the tapped
     * index. Any other class returns without changing anything.
     */
    private void selectOption(final LinearLayout itemLayout, TextView textView) {
        // 3 处理 answer map
        if (question.getTClass().equals("1")
                ||question.getTClass().equals("3")) {
            if (answerMap.get(questionId) != null) {
                options.get(answerMap.get(questionId).get(0)).setStatus(0);
            }
            ArrayList<Integer> opList = new ArrayList<>();
            opList.add(itemLayout.getId());
            answerMap.put(questionId, opList);
        } else if (question.getTClass().equals("2")) {

            // 5 关于多选，已经选中一个选项，再次点击时置于未选中状态
            if (answerMap.get(questionId) != null) {
                if (answerMap.get(questionId).contains(itemLayout.getId())) {
                    // remove[index],meanwihle,options.status=normal
                    answerMap.get(questionId).remove((Integer) itemLayout
                            .getId());
                    options.get(itemLayout.getId()).setStatus(0);
                    // Returning early skips the setStatus(3) at the end, so the deselected option
                    // stays at status 0.
                    return;
                } else {
                    answerMap.get(questionId).add(itemLayout.getId());
                }
            } else {
                ArrayList<Integer> opList = new ArrayList<>();
                opList.add(itemLayout.getId());
                answerMap.put(questionId, opList);
            }
        } else {
            return;
        }
        // Reached for every new selection in both single and multiple mode, marking the tapped
        // option as highlighted.
        options.get(itemLayout.getId()).setStatus(3);
    }

    /**
     * 加载试题
     */
    public void loadQuestion(int questionid) {
        // A Timer and task are kept across questions until the exam is left or the view is
        // detached. Only the counter is reset below.
        if (timerTask == null) {
            timerTask = new TimerTick();
            if (timer == null) {
                timer = new Timer();
            }
            // 定时任务，耗时线程+主线程的Handler更新UI
            timer.schedule(timerTask, 1000, 1000);
        }
        // 进度从0开始
        elapsedSeconds = 0;
        answered = false;
        resolveLayout.setVisibility(GONE);
        // Each question starts with an empty selection map. Because of this, the lookups in the
        // loop below find no entry and every option ends with status 0.
        answerMap = new HashMap<>();
        question = ExamDataDao.getQuestion(questionid);

        if (question.getTClass().equals("1")) {
            partNameTextView.setText("单选题");
            partNameTextView.invalidate();
        } else if (question.getTClass().equals("2")) {
            partNameTextView.setText("多选题");
            partNameTextView.invalidate();
        } else if (question.getTClass().equals("3")) {
            partNameTextView.setText("判断题");
            partNameTextView.invalidate();
        }

        topicTextView.setText(Html.fromHtml(question.getTContent()));

        // 换题，选项数据全部重新加载
        Option op = new Option();
        // 选项
        String[] optionName = new String[]{"A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"};
        String[] optionJudge = new String[]{"对", "错"};
        // The question's option count sets how many lettered options are built, starting from A.
        // Judgment questions always get the two options 对 and 错, whatever this count is.
        int selNum = Integer.valueOf(question.getTSelNum());
        // 判断题将AB换成中文
        if (!("3").equals(question.getTClass())) {
            for (int k = 0; k < selNum; k++) {
                op = new Option();
                op.setId(k);
                op.setValue(optionName[k]);
                op.setOption("");
                op.setStatus(0);
                // Appends to the existing list, so callers must reset options before calling
                // loadQuestion.
                options.add(op);
            }
        } else {
            for (int k = 0; k < 2; k++) {
                op = new Option();
                op.setId(k);
                op.setValue(optionJudge[k]);
                op.setOption("");
                op.setStatus(0);
                options.add(op);
            }
        }

        for (int j = 0; j < options.size(); j++) {
            op = options.get(j);
            if (answerMap.get(questionid) != null) {
                if (answerMap.get(questionid).contains(j)) {
                    op.setStatus(3);
                } else {
                    op.setStatus(0);
                }
            } else {
                op.setStatus(0);
            }

        }

        renderOptions();

    }

    /**
     * 计时任务，每秒更新已用时间
     */
    private class TimerTick extends TimerTask {
        @Override
        public void run() {
            elapsedSeconds++;
            // 更新已用时间
            handler.sendEmptyMessage(TIMER);
            // 练习满60s仍未提交时提示点“提交”
            if (elapsedSeconds == 60 && titleLayout.isShown()) {
                handler.sendEmptyMessage(NOTIFYTIME);
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancel discards the scheduled task. Nulling both fields lets loadQuestion or
            // onAttachedToWindow build a fresh pair later.
            timer.cancel();
            timer = null;
        }
        timerTask = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes counting after reattachment only while the exam is visible, so a screen already
        // left by continue or back stays stopped.
        if (timerTask == null && examLayout.getVisibility() == VISIBLE) {
            timerTask = new TimerTick();
            timer = new Timer();
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so no further ticks post updates for a view leaving the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void setOnStartPlayerListener(StartListener startListener) {
        this.startListener = startListener;
    }

    /**
     * Called from the continue button after the exam view is hidden and the timer stopped.
     */
    public interface StartListener {
        public void onStart();
    }

    public void setOnStartBackPlayerListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Called from the back button after the same teardown as continue.
     */
    public interface BackListener {
        public void onBack();
    }

}

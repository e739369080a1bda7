/*
 * Shows one exam question as a stack of panels and saves the user's answer through a host-supplied
 * QuestionCallback. onCreate reads the arguments, and onActivityCreated pulls the question bean
 * and its QuestionArray from the callback, copying in any stored answer. onResume clears
 * panelContainer and rebuilds every panel through showQuestion. The rebuild reads solutionMode and
 * solutionVisible, so the solution toggle survives it. An option change writes the answer onto the
 * bean, wraps it in a UserAnswer2 and hands it to callback.saveAnswer. Font size comes from the
 * stored preference and from "action.update.textsize" broadcasts, and solution mode also requests
 * related test points for the solution panel.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.newexam.base.AnimatedFragment;
import com.obdera.accmobile.newexam.base.ParentQuestionFragment;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.doquestion.QuestionTypes;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.newexam.view.QuestionContentPanel;
import com.obdera.accmobile.newexam.view.ShowAnswerAnalysisView;
import com.obdera.accmobile.newexam.widget.question.OptionPanel;
import com.obdera.accmobile.newexam.widget.question.ParentQuestionLittlePanel;
import com.obdera.accmobile.newexam.widget.question.SolutionPanel;
import com.obdera.accmobile.newexam.widget.question.ZhuGuanQuesExamPanel;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 单个问题详情页面
 * 此页面用于实现问题详情展示和 答题操作等功能描述。
 *
 * @param <S> 网络请求监听回调的实体类
 */
@SuppressLint("ValidFragment")
public class QuestionFragment<S> extends AnimatedFragment {

    /**
     * Read from the arguments only outside single mode and handed back by initView, so it stays 0
     * in single mode.
     */
    private int position; // 问题位置
    private String courseId; // 课程id
    private String questionId; // 问题id
    private int doQuestionMode; // 做题模式
    private boolean singleMode = false; // 是否为单一的
    private int fromSource; // 来源
    private boolean solutionMode; // 'true'-解析模式,'false'-作答模式
    /**
     * showQuestion reads this on every rebuild, so loadAnswerCard and findAnswerCard must keep it
     * in step with the panel's real visibility.
     */
    private boolean solutionVisible = false; // 解析是否可见
    /**
     * Set from the "isErrorStoreType" argument; when true, each rebuild starts with the solution
     * hidden and a ShowAnswerAnalysisView placed above it.
     */
    private boolean errorStoreType;
    /**
     * Once addAnswerPanel sets this to true, it stays true for the life of the instance.
     */
    private boolean noOptions = false; // 是否没有选项

    private NewExamQuestionBean.PaperShowBean.QuestionsBean question; // 问题结构体 具体编写 详见实体类

    private QuestionArray questionArray; // 题干结构体

    /**
     * Makes sure onQuestionHidden is only sent after a matching onQuestionShown.
     */
    private boolean hintShown = false;

    /**
     * Cleared and refilled on each showQuestion; panels are stacked in the order they are added.
     */
    private LinearLayout panelContainer; // 问题页面内所有的UI元素都集合到此处
    /**
     * The inflated root, which holds the little-question panel pinned to the bottom; showQuestion
     * does not clear it.
     */
    private RelativeLayout rootLayout; // 问题展开布局

    private QuestionContentPanel questionContentPanel; // 问题内容Panel
    private OptionPanel optionPanel; // 选项Panel
    private SolutionPanel solutionPanel; // 解析Panel
    private ParentQuestionLittlePanel parentLittlePanel;//非主观题的小题作答
    private ZhuGuanQuesExamPanel zhuGuanPanel;//主观题作答Panel

    /**
     * Replaced by a new request each time loadInvolvedTests runs.
     */
    private QuestionRequestFactory<S> involvedRequest = null; // 相关问题请求

    private TextSizeReceiver textSizeReceiver; // 字体设置变化广播监听

    private QuestionCallback callback;
    private String eduSubjectId;

    private TextView toggleText;

    private ShowAnswerAnalysisView answerAnalysisView;
    /**
     * Separate from questionContentPanel; toggleContentVisibility acts only on this field and does
     * nothing while it is null.
     */
    private QuestionContentPanel contentPanel;

    @SuppressLint("ValidFragment")
    public static QuestionFragment newInstance(String courseId, String questionId, int position,
                                               int doQuestionMode, int fromSource,
                                               QuestionCallback callback, String eduSubjectId) {
        // The Bundle keys must match those read in onCreate. The callback lives in a field rather
        // than the Bundle, so only the arguments survive if the system recreates the fragment.
        QuestionFragment myFragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString("couserID", courseId);
        args.putString("questionId", questionId);
        args.putInt("position", position);
        args.putInt("doQuestionMode", doQuestionMode);
        args.putInt("fromSource", fromSource);
        args.putString("eduSubjectID", eduSubjectId);
        myFragment.setArguments(args);
        myFragment.setCallback(callback);
        return myFragment;
    }

    @SuppressLint("ValidFragment")
    public static QuestionFragment newErrorStoreInstance(String courseId, String questionId, int position,
                                                         int doQuestionMode, int fromSource,
                                                         QuestionCallback callback, boolean isErrorType, String eduSubjectId) {
        QuestionFragment result = newInstance(courseId, questionId, position, doQuestionMode, fromSource, callback, eduSubjectId);
        // getArguments returns the Bundle set inside newInstance, so the flag lands next to the
        // other arguments.
        result.getArguments().putBoolean("isErrorStoreType", isErrorType);
        return result;
    }

    /**
     * 将题干内容放到布局中
     *
     * @param question
     * @param questionArray
     */
    private void addContentPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question, QuestionArray questionArray) {
        // Prefixes the stem with a number: with a QuestionArray, index 3 and content "X" give "3.
        // X". Child questions use the child index instead, sources matching isType11Or12Alt get no
        // prefix, and without a QuestionArray the raw content is shown. Any exception is printed
        // and leaves the page without a content panel rather than crashing.
        try {
            questionContentPanel = new QuestionContentPanel(context);
            String quesNum = question.getContent();
            if (null != questionArray) {
                if (QuestionTypes.isType11Or12Alt(fromSource)) {
                    questionContentPanel.setContent(quesNum);
                } else {
                    if (!isChildQuestion(fromSource, question))
                        questionContentPanel.setContent(questionArray.getQuestionIndex() + ". " + quesNum);
                    else
                        questionContentPanel.setContent(questionArray.getChildIndex() + ". " + quesNum);
                }
            } else
                questionContentPanel.setContent(quesNum);

            // The attached table is skipped when attAnswer is empty or is the literal text "null".
            if (!(StringUtil2.isEmpty(question.getAttAnswer()) || "null".equals(question.getAttAnswer())))
                questionContentPanel.setTitleTable(question.getAttAnswer());

            panelContainer.addView(questionContentPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示问题详情
     *
     * @param question
     */
    private void showQuestion(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // The order gives the on-screen order: stem, answer area, optional analysis view, then
        // solution. Font size is applied last because setFontSize only touches panels that already
        // exist.
        if (question == null) {
            return;
        }
        if (panelContainer != null) {
            panelContainer.removeAllViews();
        }
        addContentPanel(question, questionArray);
        addAnswerPanel(question);
        // In error-store mode the solution starts hidden, and closing the analysis view goes
        // through hideAnalysisView, which toggles it back to visible.
        if (errorStoreType) {
            solutionVisible = false;
            addAnalysisView();
        }
        addSolutionPanel(question);
        addParentPanel(question);
        applyFontSizeSetting();

    }

    /**
     * 加载答案
     *
     * @param question
     */
    private void addAnswerPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        int optionSize = 0;
        if (question.getOptions() == null) {
            optionSize = 0;
        } else {
            optionSize = question.getOptions().size();
        }
        // A question with options gets an OptionPanel. A question with no options, including a
        // null option list, is treated as subjective and sets noOptions, which then goes into
        // every UserAnswer2 built for it.
        if (optionSize > 0) {
            // quesViewType must be a numeric string; Integer.parseInt throws otherwise, and
            // nothing here catches it.
            int type = Integer.parseInt(question.getQuesViewType());
            optionPanel = OptionPanel.newInstance(context, type);
            optionPanel.loadData((ArrayList) question.getOptions(), question.getQuesViewType(),
                    question.getUserAnswer(), question.getRightAnswer(), solutionMode);
            optionPanel.setOptionPanelListener(optionListener);
            LinearLayout.LayoutParams optionPanelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top-level questions (parentID "0") and solution mode get option_bottom_margin. Other
            // child questions get parent_little_panel_height of space, so the panel pinned at the
            // bottom of rootLayout does not cover the options.
            optionPanelParam.bottomMargin = "0".equals(question.getParentID()) || solutionMode ? getResources()
                    .getDimensionPixelSize(R.dimen.option_bottom_margin) : getResources().getDimensionPixelSize(
                    R.dimen.parent_little_panel_height);
            panelContainer.addView(optionPanel, optionPanelParam);
        } else if (optionSize == 0) {

            noOptions = true;
            zhuGuanPanel = new ZhuGuanQuesExamPanel(context);
            zhuGuanPanel.initView(doQuestionMode);
            // Prefills the subjective panel with the answer the host has stored, or null when
            // there is no callback.
            zhuGuanPanel.loadData(callback, question, callback == null ? null : callback.getUserAnswer(questionId));
            LinearLayout.LayoutParams zhuGuanPanelPam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is 10 raw pixels, while the bottom margin is 30dp converted to pixels
            // for the device.
            zhuGuanPanelPam.topMargin = 10;
            zhuGuanPanelPam.bottomMargin = (int) ExamUtils.dip2px(context, 30f);
            panelContainer.addView(zhuGuanPanel, zhuGuanPanelPam);
        }
    }

    /**
     * 填充解析Panel
     *
     * @param question
     */
    private void addSolutionPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // The third argument passes whether fromSource is one of the types checked by
        // isType11Or12Or22.
        solutionPanel = new SolutionPanel(context, solutionMode, QuestionTypes.isType11Or12Or22(fromSource));
        solutionPanel.loadData(question);
        LinearLayout.LayoutParams solutionPanelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        solutionPanelParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
        // Only child questions get the bottom margin, which keeps the solution clear of the pinned
        // little-question panel.
        if (!isChildQuestion(fromSource, question)) {
            panelContainer.addView(solutionPanel);
        } else {
            panelContainer.addView(solutionPanel, solutionPanelParam);
        }
        solutionPanel.setVisibility(solutionVisible ? View.VISIBLE : View.GONE);
        // Each rebuild in solution mode, including every onResume, starts a new related-test
        // request.
        if (solutionMode) {
            loadInvolvedTests(solutionPanel, courseId, getPointIds(question), eduSubjectId);
        }
    }

    /**
     * 添加小题 选项
     *
     * @param question
     */
    private void addParentPanel(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // Needs a callback for the shared answer map; without one, no little-question panel is
        // shown.
        if (!isChildQuestion(fromSource, question)) {
            return;
        }
        if (callback != null) {
            // rootLayout is not cleared on rebuild, so the old panel must be removed here or a new
            // copy would stack on each resume.
            if (parentLittlePanel != null) {
                rootLayout.removeView(parentLittlePanel);
            }
            parentLittlePanel = new ParentQuestionLittlePanel(fromSource, context, callback.getAnswerMap(),
                    parentListener);
            parentLittlePanel.load(question, questionArray.getPartName());
            RelativeLayout.LayoutParams parentlittlePanelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parentlittlePanelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(parentLittlePanel, parentlittlePanelParam);
        }
    }

    /**
     * 构建用户答案
     *
     * @param question
     * @return
     */
    private UserAnswer2 buildUserAnswer(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // noOptions is taken from the most recent addAnswerPanel call, so this must run after the
        // panels are built.
        UserAnswer2 userAnswer = new UserAnswer2(question.getQuestionID(), question.getRightAnswer(), question.getUserAnswer(), noOptions);
        // A blank answer always scores 0; other scoring is left to UserAnswer2.
        if (StringUtil2.isBlank(question.getUserAnswer())) {
            userAnswer.setUserScore(0);
        }
        return userAnswer;
    }

    /**
     * 加载问题详情
     */
    private void loadQuestion() {
        if (callback == null) {
            return;
        }
        // If the callback has no bean for this id, question and questionArray keep their previous
        // values.
        question = callback.getQuestion(questionId);
        if (question == null) {
            return;
        }
        questionArray = callback.getQuestionArray2(question.getQuestionID()); // 题干
        // The stored answer is copied only when the bean has none, so an answer already on the
        // bean wins.
        if (callback.getUserAnswer(questionId) != null && StringUtil2.isEmpty(question.getUserAnswer())) {
            UserAnswer2 userAnswer = callback.getUserAnswer(questionId);
            question.setUserAnswer(userAnswer.getUserAnswer());
        }
    }

    /**
     * 添加查看解析的页面view
     */
    private void addAnalysisView() {
        answerAnalysisView = new ShowAnswerAnalysisView(getContext());
        answerAnalysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.AnalysisListener() {
            @Override
            public void onShowAnswer() {
                hideAnalysisView();
                if (callback != null) {
                    callback.onAnalysisClosed();
                }
            }
        });
        panelContainer.addView(answerAnalysisView);
    }

    /**
     * 应用已设置的字体大小
     */
    private void applyFontSizeSetting() {
        // A stored value of 0 means no size was chosen, and the panels keep their default sizes.
        int textSize = AppPreferences.getInstance2().getUserTextSize();
        if (textSize == 0) {
            return;
        }
        setFontSize(textSize);
    }

    public int initView() {
        return position;
    }

    /**
     * 获取相关的知识点ID
     *
     * @param question
     * @return
     */
    public String getPointIds(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // Point IDs are appended with no separator: points "12" and "34" give "1234". An empty or
        // null list gives "".
        StringBuffer pointids = new StringBuffer();
        List<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean> pointList = question.getPoints();
        if (pointList != null && pointList.size() > 0) {
            for (int i = 0; i < pointList.size(); i++) {
                pointids.append(pointList.get(i).getPointID());
            }
        }
        return pointids.toString();
    }

    /**
     * 设置字体大小
     *
     * @param fontSize
     */
    public void setFontSize(int fontSize) {
        // Only the content, option and solution panels are resized, and each is skipped while
        // null, for example before the first showQuestion.
        if (questionContentPanel != null) {
            questionContentPanel.setFontSize(fontSize);
        }
        if (optionPanel != null) {
            optionPanel.adjustFontSize(fontSize);
        }
        if (solutionPanel != null) {
            solutionPanel.adjustFontSize(fontSize);

        }
    }

    /**
     * 设置回调接口
     *
     * @param callback
     */
    public void setCallback(QuestionCallback callback) {
        this.callback = callback;
    }


    /**
     * 解析面板 更新答案回调
     *
     * @param userAnswer
     */
    public void updateSolutionAnswer(UserAnswer2 userAnswer) {
        // Does nothing until showQuestion has created the solution panel.
        if (solutionPanel != null) {
            solutionPanel.chanageAnswerForSolution(userAnswer);
        }
    }

    /**
     * 获取关联试题点
     *
     * @param solutionPanel
     * @param courseId
     * @param pointList
     */
    public void loadInvolvedTests(final SolutionPanel solutionPanel, String courseId, String pointList, String eduSubjectId) {
        // The callback runs when the request completes. Only the first result is used, and it is
        // cast to InvolvedTestBean; an empty or failed result leaves the solution panel unchanged.
        involvedRequest = new QuestionRequestFactory(RequestType.GET_INVOLVEDTESTSITES,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (result.getSuccess()) {
                            List<S> data = result.getData();
                            if (data != null && data.size() > 0) {
                                solutionPanel.loadForInvolvedTestData((InvolvedTestBean) data.get(0));
                            }
                        }
                    }
                });
        // The request's parameter map is cleared first, so only these three parameters are sent.
        involvedRequest.getRequest().getMap().clear();
        involvedRequest.getRequest().addParam("courseID", courseId);
        involvedRequest.getRequest().addParam("pointList", pointList);
        involvedRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
        involvedRequest.start();
    }

    public void toggleContentVisibility(boolean visible) {
        if (contentPanel != null) {
            contentPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            toggleText.setText(visible ? "隐藏题干" : "显示题干");
        }
    }

    /**
     * 小题面板监听
     */
    private ParentQuestionLittlePanel.ParentQuestionLittlePanelListener parentListener = new ParentQuestionLittlePanel.ParentQuestionLittlePanelListener() {
        @Override
        public QuestionArray getQuestionArray(String parentQuestView) {
            // Resolves the QuestionArray for a parent question id, or returns null when there is
            // no host callback.
            return callback == null ? null : callback.getQuestionArray2(parentQuestView);
        }

        @Override
        public void openParentFragment(ParentQuestionFragment fragment) {
            // Stacks the parent fragment over question_root with a back-stack entry, so Back
            // removes it. commitAllowingStateLoss lets this run even after the activity has saved
            // its state.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
            transaction.add(R.id.question_root, fragment, "parentQuestionFragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    };


    // 选项改变监听
    private OptionPanel.OptionPanelListener optionListener = new OptionPanel.OptionPanelListener() {
        @Override
        public void onAnswerChange(String answer, boolean save) {
            // The answer is written to the bean before the UserAnswer2 is built, so the saved copy
            // holds the new choice.
            question.setUserAnswer(answer);
            if (callback != null)
                callback.saveAnswer(buildUserAnswer(question), save);
        }
    };

    /**
     * 判断问题是否为子问题，如果为子问题的话，需要将题干和底部填充上Panel
     *
     * @param fromSource 来源
     * @param question
     * @return true 为子问题，false为非子问题
     */
    public boolean isChildQuestion(int fromSource, NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        // A question is a child when parentID is non-empty and not "0": "0" means top-level, while
        // "5" means a child.
        return ExamUtils.isNotEmpty(question.getParentID())
                && !"0".equals(question.getParentID());
    }

    /**
     * Returns the question bean currently held, which is null until onCreate or loadQuestion sets
     * it.
     */
    public NewExamQuestionBean.PaperShowBean.QuestionsBean getLayoutId() {
        return question;
    }

    /**
     * 切换解析的显示状态
     */
    public void loadAnswerCard() {
        // Flips the solution panel between shown and hidden and records the new state for later
        // rebuilds.
        if (solutionPanel == null) {
            return;
        }
        if (solutionPanel.getVisibility() == View.VISIBLE) {
            solutionPanel.setVisibility(View.GONE);
            solutionVisible = false;
        } else {
            solutionPanel.setVisibility(View.VISIBLE);
            solutionVisible = true;
        }
    }

    /**
     * 显示解析
     */
    public void findAnswerCard() {
        // Unlike loadAnswerCard, this always leaves the solution visible.
        if (solutionPanel == null) {
            return;
        }
        solutionPanel.setVisibility(View.VISIBLE);
        solutionVisible = true;
    }

    /**
     * Because error-store mode starts with the solution hidden, the toggle at the end shows it
     * once the analysis view is closed.
     */
    public void hideAnalysisView() {
        if (answerAnalysisView != null) {
            answerAnalysisView.setVisibility(View.GONE);
            panelContainer.removeView(answerAnalysisView);
        }
        loadAnswerCard();
    }

    class TextSizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the size from an int extra whose key matches the action string, falling back
            // to 16 when it is missing.
            int textSize = intent.getIntExtra("action.update.textsize", 16);
            setFontSize(textSize);
        }
    }

    /**
     * Implemented by the host; every lookup and save is keyed by question id.
     */
    public interface QuestionCallback {

        NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String questionId);

        QuestionArray getQuestionArray2(String questionId);

        UserAnswer2 getUserAnswer(String questionId);

        HashMap<String, Integer> getAnswerMap();

        void saveAnswer(UserAnswer2 userAnswer, boolean toastNotify);

        void onQuestionShown(String questionId);

        void onQuestionHidden(String questionId);

        void onAnalysisClosed();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // loadQuestion runs before the lazy load, and the panels themselves are built in onResume,
        // which follows this call.
        super.onActivityCreated(savedInstanceState);
        onPageSelected(R.id.frag_ques_rootview);
        loadQuestion();
        org.qcode.qskinloader.SkinManager.getInstance().applySkin(getView(), true);
        onLazyLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered in onDestroyView; failures in either step are
        // printed rather than thrown.
        textSizeReceiver = new TextSizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update.textsize");
        try {
            this.getActivity().registerReceiver(textSizeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("couserID");
        // newInstance does not set "isSingle". Single-mode callers must put it in the arguments
        // along with a serializable "question" and, optionally, "isSolutionMode".
        singleMode = getArguments().getBoolean("isSingle");
        eduSubjectId = getArguments().getString("eduSubjectID", "");
        if (singleMode) {
            question = (NewExamQuestionBean.PaperShowBean.QuestionsBean) getArguments().getSerializable("question");
            // Defaults to solution mode, with the solution shown, when "isSolutionMode" is absent.
            solutionMode = getArguments().getBoolean("isSolutionMode", true);
            solutionVisible = solutionMode;
        } else {
            questionId = getArguments().getString("questionId");
            doQuestionMode = getArguments().getInt("doQuestionMode");
            position = getArguments().getInt("position");
            fromSource = getArguments().getInt("fromSource");
            // A doQuestionMode value of 257 opens the page in solution mode with the solution
            // already visible.
            if (doQuestionMode == 257) {
                solutionMode = true;
                solutionVisible = true;
            }
            errorStoreType = getArguments().getBoolean("isErrorStoreType", false);
        }

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout because of the cast below, and attachToRoot
        // is false so the fragment manager attaches it.
        View parentView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_question, container, false);
        panelContainer = (LinearLayout) parentView.findViewById(R.id.ll_question_panel);
        rootLayout = (RelativeLayout) parentView;
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        try {
            this.getActivity().unregisterReceiver(textSizeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing here and again in showQuestion is harmless; every resume rebuilds the whole
        // page from the bean and current flags.
        if (panelContainer != null) {
            panelContainer.removeAllViews();
        }
        showQuestion(question);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Shown and hidden events are sent only when a callback exists, and a hidden event is sent
        // only if a shown event came first. Any exception from the host is printed rather than
        // thrown.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (callback == null) {
                return;
            }
            if (isVisibleToUser) {
                hintShown = true;
                callback.onQuestionShown(questionId);
            } else if (hintShown) {
                callback.onQuestionHidden(questionId);
                hintShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

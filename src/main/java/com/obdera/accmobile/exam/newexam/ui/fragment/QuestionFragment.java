/*
 * Shows one exam question as stacked panels: the content, an option panel or a subjective input
 * panel, an optional analysis gate, the solution, and for sub-questions a parent panel pinned to
 * the bottom. A fragment is built either with a serialized Question (createSingle) or with a
 * question id plus a QuestionDataSource (createForPosition, createForErrorStore). onCreate reads
 * the arguments, onActivityCreated loads the question and its saved answer from the data source,
 * and onResume rebuilds every panel through renderQuestion. Answers flow back through the data
 * source when an option is selected and, in doQuestionMode 256, when the page is hidden. A
 * broadcast receiver keeps text size current.
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.exam.newexam.util.QuestionTypeChecks;
import com.obdera.accmobile.exam.newexam.view.question.OptionPanel;
import com.obdera.accmobile.exam.newexam.view.question.ParentQuestionLittlePanel;
import com.obdera.accmobile.exam.newexam.view.question.QuestionContentPanel;
import com.obdera.accmobile.exam.newexam.view.question.SolutionPanel;
import com.obdera.accmobile.exam.newexam.view.question.ZhuGuanQuesExamPanel;
import com.obdera.accmobile.newexam.view.ShowAnswerAnalysisView;
import com.obdera.accmobile.message.widget.CommentComponent;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Question fragment ui, this fragment shows one question, either passed in
 * directly (single mode) or loaded by its questionId from a data source
 * <p/>
 * the source (fromSource) decides how the question index and parent panel are shown
 */
@SuppressLint("ValidFragment")
public class QuestionFragment<S> extends BaseAnimFragment{
    /**
     * question
     */
    private Question question;
    /**
     * determine single question and solution mode
     */
    private boolean isSingle = false, supportComment = false;
    /**
     * solutionMode is passed into the option and solution panels when they are built.
     * solutionVisible only decides whether the solution panel is shown, and toggleSolution keeps
     * it in step so a later render restores the same state.
     */
    private boolean solutionMode, solutionVisible = false;
    /**
     * True between an onQuestionShown and the matching onQuestionHidden, so a hide is reported
     * only for a page that was reported shown.
     */
    private boolean userVisible;
    /**
     * determine question maybe is a zhuguan question
     */
    private boolean zhuGuanMode = false;

    /**
     * the question position numeric in questionArray
     */
    private int position;
    /**
     * question id
     */
    private String questionId;

    /**
     * Read from the arguments in sequence mode only. 257 switches on solution mode in onCreate,
     * and 256 enables saving the subjective answer when the page is hidden.
     */
    private int doQuestionMode;
    /**
     * Passed to isSubQuestion and QuestionTypeChecks.isCompositeType to decide how sub-questions
     * are detected and numbered.
     */
    private int fromSource;
    /**
     * When set, every render hides the solution and adds the analysis view in front of it.
     */
    private boolean errorStoreType;
    /**
     * question array the question belongs to, loaded from the data source
     */
    private QuestionArray questionArray;
    /**
     * RelativeRootLayout
     */
    private RelativeLayout rootLayout;
    /**
     * Holds the per-question panels and is emptied at the start of each render. The parent panel
     * sits in rootLayout instead and is replaced separately.
     */
    private LinearLayout questionContainer;
    private QuestionContentPanel contentPanel, stemPanel;
    private SolutionPanel solutionPanel;
    private TextView toggleText;
    private ParentQuestionLittlePanel parentPanel;
    private OptionPanel optionPanel;
    private ZhuGuanQuesExamPanel zhuGuanPanel;
    private ScrollView scrollView;
    /**
     * Registered with the activity in onAttach and unregistered in onDestroyView.
     */
    private TextSizeReceiver textSizeReceiver;
    /**
     * Kept as a field rather than in the arguments bundle, so it is present only when set through
     * a factory or setDataSource; every use checks it for null.
     */
    private QuestionDataSource dataSource;
    private ShowAnswerAnalysisView analysisView;
    private CommentComponent<S> commentComponent;

    /**
     * create single question
     *
     * @param question
     * @param solutionMode
     * @return
     */
    public static QuestionFragment createSingle(Question question, boolean solutionMode,boolean supportComment) {
        // Single mode: the question travels in the arguments as a Serializable, so no data source
        // is needed and loadQuestion leaves it untouched.
        QuestionFragment fragment = new QuestionFragment();
        Bundle params = new Bundle();
        params.putBoolean("isSingle", true);
        params.putBoolean("isSolutionMode", solutionMode);
        params.putBoolean("isSupportComment", supportComment);
        params.putSerializable("question", question);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * create sequence question
     *
     * @param questionId    question id
     * @param position      question position
     * @param doQuestionMode
     * @return
     */
    public static QuestionFragment createForPosition(String questionId, int position,
                                                     int doQuestionMode,int fromSource, QuestionDataSource dataSource) {
        // Sequence mode stores only the id, position and modes in the arguments; the question
        // itself is fetched from the data source in onActivityCreated.
        QuestionFragment fragment = new QuestionFragment();
        Bundle params = new Bundle();
        params.putString("questionId", questionId);
        params.putInt("position", position);
        params.putInt("doQuestionMode", doQuestionMode);
        params.putInt("fromSource",fromSource);
        fragment.setArguments(params);
        fragment.setDataSource(dataSource);
        return fragment;
    }

    /**
     * Adds the isBigTest value to the arguments after createForPosition has set them; onCreate
     * reads it back as errorStoreType.
     */
    public static QuestionFragment createForErrorStore(String questionId, int position,
                                                       int doQuestionMode,int fromSource, QuestionDataSource dataSource, boolean isBigTest) {
       QuestionFragment fragment = createForPosition(questionId, position, doQuestionMode, fromSource, dataSource);
        fragment.getArguments().putBoolean("isErrorStoreType", isBigTest);
        return fragment;
    }

    /**
     * render question
     *
     * @param question question to render
     */
    private void renderQuestion(Question question) {
        // Nothing is drawn for a null question, for example when the data source had no entry for
        // the id, and the previous panels stay in place.
        if (question == null) {

            return;
        }

        // Clearing first makes the repeated call from onResume replace the panels rather than
        // duplicate them.
        if (questionContainer != null) {
            questionContainer.removeAllViews();
        }

        // content
        addContentPanel(question, questionArray);

        // custom panel(answer panel)
        addAnswerPanel(question);

        // error store type: hide the solution behind the analysis view
        if(errorStoreType){
            // Forcing the flag false makes addSolutionPanel add the solution hidden; hideAnalysis
            // later toggles it visible.
            solutionVisible = false;
            addAnalysisView();
        }
        // solution
        addSolutionPanel(question);
        // parent
        addParentPanel(question);

        // Text size is applied last because setTextSize reaches only panels that already exist.
        applyTextSize();
    }

    /**
     * add content panel
     *
     * @param question
     * @param questionArray
     */
    private void addContentPanel(Question question, QuestionArray questionArray) {
        try {
            // Any exception while building or adding the content is only printed, and the rest of
            // the render continues.
            contentPanel = new QuestionContentPanel(context);
            if(null!=questionArray){
                // Numbering: a sub-question from a non-composite source gets its child index,
                // anything else gets the question index. For example, questionIndex 3 and content
                // "ABC" give "3. ABC". Without a question array the content is shown unnumbered.
                contentPanel.setContent(isSubQuestion(fromSource,question)&&!QuestionTypeChecks.isCompositeType(fromSource)?
                                questionArray.getChildIndex() + ". " + question.getContent():
                                questionArray.getQuestionIndex() + ". " + question.getContent());
            }else{
                contentPanel.setContent(question.getContent());
            }
            questionContainer.addView(contentPanel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * add answer panel(options or zhuguan input etc)
     *
     * @param question
     */
    private void addAnswerPanel(Question question) {
        // A null option list counts as zero options, which selects the subjective panel below.
        int count = (question.getOptions() == null) ? 0 : question.getOptions().size();

        // context is a base-class field that may still be unset. The code falls back to the
        // activity and stops if that is null too, so no views are built without a context.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            return;
        }

        if (count > 0) {// 有选项
            optionPanel = OptionPanel.createPanel(getActivity(), question.getQuesTypeID());
            optionPanel.fillOptions((ArrayList) question.getOptions(), "" + question.getQuesTypeID(),
                    question.getUserAnswer(), question.getAnswer(),  solutionMode);
            optionPanel.setOptionPanelListener(optionPanelListener);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sub-questions (parentID other than "0") outside solution mode reserve the parent
            // panel's height at the bottom, so the overlaid parent panel does not cover the last
            // option.
            lp.bottomMargin=getResources().getDimensionPixelSize(
                    !"0".equals(question.getParentID()) && !solutionMode ? R.dimen.parent_little_panel_height
                            : R.dimen.option_bottom_margin);
            questionContainer.addView(optionPanel, lp);
        }else if(count == 0){// 主观
            zhuGuanMode = true;
                zhuGuanPanel = new ZhuGuanQuesExamPanel(context);
            zhuGuanPanel.initForType(doQuestionMode);
            // The saved answer is looked up by questionId. In single mode both the data source and
            // questionId are unset, so null is bound.
            zhuGuanPanel.bindAnswer(question, dataSource == null?null:dataSource.getUserAnswer(questionId));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This margin is in raw pixels, not a dimension resource.
            lp.topMargin = 10;
            questionContainer.addView(zhuGuanPanel, lp);
        }

    }

    /**
     * add solution panel
     *
     * @param question
     */
    private void addSolutionPanel(Question question) {
        if (question == null) {
            Logger.log(TAG, "loadSolutionPanel object is null");
            return;
        }

        solutionPanel = new SolutionPanel(context, solutionMode);
        solutionPanel.bind(question);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sub-questions get a bottom margin equal to the parent panel's height so the solution can
        // scroll clear of the overlay.
        lp.bottomMargin= getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);

        if(isSubQuestion(fromSource,question)){
            questionContainer.addView(solutionPanel, lp);
        }else{
            questionContainer.addView(solutionPanel);
        }
        solutionPanel.setVisibility(solutionVisible?View.VISIBLE:View.GONE);
    }

    /**
     * addParentPanel
     *
     * @param question
     */
    private void addParentPanel(Question question) {

        if (question == null) {
            Logger.log(TAG, "loadParentPanel object is null");
            return;
        }
        // add parent panel
        if (!isSubQuestion(fromSource,question)) {
            return;
        }
        // Without a data source there is no answer map, so no parent panel is shown.
        if (dataSource != null) {
            // rootLayout is not cleared by renderQuestion, so the old parent panel is removed
            // here; otherwise one would stack up per render.
            if (parentPanel != null) {
                rootLayout.removeView(parentPanel);
            }
            parentPanel = new ParentQuestionLittlePanel(context, dataSource.getAnswerMap(), parentPanelListener);
            // questionArray comes from loadQuestion and is dereferenced here without a null check.
            parentPanel.bind(question, questionArray.getPartName());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(parentPanel, lp);
        }

    }

    /**
     * Lets the parent panel look up a parent's QuestionArray through the data source and push the
     * parent question fragment over this one.
     */
    private ParentQuestionLittlePanel.ParentQuestionListener parentPanelListener = new ParentQuestionLittlePanel.ParentQuestionListener() {
        @Override
        public QuestionArray getQuestionArray(String parentId) {
            return dataSource == null ?
                    null : dataSource.getQuestionArray(parentId);
        }

        @Override
        public void showParentQuestion(ParentQuesFragment parentFragment) {
            // ques show animation bottom
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The parent fragment slides in from the bottom into R.id.question_root and goes on
            // the back stack, so Back pops it. commitAllowingStateLoss lets the commit proceed
            // even after state was saved, at the cost of possibly losing it on restore.
            ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
            ft.add(R.id.question_root, parentFragment, "parentQuestionFragment");
            ft.addToBackStack((String)null);
            ft.commitAllowingStateLoss();
        }
    };

    /**
     * build user answer from Question
     *
     * @param question
     * @return
     */
    private UserAnswer2 buildUserAnswer(Question question) {
        // The answer records the question id, the correct answer, the user's answer and whether
        // the subjective panel is in use. A score is computed with ExamRecordDao.computeScore only
        // when the user has answered; an empty answer leaves the score at the UserAnswer2 default.
        UserAnswer2 userAnswer =
                new UserAnswer2(question.getId(),question.getAnswer(),question.getUserAnswer(), zhuGuanMode);
        // 计算分数
        if (StringUtil2.isNotEmpty(question.getUserAnswer())) {
            userAnswer.setUserScore(ExamRecordDao.computeScore(
                    question.getQuesTypeID(),
                    question.getAnswer(),
                    question.getUserAnswer(),
                    question.getScore(),
                    question.getSplitScore()));
        }
        return userAnswer;
    }

    private void loadQuestion() {
        if (dataSource == null) {
            return;
        }
        question = dataSource.getQuestion(questionId);
        if (question == null) {
            return;
        }
        // The array is looked up by the loaded question's own id.
        questionArray = dataSource.getQuestionArray(question.getId());

        // A saved answer fills the question only when the question has none yet, so an answer
        // already on the Question object wins.
        if (dataSource.getUserAnswer(questionId) != null && StringUtil2.isEmpty(question.getUserAnswer())) {
            UserAnswer2 answer2 = dataSource.getUserAnswer(questionId);
            question.setUserAnswer(answer2.getUserAnswer());
        }
    }

    /**
     * add analysis view
     */
    private void addAnalysisView() {

        analysisView = new ShowAnswerAnalysisView(getContext());

        // Closing the analysis view removes it, toggles the solution visible (renderQuestion
        // forced it hidden) and then tells the data source.
        analysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.AnalysisListener() {
            @Override
            public void onShowAnswer() {
               hideAnalysis();
                if( null != dataSource){
                    dataSource.onAnalysisClosed();
                }

            }
        });

       questionContainer.addView(analysisView);
    }

    /**
     * apply the saved text size, 0 means none was saved
     */
    private void applyTextSize() {
        int textSize = AppPreferences.getInstance2().getUserTextSize();
        // 0 means no size was saved, so the panels keep their default size.
        if (textSize == 0) {
            return;
        }
        setTextSize(textSize);
    }

    /**
     * setDatasource
     *
     * @param dataSource
     */
    public void setDataSource(QuestionDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * setStemVisible
     *
     * @param visible
     */
    public void setStemVisible(boolean visible) {
        if (stemPanel != null) {
            stemPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            toggleText.setText(visible ? "隐藏题干" : "显示题干");
        }
    }

    /**
     *  what is sub question
     * @param question
     * @return
     */
    public boolean isSubQuestion(int fromSource,Question question){
        // Composite sources mark sub-questions by non-empty parent content; other sources use a
        // parentID that is non-empty and not "0".
        if(QuestionTypeChecks.isCompositeType(fromSource))
            return ExamUtils.isNotEmpty(question.getParentContent());
        else return ExamUtils.isNotEmpty(question.getParentID()) && !"0".equals(question.getParentID());
    }

    public int getPosition() {
        return position;
    }

    /**
     * 设置字体大小
     *
     * @param sizeInPx
     */
    public void setTextSize(int sizeInPx) {
        // Only the content, option and solution panels are resized. Each may be null before the
        // first render or when a broadcast arrives early.
        if (contentPanel != null) {
            contentPanel.setTextSize(sizeInPx);
        }

        if (optionPanel != null) {
            optionPanel.setTextSize(sizeInPx);
        }

        if (solutionPanel != null) {
            solutionPanel.setTextSize(sizeInPx);
        }
    }

    //显示隐藏答案
    public void toggleSolution() {
        // Flips visibility and keeps solutionVisible in step, so the rebuild in onResume restores
        // the same state. With no solution panel, nothing changes.
        if(solutionPanel != null) {
            if (solutionPanel.getVisibility() == View.VISIBLE) {
                solutionPanel.setVisibility(View.GONE);
                solutionVisible = false;
            } else {
                solutionPanel.setVisibility(View.VISIBLE);
                solutionVisible = true;
            }
        }
    }
// hide analysis

public void hideAnalysis() {
    // The analysis view is removed and the solution is toggled. Because a render in error store
    // mode starts with the solution hidden, this shows it; calling it while the solution is
    // already visible hides it instead.
    if(analysisView != null) {

        analysisView.setVisibility(View.GONE);
        questionContainer.removeView(analysisView);
    }
    toggleSolution();
}

    public UserAnswer2 getZhuGuanUserAnswer() {
        // Returns null when the question has no subjective panel.
        return zhuGuanPanel == null ? null : zhuGuanPanel.getZhuGuanUserAnswer();
    }

    public boolean isZhuGuanMode() {
        return zhuGuanMode;
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * 开启解析模式
     */
    public void enterSolutionMode() {
        // Both flags are set before re-rendering, so the rebuilt option and solution panels are
        // created in solution mode and the solution shows.
        solutionMode = true;
        solutionVisible = true;
        renderQuestion(question);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base setup runs before loading. The question is only loaded here; it is drawn later
        // in onResume.
        onSetup(R.id.frag_ques_rootview);
        loadQuestion();
        SkinManager.getInstance().applySkin(getView(),true);
        onPrepare();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        textSizeReceiver = new TextSizeReceiver();
        IntentFilter iFilter = new IntentFilter();
        // Listens for "action.update.textsize" broadcasts. A failed registration is only printed,
        // which is why onDestroyView also guards unregistering.
        iFilter.addAction("action.update.textsize");
        try {
            getActivity().registerReceiver(textSizeReceiver, iFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TextSizeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The size extra uses the action string as its key and falls back to 16 when absent.
            int textSize = intent.getIntExtra("action.update.textsize", 16);

            setTextSize(textSize);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required: getArguments() is dereferenced directly, so a fragment created
        // without a factory fails here.
        isSingle = getArguments().getBoolean("isSingle");
        if (isSingle) {
            question = (Question) getArguments().getSerializable("question");
            // Single mode defaults to solution mode when the flag is missing, and the solution is
            // shown exactly when in solution mode.
            solutionMode = getArguments().getBoolean("isSolutionMode", true);
            supportComment = getArguments().getBoolean("isSupportComment", false);
            solutionVisible = solutionMode;
        } else {
            questionId = getArguments().getString("questionId");
            doQuestionMode = getArguments().getInt("doQuestionMode");
            position = getArguments().getInt("position");
            fromSource = getArguments().getInt("fromSource");

            // Mode 257 opens the question already in solution mode with the solution shown.
            if(doQuestionMode == 257){
                solutionMode = true;
                solutionVisible = true;
            }
            errorStoreType = getArguments().getBoolean("isErrorStoreType", false);
        }

        // Pairs with unregister in onDestroy and enables the tagged onEventMainThread subscriber.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root;

        // attachToRoot is false because the fragment manager adds the returned view. The layout's
        // root must be a RelativeLayout for the cast below.
        root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_question, container,false);
        questionContainer = (LinearLayout) root.findViewById(R.id.ll_question_panel);
        scrollView = (ScrollView) root.findViewById(R.id.sc);

        rootLayout = (RelativeLayout) root;
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(textSizeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Subscriber(tag = "CommentAndPraiseDetailActivity")
    public void onEventMainThread(Bundle bundle) {
        // On events tagged "CommentAndPraiseDetailActivity", refreshes the comment component only
        // when one exists.
        if(commentComponent!=null)commentComponent.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering on every resume picks up answers or modes that changed while the fragment was
        // paused; text already typed in the subjective panel is carried over to the new panel.
        UserAnswer2 typedAnswer = zhuGuanPanel == null ? null : zhuGuanPanel.getZhuGuanUserAnswer();
        renderQuestion(question);
        if (typedAnswer != null && zhuGuanPanel != null) {
            zhuGuanPanel.bindAnswer(question, typedAnswer);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private OptionPanel.OptionSelectListener optionPanelListener = new OptionPanel.OptionSelectListener() {
        @Override
        public void onOptionChecked(String userAnswer, boolean completed) {
            // The choice is stored on the Question first so buildUserAnswer scores the new answer;
            // completed is passed through unchanged.
            question.setUserAnswer(userAnswer);
            if (dataSource != null) {
                dataSource.saveAnswer(buildUserAnswer(question), completed);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Without a data source there is nothing to notify, so visibility changes are ignored
            // entirely.
            if (dataSource == null) {
                return;
            }
            if (isVisibleToUser) {
                userVisible = true;
                dataSource.onQuestionShown(questionId);

            } else if (userVisible) {
                // A hide is reported only after a show was, since the pager may also send false
                // before the page was ever visible.
                dataSource.onQuestionHidden(questionId);
                userVisible = false;

                // Only in mode 256 is the subjective answer saved on hide, with completed false. A
                // non-empty typed answer is also copied to the Question so a later render shows
                // it.
                if (doQuestionMode == 256) {
                    if (zhuGuanMode && zhuGuanPanel != null) {
                        // save zhuguan answer when fragment hidden
                        UserAnswer2 userAnswer = zhuGuanPanel.getZhuGuanUserAnswer();
                        if (null != userAnswer && !StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
                            question.setUserAnswer(userAnswer.getUserAnswer());
                        }
                        dataSource.saveAnswer(userAnswer, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is only printed, so paging is not interrupted.
            e.printStackTrace();
        }
    }

    /**
     * Question data source
     * e.g. list question etc, you should implement this to provide
     * question data to QuestionFragment
     */
    public interface QuestionDataSource {

        /**
         * get question by id
         *
         * @param questionId question id
         * @return question
         */
        Question getQuestion(String questionId);

        /**
         * get question array at questionId
         *
         * @param questionId
         * @return questionArray
         */
        QuestionArray getQuestionArray(String questionId);

        /**
         * when user showed a question
         * @param questionId
         */
        void onQuestionShown(String questionId);

        /**
         * when user hidden a question
         * @param questionId
         */
        void onQuestionHidden(String questionId);

        /**
         * save or decide to save
         *
         * @param userAnswer user answer
         * @param completed  is completed for answer
         */
        void saveAnswer(UserAnswer2 userAnswer, boolean completed);

        /**
         * getUserAnswer
         *  @param questionId
         * @return UserAnswer2
         */
        UserAnswer2 getUserAnswer(String questionId);

        /**
         * answer map handed to the parent question panel
         *
         * @return
         */
        HashMap<String, Integer> getAnswerMap();

        /**
         * when user close the analysis view
         */
        void onAnalysisClosed();
    }

}

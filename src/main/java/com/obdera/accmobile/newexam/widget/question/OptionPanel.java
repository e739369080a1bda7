/*
 * A base for answer-choice panels. newInstance picks the single-choice, multiple-choice or
 * true/false subclass from a numeric type. loadData rebuilds the rows in two passes: it first
 * creates an OptionItem for each option and lets the subclass wire it through initView, then it
 * loads each row's content and checked state from the saved user answer. Subclasses supply
 * getAnswers and getOptionType and report changes through optionPanelListener.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.action.QuestionUtils;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;

/**
 * 答案属性面板, 有Single、Multi和TrueOrFalse等面板, 抽象为基类
 */
public abstract class OptionPanel extends LinearLayout {

    private String quesOptionType;
    private ArrayList<OptionItem> optionItems;
    protected OptionPanelListener optionPanelListener;

    public OptionPanel(Context context) {
        super(context);
        this.setBackgroundResource(R.color.transparent);
    }

    private void initFontSize(Context context) {
        Resources r = context.getResources();
        int size = r.getDimensionPixelSize(R.dimen.text_large);
        adjustFontSize(size);
    }

    public static OptionPanel newInstance(Context context, int optionType) {
        // The type checks run in this order, and any type that none of them matches is logged and
        // still gets a single-choice panel.
        if (QuestionUtils.isSingleChoice(optionType)) {
            return new SingleOptionPanel(context);
        } else if (QuestionUtils.isMultipleChoice(optionType)) {
            return new MultiOptionPanel(context);
        } else if (QuestionUtils.isJudgeType(optionType)) {
            return new TrueOrFalseOptionPanel(context);
        } else {// default
            Logger.info("OptionPanel", "optionType = " + optionType);
            return new SingleOptionPanel(context);
        }
    }

    public void adjustFontSize(int fontSize) {
        // optionItems is set only by loadData with at least one option, so call this only after
        // such a load.
        for (OptionItem optionItem : this.optionItems) {
            optionItem.adjustFontSize(fontSize);
        }
    }

    /**
     * 获取选项答案
     *
     * @param item 选项对象
     * @return 题答案
     */
    public abstract String getAnswers(OptionItem item);

    /**
     * 选项类型
     */
    public abstract String getOptionType();

    /**
     * This hook runs for each new row before the row is added and before its content loads, so
     * enable state and listeners are in place first; the base version does nothing.
     */
    protected void initView(OptionItem item, int position, boolean isGetAnswerMode) {
    }

    public void loadData(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> options, String quesOptionType, String userAnswer, String rightAnswer,
                         boolean isGetAnswerMode) {
        setOrientation(LinearLayout.VERTICAL);
        this.quesOptionType = quesOptionType;
        // Old views and items are removed, so calling this again starts a fresh optionItems for
        // the second loop to walk.
        this.removeAllViews();
        this.optionItems = null;
        int position = 0;
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean option : options) {
            OptionItem optionItem = new OptionItem(getContext());
            // position is the option's zero-based index, passed to the subclass hook.
            initView(optionItem, position, isGetAnswerMode);
            if (this.optionItems == null) {
                this.optionItems = new ArrayList<OptionItem>();
            }
            // 设置顶部的margin是5
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5 is in raw pixels, not dp.
            params.topMargin = 5;
            this.optionItems.add(optionItem);
            this.addView(optionItem, params);
            position++;
        }
        position = 0;

        for (OptionItem optionItem : this.optionItems) {
            // Rows were added in the same order as options, so the same index pairs each row with
            // its option.
            NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean option = options.get(position);
            boolean checked;
            boolean isError = false;
            // The match tests whether the option's value is a substring of userAnswer; for
            // example, userAnswer "AC" checks options "A" and "C" and leaves "B" unchecked.
            if (StringUtil2.isEmpty(userAnswer) || !userAnswer.contains(option.getQuesValue())) {
                checked = false;
            } else {
                checked = true;
                // The error flag compares the whole answer, so every checked option gets the same
                // flag; for example, user "AC" against right "AB" marks both A and C as errors.
                isError = !userAnswer.equals(rightAnswer);
            }
            if (isGetAnswerMode) {
                optionItem.loadContentSolutionMode(option, this.quesOptionType, checked, isError);
            } else {
                optionItem.loadContent(option, this.quesOptionType);
            }
            // In answer mode the checked state already went through loadContentSolutionMode, so
            // only answering mode restores the user's check here.
            if (!isGetAnswerMode && checked) {
                optionItem.restoreUserCheck();
            }
            position++;
        }
        // Font size is applied last, after every row exists, using the text_large dimension in
        // pixels.
        initFontSize(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Returning false lets each option row receive its own touches.
        return false;
    }

    public void setOptionPanelListener(OptionPanelListener optionPanelListener) {
        this.optionPanelListener = optionPanelListener;
    }

    public interface OptionPanelListener {
        void onAnswerChange(String answer, boolean needNext);
    }
}

/*
 * Builds a vertical list of OptionItem rows for one question from Option data, the user's answer
 * and the right answer. createPanel picks the subclass from the numeric question type. fillOptions
 * clears the panel, runs the subclass hook configureItem on each new item, and then makes a second
 * pass that sets each item's data and checked state. Subclasses report picks through the shared
 * listener. setTextSize walks the item list that fillOptions builds, so it only works after
 * fillOptions.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;

/**
 * 选项面板
 */
public abstract class OptionPanel extends LinearLayout {

    /**
     * Protected so subclasses can report picks from their item callbacks; set it through
     * setOptionPanelListener before the user taps an option.
     */
    protected OptionSelectListener listener; // 选中选项监听器
    private ArrayList<OptionItem> optionItems;
    private String optionType;

    public OptionPanel(Context context) {
        super(context);
        this.setBackgroundResource(R.color.transparent);
    }

    /**
     * 创建选项面板
     *
     * @param optionType 题型
     */
    public static OptionPanel createPanel(Context context, int optionType) {
        // A type that none of the checks match is logged and falls back to a single-choice panel,
        // so the result is never null.
        if (ExamCacheUtil.isTypeOne(optionType)) {
            return new SingleOptionPanel(context);
        } else if (ExamCacheUtil.isTypeTwo(optionType)) {
            return new MultiOptionPanel(context);
        } else if (ExamCacheUtil.isTypeThree(optionType)) {
            return new TrueOrFalseOptionPanel(context);
        }
        Logger.warn("OptionPanel", "optionType = " + optionType);
        return new SingleOptionPanel(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every touch pass down to the option items instead of being taken by
        // the panel.
        return false;
    }

    private void applyTextSize(Context context) {
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_large));
    }

    /**
     * Needs optionItems built by fillOptions; the value goes unchanged to each item's content text
     * size.
     */
    public void setTextSize(int sp) {
        for (OptionItem optionItem : optionItems) {
            optionItem.setContentTextSize(sp);
        }
    }

    /**
     * 配置每个选项
     */
    protected void configureItem(OptionItem item, int position, boolean isEnable) {
    }

    /**
     * @param optionStrs   选项内容
     * @param optionType   选项题型
     * @param mUserAnswer  用户答案
     * @param mRightAnswer 正确答案
     * @param isEnable     为true时只显示答案状态，选项不可点击
     */
    public void fillOptions(ArrayList<Option> optionStrs, String optionType, String mUserAnswer,
                            String mRightAnswer, boolean isEnable) {
        setOrientation(LinearLayout.VERTICAL);
        this.optionType = optionType;
        removeAllViews();
        optionItems = null;
        int i = 0;
        for (Option option : optionStrs) {
            OptionItem item = new OptionItem(getContext());
            // The hook runs before the item is added, so a subclass can disable it or attach a
            // check listener first.
            configureItem(item, i, isEnable);
            // optionItems is reset above, so a second fillOptions call starts a fresh list for the
            // loop below to walk.
            if (optionItems == null) {
                optionItems = new ArrayList<OptionItem>();
            }
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = 5;
            optionItems.add(item);
            addView(item, params);
            i++;
        }
        i = 0;
        boolean canCheckShow = false; // 用户答案与正确答案是否不同
        boolean isCheck = false; // 当前项是否需要选中
        // Relies on optionItems and optionStrs lining up by index, one item per option.
        for (OptionItem item : optionItems) {
            Option option = optionStrs.get(i);
            canCheckShow = false;
            isCheck = false;
            if (!StringUtil2.isEmpty(mUserAnswer)) {
                // Matching is by substring: with a user answer of "AC", the options with values
                // "A" and "C" are both marked checked.
                if (mUserAnswer.contains(option.getValue()) == true) {
                    isCheck = true;
                    // canCheckShow is set only on a picked option, and only when the whole answer
                    // differs from the right one. For example, user "AC" against right "AB" flags
                    // both A and C.
                    if (!mUserAnswer.equals(mRightAnswer)) {
                        canCheckShow = true;
                    }
                }
            }

            // When isEnable is true, the item only shows its answer state. Otherwise it gets plain
            // data and is checked to restore the user's earlier pick.
            if (isEnable) {
                item.setOptionDataWithState(option, this.optionType, isCheck, canCheckShow);
            } else {
                item.setOptionData(option, this.optionType);
            }
            if (!isEnable && isCheck) {
                item.check();
            }
            i++;
        }
        applyTextSize(getContext());
    }

    public interface OptionSelectListener {
        void onOptionChecked(String option, boolean isChecked);
    }

    public void setOptionPanelListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public abstract String getOptionType();
}

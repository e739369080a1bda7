/*
 * Shows a short, clickable summary of a sub-question's parent question, with a "current/total"
 * index. bind takes the parent from the question's own parent content, or else loads it from
 * ExamRecordDao by parent ID, then writes its text and reads the sub-question count from
 * parentIndexMap. Tapping the panel packs the bound parent's type, content and count into a
 * ParentQuesFragment and hands it to the listener to show. Both the click handler and bind's index
 * step use the listener, which only the three-argument constructor sets.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.newexam.ui.fragment.ParentQuesFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;

/**
 * 单一父题布局
 */
public class ParentQuestionLittlePanel extends LinearLayout {

    private TextView contentView;
    private TextView indexView;
    /**
     * Default total used until bind finds an entry for the parent ID in parentIndexMap; a later
     * bind without an entry keeps the previous value.
     */
    private int subQuestionCount = 4;
    private Question parentQuestion;
    private HashMap<String, Integer> parentIndexMap;

    private ParentQuestionListener listener;

    public ParentQuestionLittlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentQuestionLittlePanel(Context context,
                                     HashMap<String, Integer> parentIndexMap,
                                     ParentQuestionListener listener) {
        super(context);
        this.parentIndexMap = parentIndexMap;
        this.listener = listener;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parent_ques_bottom, this, true);
        setOrientation(VERTICAL);
        SkinManager.with(this).applySkin(true);
        contentView = (TextView) findViewById(R.id.tv_parent_content);
        indexView = (TextView) findViewById(R.id.tv_current_ques_index);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Reads parentQuestion at click time, so it relies on an earlier bind that
                // resolved a parent. The arguments mirror the bound type, content and count.
                ParentQuesFragment parentfragment = new ParentQuesFragment();
                Bundle b = new Bundle();
                b.putString("type", parentQuestion.getViewTypeName());
                b.putString("content", parentQuestion.getContent());
                b.putInt("subQuesCount", subQuestionCount);
                parentfragment.setArguments(b);
                listener.showParentQuestion(parentfragment);
            }
        });
    }

    public void bind(Question questionInfo, String quesType) {
        // Inline parent content is used first; the parent is loaded by ID only when that content
        // is empty.
        if (StringUtil2.isEmpty(questionInfo.getParentContent())) {
            parentQuestion = ExamRecordDao.getQuestion(questionInfo.getParentID());
        } else {
            parentQuestion = new Question();
            parentQuestion.setContent(questionInfo.getParentContent());
        }

        if (parentQuestion == null) {
            Logger.error("ParentQuestionLittlePanel", "parentQuesInfo is null...");
            // Returning here leaves the content and index text from any earlier bind in place.
            return;
        }
        parentQuestion.setViewTypeName(quesType);
        if (StringUtil2.isEmpty(parentQuestion.getContent())) {
            contentView.setText("点击查看父题完整内容");
        } else {
            // Html.fromHtml followed by toString drops the markup, so the summary shows only plain
            // text.
            contentView.setText(Html.fromHtml(parentQuestion.getContent()).toString());
        }
        // The index label is written only when a non-empty map is present. For example, child
        // index 2 with a count of 5 shows "2/5".
        if (parentIndexMap != null && parentIndexMap.size() > 0) {
            if (parentIndexMap.get(questionInfo.getParentID()) != null) {
                subQuestionCount = parentIndexMap.get(questionInfo.getParentID());
            }
            QuestionArray questionArray = listener.getQuestionArray(questionInfo.getId());
            if (questionArray != null) {
                indexView.setText(questionArray.getChildIndex() + "/" + subQuestionCount);
            }
        }
    }

    public interface ParentQuestionListener {
        // 显示父题
        void showParentQuestion(ParentQuesFragment relativeFragment);

        // 题目在父题中的索引
        QuestionArray getQuestionArray(String questionID);
    }
}

/*
 * Answer area for subjective questions, where the user types free text. initView inflates the
 * layout and decides by mode whether the field is editable. Only mode 256 attaches a watcher that,
 * after every edit, builds a UserAnswer2 and passes it to the callback's saveAnswer. loadData
 * supplies the question and callback and restores a previous answer into the field. initView must
 * run before loadData, and loadData before any edit, since the answer builder reads both the field
 * and the question.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.fragment.QuestionFragment;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.framework.util.StringUtil2;

/**
 * 主观题 答题面板
 */

public class ZhuGuanQuesExamPanel extends LinearLayout {

    private EditText inputAnswerEditText;
    private QuestionFragment.QuestionCallback questionFragmentListener;
    private NewExamQuestionBean.PaperShowBean.QuestionsBean questionInfo;
    private int doQuestionMode;

    /**
     * The layout is not inflated here; initView does that.
     */
    public ZhuGuanQuesExamPanel(Context context) {
        super(context);
    }

    /**
     * Right answer, question ID and subjective flag are always set. The typed text is copied only
     * in mode 256 and only if it is non-empty; otherwise the user answer stays unset. The answer
     * is saved through the callback when one is set, and is also returned.
     */
    public UserAnswer2 getZhuGuanUserAnswer() {
        UserAnswer2 answer = new UserAnswer2();
        answer.setRightAnswer(questionInfo.getRightAnswer());
        answer.setQuestionId(questionInfo.getQuestionID());
        answer.setZhuGuanQues(true);
        if (doQuestionMode == 256) {
            String strInput = inputAnswerEditText.getText().toString();
            if (!StringUtil2.isEmpty(strInput)) {
                answer.setUserAnswer(strInput);
            }
        }
        if (questionFragmentListener != null) {
            questionFragmentListener.saveAnswer(answer, false);
        }
        return answer;
    }

    public void initView(int doQuestionMode) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_zhuguan_ques_exam, this, true);
        setOrientation(VERTICAL);
        this.doQuestionMode = doQuestionMode;
        inputAnswerEditText = (EditText) findViewById(R.id.inputAnswerEditText);
        // 只有模式 256 可以输入答案
        if(doQuestionMode == 256){
            inputAnswerEditText.setEnabled(true);
            inputAnswerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves on every change, so the stored answer follows the field after each
                    // edit.
                    getZhuGuanUserAnswer();
                }
            });
        }else{
            // In other modes the field is read-only and its text is forced to black.
            inputAnswerEditText.setEnabled(false);
            inputAnswerEditText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void loadData(QuestionFragment.QuestionCallback questionFragmentListener, NewExamQuestionBean.PaperShowBean.QuestionsBean questionInfo, UserAnswer2 userAnswer) {
        // Both fields are assigned before setText because, in mode 256, setting the text fires the
        // watcher. The watcher reads questionInfo and saves the restored answer through this
        // callback.
        this.questionInfo = questionInfo;
        this.questionFragmentListener = questionFragmentListener;
        if(userAnswer != null){
            inputAnswerEditText.setText(Html.fromHtml(userAnswer.getUserAnswer()));
        }
    }
}

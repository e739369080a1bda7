/*
 * Lets the user type a free-text answer for one question type and collects it as a UserAnswer2.
 * initForType must run first: it inflates the layout and keeps the input box for type 256 only,
 * hiding the panel for any other type. bindAnswer fills the box from a saved answer and must come
 * before getZhuGuanUserAnswer, which reads the bound question.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.framework.util.StringUtil2;

public class ZhuGuanQuesExamPanel extends LinearLayout {
    private EditText answerEditText;
    private int questionType;
    private Question question;

    public ZhuGuanQuesExamPanel(Context context) {
        super(context);
    }

    public void initForType(int questionType) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_zhuguan_ques_exam, this, true);
        setOrientation(VERTICAL);
        this.questionType = questionType;
        // 只有该题型提供答案输入框
        if (questionType == 256) {
            answerEditText = (EditText) findViewById(R.id.inputAnswerEditText);
        } else {
            setVisibility(GONE);
        }
    }

    public void bindAnswer(Question question, UserAnswer2 userAnswer) {
        this.question = question;
        if (questionType == 256) {
            if (userAnswer != null) {
                answerEditText.setText(userAnswer.getUserAnswer());
            }
        } else {
            if (userAnswer != null) {
                userAnswer.getUserScore();
            }
        }
    }

    public UserAnswer2 getZhuGuanUserAnswer() {
        UserAnswer2 answer = new UserAnswer2();
        answer.setRightAnswer(question.getAnswer());
        answer.setQuestionId(question.getId());
        answer.setZhuGuanQues(true);
        if (questionType == 256) {
            // The right answer, ID and flag are always filled. The typed text is added only when
            // it is non-empty, so blank input yields an answer with no user text.
            String input = answerEditText.getText().toString();
            if (StringUtil2.isEmpty(input)) {
                return answer;
            }
            answer.setUserAnswer(input);
        }
        return answer;
    }

}

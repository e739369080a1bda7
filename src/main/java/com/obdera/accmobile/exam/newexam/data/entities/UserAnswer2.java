/*
 * Records one question's answer: the correct answer, what the user gave, the score earned, whether
 * the question is subjective, and an optional stored result. getUswerAnswerResult derives a
 * judgement from these fields when no result has been stored, and ExamRecordBean keeps these
 * objects in a map keyed by string.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 做题时用户所做的答案
 *
 */
public class UserAnswer2 implements Serializable {

    /**
     * ERROR_ANSWER and RESULT_WRONG share the value -1, and CORRECT_ANSWER and RESULT_CORRECT
     * share 1, so callers comparing results cannot tell the paired names apart. NO_ANSWER and
     * HAVE_ANSWER have distinct values.
     */
    public static final int ERROR_ANSWER = -1;// 答案错误

    public static final int CORRECT_ANSWER = 1;// 答案正确

    public static final int NO_ANSWER = 2;// 无答案

    public static final int HAVE_ANSWER = 3;// 有答案

    public static final int RESULT_WRONG = -1;// 答案错误

    public static final int RESULT_CORRECT = 1;// 答案正确



    private String questionId;// 题目对应的questionId

    private String rightAnswer;// 正确答案

    private String userAnswer;// 用户答案

    private float userScore;// 用户答案的得分

    private boolean isZhuGuanQues = false;// 是否主观题

    /**
     * 0 means not yet judged; getUswerAnswerResult treats any non-zero value as final.
     */
    private int answerResult;// 答案判断结果

    public UserAnswer2() {
    }

    public UserAnswer2(String questionId, String rightAnswer,
                       String userAnswer, boolean isZhuGuanQues) {
        this.questionId = questionId;
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.isZhuGuanQues = isZhuGuanQues;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }



    public float getUserScore() {
        return userScore;
    }

    /**
     * A non-zero answerResult set through setAnswerResult is returned as is. Otherwise an empty
     * right answer yields RESULT_WRONG, because answerResult is 0 at that point. After that, an
     * empty user answer gives NO_ANSWER (2), a subjective question gives HAVE_ANSWER (3), and an
     * exact string match decides the rest: "AB" against "AB" gives 1, "AB" against "BA" gives -1.
     */
    public int getUswerAnswerResult() {
        if (answerResult != 0) {
            return answerResult;
        } else if (TextUtils.isEmpty(rightAnswer)) {
            return answerResult == CORRECT_ANSWER ? RESULT_CORRECT : RESULT_WRONG;
        }
        String userAnswer = getUserAnswer();
        if (TextUtils.isEmpty(userAnswer)) {
            return NO_ANSWER;
        } else if (isZhuGuanQues) {
            return HAVE_ANSWER;
        } else if (userAnswer.equals(rightAnswer)) {
            return RESULT_CORRECT;
        } else {
            return RESULT_WRONG;
        }
    }

    /**
     * Compares with equals, so order and case matter; unlike getUswerAnswerResult, it ignores the
     * subjective flag and any stored result.
     */
    public boolean isRight() {
        return (userAnswer.equals(rightAnswer));
    }

    public boolean isZhuGuanQues() {
        return isZhuGuanQues;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public void setZhuGuanQues(boolean isZhuGuanQues) {
        this.isZhuGuanQues = isZhuGuanQues;
    }
}

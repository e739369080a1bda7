/*
 * Checks ExamRecordDao's scoring in two ways: checkAnswer on a built Question, and computeScore
 * called directly with type, right answer, given answer, full score and split score.
 */
package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;

import org.junit.Test;

/** Checking an answer: full marks when right, per-letter credit for a partly right multiple choice. */
public class AnswerScoringTest {

    /**
     * Builds a question from the type, right answer, full score and split score, then scores the
     * given answer against it.
     */
    private static QuestionResult check(int type, String right, String given, float score, float split) {
        Question question = new Question();
        question.setQuesTypeID(type);
        question.setAnswer(right);
        question.setScore(score);
        question.setSplitScore(split);
        return ExamRecordDao.checkAnswer(given, question);
    }

    @Test
    public void rightAnswerScoresTheQuestion() {
        QuestionResult result = check(1, "B", "B", 2f, 0f);
        assertEquals(1, result.getResult());
        assertEquals("2.0", result.getUserScore());
        assertEquals(0, check(1, "B", "A", 2f, 0f).getResult());
        assertEquals("0.0", check(1, "B", "A", 2f, 0f).getUserScore());
    }

    @Test
    public void multipleChoiceGetsCreditOnlyForRightLettersAndNeverAboveTheScore() {
        // For type 2, two right letters at 0.5 each give 1.0, while any wrong letter (D) gives 0.
        assertEquals("1.0", check(2, "ABC", "AB", 2f, 0.5f).getUserScore());
        assertEquals("0.0", check(2, "ABC", "AD", 2f, 0.5f).getUserScore());
        // Three right letters at 1 each would make 3.0, but the result is capped at the question's
        // 2.0.
        assertEquals("2.0", check(2, "ABCD", "ABC", 2f, 1f).getUserScore());
        assertEquals(0f, ExamRecordDao.computeScore(2, "ABC", "", 2f, 0.5f), 0f);
    }

    @Test
    public void wrongJudgementKeepsOnlyAPenalty() {
        // For a wrong type 3 answer, a positive split gives 0 and a negative one is kept as the
        // penalty.
        assertEquals(0f, ExamRecordDao.computeScore(3, "1", "0", 1f, 0.5f), 0f);
        assertEquals(-0.5f, ExamRecordDao.computeScore(3, "1", "0", 1f, -0.5f), 0f);
        assertEquals(0f, ExamRecordDao.computeScore(4, "x", "y", 5f, 1f), 0f);
    }
}

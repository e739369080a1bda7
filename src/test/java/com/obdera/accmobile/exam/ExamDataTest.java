/*
 * Checks three exam-data helpers in memory, with no server. It builds the upload JSON from answer
 * results, reads an empty save response as a failure, and counts child questions per parent id.
 * Each test builds its own input and asserts on the returned structure.
 */
package com.obdera.accmobile.exam;

import com.obdera.accmobile.exam.c.query.ExamJsonParser;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.newexam.util.ExamResultSubmitter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The exam job: a paper's answers become the upload json. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataTest {

    @Test
    public void answeredQuestionsGoIntoTheQuestionsJson() throws Exception {
        // One single-choice result: the user answered A where B is right, scoring 0 of 2.
        QuestionResult result = new QuestionResult();
        result.setQuestionID("q1");
        result.setUserAnswer("A");
        result.setAnswer("B");
        result.setUserScore("0");
        result.setScore(2f);
        result.setQuesTypeID(1);
        ArrayList<QuestionResult> results = new ArrayList<>();
        results.add(result);

        // buildQuestionsJson returns a JSON string whose "questions" array holds one entry per
        // result. The result's own answer appears there as rightAnswer.
        JSONArray questions = new JSONObject(ExamResultSubmitter.buildQuestionsJson(results)).getJSONArray("questions");
        assertEquals(1, questions.length());
        assertEquals("A", questions.getJSONObject(0).getString("userAnswer"));
        assertEquals("B", questions.getJSONObject(0).getString("rightAnswer"));
    }

    @Test
    public void anEmptyAnswerToASaveIsAFailureNotACrash() {
        ExamJsonParser<Object> parser = new ExamJsonParser<>();
        // An empty response has no code to read, so all three checks must return false instead of
        // throwing.
        assertFalse(parser.isIntCodeSuccess(""));
        assertFalse(parser.isIntCodeValid(""));
        assertFalse(parser.isIntCodeOne(""));
    }

    @Test
    public void aParentWithOneChildIsCountedToo() {
        ArrayList<Question> questions = new ArrayList<>();
        // Parent ids 7, 7 and 9 are expected to give counts {7=2, 9=1}, so a parent with a single
        // child still gets an entry of 1.
        for (String parent : new String[]{"7", "7", "9"}) {
            Question question = new Question();
            question.setParentID(parent);
            questions.add(question);
        }
        HashMap<String, Integer> counts = ExamRecordDao.countChildrenByParent(questions);
        assertEquals(Integer.valueOf(2), counts.get("7"));
        assertEquals(Integer.valueOf(1), counts.get("9"));
    }
}

package com.obdera.accmobile.exam.newexam.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.framework.builder.BaseBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 做题页：cmd 0/1 做（或查看）考试中心下一张已下载的试卷，题目取自本地题库；
 * 其余入口（错题、收藏、单题）带 questionId 时只显示这一题。
 */
public class DoQuestionActivity extends BaseModelFragmentActivity
        implements QuestionPagerAdapter.PagerDataSource, QuestionFragment.QuestionDataSource {

    private int cmd;
    private Paper paper;
    private Center center;
    private final ArrayList<String> questionIds = new ArrayList<>();
    private final HashMap<String, Question> questions = new HashMap<>();
    private HashMap<String, QuestionArray> questionArrays = new HashMap<>();
    private final HashMap<String, UserAnswer2> answers = new HashMap<>();
    private final HashMap<String, Integer> answerMap = new HashMap<>();

    private ViewPager pager;
    private TextView progressText;

    @Override
    protected void prepare() {
        cmd = getIntent().getIntExtra("cmd", 0);
        paper = (Paper) getIntent().getSerializableExtra("paper");
        center = (Center) getIntent().getSerializableExtra("center");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.exam_activity_do_question);
    }

    @Override
    protected void findViews() {
        pager = (ViewPager) findViewById(R.id.exam_do_question_pager);
        progressText = (TextView) findViewById(R.id.exam_do_question_progress);
    }

    @Override
    protected void initListeners() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A centre paper's questions are fetched first (stored in the local question bank, as the
     * exam centre's "download all" stores them); offline, the stored ones are shown.
     */
    @Override
    protected void loadData() {
        if (paper != null && center != null) {
            BaseBuilder builder = new ExamRequestFactory<>(ExamApiAction.PAPERQUESTIONALLINFOS, result -> showQuestions());
            builder.getRequest().addParam("paperViewID", paper.getPaperViewID());
            builder.getRequest().addParam("centerID", center.getCenterID());
            builder.start();
        } else {
            showQuestions();
        }
    }

    private void showQuestions() {
        if (paper != null && center != null) {
            questionIds.addAll(ExamRecordDao.getPaperQuestionIdList(paper.getPaperID(), center.getCenterID()));
            questionArrays = ExamRecordDao.getQuestionArrayMap(paper.getPaperID(), center.getCenterID());
            if (titleBar != null && titleBar.getTitle_text() != null) {
                titleBar.getTitle_text().setText(paper.getPaperViewName());
            }
        } else if (getIntent().getStringExtra("questionId") != null) {
            questionIds.add(getIntent().getStringExtra("questionId"));
        }
        for (String id : questionIds) {
            Question question = ExamRecordDao.getQuestion(id);
            if (question != null) {
                questions.put(id, question);
            }
        }
        pager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), questionIds, getPaperType(), this,
                cmd, false));
        showProgress(0);
    }

    private void showProgress(int position) {
        progressText.setText(questionIds.isEmpty() ? getString(R.string.no_data)
                : (position + 1) + "/" + questionIds.size());
    }

    @Override
    public HashMap<String, UserAnswer2> getResultMap() {
        return answers;
    }

    @Override
    public QuestionFragment.QuestionDataSource getAnswerProvider() {
        return this;
    }

    @Override
    public int getPaperType() {
        return cmd;
    }

    @Override
    public Question getQuestion(String questionId) {
        return questions.get(questionId);
    }

    @Override
    public QuestionArray getQuestionArray(String questionId) {
        return questionArrays == null ? null : questionArrays.get(questionId);
    }

    @Override
    public void onQuestionShown(String questionId) {
    }

    @Override
    public void onQuestionHidden(String questionId) {
    }

    @Override
    public void saveAnswer(UserAnswer2 userAnswer, boolean completed) {
        if (userAnswer != null) {
            answers.put(userAnswer.getQuestionId(), userAnswer);
            answerMap.put(userAnswer.getQuestionId(), userAnswer.getAnswerResult());
        }
    }

    @Override
    public UserAnswer2 getUserAnswer(String questionId) {
        return answers.get(questionId);
    }

    @Override
    public HashMap<String, Integer> getAnswerMap() {
        return answerMap;
    }

    @Override
    public void onAnalysisClosed() {
    }
}

/*
 * Fills the answer-card header on the result page from a NewExamResultBean. load stores cmd and
 * totalScore, and then loadExamResultDesc reads them to choose between a correct-count layout and
 * a score layout. After that it sets the motto, the rate and the time spent. If the description is
 * built without load, cmd stays at its initial -1, which selects the score layout, and totalScore
 * is still null.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

/**
 * 答题卡头部，显示做题的正确率等
 */

public class AnswerCardHeaderView extends LinearLayout {

    private RelativeLayout exam_answer_commit_container;
    private TextView       exam_answer_result_grade_tv, exam_answer_result_grade, exam_answer_result_grade_tv1,
            exam_answer_result_correct, exam_answer_result_correct_tv, exam_answer_result_rate, exam_answer_result_rate_tv, exam_answer_result_time, exam_answer_result_time_tv,
            exam_answer_result_grade_tv_count;
    private ImageView      exam_answer_iv;
    /**
     * Fixed text written into the count line on every load.
     */
    private String     motto = "路漫漫其修远兮,锲而不舍金石可镂";
    /**
     * Mode set by load. The values 2 and 6 select the correct-count layout; every other value,
     * including the initial -1, selects the score layout.
     */
    private int        cmd   = -1;
    private LinearLayout mis_ll;
    /**
     * Score text given to load. If StringUtil2.isEmpty reports it empty, the score branch
     * overwrites this field with the placeholder resource string.
     */
    private String totalScore;

    /**
     * 代码中创建控件调用（无属性）
     */
    public AnswerCardHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * xml资源文件使用控件调用（xml属性）
     */
    public AnswerCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_header, this);
        exam_answer_commit_container = (RelativeLayout) findViewById(R.id.exam_answer_commit_container);
        // The container is forced visible whatever visibility the inflated layout gives it.
        exam_answer_commit_container.setVisibility(VISIBLE);

        exam_answer_result_grade_tv = (TextView) findViewById(R.id.exam_answer_result_grade_tv);
        exam_answer_result_grade = (TextView) findViewById(R.id.exam_answer_result_grade);
        exam_answer_result_grade_tv1 = (TextView) findViewById(R.id.exam_answer_result_grade_tv1);
        exam_answer_result_correct = (TextView) findViewById(R.id.exam_answer_result_correct);
        exam_answer_result_correct_tv = (TextView) findViewById(R.id.exam_answer_result_correct_tv);
        exam_answer_result_rate = (TextView) findViewById(R.id.exam_answer_result_rate);
        exam_answer_result_rate_tv = (TextView) findViewById(R.id.exam_answer_result_rate_tv);
        exam_answer_result_time = (TextView) findViewById(R.id.exam_answer_result_time);
        exam_answer_result_time_tv = (TextView) findViewById(R.id.exam_answer_result_time_tv);
        exam_answer_result_grade_tv_count = (TextView) findViewById(R.id.exam_answer_result_grade_tv_count);
        exam_answer_iv = (ImageView) findViewById(R.id.exam_answer_iv);
        mis_ll = (LinearLayout) findViewById(R.id.mis_ll);

    }

    /**
     * 加载考试结果描述信息（题目数、时间、正确率等等）
     *
     * @param resultEntity 结果描述数据
     */
    private void loadExamResultDesc(NewExamResultBean resultEntity) {
        // A null result leaves every text view as it was.
        if (resultEntity == null) {
            return;
        }
        // Count layout. For example, correctNum 8 and doQuesTotalNum 10 show 8 in the grade slot
        // with its unit labels, and 10 as the answered total.
        if (cmd==6||cmd == 2) {
            //做对的题目，并显示做了多少题
            exam_answer_result_grade_tv.setText("答对");
            exam_answer_result_grade.setText(resultEntity.getCorrectNum()+"");
            exam_answer_result_grade_tv1.setText("道");
            exam_answer_result_correct.setText(resultEntity.getDoQuesTotalNum()+"");
            exam_answer_result_correct_tv.setText("共做答(道)");
        } else {
            // No score yet: the grade slot shows the placeholder string at 14sp with both unit
            // labels cleared. The field keeps that string until the next load.
            if(StringUtil2.isEmpty(totalScore)){
                totalScore = getResources().getString(R.string.submit_has_score);
                exam_answer_result_grade_tv.setText("");
                exam_answer_result_grade.setText(totalScore);
                exam_answer_result_grade.setTextSize(14);
                exam_answer_result_grade_tv1.setText("");
            }else{
                //得分
                exam_answer_result_grade_tv.setText("得分");
                exam_answer_result_grade.setText(totalScore);
                exam_answer_result_grade.setTextSize(20);
                exam_answer_result_grade_tv1.setText("分");
            }
            // Both score sub-cases show the total score of the objective questions in the second
            // slot.
            exam_answer_result_correct.setText(resultEntity.getQuesTotalScore() + "");
            exam_answer_result_correct_tv.setText("客观题总分(分)");
        }
        //励志。。

        exam_answer_result_grade_tv_count.setText(motto);

        int errorCount = resultEntity.getCorrectNum();
        // An empty total counts as 0. A non-numeric total makes parseInt throw
        // NumberFormatException, which ends the method before the rate and the time are set.
        int questionCount = StringUtils.isEmpty(resultEntity.getTotalNum())?0:Integer.parseInt(resultEntity.getTotalNum());

        //正确率%
        String errRate = String.format("%.1f",resultEntity.getRightRate())+"%";
        exam_answer_result_rate.setText(errRate);
        //设置答题时间
        String spendTime = TimeUtils.formatHourMinuteSecond(resultEntity.getSpendTime());
        exam_answer_result_time.setText(spendTime);
    }

    /**
     * The fields must be set before the description is built, because loadExamResultDesc reads cmd
     * and totalScore.
     */
    public void load(NewExamResultBean resultEntity,int cmd,String totalScore) {
        this.cmd = cmd;
        this.totalScore = totalScore;
        loadExamResultDesc(resultEntity);

    }

    /**
     * Shows or fully removes mis_ll. GONE takes it out of the layout instead of leaving a blank
     * space.
     */
    public void setIsShowItem(boolean isShow){
        mis_ll.setVisibility(isShow?VISIBLE:GONE);

    }


}

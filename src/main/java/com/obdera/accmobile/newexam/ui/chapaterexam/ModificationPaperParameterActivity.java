/*
 * Edits the three self-practice paper parameters: question types, question count and time in
 * minutes. They arrive as the string extras "questionTypes", "questionNum" and "questionTime", and
 * the edited values go back to the caller in a Bundle under "paperParam". initData must run before
 * initViews, because initData creates checkBoxes and reads the extras that initViews turns into
 * checked boxes and seek bar positions. The two seek bars are linked, so the question count is
 * kept from passing the minutes whenever either bar moves. Both the 完成 button and the back key go
 * through submitResult, which finishes the screen only when at least one type is checked.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.utils.RequestParamsBuilder;
import com.obdera.accmobile.newexam.widget.bar.NumberSeekBar;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ModificationPaperParameterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed in the same order as checkBoxes; holds one value per box, so every box can be
     * mapped back.
     */
    private int[] typeValues;

    /**
     * 题目类型参数
     */
    private String typesParam;

    /**
     * 题目数量参数
     */
    private String numParam;

    /**
     * 考试时间参数
     */
    private String timeParam;
    private RequestParamsBuilder examHelper;
    /**
     * Filled in initViews with the four type boxes in the order cb_single_choose,
     * cb_multiple_choose, cb_judgement, cb_indefiniteness_choose. Index i pairs with
     * typeValues[i].
     */
    private ArrayList<CheckBox> checkBoxes;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modification_paper_parameter);
    }

    @Override
    protected void initViews() {
        // The left bar button is hidden, so the screen is left through the 完成 button or the back
        // key, and both of them submit.
        findViewById(R.id.bar_left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.bar_title)).setText("修改试卷参数");
        TextView end = (TextView) findViewById(R.id.bar_right);
        end.setText("完成");
        end.setOnClickListener(this);

        TextView tv_practice_name = (TextView) findViewById(R.id.tv_practice_name);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(date);
        // The practice name is the course name, then "-自助练习(", then today's date formatted as
        // yyyy-MM-dd, then ")".
        tv_practice_name.setText(UserSession.getCourseName() + "-自助练习(" + dateStr + ")");

        // The add order fixes each box's index, which both the type-code switch below and
        // typeValues depend on.
        checkBoxes.add((CheckBox) findViewById(R.id.cb_single_choose));
        checkBoxes.add((CheckBox) findViewById(R.id.cb_multiple_choose));
        checkBoxes.add((CheckBox) findViewById(R.id.cb_judgement));
        checkBoxes.add((CheckBox) findViewById(R.id.cb_indefiniteness_choose));

        // Only on the device model matched below does each box get a left padding of 45 pixels;
        // other models keep the padding from the layout.
        String value = DeviceUtil.getModel();
        if ("Xiaomi MI 2S".equals(value)) {
            for (CheckBox checkbox : checkBoxes) {
                checkbox.setPadding(45, 0, 0, 0);
            }
        }

        // Each comma-separated code in typesParam checks one box: "1", "2", "3" and "5" map to
        // indices 0 to 3. Any other code leaves typeIndex at -1 and checks nothing. For example,
        // "1,3" checks the single choice and judgement boxes, and a repeated code just checks the
        // same box again.
        String[] split = typesParam.split(",");
        for (int i = 0; i < split.length; i++) {
            String type = split[i];
            int typeIndex = -1;
            switch (type) {
                case "1":
                    typeIndex = 0;
                    break;
                case "2":
                    typeIndex = 1;
                    break;
                case "3":
                    typeIndex = 2;
                    break;
                case "5":
                    typeIndex = 3;
                    break;
            }
            switch (typeIndex) {
                case 0:
                    checkBoxes.get(0).setChecked(true);
                    break;
                case 1:
                    checkBoxes.get(1).setChecked(true);
                    break;
                case 2:
                    checkBoxes.get(2).setChecked(true);
                    break;
                case 3:
                    checkBoxes.get(3).setChecked(true);
                    break;
            }
        }


        // Each bar holds its value minus one, so progress 0 means 1 minute or 1 question.
        quizTimeText = (TextView) findViewById(R.id.tv_quiz_time);
        questionNumText = (TextView) findViewById(R.id.tv_ques_num);
        quizTimeText.setText(timeParam + "分钟");
        questionNumText.setText(numParam + "题");
        timeSeekBar = (NumberSeekBar) findViewById(R.id.sb_quiz_time);
        questionNumSeekBar = (NumberSeekBar) findViewById(R.id.sb_question_num);
        // A timeParam of "30" sets progress 29. Both extras must be numeric strings, or parseInt
        // throws.
        timeSeekBar.setProgress(Integer.parseInt(timeParam) - 1);
        questionNumSeekBar.setProgress(Integer.parseInt(numParam) - 1);
        // The bars' own text colour is set to transparent; the visible values are the two
        // TextViews set above.
        timeSeekBar.setTextColor(Color.TRANSPARENT);
        questionNumSeekBar.setTextColor(Color.TRANSPARENT);
    }

    /**
     * Readouts and bars for time and question count. Each bar's progress plus one is the value
     * shown and the value returned.
     */
    private TextView quizTimeText;
    private TextView questionNumText;
    private NumberSeekBar timeSeekBar;
    private NumberSeekBar questionNumSeekBar;

    @Override
    protected void bindListeners() {
        // Both bars share one listener, which tells them apart by view id.
        timeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        questionNumSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Keeps the question-count bar's progress at or below the time bar's progress, whichever bar
     * the user moves.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both readouts refresh on every change, before any clamp below. When a clamp calls
            // setProgress, this callback runs again and refreshes the readouts with the clamped
            // value.
            quizTimeText.setText(timeSeekBar.getProgress() + 1 + "分钟");
            questionNumText.setText(questionNumSeekBar.getProgress() + 1 + "题");

            switch (seekBar.getId()) {
                // Dragging the count past the time snaps it back. With time at progress 19 (20
                // minutes), count progress 25 is reset to 19, giving 20 questions.
                case R.id.sb_question_num: {
                    int quizTime = timeSeekBar.getProgress();
                    if (progress > quizTime) {
                        seekBar.setProgress(quizTime);
                    }
                    break;
                }
                // Lowering the time below the count pulls the count down with it. With the count
                // at 29, moving time to 9 sets the count to 9, giving 10 questions for 10 minutes.
                case R.id.sb_quiz_time: {
                    int quesionNum = questionNumSeekBar.getProgress();
                    if (progress < quesionNum) {
                        questionNumSeekBar.setProgress(progress);
                    }
                    break;
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ViewClickTracker.onSeekBarTouch(this, seekBar);
        }
    };


    @Override
    protected void initData() {
        examHelper = new RequestParamsBuilder(context);
        // Type codes in checkbox order; these are the codes the caller keeps in questionTypes.
        typeValues = new int[]{1, 2, 3, 5};
        checkBoxes = new ArrayList<>();
        readParams();
    }

    private void readParams() {
        readExtrasFromIntent();
    }

    private void readExtrasFromIntent() {
        Intent intent = getIntent();
        // Each value is null when its extra is missing. initViews splits typesParam and parses the
        // other two, so the caller passes all three.
        typesParam = intent.getStringExtra("questionTypes");
        numParam = intent.getStringExtra("questionNum");
        timeParam = intent.getStringExtra("questionTime");
    }

    private void submitResult() {
        // sb only tests whether any box is checked; the type string that is sent back comes from
        // buildTypesParam.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                sb.append(typeValues[i] + ",");
            }
        }
        if (StringUtil2.isNotEmpty(sb.toString())) {
            String substring = sb.substring(0, sb.length() - 1);
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putString("questionTypes", buildTypesParam());
            // The values sent back are progress plus one, which mirrors how initViews set the
            // bars.
            bundle.putString("questionNum", String.valueOf(questionNumSeekBar.getProgress() + 1));
            bundle.putString("questionTime", String.valueOf(timeSeekBar.getProgress() + 1));
            intent.putExtra("paperParam", bundle);
            // Result code 0 with the Bundle under "paperParam". SelfHelpSectionPointActivity
            // applies the Bundle when it sees request code 1 together with result code 0.
            setResult(0, intent);
            finish();
        } else {
            ToastUtil.showCentered(this, "请选择题目类型");
        }
    }

    /**
     * Joins the codes of the checked boxes by prefixing each with a comma, then dropping the first
     * character. With boxes 0 and 2 checked this builds ",1,3" and returns "1,3". It needs at
     * least one checked box, which submitResult confirms first; on an empty builder, substring(1,
     * 0) throws.
     */
    private String buildTypesParam() {
        StringBuilder typeBuilder = new StringBuilder();

        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (checkBox.isChecked()) {
                typeBuilder.append("," + typeValues[i]);
            }
        }

        String typeString = typeBuilder.substring(1, typeBuilder.length());
        return typeString;
    }

    @Override
    public TitleBarView createTitleBarView() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    // (no base hook of this name)
    protected void onPreLoad() {

    }

    // (no base hook of this name)
    protected void onPostLoad() {

    }

    @Override
    public void onBackPressed() {
        // submitResult sets the result and finishes the activity itself; with no type checked the
        // screen stays open and shows the warning.
        submitResult();
    }

    /**
     * In this activity only the 完成 bar button registers this listener, so every click here
     * submits.
     */
    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        submitResult();
    }
}

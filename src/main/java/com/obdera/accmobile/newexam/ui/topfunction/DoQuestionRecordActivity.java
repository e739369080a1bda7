/*
 * Shows question records on three swipeable pages in a fixed order: finished, offline, undone. Two
 * lists of tab labels and underlines share the pager's indexes. initLayout reads the extras and
 * builds the fragments and both lists. initView, which must come after it, fills the lists and
 * attaches the pager. Selecting a page highlights its tab. Only on the last page are a history
 * button and a tips bar shown, and only when the local exam database holds scores for the subject.
 * onResume can only hide that entry, never show it.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.newexam.adapter.FragmentTabAdapter;
import com.obdera.accmobile.newexam.base.AccomplishFragment;
import com.obdera.accmobile.newexam.base.OfflineAccomplishFragment;
import com.obdera.accmobile.newexam.base.UndoneAccomplishFragment;
import com.obdera.accmobile.newexam.ui.olddatadeal.OldQuesRecordActivity;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题记录
 */
public class DoQuestionRecordActivity extends BaseModelFragmentActivity {

    /**
     * Field order differs from index order: noFinishTab is page 2 and offLineTab is page 1.
     */
    private TextView finishTab, noFinishTab, offLineTab;
    /**
     * Page order must match the order of tabTexts and tabLines and the 0, 1 and 2 used by the tab
     * click listeners.
     */
    private ArrayList<Fragment> fragments;
    private String subjectId, eduSubjectId, bizCode;
    private ArrayList<TextView> tabTexts;//记录界面上已完成、已离线、未完成按钮
    private ArrayList<View> tabLines;//记录已完成、已离线、未完成下面的下划线
    private ViewPager viewPager;
    private FrameLayout tipsContainer;
    private TextView tipsText;
    /**
     * Holds the result of the last hasScores query; only its size is used.
     */
    private List<ScoreInfo> scoreInfos;

    @Override
    protected void initData() {

    }

    private void initFragments() {
        // Called from initLayout, so the lists exist before initView adds to them; calling
        // initView first would throw NullPointerException.
        fragments = new ArrayList<Fragment>();
        fragments.add(AccomplishFragment.newInstance(bizCode, eduSubjectId));
        fragments.add(OfflineAccomplishFragment.newInstance(bizCode, eduSubjectId));
        // Only the undone page also receives subjectId.
        fragments.add(UndoneAccomplishFragment.newInstance(bizCode, eduSubjectId, subjectId));
        tabTexts = new ArrayList<>();
        tabLines = new ArrayList<>();

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        actionBarHelper.getTitle_text().setText("做题记录");
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                DoQuestionRecordActivity.this.finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.do_question_record_ViewPager);
        finishTab = (TextView) findViewById(R.id.tv_accomplish_finish);
        noFinishTab = (TextView) findViewById(R.id.tv_accomplish_noFinish);
        offLineTab = (TextView) findViewById(R.id.tv_accomplish_off_line);
        View offlineBottomView = findViewById(R.id.tv_accomplish_off_line_buttomView);
        View finishBottomView = findViewById(R.id.tv_accomplish_finish_buttomView);
        View noFinishBottomView = findViewById(R.id.tv_accomplish_noFinish_buttomView);
        // Added in the same order as the fragments, so page index i maps to tabTexts[i] and
        // tabLines[i].
        tabTexts.add(finishTab);
        tabTexts.add(offLineTab);
        tabTexts.add(noFinishTab);
        tabLines.add(finishBottomView);
        tabLines.add(offlineBottomView);
        tabLines.add(noFinishBottomView);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Only the first tab is highlighted at start, matching the page the pager shows by
        // default.
        tabTexts.get(0).setTextColor(getResources().getColor(R.color.main_color));
        tabLines.get(0).setVisibility(View.VISIBLE);
        tipsContainer = (FrameLayout) findViewById(R.id.fl_tips_container);
        tipsText = (TextView) findViewById(R.id.tv_tips);


    }

    @Override
    protected void initListener() {
        finishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                viewPager.setCurrentItem(0);
            }
        });
        offLineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                viewPager.setCurrentItem(1);
            }
        });
        noFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Resets every tab first, then marks only the selected one, so exactly one tab
                // stays highlighted.
                for (int i = 0; i < tabTexts.size(); i++) {
                    tabTexts.get(i).setTextColor(getResources().getColor(R.color.black_222222));
                    tabLines.get(i).setVisibility(View.GONE);
                }
                tabTexts.get(arg0).setTextColor(getResources().getColor(R.color.main_color));
                tabLines.get(arg0).setVisibility(View.VISIBLE);

                // With three tabs, only page 2 (undone) gives true. Then the database is queried;
                // pages 0 and 1 hide the entry without a query.
                boolean o = arg0 == tabTexts.size() - 1;
                setHistoryEntryVisible(o ? hasScores(eduSubjectId) : false);//如果当前页是未完成且该科目下曾经做过考试，则显示历史入口。
            }
        });
    }

    /**
     * 判断本地数据库中是否有该科目的考试记录
     */
    public boolean hasScores(String eduSubjectID) {
        // A null or empty id is queried as an empty string instead.
        scoreInfos = ExamDbQuery.getLocalScores(StringUtils.isEmpty(eduSubjectID) ? "" : eduSubjectID);
        // A null result counts as no scores, the same as an empty list.
        return scoreInfos != null && scoreInfos.size() > 0;
    }

    /**
     * 设置历史入口是否显示
     */
    public void setHistoryEntryVisible(boolean flag) {

        // A new click listener is attached each time the entry is shown, replacing the previous
        // one.
        if (flag) {
            actionBarHelper.getRight_button().setText("历史未交卷记录");
            actionBarHelper.getRight_button().setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            tipsText.setSelected(true);
            //进入历史未交卷记录界面
            actionBarHelper.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(getApplicationContext(), OldQuesRecordActivity.class);
                    // The history screen receives only the subject id, under the same key this
                    // activity reads.
                    intent.putExtra("eduSubjectID", eduSubjectId);
                    startActivity(intent);
                }
            });
        } else {
            tipsText.setSelected(false);
            actionBarHelper.getRight_button().setVisibility(View.GONE);
            tipsContainer.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_do_question_record);
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        bizCode = getIntent().getStringExtra("bizCode");
        // Must follow the getStringExtra calls above, because the fragments are built from these
        // values.
        initFragments();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only hides the entry when no scores remain; showing it again happens only through page
        // selection.
        boolean hasScores = hasScores(eduSubjectId);
        if (!hasScores) {//没有考试记录，则不显示历史入口
            setHistoryEntryVisible(false);
        }

    }
}

/*
 * Detail screen that hosts one of three fragments, chosen by the intent's type extra. Type 0 shows
 * the lecture list of a free course, type 1 an exam fragment for the subject's major, and type 2 a
 * FAQ highlights fragment. initData reads that type's extras and builds the fragment with its
 * arguments. initFragment sets the title and adds the fragment to the container. initViews writes
 * the subject name as the title when a subject exists and hides the right button. For type 2, a
 * tapped FAQ item comes back as JSON through faqListener, which opens the question detail screen.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.entity.AuditionCourse;
import com.obdera.accmobile.coursefree.fragment.CwareListFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.ui.FaqDetailFragment;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.accmobile.home.fragment.ExamQuanzhenFragment;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.util.StringUtil2;

/**
 * 试听课详情页
 */
public class AuditionCourseActivity extends BaseModelFragmentActivity {

    private CourseSubject subject;
    private boolean isBuy;
    //免费课程
    private AuditionCourse course;
    private String courseType;
    private CwareListFragment freeCourseFragment;
    private BaseFragment majorFragment;
    private FaqDetailFragment faqFragment;

    /**
     * Parses the JSON sent by the FAQ fragment. Only a question whose flag is "0" opens the detail
     * screen, and any parse error is printed and then ignored.
     */
    private FaqDetailFragment.DetailListener faqListener = new FaqDetailFragment.DetailListener() {
        @Override
        public void onJumpDetail(String data) {
            LogUtil.debug(">>>>>>>>>>>>>>" + data);
            if (StringUtil2.isNotEmpty(data)) {
                try {
                    FaqQuestionDetailsResponse info = GsonUtils.fromJson2(data, FaqQuestionDetailsResponse.class);
                    if (info != null) {
                        String questionFlag = info.getQuestionFlag();
                        if (questionFlag.equals("0")) {
                            openQuestionInfo(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Copies the question fields into extras for the detail screen. The flag is sent under both
     * questionFlag and faq_category_type, and isEsse is set to true.
     */
    private void openQuestionInfo(FaqQuestionDetailsResponse info) {
        Intent intent = new Intent(AuditionCourseActivity.this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", info.getBoardID());
        intent.putExtra("boardName", info.getBoardName());
        intent.putExtra("categoryID", info.getCategoryID());
        intent.putExtra("majorID", info.getMajorID());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("questionID", info.getQuestionID());
        intent.putExtra("source", info.getSource());
        intent.putExtra("questionFlag", info.getQuestionFlag());
        intent.putExtra("faq_category_type", info.getQuestionFlag());
        intent.putExtra("topicID", info.getTopicID());
        intent.putExtra("faqID", info.getFaqID());
        intent.putExtra("isEsse", true);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        courseType = getIntent().getStringExtra("type");
        // An unknown type builds no fragment, and initFragment then returns without adding one.
        switch (courseType) {
            case "0":
                course = (AuditionCourse) getIntent().getSerializableExtra("adc");
                freeCourseFragment = new CwareListFragment();
                Bundle data = new Bundle();
                // The course object read from the intent is passed on unchanged as the fragment's
                // adc argument.
                data.putSerializable("adc", course);
                freeCourseFragment.setArguments(data);

                break;
            case "1":
                subject = (CourseSubject) getIntent().getSerializableExtra("subject");

                majorFragment = new ExamQuanzhenFragment();
                Bundle dataExam = new Bundle();
                // The exam fragment is given the major id looked up from the subject's id, not the
                // subject object itself.
                String mainId = SubjectDao.findMajorId(subject.getEduSubjectID());
                dataExam.putSerializable("majorId", mainId);
                majorFragment.setArguments(dataExam);
                break;
            case "2":
                subject = (CourseSubject) getIntent().getSerializableExtra("subject");
                isBuy = getIntent().getBooleanExtra("isBuy", false);

                faqFragment = new FaqDetailFragment();
                Bundle data1 = new Bundle();
                data1.putSerializable("subject", subject);
                data1.putBoolean("isBuy", isBuy);
                data1.putBoolean("isMyFaq", false);
                faqFragment.setArguments(data1);
                // The listener is attached here so that item taps inside the FAQ fragment reach
                // faqListener.
                faqFragment.setListener(faqListener);
                break;
            default:
                break;
        }

    }

    /**
     * For type 0 the title is the course's subject name, and types 1 and 2 get fixed labels;
     * initViews also writes the subject name for those two types.
     */
    @Override
    protected void initFragment() {
        BaseFragment fragment = null;
        switch (courseType) {
            case "0":
                titleBar.getTitle_text().setText(course.getEduSubjectName());
                fragment = freeCourseFragment;
                break;
            case "1":
                titleBar.getTitle_text().setText("全真模拟");
                fragment = majorFragment;
                break;
            case "2":
                titleBar.getTitle_text().setText("答疑精华");
                fragment = faqFragment;
                break;
            default:
                return;
        }
        // All three types use the same container.
        addFragment(fragment, R.id.fl_course_cware_list);
    }


    @Override
    protected void initViews() {
        // subject is set only for types "1" and "2", so type "0" reaches this with a null subject
        // and gets its title from the course in initFragment.
        if (subject != null) {
            titleBar.getTitle_text().setText(subject.getEduSubjectName());
        }
        // The right title button is hidden for every type.
        titleBar.getRight_button().setVisibility(View.GONE);
    }


    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.course_audition_main);
    }
}

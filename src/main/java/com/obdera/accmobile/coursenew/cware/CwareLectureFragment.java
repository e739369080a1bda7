/*
 * Shows a subject's lecture courseware through CoursePaperAdapter and decides what a tapped item
 * opens. initViews reads the subject, builds the adapter with the click listener and binds it, and
 * showCwares later fills that adapter. On each tap the listener logs two analytics events and then
 * dispatches on the cware's specialFlag. The remaining overrides return fixed values: a 600 ms
 * refresh delay and true for online mode, paid and special course.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Bundle;

import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CoursePaperAdapter;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwareLectureFragment extends CwareListFragment<CoursePaperAdapter.PaperViewHolder> {

    private Bundle arguments;
    private CourseSubject subject;
    private CoursePaperAdapter adapter;

    /**
     * Analytics are sent only when both subject and cware are present. Dispatch needs only the
     * cware, so a missing subject skips tracking but still opens the item.
     */
    private CoursePaperAdapter.PaperClickListener clickListener = new CoursePaperAdapter.PaperClickListener() {
        @Override
        public void onPaperClick(Cware cware) {
            if (subject != null && cware != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("辅导名称", subject.getCourseEduName());
                params.put("科目名称", subject.getEduSubjectName());
                params.put("课程名称", cware.getCwareName());
                ZhuGeTracker.trackEventWithMap("点击-课程页面-讲义", params);

                Map<String, String> sensorsParams = ZhuGeTracker.buildPageMap("课程", "讲义", "", "",
                    TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
                sensorsParams.put("课程名称", cware.getCwareName());
                sensorsParams.put("课程讲师", cware.getTeacherName());
                sensorsParams.put("课程介绍", "");
                sensorsParams.put("课程类型", "");
                sensorsParams.put("课程标签", "");
                ZhuGeTracker.trackEventWithDevice("APP-点击-查看课程", sensorsParams);
            }
            if (cware != null) {
                try {
                    int specialFlag = cware.getSpecialFlag();
                    // Flag 4 requires a network and opens the live cware only when livingFlag is
                    // "1" or "2", otherwise it shows courseOpenState. Flag 10 opens cwareUrl in
                    // the common web activity, and every other value goes to openVideo.
                    switch (specialFlag) {
                        case 4:
                            if(NetworkUtil.isNetworkAvailable(getContext())) {
                                if (cware != null) {
                                    if("1".equals(cware.getLivingFlag()) || "2".equals(cware.getLivingFlag())){
                                        openLiveCware(cware);
                                    } else {
                                        showMessageDialog(cware.getCourseOpenState());
                                    }
                                }
                            }else {
                                ToastUtil.showCentered(getContext(), "网络连接异常，请检查网络");
                            }
                            break;
                        case 10:
                            CourseCommonWebActivity.launch(getContext(), cware.getCwareUrl(), cware.getCwareName());
                            break;
                        default:
                            openVideo(cware);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void showCwares(List<Cware> cwares) {
        // Replaces the whole list and redraws every row.
        adapter.setCwares(cwares);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected long getRefreshDelay() {
        return 600L;
    }

    @Override
    protected boolean isOnlineMode() {
        return true;
    }

    @Override
    protected boolean isPaid() {
        return true;
    }

    @Override
    protected void initViews() {
        arguments = getArguments();
        // Assumes the arguments bundle exists; a null bundle would throw NullPointerException
        // here.
        subject = (CourseSubject) arguments.getSerializable("subject");
        adapter = new CoursePaperAdapter();
        // The listener is attached before bindAdapter, so rows respond from their first bind.
        adapter.setClickListener(clickListener);
        bindAdapter(adapter);
    }

    @Override
    protected boolean isSpecialCourse() {
        return true;
    }

}

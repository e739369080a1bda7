/*
 * Inflates a layout and wraps it in the matching CourseHolder subclass for each view type of the
 * course page, keeping the holder it built most recently in a field. createHolder is the
 * HolderFactory entry point. refreshHolder later calls reset on whichever holder was created last,
 * so it reaches only that one holder and not every holder made before it.
 */
package com.obdera.accmobile.coursenew.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.fillin.ContinueStudyHolder;
import com.obdera.accmobile.coursenew.fillin.CourseHolder;
import com.obdera.accmobile.coursenew.fillin.FreeVideoHolder;
import com.obdera.accmobile.coursenew.fillin.MySubjectViewHolder;
import com.obdera.accmobile.coursenew.fillin.StudyLiveGroupHolder;
import com.obdera.accmobile.coursenew.fillin.StudyLoginHolder;
import com.obdera.accmobile.coursenew.fillin.StudyToolsHolder;
import com.obdera.baseui.activity.BaseApplication;

public class CourseHolderFactory implements HolderFactory {
    /**
     * Last holder built by createHolder. Each call overwrites it, and refreshHolder reads it.
     */
    private CourseHolder currentHolder;

    @Override
    public CourseHolder createHolder(ViewGroup parent, int viewType) {

        View view ;
        // Each view type picks one layout and one holder class. Every layout is inflated with
        // attachToRoot false, so the view gets the parent's layout params but the caller attaches
        // it.
        switch (viewType){
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_bt, parent, false);
                currentHolder = new ContinueStudyHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_course_holder, parent, false);
                currentHolder = new MySubjectViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_free_holder, parent, false);
                currentHolder = new FreeVideoHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_login_holder, parent, false);
                currentHolder = new StudyLoginHolder(view);
                break;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_topholder, parent, false);
                currentHolder = new StudyToolsHolder(view);
                break;
            case 4:
                // 其他站点环境没有这个holder
                if (BaseApplication.domain.equals("@academy.example")) {
                    // Type 4 inflates the live-group layout only when BaseApplication.domain
                    // equals the site string checked above.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_live_group_holder, parent, false);
                    currentHolder = new StudyLiveGroupHolder(view);
                }
                break;

        }
        return currentHolder;

    }

    /**
     * Resets only the holder from the most recent createHolder call, and does nothing before the
     * first call.
     */
    public void refreshHolder() {
        if(currentHolder != null)
        currentHolder.reset();


    }
}

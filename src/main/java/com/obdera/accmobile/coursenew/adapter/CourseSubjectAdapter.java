/*
 * Lists course subjects by name in a RecyclerView; tapping a row sends two analytics events
 * through ZhuGeTracker and opens that subject's course detail through CourseNavigator. The list
 * comes from setSubjects and is read directly without change notification, and the Context used
 * for navigation is taken from the parent when a holder is created.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSubjectAdapter extends RecyclerView.Adapter<CourseSubjectAdapter.SubjectViewHolder> {
    private List<CourseSubject> subjects;
    private Context context;

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SubjectViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tv_subjectname);
        }
    }

    /**
     * The Context captured here is the one the click listener later navigates with.
     */
    public SubjectViewHolder createSubjectHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_subject_item, parent, false);
        return new SubjectViewHolder(v);
    }

    public void bindSubjectHolder(SubjectViewHolder holder, int position) {
        final CourseSubject subject = subjects.get(position);
        // A null entry still gets a row and a listener, but its name is not set and its tap does
        // nothing.
        if (subject != null) {
            holder.nameView.setText(subject.getEduSubjectName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (subject != null) {


                    // First event records the subject tap with the course and subject names.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("", subject.getCourseEduName());
                    map.put("", subject.getEduSubjectName());
                    ZhuGeTracker.trackEventWithMap("点击-我的学习-科目", map);

                    // Opens course detail with the subject's ids, names and question flag, plus
                    // fixed true and empty-string arguments.
                    CourseNavigator.openCourseDetail(context, subject.getEduSubjectID(),
                            subject.getEduSubjectName(), subject.getBoardID(),
                            subject.getCourseID(), subject.getCourseEduID(),
                            subject.getIsQuestions(), true, "",
                            subject.getCourseEduName());

                    // Second event starts from a page map built by ZhuGeTracker.buildPageMap with
                    // the course edu id and name, then adds the subject name.
                    Map<String, String> study_zhuge_map = ZhuGeTracker.buildPageMap("", "", "", "", subject.getCourseEduID(), subject.getCourseEduName());
                    study_zhuge_map.put("", subject.getEduSubjectName());
                    ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", study_zhuge_map);

                }
            }
        });
    }

    /**
     * Replaces the list without notifyDataSetChanged; callers refresh the adapter themselves.
     */
    public void setSubjects(List<CourseSubject> list) {
        this.subjects = list;
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        bindSubjectHolder(holder, position);
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(final ViewGroup parent,
                                                int viewType) {
        return createSubjectHolder(parent, viewType);
    }
}

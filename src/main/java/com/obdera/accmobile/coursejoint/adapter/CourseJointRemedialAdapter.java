/*
 * Renders a list of courses held by reference from the constructor, one row layout per course. A
 * row whose course is both VIP and opened shows the "added" label, and tapping it opens a dialog
 * with the course's alert message. Every other row shows the "go add" label and passes the tapped
 * course to the OnCourseClickListener. The Context captured when a holder is created is used later
 * for strings, colours and the dialog.
 */
package com.obdera.accmobile.coursejoint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.OutsideTouchDialog;
import com.obdera.accmobile.coursejoint.entity.CourseJointRemedialBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class CourseJointRemedialAdapter extends RecyclerView.Adapter {

    /**
     * Looks up the row's views once, so binding only sets their content.
     */
    public class RemedialViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout rightLayout;
        TextView rightText;
        private ImageView rightIcon;
        View line;

        RemedialViewHolder(View itemRoot) {
            super(itemRoot);
            nameText = itemRoot.findViewById(R.id.tv_course_joint_remedial_name);
            rightLayout = itemRoot.findViewById(R.id.right_ll);
            rightText = itemRoot.findViewById(R.id.right_name);
            rightIcon = itemRoot.findViewById(R.id.right_icon);
            line = itemRoot.findViewById(R.id.course_joint_line);
        }
    }

    private List<CourseJointRemedialBean.Course> courses;
    /**
     * Assigned in createRemedialViewHolder. bindItem and showDialog read it, which works because
     * RecyclerView creates a holder before it binds one.
     */
    private Context context;
    private OnCourseClickListener listener;

    public CourseJointRemedialAdapter(List<CourseJointRemedialBean.Course> courses) {
        this.courses = courses;
    }

    /**
     * Does nothing if the activity behind context is already destroyed. An empty msg leaves the
     * dialog layout's own text in place. Any exception while building or showing the dialog is
     * printed and no dialog appears.
     */
    private void showDialog(String msg) {
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        try {
            final OutsideTouchDialog dialog = new OutsideTouchDialog(context, R.layout.dialog_defaut_knowed, "");
            // 设置内部控件
            dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            if (!StringUtil2.isEmpty(msg)) {
                ((TextView) dialog.findViewById(R.id.dialog_content)).setText(msg);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RemedialViewHolder createRemedialViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflated with attachToRoot false so that RecyclerView itself attaches the row.
        View itemRoot = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.course_joint_remedial_adapter, viewGroup, false);
        return new RemedialViewHolder(itemRoot);
    }

    /**
     * A null course returns at once without changing the holder. Every other path sets the text,
     * colour, icon and click listener, so a recycled holder gets fully rewritten.
     */
    public void bindItem(final RemedialViewHolder viewHolder, int posi) {
        final CourseJointRemedialBean.Course course = courses.get(posi);
        if (course == null) {
            return;
        }
        final String subname = course.getLbCourse();
        boolean isVip = course.isVipCourse();
        boolean isOpen = course.isOpened();
        // The divider is hidden only on row 0, so lines appear only between rows.
        viewHolder.line.setVisibility(posi == 0 ? View.GONE : View.VISIBLE);
        viewHolder.nameText.setText(subname);
        // 是VIP课程且已开通
        if (isVip && isOpen) {
            // 给出文案提示
            final String errMsg = course.getAlertMsg();
            viewHolder.rightText.setText(context.getString(R.string.course_joint_subject_added));
            viewHolder.rightText.setTextColor(context.getResources().getColor(R.color.text_color_222222));
            viewHolder.rightIcon.setImageResource(R.drawable.date_icon_shz);
            // The row's click listener is replaced on every bind, so a recycled holder never keeps
            // the other branch's behaviour.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    showDialog(errMsg);
                }
            });
        } else { // 非VIP课程或未开通
            // 交给监听处理
            viewHolder.rightText.setText(context.getString(R.string.course_joint_subject_go_add));
            viewHolder.rightText.setTextColor(context.getResources().getColor(R.color.grey_999999));
            viewHolder.rightIcon.setImageResource(R.drawable.ic_arrow);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The listener is read at click time, so calling setListener after rows are
                    // bound still takes effect.
                    if (listener != null) {
                        listener.onCourseSelected(course);
                    }
                }
            });

        }

    }

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates RemedialViewHolder
        // instances.
        bindItem((RemedialViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRemedialViewHolder(viewGroup, i);
    }

    /**
     * Implemented by the activity, which opens the subject screen for the chosen course.
     */
    public interface OnCourseClickListener {
        void onCourseSelected(CourseJointRemedialBean.Course course);
    }

}

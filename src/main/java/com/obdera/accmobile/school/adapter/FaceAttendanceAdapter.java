/*
 * Lists the students of a class for course attendance, showing each student's photo, name, id and
 * a signed or unsigned badge. RecyclerView drives createHolder and bindItem through the overridden
 * adapter methods. The list passed to the constructor or to setStudents is the one source for both
 * rows and click lookups. Tapping a photo opens a full-image screen with that student's image URL,
 * while a badge tap is forwarded to a SignClickListener only for user types 4 and 5.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.school.entity.gson.FaceSiginBean;
import com.obdera.accmobile.school.ui.FaceShowImageActivity;

import java.util.List;

/** 课程考勤班级学生列表的适配器 */
public class FaceAttendanceAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<FaceSiginBean.StudentListBean> students;
  private SignClickListener clickListener;

  public FaceAttendanceAdapter(Context context, List<FaceSiginBean.StudentListBean> students) {
    this.context = context;
    this.students = students;
  }

  public StudentViewHolder createHolder(ViewGroup parent, int viewType) {
    // Replaces the stored context with the parent's; bindItem uses this one for image loading,
    // colors and starting the image activity.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.face_attendance_item, parent, false);
    return new StudentViewHolder(view);
  }

  public void bindItem(StudentViewHolder holder, final int position) {
    FaceSiginBean.StudentListBean bean = students.get(position);
    GlideImageUtil.displayUrlWithPlaceholder(
        context, holder.icon, bean.getUserImg(), R.drawable.face_img_txx);
    // Name and user name go through Html.fromHtml, so any markup in them is rendered rather than
    // shown as text.
    holder.name.setText(Html.fromHtml(bean.getName()));
    // 设置学员id的格式
    holder.idText.setText(Html.fromHtml(bean.getUserName()));
    // 是否签到过 1为签到过
    if ("1".equals(bean.getSignInStatus())) {
      // Only the exact string 1 counts as signed; null or any other value falls to the unsigned
      // style below.
      holder.status.setText(R.string.school_sigin_attendance_yes);
      holder.status.setTextColor(context.getResources().getColor(R.color.mfx_777777));
      holder.status.setBackgroundResource(R.drawable.sign_nosign_shape);
    } else {
      // 未签到
      holder.status.setText(R.string.school_sigin_attendance_no);
      holder.status.setTextColor(context.getResources().getColor(R.color.acc_main_color));
      holder.status.setBackgroundResource(R.drawable.sign_sign_shape);
    }
    // The position is kept in the tag and read back at tap time, so the handler looks up the row
    // it was last bound to.
    holder.status.setTag(position);
    String userType = UserSession.getUserType();
    // Only user types 4 and 5 get a badge handler; for any other type no listener is attached
    // here.
    if ("4".equals(userType) || "5".equals(userType)) {
      holder.status.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ViewClickTracker.onClick(v);
              int pos = (int) v.getTag();
              clickListener.onSignClick(pos);
            }
          });
    }
    holder.icon.setTag(position);
    holder.icon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ViewClickTracker.onClick(view);
            int pos = (int) view.getTag();
            Intent imageIntent = new Intent(context, FaceShowImageActivity.class);
            // The URL is read from the list at tap time using the tagged position, not taken from
            // the bean at bind time.
            imageIntent.putExtra("imageUrl", students.get(pos).getUserImg());
            context.startActivity(imageIntent);
          }
        });
  }

  /**
   * 设置点击事件
   */
  public void setClickListener(SignClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * 初始化数据
   */
  public void setStudents(List<FaceSiginBean.StudentListBean> students) {
    this.students = students;
    // Also requests a full redraw, so new data shows without any further call.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return students == null ? 0 : students.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((StudentViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /** 点击监听接口 */
  public interface SignClickListener {
    void onSignClick(int position);
  }

  class StudentViewHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView name;
    private TextView idText;
    private TextView status;

    public StudentViewHolder(View itemView) {
      super(itemView);
      this.icon = (ImageView) itemView.findViewById(R.id.iv_stu_icon);
      this.name = (TextView) itemView.findViewById(R.id.tv_stu_name);
      this.idText = (TextView) itemView.findViewById(R.id.tv_stu_id_show);
      this.status = (TextView) itemView.findViewById(R.id.tv_sign_sign);
    }
  }
}

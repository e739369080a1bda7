/*
 * Lists courses in a RecyclerView and lets the user pick an apply type for each one from a bottom
 * dialog. Binding decides per row whether the course is already applied, shown greyed and
 * disabled, or still open, shown with the chosen type name or a prompt plus a right arrow. Tapping
 * an open row stores that row's course and type TextView in fields, then fills and shows the
 * shared dialog. Tapping a chip passes the chip's tagged item to onTypeSelected, which reads those
 * fields, writes the choice back into the course bean and calls the OnCancelListener.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.OutsideTouchDialog;
import com.obdera.accmobile.coursenew.entity.ContinueStudyBean;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class ContinueStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContinueStudyBean.ResultBean.XbxxCourseListBean> courses;
    /**
     * Taken from the parent in onCreateViewHolder; binding and the dialog read it, so it is null
     * until the first holder has been created.
     */
    private Context context;

    private OnTypeClickListener itemClickListener;
    private OnCancelListener selectChangeListener;

    /**
     * Created on the first row tap and reused for every later row; its chip container is cleared
     * and refilled each time it opens.
     */
    private OutsideTouchDialog typeDialog;
    /**
     * The row TextView and course bean captured when the dialog opens; onTypeSelected updates this
     * pair, so both must belong to the row the dialog was opened for.
     */
    private TextView selectedTypeView;
    private ContinueStudyBean.ResultBean.XbxxCourseListBean selectedCourse;
    private LinearLayout typeContainer;

    public ContinueStudyAdapter(List<ContinueStudyBean.ResultBean.XbxxCourseListBean> courses) {
        this.courses = courses;
    }

    public interface OnTypeClickListener {
        void onItemClick(int position);
    }

    public void setOnSelectChangeListener(OnCancelListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    /**
     * Stores the caller's list reference, not a copy, and redraws every row.
     */
    public void setCourses(List<ContinueStudyBean.ResultBean.XbxxCourseListBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return courses != null ? courses.size() : 0;
    }

    /**
     * 判断已申请状态是否有效
     */
    public boolean isValidOperateStatus(String status) {
        // A null or empty status counts as not applied. Only the exact strings "0" to "3" count as
        // applied: for example "3" returns true, while "4" or " 1" returns false, and such rows
        // stay selectable.
        if (StringUtil2.isEmpty(status)) {
            return false;
        }
        return status.equals("0") || status.equals("1") || status.equals("2") || status.equals("3");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContinueStudyViewHolder viewHolder = (ContinueStudyViewHolder) holder;
        // An out-of-range position is ignored before the list is read, and the holder is left as
        // it was.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        final ContinueStudyBean.ResultBean.XbxxCourseListBean course = courses.get(position);
        viewHolder.courseNameText.setText(course.getNextCourseName());
        // 已申请的课程
        if (isValidOperateStatus(course.getOperateStatus())) {
            // Applied rows show the applied text in grey and lose the arrow. The row is also
            // disabled, and a disabled view does not deliver clicks, so the dialog cannot open for
            // it.
            viewHolder.typeText.setText(R.string.has_applyed);
            viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.cccccc));
            viewHolder.typeText.setCompoundDrawables(null, null, null, null);
            viewHolder.rootLayout.setEnabled(false);
        } else {
            // An open row with a chosen type shows, in red, the name of the first type whose
            // applyTypeValue equals selectType. For example, selectType "2" shows the name of the
            // entry whose value is "2".
            if (!StringUtil2.isEmpty(course.getSelectType())) {
                viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.red));
                if (!ListUtil.isEmpty(course.getApplyTypeList())) {
                    for (ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean type : course.getApplyTypeList()) {
                        if (course.getSelectType().equals(type.getApplyTypeValue())) {
                            viewHolder.typeText.setText(type.getApplyTypeName());
                            break;
                        }
                    }
                }
            } else {
                // With no choice yet, the grey prompt text is shown instead.
                viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.text_999999));
                viewHolder.typeText.setText(context.getString(R.string.choose));
            }

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow);
            // setCompoundDrawables draws nothing without bounds, so the arrow's bounds are first
            // set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            viewHolder.typeText.setCompoundDrawables(null, null, drawable, null);

            // Re-enabled because a recycled holder may come from an applied row that was disabled.
            viewHolder.rootLayout.setEnabled(true);
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (itemClickListener != null) {
                        // The outside listener gets the bound position before the dialog opens for
                        // this row's type text and bean.
                        itemClickListener.onItemClick(position);
                    }
                    showTypeDialog(viewHolder.typeText, course);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_continue_study, parent, false);
        return new ContinueStudyViewHolder(view);
    }


    /**
     * Builds the dialog on first use, with a horizontal chip container and a cancel button that
     * only dismisses it. The try block covers only this construction.
     */
    private void showTypeDialog(TextView view, ContinueStudyBean.ResultBean.XbxxCourseListBean courseBean) {
        try {
            if (typeDialog == null) {
                typeDialog = new OutsideTouchDialog(context, R.layout.dialog_continue_study_type, "bottom");
                typeContainer = typeDialog.findViewById(R.id.type_content);
                typeContainer.setOrientation(LinearLayout.HORIZONTAL);
                typeDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (typeDialog != null) {
                            typeDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The target row is recorded before the chips exist, because chip clicks reach only
        // onTypeSelected, which reads these fields.
        selectedCourse = courseBean;
        selectedTypeView = view;
        // Chips from the previously opened row are removed, so each showing lists only this
        // course's types.
        typeContainer.removeAllViews();
        if (!ListUtil.isEmpty(courseBean.getApplyTypeList())) {
            for (ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean applyTypeListBean : courseBean.getApplyTypeList()) {
                // An entry without a value would act like the cancel chip in onTypeSelected, so it
                // is left out.
                if (StringUtil2.isEmpty(applyTypeListBean.getApplyTypeValue())) {
                    continue;
                }
                TextView typeView = new TextView(context);
                typeView.setText(applyTypeListBean.getApplyTypeName());
                // The bean is kept as the tag, so the click handler can recover which type was
                // picked.
                typeView.setTag(applyTypeListBean);
                typeView.setTextSize(14);
                typeView.setGravity(Gravity.CENTER);
                // Each chip is 75dp by 40dp with a 10dp right margin, converted to pixels for the
                // current screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dpToPx(context, 75f), PhoneUtil.dpToPx(context, 40f));
                params.setMargins(0, 0, PhoneUtil.dpToPx(context, 10f), 0);
                typeView.setLayoutParams(params);
                typeView.setTextColor(context.getResources().getColor(R.color.black_555555));
                typeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mall_details_stroke_select));
                typeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean item = (ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean) v.getTag();
                        onTypeSelected(item);
                    }
                });
                String selectType = courseBean.getSelectType();
                // The type the course already has is marked selected and drawn in the main colour.
                if (!StringUtil2.isEmpty(selectType) && selectType.equals(applyTypeListBean.getApplyTypeValue())) {
                    typeView.setSelected(true);
                    typeView.setTextColor(context.getResources().getColor(R.color.main_color));
                }
                typeContainer.addView(typeView);
            }

            // A cancel chip is added last; its bean has a name but no value, so picking it clears
            // the course's choice. This chip is only added when the course has at least one apply
            // type.
            ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean typeCancel = new ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean();
            typeCancel.setApplyTypeName(context.getResources().getString(R.string.cancel_choose));
            TextView typeView = new TextView(context);
            typeView.setText(typeCancel.getApplyTypeName());
            typeView.setTag(typeCancel);
            typeView.setTextSize(14);
            typeView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dpToPx(context, 75f), PhoneUtil.dpToPx(context, 40f));
            params.setMargins(0, 0, PhoneUtil.dpToPx(context, 10f), 0);
            typeView.setLayoutParams(params);
            typeView.setTextColor(context.getResources().getColor(R.color.black_555555));
            typeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mall_details_stroke_select));
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean item = (ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean) v.getTag();
                    onTypeSelected(item);
                }
            });
            typeContainer.addView(typeView);
        }

        // The dialog is shown even when no chips were added.
        typeDialog.show();
    }

    /**
     * Closes the dialog, then updates the row captured by showTypeDialog. A non-empty value shows
     * the type name in red, while a null or empty value, as from the cancel chip, restores the
     * grey prompt. The select-change listener is then notified.
     */
    private void onTypeSelected(ContinueStudyBean.ResultBean.XbxxCourseListBean.ApplyTypeListBean item) {
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
        if (selectedTypeView != null) {
            String typeName = item.getApplyTypeName();
            String typeValue = item.getApplyTypeValue();
            if (!StringUtil2.isEmpty(typeValue)) {
                selectedTypeView.setTextColor(context.getResources().getColor(R.color.red));
                selectedTypeView.setText(typeName);
            } else {
                selectedTypeView.setTextColor(context.getResources().getColor(R.color.text_999999));
                selectedTypeView.setText(context.getString(R.string.choose));
            }
            // Written to the bean, null included, so the next bind of this row reads selectType
            // again and shows the same state after recycling.
            selectedCourse.setSelectType(typeValue);
            if (selectChangeListener != null) {
                selectChangeListener.onSelectChange();
            }
        }
    }

    /**
     * Looks up the same root, course_name and type views as the holder in
     * ContinueStudyCourseAdapter, since both inflate item_continue_study.
     */
    public static class ContinueStudyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView courseNameText;
        TextView typeText;

        ContinueStudyViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root);
            courseNameText = view.findViewById(R.id.course_name);
            typeText = view.findViewById(R.id.type);
        }
    }


    /**
     * Called by onTypeSelected after every pick in the dialog, the cancel chip included.
     */
    public interface OnCancelListener {
        void onSelectChange(); //选中的类型改变后回调
    }

}

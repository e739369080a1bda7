/*
 * Binds one class entry: its name, two optional detail lines, a details link, a trial button, a
 * buy button and a promotion strip above them. bindData reads a CourseFree from the column and
 * sets each part's visibility, text and click handler. The click handlers read the courseFree
 * field when tapped, so they act on the entry bound last. The buy button's label, colours and tap
 * action all branch on getDouble11PayStatus. Statuses 1 and default post the entry on the EventBus
 * under "course_buy_btn", 3 opens MyDouble11Activity, and 2 does nothing. The holder registers
 * with the EventBus in its constructor and unregisters in clearData.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.activity.ChooseClassDetailsActivity;
import com.obdera.accmobile.coursefree.entity.CourseFree;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 课程班级条目：名称、详情、试听与购买按钮
 */
public class CourseFreeClassHolder extends ColumnViewHolder {
    private TextView size, className, classInfo, classInfoB;
    private TextView tryNow, buyNow, double11TopMsgRight, double11TopMsg;
    private Context context;
    /**
     * Entry from the latest bind, read by the click listeners at tap time. It becomes null after
     * clearData, and also when a bound column has no entry.
     */
    private CourseFree courseFree;
    private LinearLayout tryNowLayout, buyNowLayout;
    private RelativeLayout topView, double11TopLayout;

    public CourseFreeClassHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        // 班级名称
        className = itemView.findViewById(R.id.tv_mfx_classname);
        // 详情入口
        size = itemView.findViewById(R.id.tv_mfx_size);
        // 班级详情
        classInfo = itemView.findViewById(R.id.tv_mfx_classinfo);
        classInfoB = itemView.findViewById(R.id.tv_mfx_classinfo_b);
        // 试听体验
        tryNow = itemView.findViewById(R.id.tv_mfx_try_now);
        // 立即购买
        buyNow = itemView.findViewById(R.id.tv_mfx_buy_now);
        // 双十一顶部提示
        double11TopLayout = itemView.findViewById(R.id.rl_shuang_11_top);
        double11TopMsg = itemView.findViewById(R.id.tv_shuang_11_top_msg);
        double11TopMsgRight = itemView.findViewById(R.id.tv_shuang_11_top_msg_right);
        // 顶部区域
        topView = itemView.findViewById(R.id.rl_mfx_topview);
        // 试听体验区域
        tryNowLayout = itemView.findViewById(R.id.tv_mfx_try_now_ly);
        // 立即购买
        buyNowLayout = itemView.findViewById(R.id.tv_mfx_buy_now_ly);
        // Sets the starting buy-button background by the app domain. bindData later replaces it in
        // every pay-status branch.
        if (ModelApplication.domain.equals("@med66.com")) {
            buyNowLayout.setBackgroundResource(R.drawable.mfx_btnbg_fc7038);
        } else {
            buyNowLayout.setBackgroundResource(R.drawable.mfx_btnbg_f3381a);
        }

        // Paired with the unregister in clearData; the registration lasts until then.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a page-property map for the subject-details page with the user's chosen major id and
     * name. It adds the tapped button's label and sends the result as a navigation-button click
     * event.
     */
    private void reportClick(String typeName) {
        Map<String, String> properties = ZhuGeTracker.buildPageMap("科目详情", "",
                "", "", AppPreferences.getInstance2().getChooseMajorId(), AppPreferences.getInstance2().getChooseMajorName());
        properties.put("按钮名称", typeName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", properties);
    }

    @Override
    public void clearData() {
        courseFree = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // When the column has no entry, the method returns early and every view keeps the previous
        // entry's content.
        courseFree = courseFreeClume.getCourseFree();

        if (courseFree == null) {
            return;
        }
        // 班级名称
        className.setText(courseFree.getMobileTitle());
        // 班级详情
        if (!TextUtils.isEmpty(courseFree.getAdditionInfo()) && !"null".equals(courseFree.getAdditionInfo())) {
            classInfo.setVisibility(View.VISIBLE);
            classInfo.setText(courseFree.getAdditionInfo());
        } else {
            classInfo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(courseFree.getDescription()) && !"null".equals(courseFree.getDescription())) {
            classInfoB.setVisibility(View.VISIBLE);
            classInfoB.setText(courseFree.getDescription());
        } else {
            classInfoB.setVisibility(View.GONE);
        }

        // 详情
        if (courseFree.getDetailFlag() == 1) {
            size.setVisibility(View.VISIBLE);
            size.setText("详情");
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // subjectID comes from the holder's column type; the other extras come from
                    // the entry.
                    Intent i = new Intent(context, ChooseClassDetailsActivity.class);
                    i.putExtra("subjectID", getColumnType());
                    i.putExtra("courseID", courseFree.getCourseid());
                    i.putExtra("eduSubjectID", courseFree.getEduSubjectID());
                    i.putExtra("mobileTitle", courseFree.getMobileTitle());
                    i.putExtra("courseEduID", courseFree.getCourseEduID());
                    i.putExtra("eduSubjectName", courseFree.getEduSubjectName());
                    context.startActivity(i);
                }
            });
        } else {
            size.setVisibility(View.GONE);
            size.setText("");
            topView.setOnClickListener(null);
        }

        // 试听体验
        if (courseFree.getAppShowStatus() == 1) {
            tryNowLayout.setVisibility(View.VISIBLE);
            tryNowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    reportClick("试听体验");
                    // Opens the course detail for this entry's subject, board and course ids,
                    // passing the column type as the details screen does.
                    CourseNavigator.openCourseDetail(context,
                            courseFree.getEduSubjectID(),
                            courseFree.getEduSubjectName(),
                            courseFree.getBoardID(),
                            courseFree.getCourseid(),
                            courseFree.getCourseEduID(),
                            courseFree.getIsQuestions(),
                            false, getColumnType(), "");
                }
            });
        } else {
            tryNowLayout.setVisibility(View.GONE);
        }

        // 购买
        buyNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                reportClick("购买");
                // Read at tap time from the bound entry, so the action matches the label bindData
                // set for that same status.
                int pay = courseFree.getDouble11PayStatus();
                switch (pay) {
                    case 1:
                        // 定金
                        EventBus.getDefault().post(courseFree, "course_buy_btn");
                        break;
                    // Status 2 ignores taps; bindData shows this state as a grey button.
                    case 2:
                        // 已经支付定金
                        break;
                    case 3:
                        // 尾款
                        MyDouble11Activity.startFrom(context, null);
                        break;
                    default:
                        // 正常
                        EventBus.getDefault().post(courseFree, "course_buy_btn");
                }
            }
        });


        Resources resources = context.getResources();
        // The strip starts hidden, and the free-activity, savings and message checks below can
        // each show it. For example, with no free activity, an empty savePrice and a non-empty
        // double11Msg, it shows only the left message.
        double11TopLayout.setVisibility(View.GONE);
        if (courseFree.getIsFreeActi() == 1) {
            // 免费活动
            double11TopLayout.setVisibility(View.VISIBLE);
            double11TopMsgRight.setText(resources.getString(R.string.free_interest));
        } else if (TextUtils.isEmpty(courseFree.getSavePrice())) {
            double11TopMsgRight.setText("");
        } else {
            // 节省金额
            double11TopLayout.setVisibility(View.VISIBLE);
            double11TopMsgRight.setText(resources.getString(R.string.save_mount) + courseFree.getSavePrice());
        }

        // 双十一提示信息
        if (!TextUtils.isEmpty(courseFree.getDouble11Msg())) {
            double11TopLayout.setVisibility(View.VISIBLE);
            double11TopMsg.setText(courseFree.getDouble11Msg());
        } else {
            double11TopMsg.setText("");
        }

        // 立即购买按钮状态设置
        int pay = courseFree.getDouble11PayStatus();
        switch (pay) {
            case 1:
                // 定金
                buyNow.setText(resources.getString(R.string.pay_deposit));
                buyNow.setTextColor(resources.getColor(R.color.white));
                buyNowLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.mfx_btnbg_f3381a));
                break;
            case 2:
                // 已经支付定金
                buyNow.setText(resources.getString(R.string.payed_deposit));
                buyNow.setTextColor(resources.getColor(R.color.black_777777));
                buyNowLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.mfx_btnbg_d6d6d6));
                break;
            case 3:
                // 尾款
                buyNow.setText(resources.getString(R.string.pay_remain));
                buyNow.setTextColor(resources.getColor(R.color.white));
                buyNowLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.mfx_btnbg_f3381a));
                break;
            default:
                // 正常
                buyNow.setText(courseFree.getPrice() + resources.getString(R.string.yuan));
                buyNow.setTextColor(resources.getColor(R.color.white));
                buyNowLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.mfx_btnbg_f3381a));
                Drawable gih = resources.getDrawable(R.drawable.mfx_btn_gwc);
                // Bounds must be set for setCompoundDrawables to draw the icon; it uses intrinsic
                // width and minimum height.
                gih.setBounds(0, 0, gih.getIntrinsicWidth(), gih.getMinimumHeight());
                buyNow.setCompoundDrawables(gih, null, null, null);
                buyNow.setCompoundDrawablePadding(ExamUtils.dp2px(context, 10));
                return;
        }

        // Reached only for statuses 1 to 3. It removes a cart icon that a recycled row may still
        // have from an earlier default-status bind.
        buyNow.setCompoundDrawables(null, null, null, null);
    }
}

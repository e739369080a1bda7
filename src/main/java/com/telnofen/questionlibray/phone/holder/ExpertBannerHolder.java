/*
 * Shows a list of experts in a ViewPager row with one indicator dot per expert and an ask button.
 * bind stretches the row to screen width, installs the adapter and a page listener, then redraws
 * the dots; the listener moves the enabled dot and tracks the visible expert in currentExpert.
 * Clicking the button opens the ask screen for that expert with a teacher info object and an ask
 * form, unless the expert's id equals the logged-in user's.
 */
package com.telnofen.questionlibray.phone.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.MessageToast;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.phone.adapter.ExpertBannerAdapter;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.util.ScreenUtil;

import java.util.List;
import java.util.Map;

public class ExpertBannerHolder extends BaseViewHolder implements View.OnClickListener {

    private ViewPager bannerPager;//ViewPager对象
    private LinearLayout pointContainer;//点的布局
    /**
     * Index of the dot currently enabled; starts at 0 to match the first dot that refreshPoints
     * enables.
     */
    private int currentPosition = 0;
    private Context context;
    private List<QuestionHeaderBean.ExpertListBean> experts;
    /**
     * Expert the ask button targets; set to the first expert by bind and to the selected page's
     * expert on page change.
     */
    private QuestionHeaderBean.ExpertListBean currentExpert;
    private TextView requestButton;

    public ExpertBannerHolder(View containerView) {
        super(containerView);
        context = containerView.getContext();
        bannerPager = (ViewPager) containerView.findViewById(ResourceIds.Id.vp_mfx_holder);
        pointContainer = (LinearLayout) containerView.findViewById(ResourceIds.Id.ll_point_group);
        requestButton = (TextView) containerView.findViewById(ResourceIds.Id.tv_request_expert);
        requestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (currentExpert != null && context != null) {
            Intent intent = new Intent(context, AskMainActicity.class);
            AskTeacherInfo teacherInfo = new AskTeacherInfo();
            teacherInfo.setHeadUrl(currentExpert.getHeadUrl());
            teacherInfo.setCueWord(currentExpert.getCueWord());
            teacherInfo.setNickName(currentExpert.getNickName());
            teacherInfo.setTopicNameStr(currentExpert.getTopicNameStr());
            // Values are converted with String.valueOf before being stored, so a user id of 42
            // becomes "42".
            teacherInfo.setIsVIP(String.valueOf(currentExpert.getIsVIP()));
            teacherInfo.setUserID(String.valueOf(currentExpert.getUserID()));
            teacherInfo.setSimpleIntroduce(currentExpert.getSimpleIntroduce());
            teacherInfo.setPayMoney(String.valueOf(currentExpert.getPayMoney()));
            teacherInfo.setIsVipFree(String.valueOf(currentExpert.getIsVipFree()));

            intent.putExtra("teacher", teacherInfo);
            String teacherId = String.valueOf(currentExpert.getUserID());
            // Compared as strings against UserSession.userId; on a match the toast is shown and no
            // activity starts and no click is reported.
            if (!TextUtils.isEmpty(teacherId) && teacherId.equals(UserSession.userId)) {
                MessageToast.showToast(context, "不能向自己提问");
                return;
            }
            QuestionForm ask = new QuestionForm();
            ask.setAskType("ask_teacher");
            reportClick("");
            intent.putExtra("AskContent", ask);
            context.startActivity(intent);

        }
    }

    public void bind(List<QuestionHeaderBean.ExpertListBean> experts) {
        // With a null or empty list currentExpert keeps its previous value.
        if (experts != null && experts.size() > 0) {
            currentExpert = experts.get(0);
        }
        this.experts = experts;
        // Order: size the row, then attach the adapter and listener, then rebuild the dots that
        // the listener indexes into.
        adjustItemWidth();
        setupPager();
    }

    /**
     * 调整内部item的width = screenWidth ,height = wrapContent
     */
    private void adjustItemWidth() {
        // getLayoutParams is null when the row has none yet; the resulting exception is caught and
        // the size is left unchanged.
        try {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(context);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupPager() {
        //适配器设置
        bannerPager.setAdapter(new ExpertBannerAdapter(context, experts));
        // The listener reads the dots by position, so it depends on refreshPoints having added one
        // child per expert.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // If no dot exists at the old index, as when refreshPoints built none, nothing is
                // updated, currentExpert included.
                View oldPoint = pointContainer.getChildAt(currentPosition);
                if (oldPoint != null) {
                    // Both dots get the same 18x18 pixel size, 10 pixel left margin and centring
                    // as in refreshPoints; only the enabled state differs between the current dot
                    // and the others.
                    LinearLayout.LayoutParams point_para = new LinearLayout.LayoutParams(18, 18);
                    point_para.leftMargin = 10;
                    point_para.gravity = Gravity.CENTER;
                    oldPoint.setLayoutParams(point_para);
                    oldPoint.setEnabled(false);
                    View newPoint = pointContainer.getChildAt(position);
                    LinearLayout.LayoutParams new_point_para = new LinearLayout.LayoutParams(18, 18);
                    new_point_para.leftMargin = 10;
                    new_point_para.gravity = Gravity.CENTER;

                    newPoint.setLayoutParams(new_point_para);
                    newPoint.setEnabled(true);
                    // Swiping from page 0 to 2 disables dot 0, enables dot 2, and sets
                    // currentPosition to 2 and currentExpert to experts.get(2).
                    currentPosition = position;
                    currentExpert = experts.get(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshPoints();
    }

    /**
     * 刷新点
     */
    private void refreshPoints() {
        // Dots are built only for two or more experts; with one or none the container is hidden.
        if (experts != null && experts.size() > 1 && context != null) {
            pointContainer.setVisibility(View.VISIBLE);
            // Existing dots are removed first so a rebind doesn't append a second set.
            pointContainer.removeAllViews();

            for (int i = 0; i < experts.size(); i++) {
                View pointView = new View(context);
                pointView.setBackgroundDrawable(
                        context.getResources().getDrawable(ResourceIds.DrawableIds.point_main_bg_selector));
                //设置点的位置
                LinearLayout.LayoutParams pointPara;
                // Only the first dot starts enabled, matching the first page the new adapter
                // shows.
                if (i == 0) {
                    pointPara = new LinearLayout.LayoutParams(18,
                            18);
                    pointView.setEnabled(true);
                } else {
                    pointPara = new LinearLayout.LayoutParams(18,
                            18);
                    pointView.setEnabled(false);
                }
                pointPara.leftMargin = 10;
                pointPara.gravity = Gravity.CENTER;
                pointView.setLayoutParams(pointPara);

                pointContainer.addView(pointView);
            }

        } else {
            pointContainer.setVisibility(View.GONE);
        }
    }

    private void reportClick(String str) {
        // Sends the click event with a page tracking map whose fields are all empty, plus one
        // entry holding str.
        Map<String, String> map = ZhuGeTracker.buildPageTrackingMap("", "", "",
                "", "", "");
        map.put("", str);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", map);
    }
}

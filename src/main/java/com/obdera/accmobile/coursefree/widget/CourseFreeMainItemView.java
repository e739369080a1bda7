/*
 * Shows one clickable course banner image whose height depends on the screen width and an
 * image-type ratio. On a tap it logs two tracking events, saves the chosen major to preferences,
 * and then opens either a web page or the main activity, depending on the display field. A null
 * detail is replaced by an empty bean so that the getters can be called.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.activity.CoureFreeWebActivity;
import com.obdera.accmobile.coursefree.entity.gsonBean.MessageDetailBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class CourseFreeMainItemView extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView eduImage;
    private RelativeLayout rootLayout;

    private MessageDetailBean messageDetail;

    public  CourseFreeMainItemView(Context context, MessageDetailBean messageDetail) {
        super(context);
        this.context = context;
        this.messageDetail = messageDetail;
        // An empty bean lets bindData and the click handler call getters without a null detail.
        if (this.messageDetail == null) {
            this.messageDetail = new MessageDetailBean();
        }

        rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_main_major_edu_item, null, false);
        initViews();
        bindData();
    }

    private double getRatio(int index) {
        // Index maps to multiplier: 0 gives 0, 1 gives 0.5, up to 5 gives 3. Any imgType outside 0
        // to 5 throws ArrayIndexOutOfBoundsException.
        double ratios[] = new double[]{0,0.5,1,1.5,2,3};
        return ratios[index];
    }

    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root_view);
        eduImage = (ImageView) rootView.findViewById(R.id.iv_edu);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The first event gets a two-entry map: the major name, plus the subject name
                // prefixed by the bracketed major name.
                Map<String, String> maps = new HashMap<>(2);
                maps.put("所属辅导", messageDetail.getMajorName());
                maps.put("课程名称", "[" + messageDetail.getMajorName() + "]" + messageDetail.getSubjectName());
                ZhuGeTracker.trackEventWithMap("点击-选课中心-课程", maps);
                if (messageDetail != null) {
                    // The major name and id are written to preferences before any navigation
                    // starts.
                    AppPreferences.getInstance2().setChooseMajorName(messageDetail.getMajorName());
                    AppPreferences.getInstance2().setChooseMajorId(messageDetail.getMajorID());
                    trackCourseClick(messageDetail.getMajorID(), messageDetail.getMajorName(), messageDetail.getSubjectName(), "", "", "", "");
                }
                // Display 2 opens the detail's URL in the web activity. Display 1 opens
                // MainActivity with target "tab_select". Any other value only tracks the click.
                if (2 == messageDetail.getDisplay()) {
                    CoureFreeWebActivity.startCourseFreeWeb(context, messageDetail.getUrl());
                } else if (1 == messageDetail.getDisplay()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("target", "tab_select");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 点击课程上报
     *
     * @param majorId    专业Id
     * @param majorName  专业名称
     * @param courseName 课程名称
     * @param teacher    课程老师
     */
    private void trackCourseClick(String majorId, String majorName, String courseName, String teacher, String courseIntro, String courseCslx, String erpCourseId) {
        // Starts from the shared page map for this page and adds five course fields. The single
        // caller passes empty strings for the last four.
        Map<String, String> maps = ZhuGeTracker.buildPageMap("选课中心", "", "", "", majorId, majorName);
        maps.put("课程名称", courseName);
        maps.put("课程讲师", teacher);
        maps.put("课程介绍",courseIntro);
        maps.put("课程类型",courseCslx);
        maps.put("课程标签",erpCourseId);
        ZhuGeTracker.trackEventWithDevice("APP-点击-查看课程", maps);
    }

    private void bindData() {
        //（高度计算方法）=（屏幕宽度-30）/23*7*显示比例
        double imgRatio = getRatio(messageDetail.getImgType());
        // For example, screen 1080 gives width 1050. 1050 / 23 is 45 with integer division, and
        // times 7 gives 315. imgType 3 then gives ratio 1.5, so the height is 472.5, cast to 472.
        int width = ScreenUtils.getScreenWidth(context) - 30;
        double imgHeight = width / 23 * 7;
        // imgType 0 maps to ratio 0, which is replaced by 1 so the image never gets zero height.
        if (imgRatio <= 0) {
            imgRatio = 1;
        }
        imgHeight = imgHeight * imgRatio;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) imgHeight);
        rootLayout.setLayoutParams(lp);
        if (eduImage != null) {
            // The image is loaded through the application context, stretched to fit, with a
            // placeholder drawable until it arrives. trim() requires a non-null image URL.
            GlideImageUtil.displayUrlStretched(ModelApplication.appContext, eduImage, messageDetail.getImg().trim(), R.drawable.mfx_image_mrt_da);
        }
    }

    public View getView() {
        return rootView;
    }
}

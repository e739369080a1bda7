/*
 * Shows a header image and a title from the first course message of the column. A non-empty image
 * URL is loaded through GlideImageUtil with a placeholder. Otherwise the view's Glide request is
 * cleared and the placeholder is set directly. When the list is null, both views keep the previous
 * bind's content.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.home.utils.GlideImageUtil;

import java.util.List;

/**
 * 模块图片和标题
 */
public class CourseImageHolder extends ColumnViewHolder {

    private Context context;
    private TextView title;
    private ImageView titleImage;

    public CourseImageHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        titleImage = itemView.findViewById(R.id.iv_title);
        context = itemView.getContext();
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        List<CourseMessage> classMessageList = courseFreeClume.getCourseMessage();
        if (classMessageList != null) {
            // Only the first message is used; a null first element leaves both views unchanged.
            CourseMessage courseMessage = classMessageList.get(0);
            if (courseMessage != null) {
                // 显示头部图片
                if (!TextUtils.isEmpty(courseMessage.getContextImg())) {
                    GlideImageUtil.displayUrl(context, titleImage, courseMessage.getContextImg(), R.drawable.p_mrt_bg2_1);
                } else {
                    // Clearing first keeps an earlier load for a recycled row from finishing later
                    // and covering the placeholder.
                    Glide.clear(titleImage);
                    titleImage.setImageResource(R.drawable.p_mrt_bg2_1);
                }
                // 显示标题
                title.setText(courseMessage.getTitle());
            }
        }
    }
}

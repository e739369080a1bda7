/*
 * Row view for a teacher: avatar, name, cue word, introduction, topics and a label. The
 * constructor inflates the item layout, hides its rl_use_money part and adds it with a top margin.
 * setTeacher then fills the fields from an AskTeacherInfo, adds a badge when the teacher is VIP
 * free, loads the avatar and makes a tap on it open the personal page. The fields are public, so
 * owners can change them directly.
 */
package com.telnofen.questionlibray.ask.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.common.util.ImageLoader2;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

/**
 * 官方问答:讲师栏View
 */
public class AskTeacherView extends RelativeLayout {
    public Context context;
    /**
     * 父View
     */
    private View rootView;
    /**
     * 老师头像View
     */
    public CircleImageView avatarView;
    /**
     * 老师名字
     */
    public TextView nameView;
    /**
     * 老师话题
     */
    public TextView disView;
    /**
     * 老师简介
     */
    public TextView eduView;
    /**
     * 关注人数或擅长领域
     */
    public TextView adeptView;
    /**
     * 文字
     */
    public TextView zjView;
    /**
     * 构造
     * @param context 上下文
     */
    public AskTeacherView(Context context) {
        super(context);
        this.context = context;
        // Inflated without attaching, so its layout parameters are set explicitly below before the
        // view is added.
        rootView = LayoutInflater.from(context).inflate(ResourceIds.Layout2.ask_teacher_item, null, false);
        // 讲师名字
        nameView = (TextView) rootView.findViewById(ResourceIds.Id.tv_teachername);
        disView = (TextView) rootView.findViewById(ResourceIds.Id.tv_teacherdis);
        // 老师简介
        eduView = (TextView) rootView.findViewById(ResourceIds.Id.tv_teacheredu);
        // 擅长领域
        adeptView = (TextView) rootView.findViewById(ResourceIds.Id.tv_teacheradept);
        // 讲师头像
        avatarView = (CircleImageView) rootView.findViewById(ResourceIds.Id.iv_teacher);
        //更多
        zjView = (TextView) rootView.findViewById(ResourceIds.Id.tv_zj);
        //使用答案隐藏
        rootView.findViewById(ResourceIds.Id.rl_use_money).setVisibility(GONE);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Adds ten dp of margin above the row and ten dp of padding below it, converted to pixels.
        layoutParams.setMargins(0, AppStatus.dp2px(10), 0, 0);
        setPadding(0, 0, 0, AppStatus.dp2px(10));
        rootView.setLayoutParams(layoutParams);
        addView(rootView);
    }
    /**
     * 设置讲师信息
     */
    public void setTeacher(final AskTeacherInfo teacher) {
        nameView.setText(teacher.getNickName());
        // Empty or "null" values are skipped, so the view keeps the text it already had.
        setTextIfValid(eduView,teacher.getSimpleIntroduce());
        setTextIfValid(adeptView,teacher.getTopicNameStr());
        // 设置话题
        String cueWord = teacher.getCueWord();
        //是否是畅视会员
        if("1".equals(teacher.getIsVipFree()) && !TextUtils.isEmpty(cueWord)){
            // The badge appears only when getIsVipFree is "1" and the cue word is not empty.
            // setCompoundDrawables needs bounds, so they are set to the drawable's minimum size.
            Drawable drawable= context.getResources().getDrawable(ResourceIds.DrawableIds.icon_cshy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            disView.setCompoundDrawables(drawable, null, null, null);
        }else{
            // Cleared otherwise, so a reused view does not keep an old badge.
            disView.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(cueWord)) {
            disView.setVisibility(VISIBLE);
            disView.setText(cueWord);
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift when there is no cue
            // word.
            disView.setVisibility(INVISIBLE);
        }
        // 设置头像
        zjView.setVisibility( VISIBLE);
        if (!TextUtils.isEmpty(teacher.getHeadUrl())){
            // When context is null the method returns here, and the avatar click handler below is
            // not set.
            if (context == null) {
                Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
                return;
            }
            // The URL is trimmed, and image_mrtx is passed as the fallback image.
            ImageLoader2.loadImage(context,avatarView, teacher.getHeadUrl().trim(),ResourceIds.DrawableIds.image_mrtx);
            avatarView.invalidate();
        }
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the personal page for the teacher's user id; each call replaces any
                // earlier listener.
                PersonalActivity.goToMineActivity(context, 2, teacher.getUserID());
            }
        });
    }
    /**
     * 某TextView设置值
     * @param view 控件
     * @param value 值
     */
    private void setTextIfValid(TextView view,String value){
        // Rejects the literal text "null" as well as empty values.
        if(!StringUtil2.isEmpty(value)
                && !"null".equals(value)){
            view.setText(value);
        }
    }
}

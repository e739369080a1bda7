/*
 * Binds a list of AskTeacherInfo into teacher cards showing name, introduction, topics, price, a
 * free-explanation note, a tip line with an optional VIP icon, and an avatar. Tapping a card hands
 * its AskTeacherInfo to the ValueCallback. The context captured in onCreateViewHolder is used both
 * for image loading and for the lazily built icon, so both rely on a holder having been created
 * first. Text and visibility are set on each bind so recycled holders don't show an earlier
 * teacher's values.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.callback.ValueCallback;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {

    /**
     * May be left null; taps are then ignored.
     */
    private ValueCallback<AskTeacherInfo> listener;

    private Context context;

    public void setListener(ValueCallback<AskTeacherInfo> listener) {
        this.listener = listener;
    }

    /**
     * Kept by reference; a null list gives zero items.
     */
    private List<AskTeacherInfo> teachers;

    public void setTeachers(List<AskTeacherInfo> teachers) {
        this.teachers = teachers;
    }

    @Override
    public int getItemCount() {
        if (teachers == null) {
            return 0;
        }
        return teachers.size();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.ask_teacher_item, parent, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        final AskTeacherInfo info = teachers.get(position);
        holder.nameView.setText(info.getNickName());
        // Reused holders show no text when the value is empty, because setTextSafe
        // clears the view for empty strings.
        setTextSafe(holder.educationView, info.getSimpleIntroduce());
        setTextSafe(holder.specialtyView, info.getTopicNameStr());
        //专家的标识
        holder.expertTagView.setVisibility(View.VISIBLE);

        //价格
        holder.payMoneyView.setText(info.getPayMoney());
        //免费讲解
        if (!TextUtils.isEmpty(info.getExpertFreeAlert())) {
            // Prefixed with a middle dot; an empty alert clears the view so a reused holder shows
            // no old note.
            holder.freeDescView.setText("·" + info.getExpertFreeAlert());
        } else {
            holder.freeDescView.setText("");
        }
        //老师提示语
        String teacherTip = info.getCueWord();
        //会员免费且有提示语时显示图标
        if ("1".equals(info.getIsVipFree()) && !TextUtils.isEmpty(teacherTip)) {
            holder.districtView.setCompoundDrawables(getExpertIcon(), null, null, null);
        } else {
            holder.districtView.setVisibility(View.INVISIBLE);
            holder.districtView.setCompoundDrawables(null, null, null, null);
        }
        //老师提示语
        if (!TextUtils.isEmpty(teacherTip)) {
            holder.districtView.setVisibility(View.VISIBLE);
            holder.districtView.setText(teacherTip);
        } else {
            holder.districtView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            if (context == null) {
                Logger.warn("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
                return;
            }
            // The URL is trimmed before loading. image_mrtx serves as the placeholder while the
            // image loads and as the avatar when there is no URL.
            ImageLoader2.loadImageWithPlaceholder(context, holder.avatarView, info.getHeadUrl().trim(), ResourceIds.DrawableIds.image_mrtx);
        } else {
            holder.avatarView.setImageResource(ResourceIds.DrawableIds.image_mrtx);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(info);
                }
            }
        });
    }

    /**
     * Built once on first use and shared by every row.
     */
    private Drawable expertIcon;

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so they are set to the
     * drawable's minimum size before it is cached.
     */
    private Drawable getExpertIcon() {
        if (expertIcon == null) {
            expertIcon = context.getResources().getDrawable(ResourceIds.DrawableIds.icon_cshy);
            expertIcon.setBounds(0, 0, expertIcon.getMinimumWidth(), expertIcon.getMinimumHeight());
        }
        return expertIcon;
    }

    /**
     * Clears the view for text that StringUtil2.isEmpty reports empty and for the literal "null".
     * For example, a server value of "null" shows as blank.
     */
    private void setTextSafe(TextView tvIntroduce, String simpleIntroduce) {
        if (!StringUtil2.isEmpty(simpleIntroduce) && !"null".equals(simpleIntroduce)) {
            tvIntroduce.setText(simpleIntroduce);
        } else {
            tvIntroduce.setText("");
        }
    }

    /**
     * Looks up the row's views once so each bind only sets values.
     */
    public class TeacherViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;  // 老师头像
        public TextView nameView;           // 老师名字
        public TextView educationView;      // 老师个人简介代替
        public TextView specialtyView;      // 擅长科目
        public TextView districtView;       // 提示语

        public TextView expertTagView;      // "专家"的标识
        public RelativeLayout payLayout;    // 价格布局

        public TextView payMoneyView;       // 价格
        public TextView freeDescView;       // 描述

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.Id.tv_teachername);
            districtView = itemView.findViewById(ResourceIds.Id.tv_teacherdis);
            educationView = itemView.findViewById(ResourceIds.Id.tv_teacheredu);
            specialtyView = itemView.findViewById(ResourceIds.Id.tv_teacheradept);
            avatarView = itemView.findViewById(ResourceIds.Id.iv_teacher);
            expertTagView = itemView.findViewById(ResourceIds.Id.tv_zj);

            //价格，描述
            payLayout = itemView.findViewById(ResourceIds.Id.rl_use_money);
            payMoneyView = itemView.findViewById(ResourceIds.Id.tv_use_money);
            freeDescView = itemView.findViewById(ResourceIds.Id.tv_free_disc);
        }
    }
}

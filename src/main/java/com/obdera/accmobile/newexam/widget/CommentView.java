/*
 * Shows one entry from a question's comment list as a row: the author's avatar loaded with Glide,
 * name, level, comment text and time. The constructor inflates the row layout into this view and
 * binds its children. loadData fills them from a CommentListBean and keeps the bean, so taps on
 * the row or on tv_comment can open StudentEvaluateActivity for that bean's question ID.
 */
package com.obdera.accmobile.newexam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;

/**
 * 接收评价消息的 组件
 */

public class CommentView extends RelativeLayout implements View.OnClickListener {

    private ImageView ivPraiseHeader;
    private TextView tvPraiseName;
    private TextView tvLevel;
    private TextView tvPraiseTitle;
    private TextView tvPraiseDate;
    private TextView tvComment;
    private TextView tvPraise;
    /**
     * Set only by loadData with a non-null bean; both click handlers read its question ID, so data
     * must be loaded before the row is tapped.
     */
    CommentForQuesDetailsBean.CommentListBean mCommentListBean;

    public CommentView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // With attachToRoot true, inflate returns this view itself, so the listener set below on
        // inflate covers the whole row.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.newexam_answer_result_detail_comment_item, this, true);

        ivPraiseHeader = (ImageView) findViewById(R.id.iv_praise_header);
        tvPraiseName = (TextView) findViewById(R.id.tv_praise_name);
        tvPraiseTitle = (TextView) findViewById(R.id.tv_praise_title);
        tvLevel = (TextView) findViewById(R.id.level_tv);
        tvPraiseDate = (TextView) findViewById(R.id.tv_praise_date);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvComment.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);

                StudentEvaluateActivity.start(getContext(),mCommentListBean.getQuestionID());
            }
        });
    }

    public void loadData(CommentForQuesDetailsBean.CommentListBean bean) {
        // A null bean is ignored: the views and the stored bean keep their previous values.
        if (bean != null) {
            this.mCommentListBean = bean;
            Glide.with(getContext()).load(bean.getMemImg()).into(new GlideDrawableImageViewTarget(ivPraiseHeader));
            tvPraiseName.setText(bean.getFromName());
            tvPraiseTitle.setText(bean.getContent());
            // Example: a grade of 3 shows as LV3.
            tvLevel.setText("LV" + bean.getGradeCur());
            tvPraiseDate.setText(bean.getLastTime());
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_comment:
                StudentEvaluateActivity.start(getContext(),mCommentListBean.getQuestionID());
                break;
        }
    }

}

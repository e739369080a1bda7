/*
 * Shows one question card in the search results. initViews inflates the layout and caches its
 * child views. bind then fills them from a QaquestionListBean: the type label comes from
 * questionType, and the time and answer count come from ansAcceptFlag. The action button's text,
 * colour and listener depend on that flag, the type, the payment fields and whether the current
 * user asked or answered. bind first clears the avatars and the button's tag and listener, so a
 * re-bound view keeps none of these from its last bean, and a tap on the whole card opens the
 * question detail and logs a tracking event.
 */
package com.obdera.accmobile.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.framework.util.StringUtils;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.HashMap;
import java.util.Map;

public class AnswerQuesView extends LinearLayout {
    private Context context;

    private ImageView imageView;

    private TextView titleView;
    //抢答状态
    private TextView actionView;
    private TextView timeView;
    //问题类型
    private TextView typeView;
    //答题人数
    private TextView countView;
    //多个头像布局
    private LinearLayout whoLayout;

    public AnswerQuesView(Context context) {
        super(context);
        initViews(context);
    }

    public AnswerQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerQuesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor calls this, and bind relies on the fields it sets.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_anwser_question_item, this, true);
        imageView = (ImageView) findViewById(R.id.iv_have_image);
        actionView = (TextView) findViewById(R.id.tv_main_topic_now);
        whoLayout = (LinearLayout) findViewById(R.id.ll_main_topic_who);
        timeView = (TextView) findViewById(R.id.tv_main_topic_time);
        typeView = (TextView) findViewById(R.id.tv_search_topic_type);
        titleView = (TextView) findViewById(R.id.tv_main_topic_title);
        countView = (TextView) findViewById(R.id.tv_person_num);


    }

    /**
     * View.setBackground, used below, needs API level 16.
     */
    @TargetApi(16)
    public void bind(final QaquestionListBean bean) {
        titleView.setText(Html.fromHtml(bean.getQuestionTitle()));
        timeView.setText(bean.getAnsAcceptTime());
        // The time shows only for accept flags 3 and 4; INVISIBLE still keeps its space in the
        // layout.
        if ("3".equals(bean.getAnsAcceptFlag()) || "4".equals(bean.getAnsAcceptFlag())) {
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(View.INVISIBLE);
        }
        if (ContentUtils.hasImage(bean.getQuestionContent())) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        whoLayout.removeAllViews();
        actionView.setTag(-1);
        actionView.setOnClickListener(null);
        actionView.setClickable(false);
        String questionType = bean.getQuestionType();
        // A questionType outside 1, 2 and 3 leaves the label exactly as the previous bind set it.
        if ("1".equals(questionType)) {
            typeView.setText("悬赏问题");
            Drawable bmp = getResources().getDrawable(R.drawable.icon_reward);
            bmp.setBounds(0, 0, bmp.getMinimumWidth(), bmp.getMinimumHeight());
            // setCompoundDrawables draws with the bounds set just above; without them the icon has
            // no size.
            typeView.setCompoundDrawables(bmp, null, null, null);
            typeView.setVisibility(VISIBLE);
        } else if ("2".equals(questionType)) {
            typeView.setText("专家问题");
            Drawable bmp1 = getResources().getDrawable(R.drawable.icon_zj);
            bmp1.setBounds(0, 0, bmp1.getMinimumWidth(), bmp1.getMinimumHeight());
            typeView.setCompoundDrawables(bmp1, null, null, null);
            typeView.setVisibility(VISIBLE);
        } else if ("3".equals(questionType)) {
            typeView.setVisibility(View.GONE);
        }
        String ansAcceptFlag = bean.getAnsAcceptFlag();
        if ("1".equals(ansAcceptFlag) || "2".equals(ansAcceptFlag)) {
            // answerCount must be a decimal integer here, or parseInt throws
            // NumberFormatException.
            NameView view = new NameView(getContext(), Integer.parseInt(bean.getAnswerCount()), 3);
            whoLayout.addView(view.getView());
            // The comparison uses the question library's UserSession, not the app's UserSession
            // class.
            if (!TextUtils.isEmpty(bean.getAskUserID()) && bean.getAskUserID().equals(com.telnofen.questionlibray.common.config.UserSession.userId)) {//问题是自己提问
                actionView.setText("已抢答");
            } else {
                actionView.setText("立即抢答");
            }
            actionView.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_read));
        } else if ("3".equals(ansAcceptFlag) || "4".equals(ansAcceptFlag)) {
            // countView is set only for flags 3 and 4, so other flags show whatever text it
            // already had.
            countView.setText("已有" + bean.getAnswerCount() + "人抢答 ");
            if ("3".equals(questionType)) {
                actionView.setText("点击查看");
                actionView.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));

            } else if ("2".equals(questionType)) {//专家问题类型
                // An expert answer opens as "点击查看" when it is paid for, or when the current user
                // answered or asked it. A payFlag other than "0", "1" or empty, with no user
                // match, sets nothing here, so the button keeps its previous text and background.
                if ("1".equals(bean.getPayFlag())
                        || (!TextUtils.isEmpty(bean.getAnswerUserId()) && bean.getAnswerUserId().equals(com.telnofen.questionlibray.common.config.UserSession.userId))
                        || (!TextUtils.isEmpty(bean.getAskUserID()) && bean.getAskUserID().equals(com.telnofen.questionlibray.common.config.UserSession.userId))) {
                    actionView.setText("点击查看");
                    actionView.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if ("0".equals(bean.getPayFlag()) || StringUtils.isEmpty(bean.getPayFlag())) {
                    // 未付费：有金额时显示付费查看
                    if ("0".equals(bean.getPayMoney()) || StringUtils.isEmpty(bean.getPayMoney()) || "null".equals(bean.getPayMoney())) {
                        // A payMoney of "0", empty or the literal text "null" counts as free. Any
                        // other amount, such as "5", shows "5元偷偷看" on a yellow background.
                        actionView.setText("点击查看");
                        actionView.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
                    } else {
                        actionView.setText(bean.getPayMoney() + "元偷偷看");

                        actionView.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_yellow));
                    }
                    // Only the unpaid expert branch sets a button listener; other states have none.
                    actionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            // The button opens the detail screen through FaqDetailActivity.start,
                            // while the card click below builds its own intent.
                            FaqDetailActivity.start(getContext(), bean.getQuestionID());
                        }
                    });
                }
            }
        }

        /**
         * 设置跳转
         * */
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The question id travels under the "questionId" extra.
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                intent.putExtra("questionId", bean.getQuestionID());
                getContext().startActivity(intent);
                Map<String, String> map = new HashMap<String, String>();
                // The keyword is read when the card is tapped, not when it was bound.
                map.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                map.put("标题", bean.getQuestionTitle());
                map.put("卡片名称", "全部-问答");
                map.put("URL", "");
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", map);

            }
        });
    }

}

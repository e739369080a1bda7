/*
 * Binds Q&A search results. Each row shows the title as HTML, an accept time, an image marker, a
 * type badge, an answer-count area and an action button. The button's text and background depend
 * on the accept flag, the question type, the pay flag, the price, and whether the session user
 * asked or answered the question. Tapping a row opens FaqDetailActivity with the question id and
 * logs a click event with the search keyword. In one pay branch the button also gets its own
 * listener. The context is captured in createHolder and used throughout binding.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.framework.util.StringUtils;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.submit.ContentUtils;
import com.telnofen.questionlibray.mine.widget.NameView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchQuestionAdapter extends RecyclerView.Adapter {
    private List<QaquestionListBean> items;
    private Context context;

    public SearchQuestionAdapter(List<QaquestionListBean> items) {
        this.items = items;
    }

    /**
     * The parameter named pos receives the view type from onCreateViewHolder and is not used.
     */
    public QuestionViewHolder createHolder(ViewGroup parent, int pos) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_anwser_question_item, parent, false);
        return new QuestionViewHolder(itemView);
    }

    public void bindViewHolder(QuestionViewHolder holder, int pos) {
        QaquestionListBean questionListBean = items.get(pos);
        String title=questionListBean.getQuestionTitle();
        // Html.fromHtml renders markup in the title.
        holder.titleView.setText(Html.fromHtml(title));
        holder.timeView.setText(questionListBean.getAnsAcceptTime());
        // The time is shown only for accept flags "3" and "4"; INVISIBLE keeps its space in the
        // layout.
        if ("3".equals(questionListBean.getAnsAcceptFlag()) || "4".equals(questionListBean.getAnsAcceptFlag())) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
        }
        //是否有图片
        if (ContentUtils.hasImage(questionListBean.getQuestionContent())) {
            holder.hasImageView.setVisibility(View.VISIBLE);

        } else {
            holder.hasImageView.setVisibility(View.INVISIBLE);
        }
        // Holders are reused: clear the name views, the count text, the pay tag and pay listener
        // before the branches below set them again.
        holder.whoLayout.removeAllViews();
        holder.personNumView.setText("");
        holder.payButton.setTag(-1);
        holder.payButton.setOnClickListener(null);
        holder.payButton.setClickable(false);
        String type = questionListBean.getQuestionType();
        Drawable drawable;
        // Type "1" and type "2" each get a labelled badge with an icon, and type "3" hides it. Any
        // other type leaves typeView as a previous bind left it.
        if ("1".equals(questionListBean.getQuestionType())) {
            holder.typeView.setText("悬赏问题");
            drawable = context.getResources().getDrawable(R.drawable.icon_reward);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.typeView.setCompoundDrawables(drawable, null, null, null);
            holder.typeView.setVisibility(View.VISIBLE);
        } else if ("2".equals(questionListBean.getQuestionType())) {
            holder.typeView.setText("专家问题");
            drawable = context.getResources().getDrawable(R.drawable.icon_zj);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.typeView.setCompoundDrawables(drawable, null, null, null);
            holder.typeView.setVisibility(View.VISIBLE);
        } else if ("3".equals(questionListBean.getQuestionType())) {
            holder.typeView.setVisibility(View.GONE);
        }
        String accept = questionListBean.getAnsAcceptFlag();
        // Flags "1" and "2" add one NameView built from the answer count, which must parse as an
        // int or parseInt throws.
        if ("1".equals(accept) || "2".equals(accept)) {
            holder.whoLayout.addView(new NameView(context, Integer.parseInt(questionListBean.getAnswerCount()), 3).getView());
            // The isEmpty check comes first so equals is never called on a null asker id. The
            // button reads "已抢答" for the asker and "立即抢答" for anyone else.
            if (!TextUtils.isEmpty(questionListBean.getAskUserID()) && questionListBean.getAskUserID().equals(UserSession.userId))
            {
                holder.payButton.setText("已抢答");
            } else {
                holder.payButton.setText("立即抢答");
            }

            Drawable back = context.getResources().getDrawable(R.drawable.choose_button_bg_read);
            holder.payButton.setBackground(back);
        } else if ("3".equals(accept) || "4".equals(accept)) {
            // Only flags 3 and 4 fill personNumView; other flags keep the cleared text.
            holder.personNumView.setText("已有" + questionListBean.getAnswerCount() + "人抢答 ");
            // Type "3" always gets the blue "点击查看" button.
            if ("3".equals(type)) {
                holder.payButton.setText("点击查看");
                Drawable back = context.getResources().getDrawable(R.drawable.choose_button_bg_blue);
                holder.payButton.setBackground(back);
            } else if ("2".equals(type)) {
                // For type "2" the answer is viewable when the pay flag is "1" or when the session
                // user is the answerer or the asker.
                if ("1".equals(questionListBean.getPayFlag()) || (!TextUtils.isEmpty(questionListBean.getAnswerUserId()) && questionListBean.getAnswerUserId().equals(UserSession.userId))
                        || (!TextUtils.isEmpty(questionListBean.getAskUserID()) && questionListBean.getAskUserID().equals(UserSession.userId)))
                {
                    holder.payButton.setText("点击查看");
                    Drawable back = context.getResources().getDrawable(R.drawable.choose_button_bg_blue);
                    holder.payButton.setBackground(back);
                } else if ("0".equals(questionListBean.getPayFlag()) || StringUtils.isEmpty(questionListBean.getPayFlag())) {
                    // A price of "0", empty or "null" counts as free and gets the blue button.
                    // Otherwise the price is shown, for example "5" becomes "5元偷偷看" on the yellow
                    // button.
                    if ("0".equals(questionListBean.getPayMoney()) || StringUtils.isEmpty(questionListBean.getPayMoney()) || "null".equals(questionListBean.getPayMoney())) {
                        holder.payButton.setText("点击查看");
                        Drawable back = context.getResources().getDrawable(R.drawable.choose_button_bg_blue);
                        holder.payButton.setBackground(back);
                    } else {
                        holder.payButton.setText(questionListBean.getPayMoney() + "元偷偷看");
                        Drawable back = context.getResources().getDrawable(R.drawable.choose_button_bg_yellow);
                        holder.payButton.setBackground(back);
                    }

                    // Both the free and the priced cases reach this point; the listener reads the
                    // position back from this tag.
                    holder.payButton.setTag(pos);
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            int position = (int) v.getTag();
                            // Paying opens the detail screen; only rows reaching this branch get
                            // this listener.
                            FaqDetailActivity.start(context, items.get(position).getQuestionID());
                        }
                    });
                }


            }

        }

        // The row listener reads the position from the tag, as the button listener does.
        holder.itemView.setTag(pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int position = (int) v.getTag();
                Intent intent = new Intent(context, FaqDetailActivity.class);
                intent.putExtra("questionId", items.get(position).getQuestionID());
                context.startActivity(intent);
                Map<String,String> maps=new HashMap<String, String>();
                maps.put("搜索词",SearchHistoryManager.getInstance().getKeyword());
                maps.put("标题",items.get(position).getQuestionTitle());
                // The card name is fixed for this adapter, unlike the book adapter's settable
                // name.
                maps.put("卡片名称","问答");
                maps.put("URL","");
                //计数
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）",maps);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns QuestionViewHolder.
        bindViewHolder((QuestionViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout whoLayout;
        private TextView titleView;
        private TextView personNumView;
        private TextView timeView;

        private TextView typeView;
        private ImageView hasImageView;
        private TextView payButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            personNumView = (TextView) itemView.findViewById(R.id.tv_person_num);
            hasImageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
            // The action "button" is a TextView whose text, background, tag and listener are all
            // reset and set again in bindViewHolder.
            payButton = (TextView) itemView.findViewById(R.id.tv_main_topic_now);
            whoLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_topic_who);
            timeView = (TextView) itemView.findViewById(R.id.tv_main_topic_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_search_topic_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_main_topic_title);
        }
    }
}

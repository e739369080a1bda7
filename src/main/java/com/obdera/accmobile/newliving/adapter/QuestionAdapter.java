/*
 * Shows questions from viewers, each row with the asker's avatar and name, the question text with
 * emoji, and a nested list of that question's answers. Every bind builds a fresh AnswerAdapter for
 * the row's answer list and attaches it with a new layout manager to the nested RecyclerView.
 * Tapping a row reports its position to the CountCallback. The row count is taken from the
 * questions list, and while that list is null the adapter shows no rows.
 */
package com.obdera.accmobile.newliving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newliving.callback.CountCallback;
import com.obdera.accmobile.newliving.entity.QuesitionAndAnswer;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 功能介绍: 客户端提问展示的适配器
 */
public class QuestionAdapter extends RecyclerView.Adapter {
    private ArrayList<QuesitionAndAnswer> questions;
    /**
     * Passed in by the constructor and used for image loading, emoji building and the nested
     * answer adapters.
     */
    private Context context;
    /**
     * Called without a null check when a row is tapped.
     */
    private CountCallback listener;

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView contentView;
        private final RecyclerView answersView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.new_live_quesition_head_iv);
            nameView = (TextView) itemView.findViewById(R.id.new_live_quesition_name_tv);
            contentView = (TextView) itemView.findViewById(R.id.new_live_quesition_content_tv);
            answersView = (RecyclerView) itemView.findViewById(R.id.new_live_quesition_answer_recyclerView);
        }
    }

    public QuestionAdapter(Context context) {
        this.context = context;

    }

    public QuestionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.new_live_quesition_recycler_item_layout, null);
        return new QuestionViewHolder(view);
    }

    public void bindHolder(QuestionViewHolder holder, final int position) {
        // The placeholder drawable is shown while the avatar loads or when it cannot be loaded.
        ImageLoader2.loadImageWithPlaceholder(context, holder.avatarView, questions.get(position).getQuestion().getUserAvatar(), R.drawable.zhibo_avatar);
        holder.nameView.setText(questions.get(position).getQuestion().getQuestionUserName());

        // Question content goes through the same emoji conversion as the answers shown below it.
        SpannableString spannableString = new SpannableString(questions.get(position).getQuestion().getContent());
        holder.contentView.setText(EmojiUtils.buildEmojiText(context, spannableString));

        // A new adapter and layout manager are attached on each bind, so a recycled row never
        // keeps the previous question's answers.
        final AnswerAdapter adapter = new AnswerAdapter(context, questions.get(position).getAnswerList());
        holder.answersView.setLayoutManager(new DLLinearLayoutManager(context));
        holder.answersView.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The position captured at bind time is what the callback receives.
                listener.onCountChanged(position);
            }
        });
    }

    public void setListener(CountCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero while no question list is held.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

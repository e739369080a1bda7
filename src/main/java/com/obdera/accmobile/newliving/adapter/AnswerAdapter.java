/*
 * Shows the answers to one question as a list, one row per answer holding its content text. The
 * answer list is handed in through the constructor and read directly on each bind, so the list
 * reference the caller holds is the data the adapter shows. Each row's text is wrapped in a
 * spannable string and passed through the emoji utility before display.
 */
package com.obdera.accmobile.newliving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.obdera.accmobile.R;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;

import java.util.ArrayList;

/**
 * 功能介绍: 客户端答疑列表的文本的适配器
 */
public class AnswerAdapter extends RecyclerView.Adapter {
    /**
     * Read on every bind and count; a null list makes the adapter report zero rows.
     */
    private ArrayList<Answer> answers;
    private Context context;

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView contentView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.new_live_answer_item_name_iv);
            contentView = (TextView) itemView.findViewById(R.id.new_live_answer_item_content_tv);
        }
    }

    public AnswerAdapter(Context context, ArrayList<Answer> answers) {
        this.context = context;
        this.answers = answers;
    }

    public AnswerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.new_live_item_answer_recycler_item, null);
        return new AnswerViewHolder(view);
    }

    public void bindHolder(AnswerViewHolder holder, int position) {
        // Only the content text is bound.
        SpannableString spannableString = new SpannableString(answers.get(position).getContent());
        // The context from the constructor is used to build the emoji text.
        holder.contentView.setText(EmojiUtils.buildEmojiText(context, spannableString));

    }

    @Override
    public int getItemCount() {
        // Zero when no list was passed, so a null answer list shows nothing rather than failing.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}

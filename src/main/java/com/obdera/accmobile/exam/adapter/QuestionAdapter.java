/*
 * Shows each question's content as plain text in a RecyclerView row and passes taps out by
 * position to an optional listener; the list is held as given, not copied. The constructor takes
 * the list first and the context second, unlike the sibling adapters.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.Question;

import java.util.List;

/**
 * 错题（收藏）试题列表：题干的文字
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {

    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

    private final List<Question> questions;
    private final Context context;
    private OnQuestionClickListener listener;

    public QuestionAdapter(List<Question> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, R.layout.ebook_simple_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String content = questions.get(position).getContent();
        // Content is HTML: fromHtml drops tags and decodes entities, and trim removes the line
        // breaks it adds after block tags, so "<p>1&lt;2</p>" shows as "1<2". Null content shows
        // as empty.
        holder.content.setText(content == null ? "" : Html.fromHtml(content).toString().trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return questions == null ? 0 : questions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            // Hides the icon; only the main text slot is filled, and the extra slot is never set
            // here.
            itemView.findViewById(R.id.ebook_item_icon).setVisibility(View.GONE);
            content = (TextView) itemView.findViewById(R.id.ebook_item_text);
        }
    }
}

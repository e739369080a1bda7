/*
 * Renders a list of FAQ entries: each row shows the asker's name and question content, shows the
 * answer block with answerer name and HTML-rendered answer only for answered entries, and forwards
 * taps on the ask-again view to an OnFaqClickListener set by the caller. Rows are recycled through
 * a FaqHolder kept in the view tag, so every field whose state can differ between entries is set
 * again on each getView call.
 */
package com.obdera.accmobile.scan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.scan.entity.ScanFaq;
import com.obdera.baseui.widget.ExamView;

import java.util.List;

/**
 * 智能扫描有谁要问Adapter
 *
 */
public class ScanFaqAdapter extends BaseAdapter {
    private Context context;
    private List<ScanFaq> faqs;
    OnFaqClickListener faqClickListener;

    public interface OnFaqClickListener {
        void onFaqClick(ScanFaq faq);
    }

    public ScanFaqAdapter(Context context, List<ScanFaq> faqs) {
        super();
        this.context = context;
        this.faqs = faqs;
    }

    public void setOnFaqClickListener(OnFaqClickListener faqClickListener) {
        this.faqClickListener = faqClickListener;
    }

    /**
     * Null is ignored and the previous list stays; a non-null list replaces it and triggers a
     * redraw right away.
     */
    public void setData(List<ScanFaq> faqs) {
        if (faqs != null) {
            this.faqs = faqs;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return faqs.size();
    }

    @Override
    public Object getItem(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FaqHolder holder;
        if (view == null) {
            holder = new FaqHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_scan_faq_list, null);
            holder.userNameText = (TextView) view.findViewById(R.id.item_scan_faq_ask_username);
            holder.contentView = (ExamView) view.findViewById(R.id.item_scan_faq_ask_content);
            holder.teacherNameText = (TextView) view.findViewById(R.id.item_scan_faq_teacher_name);
            holder.answerText = (TextView) view.findViewById(R.id.item_scan_faq_answer_content);
            holder.askAgainView = (TextView) view.findViewById(R.id.item_scan_faq_again_ask);
            holder.answerLayout = (RelativeLayout) view.findViewById(R.id.item_scan_faq_answer_ll);
            view.setTag(holder);
        } else {
            holder = (FaqHolder) view.getTag();
        }
        ScanFaq faq = faqs.get(position);
        holder.userNameText.setText(faq.getUserName());
        holder.contentView.loadContent(faq.getContent());
        // Returning true consumes every touch on the content view, so the view's own touch
        // handling never runs inside the row.
        holder.contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only the exact string "1" counts as answered; the else branch hides the block explicitly
        // because a recycled row may still have it visible from an earlier answered entry.
        if (faq.getIsAnswer().equals("1")) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.teacherNameText.setText(faq.getAnswererName());
            holder.answerText.setText(Html.fromHtml(faq.getAnswer()));
        } else {
            holder.answerLayout.setVisibility(View.GONE);
        }
        // A fresh listener is attached on each bind so a recycled row never keeps another entry's
        // position; the entry is read from the current list at tap time, and a listener must have
        // been set through setOnFaqClickListener before the tap.
        holder.askAgainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                faqClickListener.onFaqClick(faqs.get(position));
            }
        });
        return view;
    }

    static class FaqHolder {
        TextView userNameText;
        ExamView contentView;
        TextView teacherNameText;
        TextView answerText;
        TextView askAgainView;
        RelativeLayout answerLayout;
    }
}

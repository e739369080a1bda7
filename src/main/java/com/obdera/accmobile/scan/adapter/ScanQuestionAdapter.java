/*
 * Lists scanned questions, numbering each by its 1-based position and rendering the question
 * content as HTML in a single TextView per row.
 */
package com.obdera.accmobile.scan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.entity.ScanQuestion;

import java.util.List;

/**
 * 智能扫描，题目列表
 *
 */
public class ScanQuestionAdapter extends BaseAdapter {

    private List<ScanQuestion> questions;
    private Context context;

    public ScanQuestionAdapter(List<ScanQuestion> questions, Context context) {
        super();
        this.questions = questions;
        this.context = context;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setData(List<ScanQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuestionHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scan_question_list, null);
            holder = new QuestionHolder();
            holder.contentText = (TextView) view.findViewById(R.id.scan_question_content);
            view.setTag(holder);
        } else {
            holder = (QuestionHolder) view.getTag();
        }
        // Position is 0-based, so the first row gets number 1: position 0 with content "<b>A</b>"
        // gives "《题目1》<b>A</b>", which Html.fromHtml then renders with a bold A.
        String content = "《题目" + (position + 1) + "》" + questions.get(position).getContent();
        holder.contentText.setText(Html.fromHtml(content));
        return view;
    }

    public static class QuestionHolder {
        public TextView contentText;
    }
}

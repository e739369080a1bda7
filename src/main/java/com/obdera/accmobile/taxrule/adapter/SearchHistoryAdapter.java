/*
 * Shows past search keywords as list rows, each with an icon that copies its keyword back into the
 * search input of InputKeywordActivity. The keyword list is given at construction and read
 * directly by getCount, getItem and getView. Rows reuse a ViewHolder stored in the view's tag, so
 * each row looks up its views once.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.taxrule.activity.InputKeywordActivity;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> keywords;
    LayoutInflater inflater;
    public SearchHistoryAdapter(Context context,ArrayList<String> keywords)
    {
        this.context=context;
        this.keywords=keywords;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.laws_search_keywords_history_item, null);
            holder = new ViewHolder();

            holder.keywordView = (TextView) convertView
                    .findViewById(R.id.tv_search_history_keywords);
            // Kept as a plain View, since only a click listener is set on it.
            holder.clearView= convertView.findViewById(R.id.iv_list_into);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String keyword=keywords.get(position);
        holder.keywordView.setText(keyword);
        // A new listener is set on every bind, so a recycled row copies the keyword now at this
        // position, not the one it first showed.
        holder.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the app's click tracker before the input is changed.
                ViewClickTracker.onClick(view);
                // Writes into a static field of InputKeywordActivity (inputWords), so that activity must have
                // set it before any row is tapped.
                InputKeywordActivity.inputWords.setText(keyword);
                // Moves the cursor to the end of the copied text, e.g. position 3 for a
                // three-letter keyword.
                InputKeywordActivity.inputWords.setSelection(keyword.length());
            }
        });
        return convertView;
    }
    private class ViewHolder {
        TextView keywordView;
        View clearView;

    }

}

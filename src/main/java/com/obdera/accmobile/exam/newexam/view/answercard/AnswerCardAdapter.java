/*
 * A base adapter for one grid of answer-card cells. Subclasses give the column count, the
 * QuestionItem for each position and the click handling, and getView turns each position into a
 * bound AnswerItemView. getItem returns null, so data is reached only through getItemData, and
 * item ids are the positions.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

import org.qcode.qskinloader.SkinManager;

public abstract class AnswerCardAdapter extends BaseAdapter {
    private Context context;
    public AnswerCardAdapter(Context context) {
        this.context = context;
    }
    public abstract int getColumns();
    public abstract AnswerItemView.QuestionItem getItemData(int position);
    public abstract void onItemClicked(int position);

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view is an AnswerItemView. PartAnswerCardView passes null,
        // so a new cell is made each time there.
        AnswerItemView answerItem = (AnswerItemView) convertView;
        if (answerItem == null) {
            answerItem = new AnswerItemView(context);
        }

        answerItem.bind(this, position);
        // A new listener is set on each bind and captures this position, so a reused cell reports
        // the position it now shows.
        answerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onItemClicked(position);
            }
        });

        // The skin background is applied to each cell as it is bound.
        SkinManager.with(answerItem).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
        return answerItem;
    }
}

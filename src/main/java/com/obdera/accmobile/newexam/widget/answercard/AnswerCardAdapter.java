/*
 * Base adapter for an answer-card grid. getView reuses or creates an AnswerItemView, lets that
 * view pull its own data through getAnswerItemData, and sends taps to onAnswerSelected. Subclasses
 * supply the count, the column count, the item data and the selection handling. getItem returns
 * null and item ids equal positions, so callers work by index only.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

import org.qcode.qskinloader.SkinManager;

public abstract class AnswerCardAdapter extends BaseAdapter {

    private Context               context;

    public AnswerCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes that any recycled view came from this adapter. A new AnswerItemView is
        // built only when nothing is offered for reuse.
        AnswerItemView itemView = (AnswerItemView) convertView;
        if (itemView == null) {
            itemView = new AnswerItemView(context);
        }

        itemView.load(AnswerCardAdapter.this, position);
        // The listener is replaced on every bind, so a recycled cell reports the position it shows
        // now, not the position it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                onAnswerSelected(position);
            }
        });
        // The skin background is registered on each bind, so new and recycled cells both follow
        // the current skin.
        SkinManager.with(itemView).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
        return itemView;
    }

    public abstract int numColumns();

    public abstract AnswerItemView.AnswerItemData getAnswerItemData(int index);

    public abstract void onAnswerSelected(int index);
}

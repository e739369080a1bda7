/*
 * Gives ReplayDataLoader one inflated notice_item TextView per string, showing that string.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class NoticeViewFactory extends ReplayDataLoader<TextView, String> {

    private LayoutInflater inflater;

    public NoticeViewFactory(Context context){
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TextView createItemView(String replayData) {
        // Inflated with no parent, so the root's layout_ attributes are not turned into
        // LayoutParams here.
        TextView v  = (TextView) inflater.inflate(R.layout.notice_item, null);
        v.setText(replayData);
        return v;
    }

}

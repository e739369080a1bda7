/*
 * Right-side panel that lists extra-material strings and reports a chosen item through a
 * StringCallback. The base constructor calls createView, which inflates the layout, sets it as
 * content, finds the list and makes a tap on the root dismiss the popup. listener is assigned only
 * after the super constructor returns. It therefore reaches the adapter through showItems, which
 * must be called to fill the list.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newliving.adapter.SupplementaryAdapter;
import com.obdera.accmobile.newliving.callback.StringCallback;
import com.obdera.baseui.widget.DLLinearLayoutManager;

/**
 * 扩展资料
 */

public class SupplementaryDialog extends ScreenSizedPopup {

    /**
     * These fields have no initializers, so the values set in createView during the super
     * constructor are kept.
     */
    private View supplementaryView;
    private RecyclerView recyclerView;
    private SupplementaryAdapter adapter;
    private StringCallback listener;
    
    public SupplementaryDialog(Context context, StringCallback listener) {
        super(context);
        this.listener = listener;
    }

    public void showItems(String[] strings) {
        if (context == null) {
            return;
        }
        // Each call builds a new adapter and layout manager, which replaces the list shown before.
        adapter = new SupplementaryAdapter(strings, context, listener);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void createView(final Context context) {
        supplementaryView = LayoutInflater.from(context).inflate(R.layout.pop_supplementary, null, false);
        setContentView(supplementaryView);
        recyclerView = (RecyclerView) supplementaryView.findViewById(R.id.recyclerView_supplementary);
        // A tap on the root view, outside the list items, is recorded by the tracker and then
        // dismisses the panel.
        supplementaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
}

package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.MedalBean;

/**
 * Shows one medal (name, description); its button hands the medal to the listener.
 */
public class MedalDialog extends Dialog {

    private final MedalBean medal;
    private OnMedalClickListener listener;

    public MedalDialog(Context context, MedalBean medal) {
        super(context);
        this.medal = medal;
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(getContext());
        name.setText(medal.getMedalName());
        TextView desc = new TextView(getContext());
        desc.setText(medal.getMedalDesccrible());
        TextView button = new TextView(getContext());
        button.setText(android.R.string.ok);
        button.setPadding(pad, pad, pad, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onMedalClick(medal);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(name);
        root.addView(desc);
        root.addView(button);
        setContentView(root);
    }

    public interface OnMedalClickListener {
        void onMedalClick(MedalBean medal);
    }
}

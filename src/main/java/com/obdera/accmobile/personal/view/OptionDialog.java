package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.dldownload.download.DownloadConfig;

/**
 * Lists the media choices (video, audio). Type 1 saves the pick as the play mode, type 2 as the
 * download mode (0 video, 1 audio); the picked label goes into the target text.
 */
public class OptionDialog extends Dialog {

    public static final int TYPE_PLAY = 1;
    public static final int TYPE_DOWNLOAD = 2;

    public OptionDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setData(final int type, final String[] options, final TextView target) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(options[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (type == TYPE_PLAY) {
                        AppPreferences.getInstance2().setMediaCheck(index);
                    } else if (type == TYPE_DOWNLOAD) {
                        DownloadConfig.getInstance().setDownloadMediaCheck(index);
                    }
                    if (target != null) {
                        target.setText(options[index]);
                    }
                    dismiss();
                }
            });
            root.addView(item);
        }
        setContentView(root);
    }
}

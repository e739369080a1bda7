/*
 * Fills an inherited bottom dialog with a single-message layout. Only the first content block is
 * shown, the message text comes from the builder's title, and the button takes its text and
 * listener from the builder's positive fields.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class MessageDialog extends BottomDialogBuilder {

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        rootView = View.inflate(context, R.layout.ji_dialog_layout, null);
        View contentView1 = rootView.findViewById(R.id.content1);
        View contentView2 = rootView.findViewById(R.id.content2);
        hideViews(new View[]{contentView2});
        showView(contentView1);
        Button okButton = (Button) rootView.findViewById(R.id.ok);
        TextView messageText = (TextView) rootView.findViewById(R.id.message);
        messageText.setText(title);
        okButton.setText(positiveText);
        // A supplied positive listener replaces the default one, so closing the dialog on click is
        // then up to that listener; without one the button just dismisses.
        okButton.setOnClickListener(positiveListener != null ? positiveListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MessageDialog.this.dismiss();
            }
        });
    }
}

/*
 * Lets a comment list report row taps to its host; reply taps pass a comment ID and name, the
 * others a row position.
 */
package com.obdera.accmobile.newexam.listener;

import android.view.View;
import android.widget.TextView;

/**
 * Taps on a comment row: answer a reply, comment on the comment, praise it.
 */
public interface EvaluateActionListener {
    void onReplyClick(int commentID, String nickName);

    void onCommentClick(View view, int position);

    void onThumbUpClick(TextView button, int position);
}

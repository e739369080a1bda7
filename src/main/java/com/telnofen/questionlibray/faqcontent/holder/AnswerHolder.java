/*
 * Shows one answer row. The constructor looks up the message text and tag image views once, and
 * bind copies the response's message into the text view; bind changes nothing else, and unbind has
 * nothing to release.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;

public class AnswerHolder extends BaseHolder {
    private TextView messageText;
    private ImageView tagImage;

    public AnswerHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(ResourceIds.Id.tv_answer_msg);
        tagImage = (ImageView) itemView.findViewById(ResourceIds.Id.iv_answer_tag);
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {
        // Passes the message straight to setText, with no empty or "null" check like the question
        // fields get.
        String message = data.getMsg();
        messageText.setText(message);
    }

    @Override
    public void unbind() {

    }
}

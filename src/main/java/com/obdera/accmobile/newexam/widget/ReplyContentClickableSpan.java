/*
 * A clickable span for reply text: tapping it passes the stored comment id and target id to
 * StudentEvaluateActivity.setReplyTarget. It is drawn dark with no underline. getInfo must be
 * called before a click, otherwise the activity receives 0 and null.
 */
package com.obdera.accmobile.newexam.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.ui.evaluate_and_oraise.StudentEvaluateActivity;
import com.obdera.framework.log.Logger;

public class ReplyContentClickableSpan extends ClickableSpan {


    private StudentEvaluateActivity activity;
    private int commentID;
    private String toID;

    public ReplyContentClickableSpan() {
                super();
      }

    public ReplyContentClickableSpan(StudentEvaluateActivity activity) {
        this.activity=activity;
    }

    /**
     * Stores the reply target that onClick later hands to the activity.
     */
    public void getInfo(int commentID,String toID){
        this.commentID=commentID;
        this.toID=toID;
    }
    @Override
    public void onClick(View widget) {
        activity.setReplyTarget(commentID,toID);
        Logger.log("--->","内容的点击事件");
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies ClickableSpan's link colour and underline first; the next two lines
        // replace both.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.black_222222));
        ds.setUnderlineText(false);

    }


}

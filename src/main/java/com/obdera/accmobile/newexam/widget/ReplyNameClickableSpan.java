/*
 * A span that colours a user's name sky blue; a tap does nothing. The context is kept only to look
 * up that colour.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdera.accmobile.R;

public class ReplyNameClickableSpan extends ClickableSpan {

    private String userID;
    private Context context;
    public ReplyNameClickableSpan(Context context, String userID){
        this.context=context;
        this.userID=userID;

    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's link colour and underline are not applied here;
        // only this colour is set.
        ds.setColor(context.getResources().getColor(R.color.colorSkyBule));


    }
}

/*
 * Inflates the tip bar without a parent, so callers place getView() in their own layout. All
 * behaviour lives in two click listeners set up in the constructor: one opens the prompt's url
 * through an ACTION_VIEW intent, the other records the close and takes the bar off screen.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.tips.TipsRecordDao;

/**
 * The course page's tip bar: the tip's text (its url opens on a tap). Closing it stores the close
 * time for the subject, so the page shows it again only after againDisplayTime hours.
 */
public class CourseTipsView {

    private final View view;

    public CourseTipsView(final Context context, final EdusubjectPrompt.PromptMapBean prompt, final String eduSubjectId) {
        view = LayoutInflater.from(context).inflate(R.layout.course_new_tips_view, null);
        TextView contentView = (TextView) view.findViewById(R.id.tv_course_tips_content);
        contentView.setText(prompt.getContent());
        // Without a url the text gets no click listener and does nothing when tapped.
        if (!TextUtils.isEmpty(prompt.getUrl())) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prompt.getUrl())));
                }
            });
        }
        view.findViewById(R.id.iv_course_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close time is stamped onto the prompt object itself before it goes with the
                // subject id to TipsRecordDao, so the saved record carries that time.
                prompt.setCloseTime(System.currentTimeMillis());
                TipsRecordDao.saveOrUpdate(eduSubjectId, prompt);
                // The bar removes itself only when its parent is a ViewGroup; if it was never
                // added, closing still saves the record.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    public View getView() {
        return view;
    }
}

/*
 * Course list row that opens the continue-study screen when any part of the row is tapped; it
 * shows no item data, so its reset and bindPosition hooks do nothing.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.activity.ContinueStudy;

/**
 * 继续学习
 */
public class ContinueStudyHolder extends CourseHolder {


    public ContinueStudyHolder(View root) {
        super(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ContinueStudy.start(root.getContext());
            }
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void bindPosition(int position) {

    }

}

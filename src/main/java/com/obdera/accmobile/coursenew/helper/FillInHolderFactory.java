/*
 * Maps each fill-in form row type to a layout and a BaseFillInHolder subclass, inflating the view
 * and returning the new holder. It follows the same pattern as CourseHolderFactory but returns
 * BaseFillInHolder, so it does not implement HolderFactory. It keeps the last holder in a field
 * and has no reset method.
 */
package com.obdera.accmobile.coursenew.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.fillin.BankFillInHolder;
import com.obdera.accmobile.coursenew.fillin.BaseFillInHolder;
import com.obdera.accmobile.coursenew.fillin.MultiLineFillInHolder;
import com.obdera.accmobile.coursenew.fillin.CheckStatusHolder;
import com.obdera.accmobile.coursenew.fillin.EditTextFillInHolder;
import com.obdera.accmobile.coursenew.fillin.ImageUploadHolder;
import com.obdera.accmobile.coursenew.fillin.PickerFillInHolder;
import com.obdera.accmobile.coursenew.fillin.PlaceholderFillInHolder;
import com.obdera.accmobile.coursenew.fillin.TextFillInHolder;

public class FillInHolderFactory {
    /**
     * Holds the holder from the most recent createHolder call, and that call returns it.
     */
    private BaseFillInHolder currentHolder;

    public BaseFillInHolder createHolder(ViewGroup parent, int viewType) {
        View view ;
        // Types 1, 5 and 8 inflate the same edit layout but bind it with EditTextFillInHolder,
        // PickerFillInHolder and BankFillInHolder, so the layout alone does not tell these row
        // types apart. Type 4 uses the big text layout, and -5 uses a line layout with a
        // placeholder holder.
        switch (viewType){
            case 0:
                // Each layout is inflated with attachToRoot false, which leaves attaching the view
                // to the caller.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_head, parent, false);
                currentHolder = new CheckStatusHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_tv, parent, false);
                currentHolder = new TextFillInHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_edit, parent, false);
                currentHolder = new EditTextFillInHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_select_image, parent, false);
                currentHolder = new ImageUploadHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_edit, parent, false);
                currentHolder = new PickerFillInHolder(view);
                break;
            case -5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_line, parent, false);
                currentHolder = new PlaceholderFillInHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_edit, parent, false);
                currentHolder = new BankFillInHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_continue_study_fillin_big_tv, parent, false);
                currentHolder = new MultiLineFillInHolder(view);
                break;


        }
        return currentHolder;
    }

}

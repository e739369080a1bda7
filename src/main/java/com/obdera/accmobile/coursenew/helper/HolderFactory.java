/*
 * Contract for building a CourseHolder from a parent view and a view type.
 */
package com.obdera.accmobile.coursenew.helper;

import android.view.ViewGroup;

import com.obdera.accmobile.coursenew.fillin.CourseHolder;

public interface HolderFactory {

    CourseHolder createHolder(ViewGroup parent, int viewType);
}

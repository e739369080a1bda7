package com.obdera.accmobile.notice.callback;

import com.obdera.accmobile.notice.entity.ClassBean;

import java.util.List;

/**
 * Receives the classes the user selected in the class list.
 */
public interface ClassListCallback {
    void onClassesSelected(List<ClassBean> classList);
}

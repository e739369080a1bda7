package com.obdera.accmobile.notice.callback;

import com.obdera.accmobile.notice.entity.ClassBean;

import java.util.List;

/**
 * Receives the classes once a class list has been loaded.
 */
public interface ClassListCallback {
    void onClassListLoaded(List<ClassBean> classList);
}

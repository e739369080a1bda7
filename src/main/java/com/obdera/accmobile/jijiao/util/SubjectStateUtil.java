/*
 * Decides whether a subject counts as open by returning exactly what DateUtils2.isDueForSync
 * reports for it.
 */
package com.obdera.accmobile.jijiao.util;

import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.school.util.DateUtils2;

/**
 * 科目状态
 */
public class SubjectStateUtil {

    /**
     * 科目是否开放（仍在学习期内）
     */
    public static boolean isOpen(Subject subject) {
        return DateUtils2.isDueForSync(subject);
    }
}

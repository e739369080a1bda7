/*
 * Inherits all of TopOneFragment's behaviour; only the instantiated class differs.
 */
package com.obdera.accmobile.newexam.base;

import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.ArrayList;

/**
 * The second page of the function grid: the functions after the first page's.
 */
public class TopTwoFragment extends TopOneFragment {
    /**
     * Returns whatever the inherited withArguments gives back for a fresh instance plus these
     * arguments.
     */
    public static TopTwoFragment newInstance(ArrayList<CapacityBean.FunctionListBean> functions, String eduSubjectName) {
        return withArguments(new TopTwoFragment(), functions, eduSubjectName);
    }
}

/*
 * Builds the grid fragment through its parent's shared argument helper, adding a chapter ID
 * argument.
 */
package com.obdera.accmobile.newexam.base;

import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.ArrayList;

/**
 * The function grid of a chapter's question bank (the course study page): TopOneFragment's grid,
 * with the chapter kept in the arguments ("chapterID").
 */
public class TopFunctionFragment extends TopOneFragment {

    public static TopFunctionFragment newInstance(ArrayList<CapacityBean.FunctionListBean> functions, String eduSubjectName, String chapterId) {
        TopFunctionFragment fragment = withArguments(new TopFunctionFragment(), functions, eduSubjectName);
        // withArguments has already set a Bundle, so getArguments is not null here.
        fragment.getArguments().putString("chapterID", chapterId);
        return fragment;
    }
}

/*
 * Builds one of two sub-holders for the answer section and keeps the question and teacher lists
 * that those holders read from. createHolder inflates the same item layout for view type 2
 * (questions) or 3 (teachers) and stores the new holder in currentHolder. updateData copies new
 * contents into the list objects that holder already holds and then rebinds it, so createHolder
 * must run before updateData.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.entity.QateacherListBean;

import java.util.List;

public class AnswerSectionAdapter {
    List<QaquestionListBean> questions;
    List<QateacherListBean> teachers;
    /**
     * Most recent holder returned by createHolder; it stays null until a type 2 or 3 holder is
     * created.
     */
    SearchHolder currentHolder = null;

    public AnswerSectionAdapter(List<QaquestionListBean> questions,  List<QateacherListBean> teachers){
        this.questions = questions;
        this.teachers = teachers;
    }


    public SearchHolder createHolder(ViewGroup parent, int viewType)  {
        // Any view type other than 2 or 3 leaves currentHolder unchanged, so the previous holder,
        // or null, is returned.
        switch (viewType){
            case 2:
                View questionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_type_answer_item, parent, false);
                currentHolder = new QuestionSectionHolder(questionView, questions);
                break;
            case 3:
                View teacherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_type_answer_item, parent, false);
                currentHolder = new TeacherAnswerHolder(teacherView, teachers);
                break;
        }
        return currentHolder;
    }

    public void updateData(List<QaquestionListBean> questions,  List<QateacherListBean> teachers){
        // This is a reference check: if the caller passes the same list object back, clear would
        // empty it before addAll read from it, leaving it empty, so the copy is skipped.
        if (this.questions != questions) {
            this.questions.clear();
            this.questions.addAll(questions);
        }
        if (this.teachers != teachers) {
            this.teachers.clear();
            this.teachers.addAll(teachers);
        }
        // Only the most recently created holder is rebound; it still holds the lists it was
        // built with, so their contents are replaced above. This throws if
        // createHolder has not yet returned a holder.
        currentHolder.bind(0);
    }
}

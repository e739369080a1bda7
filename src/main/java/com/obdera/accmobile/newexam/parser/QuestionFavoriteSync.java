/*
 * Writes the favourite flag of every question in a paper's question list to the local favourites
 * table on a new background thread. Callers on the parsing path therefore return without waiting
 * for the database writes.
 */
package com.obdera.accmobile.newexam.parser;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.database.FavQuestionDao;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

import java.util.List;

/**
 * 在后台线程中保存试卷内各题的收藏状态
 */
public class QuestionFavoriteSync {

    /**
     * Returns at once. A null question, a missing PaperShow or an empty question list leaves the
     * table untouched.
     */
    public static void saveFavorites(final NewExamQuestionBean question) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (question != null) {
                    NewExamQuestionBean.PaperShowBean paperShow = question.getPaperShow();
                    if (paperShow != null) {
                        List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions = paperShow.getQuestions();
                        if (questions != null && questions.size() > 0) {
                            for (int i = 0; i < questions.size(); i++) {
                                NewExamQuestionBean.PaperShowBean.QuestionsBean qb = questions.get(i);
                                // Each row takes the parent ID, the question ID, the current user
                                // ID, a fixed "1" and the question's isFav value, in that argument
                                // order.
                                FavQuestionDao.saveFavQuestion(qb.getParentID(),
                                        qb.getQuestionID(), UserSession.getUserId(),
                                        "1", qb.getIsFav());
                            }
                        }
                    }
                }
            }
        }.start();
    }
}

/*
 * Keeps one paper in a static field that each setPaper call overwrites; the reference stays until
 * it is replaced.
 */
package com.obdera.accmobile.newexam.net.parser;

import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

/**
 * The paper being done, as last loaded from the server.
 */
public class CurrentPaperHolder {
    private static NewExamQuestionBean paper;

    public static void setPaper(NewExamQuestionBean paper) {
        CurrentPaperHolder.paper = paper;
    }
}

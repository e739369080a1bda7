/*
 * A question board with an id and a name. Being Serializable lets it travel in an Intent extra.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A question board (the course site questions are asked in); handed on as the "board" extra.
 */
public class Board implements Serializable {

    /**
     * Kept as a string here, while Faq stores a board id as an int.
     */
    private String boardID;
    private String boardName;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}

/*
 * Holds one submitted vote: its id, type and option count, the viewer's comma-joined answer, the
 * number of checked options, the seconds taken and a map of each option to 0 or 1. It is filled
 * only through the constructor and read through the getters.
 */
package com.bokecc.livemodule.live.function.vote.bean;

import java.util.Map;

/**
 * 一次答题卡的作答结果
 */
public class VoteResult {

    private String voteId;
    private int voteType;
    private int voteCount;
    private String correctOption;
    private String userAnswer;
    private int answerCount;
    private long costTime;
    private Map<String, Integer> statisics;

    public VoteResult(String voteId, int voteType, int voteCount, String userAnswer, int answerCount,
                      long costTime, Map<String, Integer> statisics) {
        this.voteId = voteId;
        this.voteType = voteType;
        this.voteCount = voteCount;
        this.userAnswer = userAnswer;
        this.answerCount = answerCount;
        this.costTime = costTime;
        // The map passed in is stored as it is, not copied.
        this.statisics = statisics;
    }

    public String getVoteId() {
        return voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public int getVoteCount() {
        return voteCount;
    }

    /** not known to the viewer while voting: null */
    public String getCorrectOption() {
        return correctOption;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public long getCostTime() {
        return costTime;
    }

    public Map<String, Integer> getStatisics() {
        return statisics;
    }

    @Override
    public String toString() {
        // Only the id, the answer and the time are included.
        return "VoteResult{voteId=" + voteId + ", userAnswer=" + userAnswer + ", costTime=" + costTime + "}";
    }
}

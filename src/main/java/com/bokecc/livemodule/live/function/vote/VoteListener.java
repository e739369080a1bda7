/*
 * Called by VoteController with the result after the viewer submits a vote card.
 */
package com.bokecc.livemodule.live.function.vote;

import com.bokecc.livemodule.live.function.vote.bean.VoteResult;

/**
 * 答题卡提交回调
 */
public interface VoteListener {
    void onVoteSubmitted(VoteResult voteResult);
}

// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): room event callback.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;

public interface DWLiveListener {

    void onPublicChatMessage(ChatMessage message);

    void onQuestion(Question question);

    void onLiveStatus(DWLive.PlayStatus status);

    void onStreamEnd(boolean normal);

    void onVoteStart(String voteId, int voteCount, int voteType);

    void onKickOut();
}

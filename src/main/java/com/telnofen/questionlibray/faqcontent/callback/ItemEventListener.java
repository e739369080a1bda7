/*
 * Listener told, with the ReportReason item involved, when an item is added or removed.
 */
package com.telnofen.questionlibray.faqcontent.callback;

import com.telnofen.questionlibray.faqcontent.model.ReportReason;

/*
 * 类描述：  举报回调
 */
public interface ItemEventListener {
    void onItemRemoved(ReportReason reportReasonBannerItem);
    void onItemAdded(ReportReason reportReasonBannerItem);
}

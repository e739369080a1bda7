/*
 * Requests the free count: builds the URL for FAQ_FREE_COUNT with FaqRequestBuilder2, sends a
 * FaqRequest, and leaves the integer result or the failure to the given callback.
 */
package com.obdera.accmobile.faq.ask;

import com.obdera.accmobile.faq.request.task.FaqRequest;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;

public class FaqFreeCountLoader {
    public static void loadFreeCount(ResultCallback<Integer> callback) {

        FaqRequestType type = FaqRequestType.FAQ_FREE_COUNT;
        String url = new FaqRequestBuilder2().getUrl(type);
        FaqRequest request = new FaqRequest(url);
        request.setCallback(callback);
        request.send();
    }

}

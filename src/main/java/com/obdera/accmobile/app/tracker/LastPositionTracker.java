/*
 * Tracks last playback positions. Each LastPosition is keyed by its cware, cw and video IDs, so
 * only the newest position per video remains until a flush. Flushed positions are saved through
 * LastPositionDao, and upload sends every stored position to the server as history JSON.
 */
package com.obdera.accmobile.app.tracker;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.url.CourseUrlBuilder;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LastPositionTracker extends BaseTracker {
    @Override
    public void upload(SyncHistoryRequest.Listener listener) {
        // When logged out the listener gets onFailure, and when nothing is stored it gets
        // onSuccess without any request.
        if (UserSession.isLoggedIn()) {
            Logger.debug(TrackerHub.TAG, "uploadToServer");
            List<LastPosition> histories = LastPositionDao.getAllPositions();
            if (histories != null && histories.size() > 0) {
                RequestParams saveBeginTime = CourseApiType.SAVE_NEXT_BEGIN_TIME;
                // The history is added to the shared SAVE_NEXT_BEGIN_TIME params, which then feed
                // both the URL and the request parameters.
                saveBeginTime.addParam("history", LearnHistoryUtil.buildHistoryJson(histories));
                String url = new CourseUrlBuilder().getSaveUrl(saveBeginTime);
                Map<String, String> params = new CourseUrlBuilder().buildParams(saveBeginTime);
                new SyncHistoryRequest(url, params, listener).send();
            } else if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public Object convert(Object data) {
        if (data != null && data instanceof LastPosition) {
            LastPosition position = (LastPosition) data;
            return keyOf(position);
        }
        return null;
    }

    @Override
    public void persistExpired() {
        // Called by BaseTracker after the swap; entries with null or non-LastPosition values are
        // skipped.
        if (staleMap == null || staleMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Object, Object>> iterator = staleMap.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            if (entry == null || entry.getValue() == null) {
                continue;
            }

            if (entry.getValue() instanceof LastPosition) {
                LastPosition position = (LastPosition) entry.getValue();
                LastPositionDao.savePosition(position);
            }
        }
    }

    private String keyOf(LastPosition data) {
        if (data == null) {
            return null;
        }
        // A position missing any of the three IDs gets no key, so BaseTracker drops it.
        if (!allNonNull(data.getCwareID(), data.getVideoID(), data.getCwID())) {
            return null;
        }
        return composeKey(data);
    }

    /**
     * An empty argument list returns true; a null array or any null element returns false.
     */
    private boolean allNonNull(Object... values) {
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    private String composeKey(LastPosition data) {
        // For example, cwareID 12, cwID 3 and videoID 7 give the key "12@3@7".
        return data.getCwareID() + "@" + data.getCwID() + "@" + data.getVideoID();
    }
}

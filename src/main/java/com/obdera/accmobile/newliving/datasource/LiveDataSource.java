/*
 * Response parser for the live requests: it picks the LiveDataParser method from the request type
 * held in the inherited params value. Request types without a case return null.
 */
package com.obdera.accmobile.newliving.datasource;

import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class LiveDataSource<S> extends ResponseParser<S> {
    private LiveDataParser parser = new LiveDataParser();

    @Override
    public List parse(BuildResult result, String s) {
        List list = null;
        // The params value must be a LiveRequestType, or the cast throws.
        switch ((LiveRequestType) params) {
            case VIDEO_LIST: {
                // The chapter parser needs the course ID, which is taken from the "cwID" entry of
                // the request's parameter map.
                String cwId = result.getRequest().getMap().get("cwID");
                list = parser.parseChapters(cwId, s);
                break;
            }
            case GET_LIVE_ROOM_LIST: {
                list = parser.parseLiveRooms(s);
                break;
            }
            case GET_NEW_LIVE_INFO: {
                list = parser.parseNewLiveInfo(s);
                break;
            }
            case GET_REPLAY_INFO: {
                list = parser.parseReplayInfo(s);
                break;
            }
        }
        return list;
    }
}

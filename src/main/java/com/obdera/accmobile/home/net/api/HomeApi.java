package com.obdera.accmobile.home.net.api;

import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.framework.net.param.RequestParams;

/** The home requests the column holders start. */
public class HomeApi {

    /** The items of one column (disID, pageNumStart, pageNumEnd). */
    public static final RequestParams GET_SPEC_MESSAGE = HomeUrlType.GET_SPEC_MESSAGE;
}

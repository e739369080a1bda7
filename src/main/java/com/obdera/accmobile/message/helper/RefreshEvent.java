package com.obdera.accmobile.message.helper;

/**
 * Posted on "NewMessage_refresh" when the message list must be loaded again.
 */
public class RefreshEvent {
}

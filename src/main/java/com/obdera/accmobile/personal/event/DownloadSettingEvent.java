package com.obdera.accmobile.personal.event;

/** Posted when the download settings (mobile network reminder) change. */
public class DownloadSettingEvent {
}

/*
 * Creates a new DownloadNotifier for the given type on every call.
 */
package com.obdera.accmobile.app.download;

public class HandlerFactory {
  public static DownloadHandler create(int type) {
      return new DownloadNotifier(type);
  }
}

/*
 * Sends task actions to a DownloadHandler chosen by the task's resolved type. Each handler is
 * built through HandlerFactory on first use and cached in a SparseArray keyed by type. An action
 * does nothing if no handler can be made. releaseAll releases and forgets every cached handler, so
 * later calls create new ones.
 */
package com.obdera.accmobile.app.download;

import android.util.SparseArray;

import com.obdera.resources.download.DownloadItem;

public class DownloadDispatcher {
  private SparseArray<DownloadHandler> handlers;

  public DownloadDispatcher() {
    handlers = new SparseArray<>();
  }

  private DownloadHandler getHandler(DownloadItem task) {
    int type = DownloadTypeResolver.resolveType(task);
    DownloadHandler handler = handlers.get(type);
    // A null from the factory is not cached, so creation is tried again on the next call for that
    // type.
    if (handlers.get(type) == null) {
      handler = HandlerFactory.create(type);
      if (handler != null) {
        handlers.put(type, handler);
      }
    }
    return handler;

  }

  public void releaseAll() {
    for (int i = 0; i < handlers.size(); i++) {
      DownloadHandler handler = handlers.valueAt(i);
      if (handler != null) {
        handler.release();
      }
    }
    handlers.clear();

  }

  public void start(DownloadItem task) {
    DownloadHandler handler = getHandler(task);
    if (handler != null) {
      handler.start(task);
    }
  }

  public void startAt(DownloadItem task, int playIndex) {
    DownloadHandler handler = getHandler(task);
    if (handler != null) {
      handler.startAt(task, playIndex);
    }
  }

  public void pause(DownloadItem task) {
    DownloadHandler handler = getHandler(task);
    if (handler != null) {
      handler.pause(task);
    }
  }

  public void delete(DownloadItem task) {
    DownloadHandler handler = getHandler(task);
    if (handler != null) {
      handler.delete(task);
    }
  }
}

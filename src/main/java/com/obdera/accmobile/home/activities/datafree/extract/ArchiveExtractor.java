/*
 * Chooses an extractor from the archive path's extension and runs it on one background thread
 * behind a lazily created shared instance. The extractor is built on the calling thread, so the
 * listener callbacks it posts run on that thread.
 */
package com.obdera.accmobile.home.activities.datafree.extract;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ArchiveExtractor
  extends BaseExtractor
{
  private static volatile ArchiveExtractor instance = null;
  private BaseExtractor extractor;
  /**
   * One worker thread, so queued extractions run one at a time in the order they were submitted.
   */
  private Executor executor = Executors.newSingleThreadExecutor();
  
  protected ArchiveExtractor() {}
  
  public static ArchiveExtractor getInstance()
  {
    if (instance == null) {
      synchronized (ArchiveExtractor.class)
      {
        if (instance == null) {
          instance = new ArchiveExtractor();
        }
      }
    }
    return instance;
  }
  
  private String getFileType(String path)
  {
    Log.i(this.tag, "getFileType: " + path);
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    // Takes the text after the last dot: "/sdcard/a.tar.rar" gives "rar", and a path without a dot
    // comes back whole.
    return path.split("\\.")[(path.split("\\.").length - 1)];
  }
  
  private BaseExtractor createExtractor(String fileType)
  {
    // Every hash value, the default included, reaches the equals check, so only the exact
    // extension "rar" yields an extractor and anything else gives null.
    switch (fileType.hashCode())
    {
    default: 
    case 112675: 
      if (fileType.equals("rar")) {
        return new RarExtractor();
      }
      break;
    }
    return null;
  }
  
  @Override
  public synchronized void extract(final String archivePath, final String destDir, final String extra, final ExtractListener listener)
  {
    // Each queued task keeps the extractor chosen for its own file; a file with no extractor is
    // left as it is and gets no task.
    this.extractor = createExtractor(getFileType(archivePath));
    final BaseExtractor extractor = this.extractor;
    if (extractor == null) {
      return;
    }
    this.executor.execute(new Runnable()
    {
      public void run()
      {
        extractor.extract(archivePath, destDir, extra, listener);
      }
    });
  }
}

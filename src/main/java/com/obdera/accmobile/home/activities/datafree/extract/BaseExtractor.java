/*
 * Base for extractors: each instance holds a Handler bound to the Looper of the thread that
 * constructs it, and a log tag equal to the class's simple name.
 */
package com.obdera.accmobile.home.activities.datafree.extract;

import android.os.Handler;
import android.os.Message;

public abstract class BaseExtractor
{
  protected Handler handler = new Handler()
  {
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
    }
  };
  protected String tag = getClass().getSimpleName();
  
  public BaseExtractor() {}
  
  public abstract void extract(String archivePath, String destDir, String extra, ExtractListener listener);
}

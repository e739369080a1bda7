/*
 * Callbacks for one extraction: start, per-entry progress as current of total, then finish.
 */
package com.obdera.accmobile.home.activities.datafree.extract;

public abstract interface ExtractListener
{
  public abstract void onStart();
  
  public abstract void onProgress(int current, int total);
  
  public abstract void onFinish();
}

/*
 * Abstract callback with one no-argument hook, onComplete, for subclasses to implement.
 */
package com.obdera.web.bridge;

public abstract  class CompletionCallback {

	public abstract void onComplete();
	
}

/*
 * Pluggable log target that receives Android Log priorities and messages prefixed with their call
 * site.
 */
package com.obdera.player;

public interface PlayerLogSink {

	public void log(int priority, String message);

	public boolean isEnabled();

}

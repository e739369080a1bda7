/*
 * Maps the application's configured domain string to a numeric source id string, returning "1"
 * when no listed domain matches.
 */
package com.obdera.framework.dialog;

import com.obdera.framework.BaseVolleyApplication;

public class SourceIdResolver {
	/**
	 * Separate from the local of the same name in getSourceId, which never writes this field.
	 */
	public static String sourceId ="";

	public static String getSourceId() {
		String sourceId = "1";
		// != compares references, not contents. A site1 value that is a distinct string still
		// falls through the chain, and since no branch below matches it, the result stays "1".
		if (BaseVolleyApplication.domain != "@site1.example") {
			if (BaseVolleyApplication.domain.equals("@site2.example")) {
				sourceId = "2";
			} else if (BaseVolleyApplication.domain.equals("@site3.example")) {
				sourceId = "3";
			} else if (BaseVolleyApplication.domain.equals("@site4.example")) {
				sourceId = "4";
			} else if (BaseVolleyApplication.domain.equals("@site5.example")) {
				sourceId = "5";
			} else if (BaseVolleyApplication.domain.equals("@site6.example")) {
				sourceId = "6";
			} else if (BaseVolleyApplication.domain.equals("@site7.example")) {
				sourceId = "7";
			} else if (BaseVolleyApplication.domain.equals("@site8.example")) {
				sourceId = "8";
			} else if (BaseVolleyApplication.domain.equals("@site9.example")) {
				sourceId = "9";
			}
		}
		return sourceId;
	}
	
}

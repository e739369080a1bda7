/*
 * Picks the salt string mixed into the MD5 request signatures of the upload requests, based on the
 * domain held in BaseVolleyApplication.
 */
package com.obdera.datamanager.config;

import com.obdera.framework.BaseVolleyApplication;

public class SaltProvider {
	public static String getSalt() {
		String salt = "SALT_PLACEHOLDER_1";// 默认盐值
		String platformsource = BaseVolleyApplication.domain;
		// Each branch compares the domain against one fixed domain string. When none of the
		// comparisons holds, the default salt set above is returned, so an unknown domain still
		// gets a salt.
		if (platformsource == "@portal1.example") {
			salt = "SALT_PLACEHOLDER_1";
		} else if (BaseVolleyApplication.domain == "@portal2.example") {
			salt = "SALT_PLACEHOLDER_2";
		} else if (BaseVolleyApplication.domain == "@portal3.example") {
			salt = "SALT_PLACEHOLDER_3";
		} else if (BaseVolleyApplication.domain == "@portal4.example") {
			salt = "SALT_PLACEHOLDER_1";
		} else if (BaseVolleyApplication.domain == "@portal5.example") {
			salt = "SALT_PLACEHOLDER_4";
		} else if (BaseVolleyApplication.domain == "@portal6.example") {
			salt = "SALT_PLACEHOLDER_5";
		} else if (BaseVolleyApplication.domain == "@portal7.example") {
			salt = "SALT_PLACEHOLDER_6";
		} else if (BaseVolleyApplication.domain == "@portal8.example") {
			salt = "SALT_PLACEHOLDER_7";
		} else if (BaseVolleyApplication.domain == "@portal9.example") {
			salt = "SALT_PLACEHOLDER_8";
		}
		return salt;
	}
}

/*
 * Maps the configured domain property, and for one domain the byPoint value, to a point cost. For
 * example, "@site-b.example" with "200" gives 3, and any unlisted domain gives 16.
 */
package com.obdera.accmobile.faq.ask;

import com.obdera.framework.util.AssetConfig;

public class FaqPointRule {
	public static int getPointCost(String byPoint) {
		String domain = AssetConfig.getInstance().getProperties().getProperty("domain");
		if (domain.equals("@site-a.example")) {
			return 26;
		} else if (domain.equals("@site-b.example")) {
			if (byPoint.equals("200")) {
				return 3;
			} else if (byPoint.equals("100")) {
				return 2;
			}
			return 0;
		} else if (domain.equals("@site-c.example") || domain.equals("@site-d.example")) {
			return 9;
		}
		return 16;
	}

}

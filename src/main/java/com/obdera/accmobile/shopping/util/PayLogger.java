/*
 * Reports three payment analytics events through EventReporter: pay_start, pay_failed and
 * pay_success. Each method builds a fresh two-entry map of order id and pay channel, and the three
 * differ only in the event name.
 */
package com.obdera.accmobile.shopping.util;

import com.obdera.accmobile.app.stat.EventReporter;

import java.util.HashMap;

/**
 * pay 统计日志
 * 
 * 
 */
public class PayLogger {

	public static void logPayStart(String courseId, String payChannel) {
		HashMap<String, String> loggerMap = new HashMap<String, String>();
		// The courseId argument is sent under the key orderID.
		loggerMap.put("orderID", courseId);
		loggerMap.put("payChannel", payChannel);
		EventReporter.reportEvent("pay_start", loggerMap);
	}

	public static void logPayFailed(String courseId, String payChannel) {
		HashMap<String, String> loggerMap = new HashMap<String, String>();
		loggerMap.put("orderID", courseId);
		loggerMap.put("payChannel", payChannel);
		EventReporter.reportEvent("pay_failed", loggerMap);
	}

	public static void logPaySuccess(String courseId, String payChannel) {
		HashMap<String, String> loggerMap = new HashMap<String, String>();
		loggerMap.put("orderID", courseId);
		loggerMap.put("payChannel", payChannel);
		EventReporter.reportEvent("pay_success", loggerMap);
	}

}

/*
 * Splits the raw string on ';' and takes each part's value from between "key={" and the final "}".
 */
package com.obdera.pay.alipay;

/**
 * Reads the result string of PayTask.pay, "resultStatus={9000};result={...};memo={...}", into its
 * three parts; a part that is missing stays null.
 */
public class PayResult {
	String resultStatus;
	String result;
	String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		// A part without braces, such as "memo=x", yields null.
		if (!part.startsWith(prefix) || !part.endsWith("}")) {
			return null;
		}
		// Example: "memo={ok}" has the prefix "memo={" of length 6, so the value is "ok".
		return part.substring(prefix.length(), part.length() - 1);
	}
}

/*
 * Static decimal helpers that take and return numbers as strings. Add, subtract, multiply and
 * divide go through BigDecimal, while sqrtScaled takes a double square root and trims it with
 * formatDecimal.
 */
package com.obdera.accmobile.exam.newexam.util;

import com.obdera.framework.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 计算工具类
 * 
 */
public class ArithUtil {

	/**
	 * The check counts the dot as well, so it compares digits after the point plus one. For
	 * example, 2.5 with decimal_count 3 gives 2 < 3 and returns "2.5" unchanged, while 1.41421356
	 * with 2 builds pattern "0.00" and gives "1.41".
	 */
	public static String formatDecimal(double number, int decimal_count) {
		String numberStr = Double.toString(number);
		if (numberStr.length() - numberStr.indexOf(".") < decimal_count) { // 小数点后少于几位不做处理
			return numberStr;
		}
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < decimal_count; i++) {
			buff.append("0");
		}
		String format = "0." + buff.toString();
		DecimalFormat df = new DecimalFormat(format);
		return df.format(number);
	}
	
	/**
	 * Returns "error" for a negative or unparseable input instead of throwing; only a negative
	 * scale throws.
	 */
	public static String sqrtScaled(String v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}

		double v2 = 0;
		try {
			double sqrtValue = Double.valueOf(v);
			if (sqrtValue < 0) {
				return "error";
			} else {
				v2 = Math.sqrt(sqrtValue);
			}
		} catch (Exception ex) {
			return "error";
		}

		String output = formatDecimal(v2, scale);

		return output;
	}
	
	/**
	 * 相加
	 */
	public static String add2(String value1, String value2) {
		// Inputs must be BigDecimal number strings, or the constructor throws
		// NumberFormatException; the sum keeps full precision, e.g. "0.1" plus "0.2" is "0.3".
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf((b1.add(b2)));
	}

	/**
	 * 提供精确的除法运算住方法 divide
	 */
	public static String divide(String v1, String v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}

		/** 除数为0 */
		if ("0".equals(v2)) {
			Logger.error("Arith", "The div must be not zero");
			return "0";
		}

		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// Catches zero divisors the string check misses, such as "0.0" or "00".
		Double dob = b2.doubleValue();
		if (0 == dob.doubleValue()) {
			Logger.error("Arith", "The div must be not zero" + dob);
			return "0";
		}
		// Scale applies only when the exact quotient doesn't terminate: 1/8 returns "0.125", while
		// 2/3 makes divide throw and the fallback gives "0.6667" with scale 4.
		try {
			b1 = b1.divide(b2);
		} catch (Exception ex) {
			b1 = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
		}
		// stripTrailingZeros turns 100 into 1E+2, and toPlainString prints it back as "100".
		BigDecimal b3 = new BigDecimal(String.valueOf(b1));
		String output = b3.stripTrailingZeros().toPlainString();

		return output;
	}

	/**
	 * 相减
	 */
	public static String subtract2(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf((b1.subtract(b2)));
	}

	/**
	 * 相乘
	 */
	public static String multiply2(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf((b1.multiply(b2)));
	}
}

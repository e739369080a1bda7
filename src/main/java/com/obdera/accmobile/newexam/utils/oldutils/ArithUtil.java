/*
 * Performs decimal arithmetic on numbers given as strings. add3, subtract3 and multiply3 are exact
 * BigDecimal operations, and divide rounds only when the quotient does not terminate. sqrt
 * computes in double and formats the root through formatDecimal.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import com.obdera.framework.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ArithUtil {
    /**
     * Formats to exactly scale decimals with DecimalFormat, unless the plain double string is
     * short enough to be returned as it is.
     */
    public static String formatDecimal(double value, int scale) {
        String str = Double.toString(value);
        int dotIndex = str.indexOf(".");
        int length = str.length();
        // length minus dotIndex counts the dot plus the fraction digits. For 1.5 it is 2, so scale
        // 3 returns "1.5" unchanged, while scale 2 goes on and yields "1.50".
        if (length - dotIndex < scale) {//小数位数小于要求的位数
            return str;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < scale; i++) {
            stringBuffer.append("0");
        }
        String temp = "0." + stringBuffer.toString();
        DecimalFormat decimalFormat = new DecimalFormat(temp);
        return decimalFormat.format(value);
    }

    public static String sqrt(String op, int scale) {
        // Only a negative scale throws; unparsable, null or negative input returns the string
        // "error" instead.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        double result;
        try {
            double x = Double.valueOf(op);
            if (x < 0) {
                return "error";
            }
            result = Math.sqrt(x);
        } catch (Exception e) {
            return "error";
        }

        return formatDecimal(result, scale);
    }

    public static String add3(String a, String b) {
        BigDecimal a_ = new BigDecimal(a);
        BigDecimal b_ = new BigDecimal(b);
        // The result keeps the BigDecimal.toString form with the larger input scale, so "1.10"
        // plus "2" gives "3.10"; invalid strings throw NumberFormatException.
        String result = String.valueOf(a_.add(b_));
        return result;
    }

    public static String divide(String a, String b, int i) {
        if (i < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // The string test catches exactly "0", and the doubleValue test below also catches forms
        // such as "0.00"; both log and return "0".
        if ("0".equals(b)) {
            Logger.error("Arith", "The scale must be " + "not zero");
            return "0";
        }
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        Double j = b2.doubleValue();
        if (0 == j) {
            Logger.error("Arith", "The div must be " + "not zero" + j);
            return "0";
        }
        // Exact division throws ArithmeticException for a non-terminating quotient, and the
        // fallback then rounds HALF_UP to i places. With i = 2, 2/3 gives 0.67, while 1/4 stays
        // 0.25 whatever i is.
        try {
            b2 = b1.divide(b2);
        } catch (Exception e) {
            b2 = b1.divide(b2, i, BigDecimal.ROUND_HALF_UP);
        }
        // Trailing zeros are stripped and plain notation is used, so "1.50" divided by "0.5"
        // returns "3" rather than "3.0".
        BigDecimal result = new BigDecimal(String.valueOf(b2)).stripTrailingZeros();
        return result.toPlainString();
    }

    public static String subtract3(String a, String b) {
        BigDecimal a_ = new BigDecimal(a);
        BigDecimal b_ = new BigDecimal(b);
        String result = String.valueOf(a_.subtract(b_));
        return result;
    }

    public static String multiply3(String a, String b) {
        BigDecimal a_ = new BigDecimal(a);
        BigDecimal b_ = new BigDecimal(b);
        // Scales add, so "1.5" times "2.0" gives "3.00".
        String result = String.valueOf(a_.multiply(b_));
        return result;
    }
}

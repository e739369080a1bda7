/*
 * Lets a text field keep only text that is a number within the range, or a positive prefix that
 * more digits could still bring into it.
 */
package com.obdera.accmobile.shopping.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只接受 min 到 max（含）之间整数的输入过滤器
 */
public class PriceRangeFilter implements InputFilter {

    private final int min;
    private final int max;

    public PriceRangeFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text as it would read after the edit. Returning null keeps the edit;
        // returning an empty string drops it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
            if (value > 0 && canReachRange(value)) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: rejected below
        }
        return "";
    }

    /**
     * Appending k digits to value gives a number from value·10^k to value·10^k + 10^k − 1. For min
     * 100, max 500 and value 3: first 30–39, then 300–399, and 300 ≤ 500, so the 3 is kept. For
     * value 6 the loop reaches a low of 600, which is above 500, so it is rejected.
     */
    private boolean canReachRange(int value) {
        long low = value;
        long high = value;
        while (high < min) {
            if (low > max) {
                return false;
            }
            low = low * 10;
            high = high * 10 + 9;
        }
        return low <= max;
    }
}

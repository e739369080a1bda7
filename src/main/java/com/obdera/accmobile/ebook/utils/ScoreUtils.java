/*
 * Converts a numeric level string into a half-point score and scales sp values to pixels.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;

/**
 * 分数等级转换
 */

public class ScoreUtils {

    /**
     * Each band of ten levels adds 0.5: 1–10 gives 0.5, 37 gives 2.0, 81–90 gives 4.5. Anything
     * else, including 0, 91 and above, negatives, null or non-numeric text, keeps the default 5
     * because the parse exception is swallowed.
     */
    public static double parseScoreLevel(String level){
        //默认给个5分
        double score = 5;
        try {
            int value = Integer.parseInt(level);
            if (value >= 1 && value <= 10) {
                score = 0.5;
            } else if (value >= 11 && value <= 20) {
                score = 1.0;
            } else if (value >= 21 && value <= 30) {
                score = 1.5;
            } else if (value >= 31 && value <= 40) {
                score = 2.0;
            } else if (value >= 41 && value <= 50) {
                score = 2.5;
            } else if (value >= 51 && value <= 60) {
                score = 3.0;
            } else if (value >= 61 && value <= 70) {
                score = 3.5;
            } else if (value >= 71 && value <= 80) {
                score = 4.0;
            } else if (value >= 81 && value <= 90) {
                score = 4.5;
            }
        } catch (Exception e) {
        }
        return score;
    }

    /**
     * 根据手机的 scaledDensity 将 sp 转换为 px
     */
    public static int dpToPx(Context context, float value) {

        // scaledDensity makes the value act as sp, following the user's font scale; adding 0.5
        // before truncating rounds positive results, e.g. 15 at 1.5 gives 23.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (value * scale + 0.5f);

    }
}

package com.obdera.accmobile.course.util;

/**
 * 时间格式化
 *
 */
public class TimeFormatter {

    /**
     * 格式化时间, 时间小于一小时, 则返回XX分XX秒.
     * 时间大于等于一小时, 则返回XX小时XX分XX秒
     * 时间超过99小时时, 则返回99小时59分59秒
     *
     * @param timeLength 传进来的时间值, 单位(毫秒,或者秒)
     * @param isSecond   是否是秒为单位, true 是,   false 毫秒
     * @return 格式化后的时间, 出现异常时返回--
     */
    public static String formatDuration(double timeLength, boolean isSecond) {
        String timeString;
        try {
            // A double is cast to int before formatting, so fractions are dropped and values
            // beyond the int range are clamped.
            timeString = formatDuration((int) timeLength, isSecond);
        } catch (Exception e) {
            timeString = "--";
        }
        return timeString;
    }

    private static String padTwoDigits(int value) {
        // Negative values are not padded, so -5 gives "-5".
        return (value >= 0 && value < 10 ? "0" : "") + value;
    }

    /**
     * 格式化时间, 时间小于一小时, 则返回XX分XX秒.
     * 时间大于等于一小时, 则返回XX小时XX分XX秒
     * 时间超过99小时时, 则返回99小时59分59秒
     *
     * @param duration 传进来的时间值, 单位(毫秒,或者秒)
     * @param isSecond 是否是秒为单位, true 是, false 毫秒
     * @return 格式化后的时间
     */
    private static String formatDuration(int duration, boolean isSecond) {
        if (!isSecond) {
            // Milliseconds are truncated to whole seconds, so 1999 gives 1.
            duration = duration / 1000;
        }
        String durationString = "00分00";
        // Zero and negative durations both give "00分00秒".
        if (duration <= 0) {
            return durationString + "秒";
        }

        int min = duration / 60;//分钟数
        int sec = 0;//秒数
        int hour = 0;//小时数
        if (min < 60) {
            sec = duration % 60;
            durationString = padTwoDigits(min);
            durationString += "分" + padTwoDigits(sec) + "秒";
        } else {
            hour = min / 60;
            min = min % 60;
            // Example: 3725s gives min 62, so hour 1, min 2, sec 5, and the result is
            // "01小时02分05秒".
            sec = duration - hour * 3600 - min * 60;
            // More than 99 hours is capped; exactly 99 hours is still formatted normally.
            if (hour > 99) {
                durationString = "99小时59分59秒";
            } else {
                durationString = padTwoDigits(hour) + "小时";
                durationString += padTwoDigits(min) + "分" + padTwoDigits(sec) + "秒";
            }
        }
        return durationString;
    }
}

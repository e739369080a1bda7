/*
 * Converts a count of seconds into "MM:SS", or into "HH:MM:SS" once it reaches an hour, padding
 * each field to two digits.
 */
package com.obdera.dlplayer.util;

public class TimeFormatter {
    /**
     * 把秒数转化成HH:MM:SS 或者 MM:SS
     */
    public static String formatSeconds(int seconds) {
        StringBuffer sb = new StringBuffer();//存储格式化时间的容器
        StringBuffer sbH = new StringBuffer();
        StringBuffer sbM = new StringBuffer();
        StringBuffer sbS = new StringBuffer();
        int minute = 0;
        int hour = 0;
        // Seconds are split into minutes, then minutes into hours. For example, 3725 gives 1 h 2
        // min 5 s.
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds = seconds % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour < 10) {
            sbH.append("0").append(String.valueOf(hour));
        } else {
            sbH.append(String.valueOf(hour));
        }
        if (minute < 10) {
            sbM.append("0").append(String.valueOf(minute));
        } else {
            sbM.append(String.valueOf(minute));
        }
        if (seconds < 10) {
            sbS.append("0").append(String.valueOf(seconds));
        } else {
            sbS.append(String.valueOf(seconds));
        }
        // The hour field is dropped only when it is "00", so 3725 gives "01:02:05" while 125 gives
        // "02:05". Hours above 99 are printed in full.
        if ("00".equals(sbH.toString())) {
            sb.append(sbM).append(":").append(sbS);
        } else {
            sb.append(sbH).append(":").append(sbM).append(":")
                    .append(sbS);
        }
        return sb.toString();
    }
}

package com.obdera.accmobile.report.sdk.util;

import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts clock strings to seconds and reformats timestamps for display.
 */
public class TimeUtil {
    public static int toSeconds(String timeString) {
        // Two tokens are read as m:s, so "05:30" gives 330. Any other count is read as h:m:s, so
        // "1:02:03" gives 3723. A single token throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        String[] timeTokens = timeString.split(":");
        int secondsTokenIndex = 1;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        if (timeTokens.length == 2) {
            minutes = Integer.parseInt(timeTokens[0]);
            seconds = Integer.parseInt(timeTokens[secondsTokenIndex]);
        } else {
            hours = Integer.parseInt(timeTokens[0]);
            minutes = Integer.parseInt(timeTokens[1]);
            seconds = Integer.parseInt(timeTokens[secondsTokenIndex + 1]);
        }

        return 3600 * hours + 60 * minutes + seconds;
    }
    
    public static String formatTime(String timeString, boolean showDate) {
    	try{
            if(!StringUtil2.isEmpty(timeString)) {
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The input must be "yyyy-MM-dd HH:mm:ss". With showDate the output is "yyyy/MM/dd
                // HH:mm", and otherwise it is only "HH:mm".
                SimpleDateFormat sdf2 = showDate ? new SimpleDateFormat("yyyy/MM/dd HH:mm") : new SimpleDateFormat("HH:mm");
    			Date date = sdf.parse(timeString);
                String dateString = sdf2.format(date);
    			System.out.println(date);
    			System.out.println(dateString);
    			return dateString;
            } 
          }catch (Exception e) {
              e.printStackTrace();
          }  	
    	
    	// This is reached for empty input and after any parse failure, which is printed to
    	// standard output.
    	return "";
    	
    }
}

/*
 * Turns a calendar JSON response into DaytestRecord objects for the request framework: parse
 * delegates to parseCalendar, which reads the code field and walks the calendarInfo array only
 * when that code equals "1".
 */
package com.obdera.accmobile.daytest.parser;

import com.obdera.accmobile.daytest.DaytestRecord;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*获取日历*/
public class CalendarParser extends ResponseParser<DaytestRecord> {
    /**
     * parseCalendar catches its own exceptions and returns a list, so the null below is returned
     * only if an exception escapes that call.
     */
    @Override
    public List<DaytestRecord> parse(BuildResult<DaytestRecord> buildResult, String result) {
        try {
            return parseCalendar(result);
        } catch (Exception e) {
            Logger.error("CalendarParser", "网络数据解析异常");
        }
        return null;

    }

    /**
     * 解析日历记录json数据
     */
    public List<DaytestRecord> parseCalendar(String result) {
        // The list is created before parsing, so invalid JSON, a code other than "1" or a missing
        // calendarInfo array all yield an empty list rather than null.
        List<DaytestRecord> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String ret = jsonObject.optString("code");
            Logger.error("GetCalendarRecordParser", ret);
            if ("1".equals(ret)) {
                JSONArray infoList = jsonObject.optJSONArray("calendarInfo");
                if (infoList != null) {
                    for (int i = 0; i < infoList.length(); i++) {
                        DaytestRecord record = new DaytestRecord();
                        JSONObject jsonInfo = infoList.optJSONObject(i);
                        String isRight = jsonInfo.optString("isRight");
                        String createTime = jsonInfo.optString("createTime");
                        String userId = jsonInfo.optString("userID");
                        // The record's id, name and date setters receive isRight, createTime and
                        // userID in that order; a null array entry throws inside the loop, and the
                        // caught exception leaves only the records added so far.
                        record.setId(isRight);
                        record.setName(createTime);
                        record.setDate(userId);
                        list.add(record);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("CalendarParser", "json解析异常");
        }
        return list;
    }
}

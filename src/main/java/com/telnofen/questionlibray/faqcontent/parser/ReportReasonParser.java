/*
 * Parses the report-reason response into a list of ReportReason entries, each with content, type
 * ID and sequence number. Entries are taken in array order, and only when the code is "1".
 */
package com.telnofen.questionlibray.faqcontent.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.telnofen.questionlibray.faqcontent.model.ReportReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：解析举报原因列表
 */
public class ReportReasonParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String s) {
        // Null when code is not "1", when reportReasonList is absent or empty, or when the body
        // fails to parse.
        List reportReasonList = null;

        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.optString("code");
            if("1".equals(code)){
                JSONArray jsonArray = jsonObject.optJSONArray("reportReasonList");
                if(jsonArray != null && jsonArray.length()>0){
                    reportReasonList = new ArrayList();
                    for (int i = 0 ; i < jsonArray.length() ; i++){

                        JSONObject object = jsonArray.optJSONObject(i);
                        ReportReason reportReason = new ReportReason();

                        reportReason.setReasonContent(object.optString("reasonContent"));
                        reportReason.setReasonTypeID(object.optString("reasonTypeID"));
                        // sequence is stored as read by optInt (0 when absent); the list keeps the
                        // server's array order and is not sorted by it.
                        reportReason.setSequence(object.optInt("sequence"));
                        reportReasonList.add(reportReason);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reportReasonList;
    }
}

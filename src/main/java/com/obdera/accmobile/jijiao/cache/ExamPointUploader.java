/*
 * Uploads the user's pending exam-point records when the device is online. Construction does all
 * the work. It first fills in a test ID for each pending record whose test ID is still "0", then
 * reads the pending rows through a cursor, serializes them with buildUploadXml and queues a POST
 * on the application request queue. On a response with code "1" the user's pending records are
 * deleted; on any other code or a network error they are kept.
 */
package com.obdera.accmobile.jijiao.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.entity.Examupload;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 同步教学进度
 */
public class ExamPointUploader {

    /**
     * Optional callback; each response handler checks it for null before calling it.
     */
    private SubjectCallback<Map<String, String>> listener;

    public ExamPointUploader(Context context) {
        // Nothing is sent when offline or when the current user has no pending uploads.
        if (!NetworkUtil.isConnected(context) || !ExamDataDao.hasExamUploads(PageExtra.getUid()))
            return;
        List<Examupload> examupload = ExamDataDao.getExamUploads(PageExtra.getUid());
        for (int i = 0; i < examupload.size(); i++) {

            // Records whose test ID is the string "0" get an ID looked up from their SCID and
            // point title, and that ID is stored back. This must happen before the cursor below is
            // opened so that the uploaded rows include the new value.
            if ("0".equals(examupload.get(i).getTestID())) {
                String testID = ExamDataDao.getTestId(examupload.get(i).getSCID(),
                        examupload.get(i).getPointTitle());
                ExamDataDao.updateExamUploadTestId(testID, examupload.get(i).getPointTitle(),
                        examupload.get(i).getSCID());
            }
        }
        Cursor uploadData = ExamDataDao.getExamUploadCursor(PageExtra.getUid());
        String API = "https://learning.example/MobileApi/JxjyUpload/SetPointLogin";
        Uri uri = Uri.parse(API).buildUpon().build();
        // The listener fields are assigned by their initializers before this constructor body
        // runs, so they are non-null when passed here.
        XmlPostRequest request = new XmlPostRequest(uri.toString(), successListener, errorListener);
        String xml = buildUploadXml(context, uploadData);
        Log.d("test", xml + "----exam");
        request.setParams(new String[]{xml});
        BaseApplication.getInstance().addToRequestQueue(request, "UpdateExamPoint");
    }

    private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String, String>>() {

        public void onResponse(Map<String, String> result) {
            String err = result.get("code");
            // Only code "1" counts as success; a missing code yields null and is treated as a
            // failure, which leaves the records in place.
            if ("1".equals(err)) {
                Log.d("UpdateExamPoint", "examuplad---sucess");
                ExamDataDao.deleteExamUploads(PageExtra.getUid());
                if (listener != null) {
                    listener.onSuccess(result);
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    };


    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        public void onErrorResponse(VolleyError error) {
            if (error != null && error.getMessage() != null) {
                Log.d("UpdateExamPoint", error.getMessage() + "-------examuplad");
            }
            if (listener != null) {
                listener.onFailure();
            }
        }
    };

    /**
     * Builds a UTF-8 XML document with a ret root. The root holds DeviceID, Source fixed to 1,
     * MemberID filled from the user's name, Uid and agentID, followed by one Node per remaining
     * cursor row. Returns an empty string if serialization throws.
     */
    public static String buildUploadXml(Context context, Cursor examupload) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String agentId = PageExtra.getAgentID();
        String uid = PageExtra.getUid();
        String name = PageExtra.getName();
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();

            String deviceID = DeviceIdUtil.getDeviceId2(context);
            xmlSerializer.setOutput(baos, "UTF-8");
            // <ret>
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "ret");
            xmlSerializer.startTag("", "DeviceID");// deviceID
            xmlSerializer.text(deviceID);
            xmlSerializer.endTag("", "DeviceID");
            xmlSerializer.startTag("", "Source");// source
            xmlSerializer.text("1");
            xmlSerializer.endTag("", "Source");

            xmlSerializer.startTag("", "MemberID");// MemberID
            xmlSerializer.text(name);
            xmlSerializer.endTag("", "MemberID");

            xmlSerializer.startTag("", "Uid");// uid
            xmlSerializer.text(uid);
            xmlSerializer.endTag("", "Uid");

            xmlSerializer.startTag("", "agentID");
            xmlSerializer.text(agentId);
            xmlSerializer.endTag("", "agentID");

            // Iteration starts from the cursor's current position, so a fresh cursor yields every
            // row. Each column becomes a child element named after the column, so a row with
            // columns A and B gives a Node containing A then B.
            while (examupload.moveToNext()) {
                // building node
                xmlSerializer.startTag("", "Node");
                for (int i = 0; i < examupload.getColumnCount(); i++) {

                    xmlSerializer.startTag("", examupload.getColumnName(i));
                    // A null column value is written as an empty element rather than skipped, so
                    // every Node has one child per column.
                    if (examupload.getString(i) != null) {
                        xmlSerializer.text(examupload.getString(i));
                    } else {
                        xmlSerializer.text("");
                    }

                    xmlSerializer.endTag("", examupload.getColumnName(i));
                }
                // end build Node
                xmlSerializer.endTag("", "Node");
            }
            // </ret>
            xmlSerializer.endTag("", "ret");
            xmlSerializer.endDocument();
            baos.flush();
            baos.close();

        } catch (Exception e) {
            // 忽略错误
            return "";
        }
        return new String(baos.toByteArray());
    }
}

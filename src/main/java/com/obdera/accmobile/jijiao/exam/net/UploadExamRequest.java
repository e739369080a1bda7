/*
 * POST request that carries a finished exam as an XML document. upload must be called before the
 * request is queued: it serializes the device id, exam, agent, user and one Question element per
 * question into body. getBody then hands body to Volley when the request is sent.
 */
package com.obdera.accmobile.jijiao.exam.net;

import android.content.Context;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class UploadExamRequest extends StringRequest {
    /**
     * Null until upload succeeds. If serialization throws, body keeps its previous value.
     */
    private byte[] body;

    public UploadExamRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "http://exam-service.example/mobileApi/JxjyUpload/SetExamData", listener, errorListener);
    }

    private byte[] buildXml(String uid, String agentId, String examID, List<QuestionBean> questions, Context mContext)
            throws Exception {
        /*
         * 构造xml:
         * <ret>
         * <DeviceID>设备号</DeviceID>
         * <Source>1</Source>
         * <examID>试卷id</examID>
         * <agentID>网校id</agentID>
         * <Uid>用户id</Uid>
         * <Question>
         * QID:问题ID
         * QAnswer问题答案
         */
        XmlSerializer xmlSerializer = Xml.newSerializer();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        String DeviceID = DeviceIdUtil.getAndroidId(mContext);// 设备id
        xmlSerializer.setOutput(text, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.startTag("", "ret");
        xmlSerializer.startTag("", "DeviceID");
        xmlSerializer.text(DeviceID);
        xmlSerializer.endTag("", "DeviceID");
        xmlSerializer.startTag("", "Source");
        // Source is always the fixed text 1.
        xmlSerializer.text("1");
        xmlSerializer.endTag("", "Source");
        xmlSerializer.startTag("", "examID");
        xmlSerializer.text(examID);
        xmlSerializer.endTag("", "examID");
        xmlSerializer.startTag("", "agentID");
        xmlSerializer.text(agentId);
        xmlSerializer.endTag("", "agentID");
        xmlSerializer.startTag("", "Uid");
        xmlSerializer.text(uid);
        xmlSerializer.endTag("", "Uid");
        int count = questions.size();
        // Questions are written in list order, and ExamRecorder matches the returned correct
        // answers to its questions by this same position.
        for (int i = 0; i < count; i++) {
            QuestionBean bean = questions.get(i);
            String qid = bean.getQuestionId();
            String choice = bean.getChoice();
            xmlSerializer.startTag("", "Question");
            xmlSerializer.startTag("", "QID");
            xmlSerializer.text(qid);
            xmlSerializer.endTag("", "QID");
            xmlSerializer.startTag("", "QAnswer");
            xmlSerializer.text(choice);
            xmlSerializer.endTag("", "QAnswer");
            xmlSerializer.endTag("", "Question");
        }
        xmlSerializer.endTag("", "ret");
        // endDocument closes any open tags and flushes the serializer into the stream, which must
        // happen before toByteArray reads it. Closing a ByteArrayOutputStream has no effect on
        // bytes already written.
        xmlSerializer.endDocument();
        text.flush();
        text.close();
        return text.toByteArray();
    }

    /**
     * 构造上传的请求体
     */
    public void upload(String uid, String agentId, String examID, List<QuestionBean> questions, Context context) {
        try {
            body = buildXml(uid, agentId, examID, questions, context);
            Logger.info("xml", " --------" + new String(body));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

}

/*
 * Uploads recorded study time for education-code playback and reports success as a single Boolean.
 * uploadEduStudyRecord sends the supplied record XML to the server on the io scheduler, and
 * parseResponse turns the reply into true or false.
 */
package com.obdera.dlrecordlibrary.studyrecord.education;

import android.text.TextUtils;

import com.obdera.dlnet.DecryptingRequest;
import com.obdera.dlrecordlibrary.studyrecord.xml.RecordXml;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 教育码播放器学习记录上传
 */
public class EduRecordClientManager {

    private EduRecordClientManager() {
    }

    /**
     * Returns the one shared instance, created lazily and thread-safely when SingletonHolder is
     * first loaded.
     */
    public static EduRecordClientManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 录播上传学习记录
     *
     * @param historyXml xml
     * @return Boolean
     */
    public Observable<Boolean> uploadEduStudyRecord(final String historyXml) {
        // Empty or null input fails at once with an error Observable, so no request is built and
        // the error reaches the subscriber's onError.
        if (TextUtils.isEmpty(historyXml)) {
            StudyLog.w("EduRecordClientManager", "uploadEduStudyRecord: historyXml cannot be null");
            return Observable.error(new Exception("uploadEduStudyRecord: historyXml cannot be null"));
        }
        // The XML string is sent as the request body through setJsonBody, and the decrypted reply
        // string is mapped to a Boolean.
        return DecryptingRequest.newBuilder()
                .setBaseUrl("http://records.example")
                .setPath("MobileApi/JxjyUploadNew/UploadUserTime").setJsonBody(historyXml).build().observeString()
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String xml) throws Exception {
                        return parseResponse(xml);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns true only when the parsed reply has code "1". Any parse exception is logged and
     * becomes false, so a malformed reply reaches subscribers as onNext(false) rather than
     * onError.
     */
    private Boolean parseResponse(String cwareResponse) {
        try {
            Map<String, String> result = RecordXml.parseResultXml(cwareResponse);
            if ("1".equals(result.get("code"))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            StudyLog.i("EduRecordClientManager", "uploadEduStudyRecord is fail because:" + e.toString());
            return false;
        }
    }

    private static class SingletonHolder {
        private static final EduRecordClientManager INSTANCE = new EduRecordClientManager();
    }
}

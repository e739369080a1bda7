/*
 * Maps a whole JSON response onto one Gson entity type per method and returns it as a one-element
 * list typed to the caller's S. Every method builds a fresh Gson and casts the entity to S without
 * a check. On any exception it logs the message and returns an empty list, which is the failure
 * signal the dispatching ResponseParser tests. The S chosen by the caller must match the entity
 * type of the method called, or a ClassCastException surfaces later where elements are read.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用Gson直接解析实体类
 */
public class EntityParser<S> {
    private static final String TAG = "g";

    /**
     * 解析模板列表
     */
    public List<S> parseTemp(String jsonData) {
        // Gson returns null for a null input, and that null is added as the single element, so a
        // size of 1 does not guarantee a usable entity.
        List<S> allParts = new ArrayList<>();
        try {
            TempEntity tempEntity = new Gson().fromJson(jsonData, TempEntity.class);
            allParts.add((S) tempEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return allParts;
    }

    /**
     * 解析提交结果
     */
    public List<S> parseSubmitResponse(String jsonData) {
        List<S> submitResponseEntityList = new ArrayList<>();
        try {
            // Also used for the appointment-message and errata-update responses, which
            // ResponseParser maps onto this same submit result shape.
            SubmitResponseEntity submitResponseEntity = new Gson().fromJson(jsonData, SubmitResponseEntity.class);
            submitResponseEntityList.add((S) submitResponseEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return submitResponseEntityList;
    }

    /**
     * 解析科目提示
     */
    public List<S> parseEdusubjectPrompt(String jsonData) {
        List<S> submitResponseEntityList = new ArrayList<>();
        try {
            EdusubjectPrompt edusubjectPrompt = new Gson().fromJson(jsonData, EdusubjectPrompt.class);
            submitResponseEntityList.add((S) edusubjectPrompt);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return submitResponseEntityList;
    }

    /**
     * 解析获取预约信息
     */
    public List<S> parseAppointment(String jsonData) {
        List<S> appointmentList = new ArrayList<>();
        try {
            AppointmentEntity appointmentEntity = new Gson().fromJson(jsonData, AppointmentEntity.class);
            appointmentList.add((S) appointmentEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return appointmentList;
    }

    /**
     * 解析获取班级信息
     */
    public List<S> parseClassMessage(String jsonData) {
        List<S> classMessageList = new ArrayList<>();
        try {
            ClassMessageEntity classMessageEntity = new Gson().fromJson(jsonData, ClassMessageEntity.class);
            classMessageList.add((S) classMessageEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return classMessageList;
    }

    /**
     * 解析获取勘误列表
     */
    public List<S> parseErrataList(String jsonData) {
        List<S> errataList = new ArrayList<>();
        try {
            // The catch covers malformed JSON as well as JSON whose shape does not fit the
            // entity's fields; both yield an empty list.
            ErrataListEntity errataListEntity = new Gson().fromJson(jsonData, ErrataListEntity.class);
            errataList.add((S) errataListEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return errataList;
    }
}

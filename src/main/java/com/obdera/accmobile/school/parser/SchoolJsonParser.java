/*
 * Turns school-related JSON response strings into entity objects, and each method returns a list
 * so that one caller can treat all of them alike. Most methods pass the whole string to a new Gson
 * instance, cast the resulting bean to the caller's type and return it as the only element. If
 * anything throws, they log the error and return an empty list instead. parseStudentList and
 * parseRecordDates walk the JSON by hand with org.json, and parseResultCode only reports whether
 * the reply's code is "1". No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.obdera.accmobile.school.parser;

import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.accmobile.school.entity.gson.FaceImageBean;
import com.obdera.accmobile.school.entity.gson.FaceScheduleBean;
import com.obdera.accmobile.school.entity.gson.FaceSiginBean;
import com.obdera.accmobile.school.entity.gson.FaceSiginClassBean;
import com.obdera.accmobile.school.entity.gson.FaceSiginScanBean;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.entity.gson.QRDataMs;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.accmobile.school.entity.gson.TestPaper;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolJsonParser<S> {


    /**
     * Each method-level <S> hides the class's S, so the element type is whatever the caller's
     * assignment asks for; the (S) cast is unchecked and erased, so a wrong type only fails later,
     * when the caller reads the element.
     */
    public <S> List<S> parseFaceSiginScan(String response) {
        List<S> list = new ArrayList<S>();
        try {
            FaceSiginScanBean bean = new Gson().fromJson(response, FaceSiginScanBean.class);
            list.add((S) bean);

        } catch (Exception e) {
            // Malformed JSON or a mismatch with the bean's fields lands here; the list is still
            // empty because the add comes after fromJson, so callers see the failure as size 0.
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }
    public <S> List<S> parseFaceSiginClass(String response) {
        List<S> list = new ArrayList<S>();
        try {
            FaceSiginClassBean bean = new Gson().fromJson(response, FaceSiginClassBean.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }
    public <S> List<S> parseFaceImage(String response) {
        List<S> list = new ArrayList<S>();
        try {
            FaceImageBean bean = new Gson().fromJson(response, FaceImageBean.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * Unlike the other methods, this one declares no type parameter of its own, so S here is the
     * class's S, fixed when the parser is created.
     */
    public  List<S> parseStudentRank(String response) {
        List<S> list = new ArrayList<>();
        try {
            StudentRank rank = new Gson().fromJson(response, StudentRank.class);
            list.add((S) rank);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseTeacherPaper(String response) {
        List<S> list = new ArrayList<S>();
        try {
            TeacherPaper bean = new Gson().fromJson(response, TeacherPaper.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }


    public <S> List<S> parseIndexIcon(String response) {
        List<S> list = new ArrayList<S>();
        try {
            IndexIcon bean = new Gson().fromJson(response, IndexIcon.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseFaceSchedule(String response) {
        List<S> list = new ArrayList<S>();
        try {
            FaceScheduleBean bean = new Gson().fromJson(response,FaceScheduleBean.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseFaceSigin(String response) {
        List<S> list = new ArrayList<S>();
        try {
            FaceSiginBean bean = new Gson().fromJson(response, FaceSiginBean.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }



    /**
     * 解析老师的班级列表
     */
    public <S> List<S> parseTeacherClassList(String response) {
        List<S> list = new ArrayList<S>();
        try {

            TeacherClassList bean = new Gson().fromJson(response, TeacherClassList.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }


    /**
     * 解析二维码列表
     */
    public <S> List<S> parseQRData(String response) {
        List<S> list = new ArrayList<S>();
        try {
            QRData bean = new Gson().fromJson(response, QRData.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }
    /**
     * 解析二维码列表(QRDataMs)
     */
    public <S> List<S> parseQRDataMs(String response) {
        List<S> list = new ArrayList<S>();
        try {

            QRDataMs bean = new Gson().fromJson(response, QRDataMs.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析上传成绩界面获取面授班级对应的全部学员
     */
    public <S> List<S> parseStudentList(String response) {

        List<S> list = new ArrayList<S>();
        try {
            JSONObject json = new JSONObject(response);
            String code = json.optString("code");
            String msg = json.optString("msg");
            // Only a code of "1" produces students; optString also turns a numeric 1 into "1",
            // while any other code or a missing key yields an empty list.
            if ("1".equals(code)) {
                // getJSONArray throws when "studentList" is absent or is not an array, and the
                // catch below then returns the empty list.
                JSONArray studentList = json.getJSONArray("studentList");
                if (studentList != null && studentList.length() > 0) {
                    for (int i = 0; i < studentList.length(); i++) {
                        // getJSONObject throws on an element that is not an object, and the list
                        // returned then holds only the students read before it.
                        JSONObject HomeListItem = studentList.getJSONObject(i);
                        Student item = new Student();
                        // optString does not throw on a missing key, so a student lacking any of
                        // these fields is still added rather than skipped.
                        item.setName(HomeListItem.optString("name"));
                        item.setUserID(HomeListItem.optString("userID"));
                        item.setUserImg(HomeListItem.optString("userImg"));
                        item.setUserName(HomeListItem.optString("userName"));
                        list.add((S) item);
                    }

                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, unlike the Gson-based methods, which catch every
            // Exception.
            e.printStackTrace();
        }
        return list;

    }


    public  <S> List<S> parseTestPaper(String response) {
        List<S> list = new ArrayList<>();
        try {

            TestPaper bean = new Gson().fromJson(response, TestPaper.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }

        return list;
    }


    /**
     * Returns true only when the top-level code equals "1": {"code":1} and {"code":"1"} both give
     * true, {"code":"0"} gives false, and text that is not a JSON object gives false after the
     * stack trace is printed.
     */
    public  boolean  parseResultCode(String response) {


        boolean isSuccess = false;
        try {

            JSONObject json = new JSONObject(response);
            String code = json.optString("code");
            String msg = json.optString("msg");
            if ("1".equals(code)) {
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;

    }

    /**
     * 解析二维码列表
     */
    public <S> List<S> parseSignQRData(String response) {
        // Parses exactly as parseQRData does, into the same QRData type.
        List<S> list = new ArrayList<S>();
        try {
            QRData bean = new Gson().fromJson(response, QRData.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 老师解析试卷的信息
     */
    public <S> List<S> parsePaperInfo(String response) {
        List<S> list = new ArrayList<S>();
        try {

            PaperInfo paperInfo = new Gson().fromJson(response, PaperInfo.class);
            list.add((S) paperInfo);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }

        return list;
    }


    public <S> List<S> parseApplyLesson(String response) {
        List<S> list = new ArrayList<S>();
        try {

            NewApplyLesson answer = new Gson().fromJson(response, NewApplyLesson.class);
            list.add((S) answer);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }

        return list;
    }


    public  <S> List<S> parseMakeUpWare(String response) {

        List<S> list = new ArrayList<S>();
        try {

            MakeUpWare makeUpWare = new Gson().fromJson(response, MakeUpWare.class);
            list.add((S) makeUpWare);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;

    }


    public  <S> List<S> parseNoFaceCourse(String response) {
        List<S> list = new ArrayList<S>();
        try {

            NoFaceCourseData bean = new Gson().fromJson(response, NoFaceCourseData.class);
            list.add((S) bean);

        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;

    }


    /**
     * Builds at most one RecordDateEntity, holding a DateEntity for each element of the "date"
     * array, and each of those holds the MonthEntity list from its "month" array. It returns an
     * empty list when code is not "1", when "date" is missing or empty, or when anything throws.
     */
    public  <S> List<S> parseRecordDates(String response) {
        List<S> list = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);
            String code=object.optString("code");
            if("1".equals(code)){
                JSONArray array=object.optJSONArray("date");
                if (array != null && array.length()> 0) {
                    RecordDateEntity recordDateEntity = new RecordDateEntity();
                    List<RecordDateEntity.DateEntity> listRecordDateEntity = new ArrayList<RecordDateEntity.DateEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and the
                        // following optString call then throws NullPointerException; the catch
                        // discards the whole result, since nothing is added to list until the loop
                        // ends.
                        JSONObject  obj= array.optJSONObject(i);
                        RecordDateEntity.DateEntity dateEntity = new RecordDateEntity.DateEntity();
                        dateEntity.setYear(obj.optString("year"));
                        JSONArray  monthJson= obj.optJSONArray("month");
                        // A year whose "month" is missing or empty gets no month list at all,
                        // because setMonth is never called for it.
                        if (monthJson != null && monthJson.length()> 0) {
                            List<RecordDateEntity.DateEntity.MonthEntity> listMonth = new ArrayList<>();
                            for (int j = 0; j < monthJson.length(); j++) {
                                JSONObject  json= monthJson.optJSONObject(j);
                                RecordDateEntity.DateEntity.MonthEntity monthEntity = new RecordDateEntity.DateEntity.MonthEntity();
                                monthEntity.setMonthTime(json.optString("monthTime"));
                                // Each month copies its parent's year, so that each month carries
                                // its year on its own: {"year":"Y","month":[{"monthTime":"M"}]}
                                // yields one MonthEntity with monthTime "M" and yearTime "Y".
                                monthEntity.setYearTime(obj.optString("year"));
                                listMonth.add(monthEntity);
                            }
                            dateEntity.setMonth(listMonth);
                        }
                        listRecordDateEntity.add(dateEntity);
                    }
                    recordDateEntity.setDate(listRecordDateEntity);
                    // The entity is added only after every year has been parsed, so a failure
                    // partway through leaves the list empty.
                    list.add((S) recordDateEntity);
                }
            }
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }


}

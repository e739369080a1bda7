/*
 * Routes a raw response string to the SchoolJsonParser method that matches the request's SchoolApi
 * value, then records on the BuildResult whether the call succeeded. APIs that return data succeed
 * when their list is non-empty. Three write-style APIs are judged only by the reply's code through
 * parseResultCode, and they return no list.
 */
package com.obdera.accmobile.school.parser;

import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class SchoolResponseParser<S> extends ResponseParser<S> {

    public static final String TAG = "a";

    /**
     * This field uses the raw type, so each parse method's own <S> is inferred from the assignment
     * to list, and the returned element types are not checked against this class's S.
     */
    private SchoolJsonParser jsonParser = new SchoolJsonParser();


    @Override
    public List<S> parse(BuildResult<S> params, String response) {
        boolean isValid = false;
        Logger.debug(TAG, "parser: response = " + response);
        List<S> list = null;
        // getParams() must hold a SchoolApi: any other type throws ClassCastException, and a null
        // makes the switch throw NullPointerException.
        SchoolApi api = (SchoolApi) getParams();
        // 解析返回的数据,根据不同的JSON类型返回不同的实体
        switch (api) {

            case GET_CODE_SIGN: {
                list = jsonParser.parseSignQRData(response);
                break;
            }

            case GET_CODE_PRESERVE: {
                list = jsonParser.parseQRData(response);
                break;
            }
            case GET_CODE_PRESERVE_MS: {
                list = jsonParser.parseQRDataMs(response);
                break;
            }

            case GET_MY_CLASS: {
                list = jsonParser.parseTeacherClassList(response);
                break;
            }

            case GET_SIGN_RESULT: {
                list = jsonParser.parseFaceSigin(response);
                break;
            }

            case GET_MONTH_SCHEDULE: {
                list = jsonParser.parseFaceSchedule(response);
                break;
            }
            case GET_INDEX_ICON: {
                list = jsonParser.parseIndexIcon(response);
                break;
            }

            // These three leave list null, so parse returns null and success depends only on the
            // code being "1".
            case SCHOOL_GET_ISSUE_PAPER:
            case SCHOOL_SAVE_SCORE:
            case SCHOOL_INSERT_CLASS_APPLY:
                isValid = jsonParser.parseResultCode(response);
                break;
            case SCHOOL_GET_PAPER_INFOR:
                list = jsonParser.parsePaperInfo(response);
                break;
            case SCHOOL_GET_SCORE_STUDENT:
                list = jsonParser.parseStudentRank(response);
                break;

            case SCHOOL_GET_STUDENT_BY_TEACHER:
                list = jsonParser.parseStudentList(response);
                break;
            case SCHOOL_GET_TEACHER_PAPER:
                list = jsonParser.parseTeacherPaper(response);
                break;
            case SCHOOL_GET_TEST_PAPER:
                list = jsonParser.parseTestPaper(response);
                break;
            case SCHOOL_GET_APPLY_lIST:
                list = jsonParser.parseApplyLesson(response);
                break;
            case SCHOOL_GET_WARE_BY_CLASSID:
                list = jsonParser.parseMakeUpWare(response);
                break;
            case GET_NOFACECOURSE:
                list=jsonParser.parseNoFaceCourse(response);
                break;
            case SCHOOL_GET_CLASS_DATE:
                list = jsonParser.parseRecordDates(response);
                break;
            case GET_FACE_IMAGE:
                list=jsonParser.parseFaceImage(response);
                break;
            case GET_CHECK_FACE_SIGIN:
                list=jsonParser.parseFaceSiginClass(response);
                break;
            case INSERT_STUDENT_SIGIN:
                list=jsonParser.parseFaceSiginScan(response);
                break;
            // An API without a case returns null and is marked unsuccessful.
            default:
                isValid = false;
                break;
        }
        // 成功或失败放入BuildResult中
        if ((list != null && list.size() > 0) || isValid) {
            params.setSuccess(true);
        } else {
            params.setSuccess(false);
        }
        return list;
    }
}

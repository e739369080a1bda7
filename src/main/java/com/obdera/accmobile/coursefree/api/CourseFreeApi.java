/*
 * Static entry points that each build one request object around an ApiUrl constant and the
 * caller's BuildCallback, attach the query values that endpoint needs, then call start(). Study
 * categories take no extra values, major subjects take a category ID, and course detail takes
 * course, edu-subject and subject IDs.
 */
package com.obdera.accmobile.coursefree.api;

import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.api.request.CourseDetailRequest;
import com.obdera.accmobile.coursefree.api.request.MajorEduSubRequest;
import com.obdera.accmobile.coursefree.api.request.StudyCategoryRequest;
import com.obdera.framework.builder.BuildCallback;

public class CourseFreeApi {

    /**
     * 获取免费学类别
     */
    public static void fetchStudyCategories(BuildCallback listener) {
        StudyCategoryRequest request = new StudyCategoryRequest<>(ApiUrl.GET_FREE_STUDY_CATEGORY, listener);
        request.start();
    }

    /**
     * 获取类别下的辅导科目
     */
    public static void fetchMajorEduSubjects(String categoryID, BuildCallback listener) {
        MajorEduSubRequest request = new MajorEduSubRequest(ApiUrl.GET_FREE_MAJOR_EDU_SUB, listener);
        // Values are added through getRequest() before start() is called, under the key names that
        // ApiUrlBuilder.buildParams looks up when signing, such as categoryID.
        request.getRequest().addParam("categoryID", categoryID);
        request.start();
    }

    /**
     * 获取班次下的课程信息
     */
    public static void fetchCourseDetail(String courseId, String eduSubId, String subId, BuildCallback listener) {
        CourseDetailRequest request = new CourseDetailRequest(ApiUrl.GET_FREE_COURSE_DETAIL, listener);
        // courseID and eduSubjectID go into the course-detail signature in ApiUrlBuilder;
        // subjectID is sent but not signed.
        request.getRequest().addParam("courseID", courseId);
        request.getRequest().addParam("eduSubjectID", eduSubId);
        request.getRequest().addParam("subjectID", subId);
        request.start();
    }

}

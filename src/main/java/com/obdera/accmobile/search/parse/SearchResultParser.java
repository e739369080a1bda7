/*
 * Turns JSON response text from the search feature into entity beans: banner pictures, knowledge
 * points, purchase status, the combined multi-category search result, prompt words and hot words.
 * Each parse method reads its argument with org.json, copies fields into new beans, and returns a
 * list built inside that call, so no state is shared between calls. Four methods wrap a single
 * bean holding code, msg and payload in a one-element list, and return an empty list when the text
 * is not valid JSON. parseSearchInfo also builds a list of category tabs, then calls
 * removeDuplicateTypes so that the tabs are unique by type.
 */
package com.obdera.accmobile.search.parse;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.search.entity.AppcourseListBean;
import com.obdera.accmobile.search.entity.BbsListBean;
import com.obdera.accmobile.search.entity.BookListBean;
import com.obdera.accmobile.search.entity.FaguiListBean;
import com.obdera.accmobile.search.entity.IsBuyBean;
import com.obdera.accmobile.search.entity.LiveListBean;
import com.obdera.accmobile.search.entity.NewsListBean;
import com.obdera.accmobile.search.entity.PointListBean;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.accmobile.search.entity.SearchHotBean;
import com.obdera.accmobile.search.entity.SearchHotWordListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.entity.SearchKeyWordBean;
import com.obdera.accmobile.search.entity.SearchTypeBean;
import com.obdera.accmobile.search.entity.TeacherListBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each method's result depends only on the string passed in, and one instance
 * can be reused for any number of calls in any order.
 */
public class SearchResultParser<S> {

    /**
     * 解析图片列表
     */
    public List<Information> parsePictureList(String objStr) {
        // Stays null unless code is 1 and pictureList has at least one entry, so callers must
        // handle null rather than an empty list; for example {"code":1,"pictureList":[]} returns
        // null.
        List<Information> list = null;
        try {
            // Null or "" skips parsing entirely and yields null without reaching the catch.
            if (!TextUtils.isEmpty(objStr)) {
                JSONObject objt = new JSONObject(objStr);
                // optInt gives 0 for a missing or non-numeric code, so only an explicit 1 (or the
                // string "1", which org.json coerces) lets parsing continue.
                int code = objt.optInt("code");
                if (code == 1) {
                    JSONArray array = objt.optJSONArray("pictureList");
                    // When pictureList is absent, optJSONArray returns null and length() throws
                    // NullPointerException; the broad catch below absorbs it and the method
                    // returns null.
                    if (array.length() > 0) {
                        // The list is created before the loop, so if a later element fails, the
                        // items added so far are still returned by the return statement after the
                        // catch.
                        list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // A non-object element makes getJSONObject throw JSONException; with
                            // three entries and the second being a number, the result holds only
                            // the first Information.
                            JSONObject job = array.getJSONObject(i);
                            Information information = new Information();
                            information.setImgUrl(job.optString("imgurl"));
                            information.setId(job.optString("id"));
                            information.setImgName(job.optString("imgname"));
                            information.setImgState(job.optString("imgstate"));
                            information.setLinkUrl(job.optString("linkurl"));
                            // Sort is read as an int defaulting to 0, while every other field is a
                            // string defaulting to "" when the key is missing.
                            information.setSort(job.optInt("sort"));
                            information.setCourseEduID(job.optString("courseEduID"));
                            information.setCourseID(job.optString("courseID"));
                            information.setEduSubjectID(job.optString("eduSubjectID"));
                            information.setTypeFlag(job.optString("typeFlag"));
                            information.setCwareID(job.optString("cwareID"));
                            information.setColumnType(job.optString("columnType"));
                            information.setMajorName(job.optString("majorName"));
                            list.add(information);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 去掉重复的类型，同一类型只保留第一条
     */
    public void removeDuplicateTypes(List<SearchTypeBean> typeList) {
        // An empty list gives size() - 1 = -1, so nothing runs; the bound is re-read each pass
        // because removals shrink the list.
        for (int i = 0; i < typeList.size() - 1; i++) {
            // Walking j downward means a removal at j only shifts elements already checked, so no
            // candidate is skipped and index i is never disturbed.
            for (int j = typeList.size() - 1; j > i; j--) {
                // Equality is on getType() alone; name and module are ignored, so two entries with
                // the same type but different labels still collapse to the earlier one.
                if (typeList.get(j).getType() == typeList.get(i).getType()) {
                    // Example: types [3, 5, 2, 5] keep index 0 when i is 0; with i at 1, j starts
                    // at 3, finds 5 equal to 5 and removes it, leaving [3, 5, 2].
                    typeList.remove(j);
                }
            }
        }
    }

    /**
     * 解析知识点列表
     */
    public List<PointListBean> parsePointList(String objStr) {

        // Always non-null; an unparsable response or missing section gives an empty list.
        List<PointListBean> pointlist = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(objStr);
            // The result value is read as text and parsed again, which works whether the server
            // sends a nested object (optString returns its JSON form) or a JSON-encoded string.
            String result = obj.optString("result");
            // A missing result yields "" here, and parsing "" throws JSONException, so the method
            // returns the empty list.
            JSONObject resultObj = new JSONObject(result);
            JSONArray pointListArry = resultObj.optJSONArray("pointList");
            // Unlike parsePictureList, a missing pointList is checked for null, so the method
            // simply returns an empty list.
            if (pointListArry != null) {
                if (pointListArry.length() > 0) {
                    for (int i = 0; i < pointListArry.length(); i++) {
                        // The cast throws ClassCastException for a non-object element, which the
                        // JSONException catch does not handle, so it propagates to the caller.
                        JSONObject jobject = (JSONObject) pointListArry.get(i);
                        PointListBean pointListBean = new PointListBean();
                        pointListBean.setChapterId(jobject.optString("chapterId"));
                        pointListBean.setChapterName(jobject.optString("chapterName"));
                        pointListBean.setCourseEduID(jobject.optString("courseEduID"));
                        pointListBean.setCourseEduName(jobject.optString("courseEduName"));
                        pointListBean.setCourseId(jobject.optString("courseId"));
                        pointListBean.setCourseName(jobject.optString("courseName"));
                        pointListBean.setCwareId(jobject.optString("cwareId"));
                        pointListBean.setCwareImg(jobject.optString("cwareImg"));
                        pointListBean.setCwId(jobject.optString("cwId"));
                        pointListBean.setEduSubjectID(jobject.optString("eduSubjectID"));
                        pointListBean.setEduSubjectName(jobject.optString("eduSubjectName"));
                        pointListBean.setPointId(jobject.optString("pointId"));
                        pointListBean.setPointName(jobject.optString("pointName"));
                        // videoId is stored as received here, while parseSearchInfo passes the
                        // same field through StringUtil2.normalize.
                        pointListBean.setVideoId(jobject.optString("videoId"));
                        pointListBean.setVideoName(jobject.optString("videoName"));
                        pointlist.add(pointListBean);
                    }
                }

            }
        } catch (JSONException e) {
            // Any JSONException ends parsing; points already added before the failing one remain
            // in the returned list.
            e.printStackTrace();
        }

        return pointlist;
    }

    /**
     * 解析是否购买
     */
    public List<IsBuyBean> parseIsBuy(String objStr) {
        // The outer list carries at most one bean and is empty only when objStr is not valid JSON.
        List<IsBuyBean> list = new ArrayList<>();

        IsBuyBean isBuyBean = new IsBuyBean();
        try {
            JSONObject obj = new JSONObject(objStr);
            // code, msg and isBuyFlag are read as strings; a missing key becomes "", so a parsed
            // bean can still have empty fields.
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            String isBuyFlag = obj.optString("isBuyFlag");
            isBuyBean.setMsg(msg);
            isBuyBean.setCode(code);
            isBuyBean.setIsBuyFlag(isBuyFlag);
            // Added only after all three setters run, so the list never holds a half-filled bean.
            list.add(isBuyBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the combined search response into one SearchInfoBean carrying ten per-category lists,
     * their total count and the tabs for non-empty categories. Sections are read in a fixed order,
     * so typeList follows that order (types 3, 6, 4, 1, 5, 2, 8, 9, 7, 5) rather than numeric
     * order. Returns an empty list if the outer text, the nested result or any category element
     * fails as JSON.
     */
    public List<SearchInfoBean> parseSearchInfo(String objStr) {

        // Each category list is created up front, so every setter receives a non-null list even
        // when its section is absent from the response.
        List<SearchInfoBean> searchInfoList = new ArrayList<>();

        SearchInfoBean searchInfoBean = new SearchInfoBean();

        List<SearchTypeBean> typeList = new ArrayList<>();

        List<NewsListBean> newsList = new ArrayList<>();

        List<TeacherListBean> teacherList = new ArrayList<>();

        List<AppcourseListBean> appcourseList = new ArrayList<>();

        List<QaquestionListBean> qaquestionList = new ArrayList<>();

        List<BookListBean> bookList = new ArrayList<>();

        List<LiveListBean> liveList = new ArrayList<>();

        List<FaguiListBean> faguiList = new ArrayList<>();

        List<QateacherListBean> qateacherList = new ArrayList<>();

        List<PointListBean> pointlist = new ArrayList<>();

        List<BbsListBean> bbsList = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(objStr);
            String code = obj.optString("code");
            String msg = obj.optString("msg");

            String result = obj.optString("result");
            // Sum of all category sizes; it includes both the Q&A question and Q&A teacher lists
            // even though their tabs are merged later.
            int resultnumcount = 0;
            searchInfoBean.setCode(code);
            searchInfoBean.setMsg(msg);

            // A missing result is read as "", which makes this parse throw JSONException, so the
            // method returns an empty list and code and msg are lost with it.
            JSONObject resultObj = new JSONObject(result);

            // 知识点列表
            JSONArray pointListArry = resultObj.optJSONArray("pointList");
            if (pointListArry != null) {
                if (pointListArry.length() > 0) {

                    // A tab is added only when the category has at least one item; an empty array
                    // still sets an empty list on the bean but adds no tab.
                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("知识点");
                    typeBean.setModule("8");
                    // The type number is the key removeDuplicateTypes compares, and module is a
                    // separate string code kept alongside it.
                    typeBean.setType(3);
                    typeList.add(typeBean);

                    for (int i = 0; i < pointListArry.length(); i++) {
                        // A non-object element throws ClassCastException, which the JSONException
                        // catch below does not handle, so it reaches the caller.
                        JSONObject jobject = (JSONObject) pointListArry.get(i);
                        PointListBean pointListBean = new PointListBean();
                        pointListBean.setChapterId(jobject.optString("chapterId"));
                        pointListBean.setChapterName(jobject.optString("chapterName"));
                        pointListBean.setCourseEduID(jobject.optString("courseEduID"));
                        pointListBean.setCourseEduName(jobject.optString("courseEduName"));
                        pointListBean.setCourseId(jobject.optString("courseId"));
                        pointListBean.setCourseName(jobject.optString("courseName"));
                        pointListBean.setCwareId(jobject.optString("cwareId"));
                        pointListBean.setCwareImg(jobject.optString("cwareImg"));
                        pointListBean.setCwId(jobject.optString("cwId"));
                        pointListBean.setEduSubjectID(jobject.optString("eduSubjectID"));
                        pointListBean.setEduSubjectName(jobject.optString("eduSubjectName"));
                        pointListBean.setPointId(jobject.optString("pointId"));
                        pointListBean.setPointName(jobject.optString("pointName"));
                        // Only this field is passed through StringUtil2.normalize before storing;
                        // every other field is the raw optString value.
                        pointListBean.setVideoId(StringUtil2.normalize(jobject.optString("videoId")));
                        pointListBean.setVideoName(jobject.optString("videoName"));
                        pointlist.add(pointListBean);

                    }

                }

            }
            // Counting after the loop adds 0 for a missing or empty section, keeping the running
            // total correct either way.
            resultnumcount += pointlist.size();

            searchInfoBean.setPointList(pointlist);

            // 资讯列表
            JSONArray newsListArry = resultObj.optJSONArray("newsList");
            if (newsListArry != null) {
                if (newsListArry.length() > 0) {

                    // Each category block repeats the same pattern: read the array, add a tab when
                    // it is non-empty, copy fields with optString, then add the list size to
                    // resultnumcount.
                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("资讯");
                    typeBean.setModule("1");
                    typeBean.setType(6);
                    typeList.add(typeBean);

                    for (int i = 0; i < newsListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) newsListArry.get(i);
                        NewsListBean newsListBean = new NewsListBean();
                        newsListBean.setDescription(jobject.optString("description"));
                        newsListBean.setDescriptionInfo(jobject
                                .optString("descriptionInfo"));
                        newsListBean.setId(jobject.optString("id"));
                        newsListBean
                                .setOrgDescription(jobject.optString("orgDescription"));
                        newsListBean.setRanking(jobject.optString("ranking"));
                        newsListBean.setSource(jobject.optString("source"));
                        newsListBean.setStype(jobject.optString("stype"));
                        newsListBean.setTag(jobject.optString("tag"));
                        newsListBean.setTime(jobject.optString("time"));
                        newsListBean.setTitle(jobject.optString("title"));
                        newsListBean.setUrl(jobject.optString("url"));
                        newsList.add(newsListBean);
                    }
                }

            }
            resultnumcount += newsList.size();

            searchInfoBean.setNewsList(newsList);

            // 老师列表
            JSONArray teacherListArry = resultObj.optJSONArray("teacherList");
            if (teacherListArry != null) {
                if (teacherListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("名师");
                    typeBean.setModule("4");
                    typeBean.setType(4);
                    typeList.add(typeBean);

                    for (int i = 0; i < teacherListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) teacherListArry.get(i);
                        TeacherListBean teacherListBean = new TeacherListBean();
                        teacherListBean.setUrl(jobject.optString("url"));
                        teacherListBean.setTitle(jobject.optString("title"));
                        teacherListBean.setCourseID(jobject.optString("courseID"));
                        teacherListBean.setImage(jobject.optString("image"));
                        teacherListBean.setPageview(jobject.optString("pageview"));
                        teacherListBean.setSubtitle(jobject.optString("subtitle"));
                        teacherListBean.setTeacherID(jobject.optString("teacherID"));
                        teacherListBean.setTeacherName(jobject.optString("teacherName"));
                        teacherListBean.setVideoID(jobject.optString("videoID"));
                        teacherListBean.setBrief(jobject.optString("brief"));
                        teacherListBean.setAbstracts(jobject.optString("abstracts"));
                        teacherList.add(teacherListBean);

                    }

                }

            }
            resultnumcount += teacherList.size();

            searchInfoBean.setTeacherList(teacherList);

            // 课程列表
            JSONArray appcourseListArry = resultObj.optJSONArray("appcourseList");
            if (appcourseListArry != null) {
                if (appcourseListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("课程");
                    typeBean.setModule("6");
                    // Courses use type 1 and module "6"; the pairing of type and module differs
                    // per category, so both must be changed together if a tab is edited.
                    typeBean.setType(1);
                    typeList.add(typeBean);

                    for (int i = 0; i < appcourseListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) appcourseListArry.get(i);

                        AppcourseListBean appcourseListBean = new AppcourseListBean();
                        appcourseListBean.setCourseId(jobject.optString("courseId"));
                        appcourseListBean.setAddTime(jobject.optString("addTime"));
                        appcourseListBean.setCourseEduId(jobject
                                .optString("courseEduId"));
                        appcourseListBean.setCourseEduName(jobject
                                .optString("courseEduName"));
                        appcourseListBean
                                .setDescription(jobject.optString("description"));
                        appcourseListBean
                                .setDispOrder(jobject.optString("dispOrder"));
                        appcourseListBean.setEduSubjectId(jobject
                                .optString("eduSubjectId"));
                        appcourseListBean.setEduSubjectName(jobject
                                .optString("eduSubjectName"));

                        appcourseListBean.setInitPrice(jobject.optString("initPrice"));
                        appcourseListBean.setMobileTitle(jobject
                                .optString("mobileTitle"));
                        appcourseListBean.setPicUrl(jobject.optString("picUrl"));
                        appcourseListBean.setPrice(jobject.optString("price"));
                        appcourseListBean.setProductId(jobject.optString("productId"));
                        appcourseListBean.setProductName(jobject
                                .optString("productName"));
                        appcourseListBean
                                .setProductType(jobject.optString("productType"));

                        appcourseListBean.setProductTypeDesc(jobject
                                .optString("productTypeDesc"));
                        appcourseListBean.setSaleProductKind(jobject
                                .optString("saleProductKind"));

                        appcourseListBean.setStopSale(jobject.optString("stopSale"));
                        appcourseListBean.setTeacher(jobject.optString("teacher"));
                        appcourseListBean.setUrlInfo(jobject.optString("urlInfo"));
                        appcourseListBean.setSelCourseTitle(jobject
                                .optString("selCourseTitle"));

                        appcourseListBean
                                .setIsShowQj(jobject.optString("isShowQj"));
                        appcourseListBean.setLowFacePrice(jobject
                                .optString("lowFacePrice"));
                        appcourseListBean.setHighFacePrice(jobject
                                .optString("highFacePrice"));
                        appcourseListBean.setDescriptionNH(jobject
                                .optString("descriptionNH"));
                        appcourseListBean.setActivityFlag(jobject
                                .optString("activityFlag"));

                        appcourseList.add(appcourseListBean);
                    }
                }

            }
            resultnumcount += appcourseList.size();

            searchInfoBean.setAppcourseListBean(appcourseList);

            // 问答列表
            JSONArray qaquestionListArry = resultObj.optJSONArray("qaquestionList");
            if (qaquestionListArry != null) {
                if (qaquestionListArry.length() > 0) {

                    // This tab has the same type 5 as the one added for qateacherList, so only one
                    // Q&A tab survives deduplication.
                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("问答");
                    typeBean.setModule("7");
                    typeBean.setType(5);
                    typeList.add(typeBean);

                    for (int i = 0; i < qaquestionListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) qaquestionListArry.get(i);
                        QaquestionListBean qaquestionListBean = new QaquestionListBean();
                        qaquestionListBean.setAnsAcceptFlag(jobject
                                .optString("ansAcceptFlag"));
                        qaquestionListBean.setAnsAcceptTime(jobject
                                .optString("ansAcceptTime"));
                        qaquestionListBean.setAnswerCount(jobject
                                .optString("answerCount"));
                        qaquestionListBean.setAskUserID(jobject.optString("askUserID"));
                        qaquestionListBean.setBrowseCount(jobject
                                .optString("browseCount"));

                        qaquestionListBean.setCreateTime(jobject
                                .optString("createTime"));
                        qaquestionListBean.setQuestionContent(jobject
                                .optString("questionContent"));
                        qaquestionListBean.setQuestionID(jobject
                                .optString("questionID"));
                        qaquestionListBean.setQuestionTitle(jobject
                                .optString("questionTitle"));
                        qaquestionListBean.setQuestionType(jobject
                                .optString("questionType"));
                        qaquestionListBean.setRewardMoney(jobject
                                .optString("rewardMoney"));
                        qaquestionListBean.setPayMoney(jobject.optString("payMoney"));

                        qaquestionList.add(qaquestionListBean);
                    }
                }

            }
            resultnumcount += qaquestionList.size();

            searchInfoBean.setQaquestionList(qaquestionList);

            // 图书列表
            JSONArray bookListArry = resultObj.optJSONArray("bookList");
            if (bookListArry != null) {
                if (bookListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("图书");
                    typeBean.setModule("3");
                    typeBean.setType(2);
                    typeList.add(typeBean);

                    for (int i = 0; i < bookListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) bookListArry.get(i);
                        BookListBean bookListBean = new BookListBean();

                        bookListBean.setAddTime(jobject.optString("addTime"));
                        bookListBean.setCourseEduId(jobject.optString("courseEduId"));
                        bookListBean.setCourseEduName(jobject
                                .optString("courseEduName"));

                        bookListBean.setDescription(jobject.optString("description"));
                        bookListBean.setDispOrder(jobject.optString("dispOrder"));
                        bookListBean.setEduSubjectId(jobject.optString("eduSubjectId"));
                        bookListBean.setEduSubjectName(jobject
                                .optString("eduSubjectName"));

                        bookListBean.setInitPrice(jobject.optString("initPrice"));
                        bookListBean.setMobileTitle(jobject.optString("mobileTitle"));
                        bookListBean.setPicUrl(jobject.optString("picUrl"));
                        bookListBean.setPrice(jobject.optString("price"));
                        bookListBean.setProductId(jobject.optString("productId"));

                        bookListBean.setProductName(jobject.optString("productName"));
                        bookListBean.setProductType(jobject.optString("productType"));
                        bookListBean.setProductTypeDesc(jobject
                                .optString("productTypeDesc"));
                        bookListBean.setSaleProductKind(jobject
                                .optString("saleProductKind"));
                        bookListBean.setStopSale(jobject.optString("stopSale"));

                        bookListBean.setTeacher(jobject.optString("teacher"));
                        bookListBean.setUrlInfo(jobject.optString("urlInfo"));
                        bookListBean.setSelCourseTitle(jobject
                                .optString("selCourseTitle"));

                        bookList.add(bookListBean);

                    }
                }

            }
            resultnumcount += bookList.size();

            searchInfoBean.setBookList(bookList);

            // 直播列表
            JSONArray liveListArry = resultObj.optJSONArray("liveList");
            if (liveListArry != null) {
                if (liveListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    // The live tab label is set to the literal "live"; the other tabs use Chinese
                    // labels.
                    typeBean.setName("live");
                    typeBean.setModule("2");
                    typeBean.setType(8);
                    typeList.add(typeBean);

                    for (int i = 0; i < liveListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) liveListArry.get(i);
                        LiveListBean liveListBean = new LiveListBean();
                        liveListBean.setHeadImgUrl(jobject.optString("headImgUrl"));
                        liveListBean.setBeginTime(jobject.optString("beginTime"));
                        liveListBean.setEndTime(jobject.optString("endTime"));
                        liveListBean.setTitle(jobject.optString("title"));
                        liveListBean.setIsOver(jobject.optString("isOver"));

                        liveListBean.setLiveDescription(jobject
                                .optString("liveDescription"));
                        liveListBean.setLiveType(jobject.optString("liveType"));
                        liveListBean.setMainSpeaker(jobject.optString("mainSpeaker"));
                        liveListBean.setMainSpeakerDescription(jobject
                                .optString("mainSpeakerDescription"));
                        liveListBean.setRoomId(jobject.optString("roomId"));

                        liveListBean.setTopicId(jobject.optString("topicId"));
                        liveListBean.setUserId(jobject.optString("userId"));
                        liveList.add(liveListBean);
                    }
                }

            }
            resultnumcount += liveList.size();

            searchInfoBean.setLiveList(liveList);

            // 论坛列表
            JSONArray bbsListArry = resultObj.optJSONArray("bbsList");
            if (bbsListArry != null) {
                if (bbsListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("论坛");
                    typeBean.setModule("9");
                    typeBean.setType(9);
                    typeList.add(typeBean);

                    for (int i = 0; i < bbsListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) bbsListArry.get(i);
                        BbsListBean bbsListBean = new BbsListBean();

                        bbsListBean.setAuthor(jobject.optString("author"));
                        bbsListBean.setTitle(jobject.optString("title"));
                        bbsListBean.setAuthorUrl(jobject.optString("authorUrl"));
                        bbsListBean.setDescription(jobject.optString("description"));
                        bbsListBean.setPostId(jobject.optString("postId"));
                        bbsListBean.setTime(jobject.optString("time"));
                        bbsListBean.setUrl(jobject.optString("url"));
                        bbsListBean.setForumId(jobject.optString("forumId"));
                        bbsList.add(bbsListBean);
                    }
                }

            }
            resultnumcount += bbsList.size();

            searchInfoBean.setBbsList(bbsList);

            // faguiList
            JSONArray faguiListArry = resultObj.optJSONArray("faguiList");
            if (faguiListArry != null) {
                if (faguiListArry.length() > 0) {

                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("法规");
                    typeBean.setModule("5");
                    typeBean.setType(7);
                    typeList.add(typeBean);

                    for (int i = 0; i < faguiListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) faguiListArry.get(i);
                        FaguiListBean faguiListBean = new FaguiListBean();

                        faguiListBean.setArea(jobject.optString("area"));
                        faguiListBean.setBbdate(jobject.optString("bbdate"));
                        faguiListBean.setContenct(jobject.optString("contenct"));
                        faguiListBean.setFilepath(jobject.optString("filepath"));
                        faguiListBean.setId(jobject.optString("id"));

                        faguiListBean.setNewuser(jobject.optString("newuser"));
                        faguiListBean.setPiwen(jobject.optString("piwen"));
                        faguiListBean.setSx(jobject.optString("sx"));
                        faguiListBean.setTitle(jobject.optString("title"));
                        faguiListBean.setUptime(jobject.optString("uptime"));

                        faguiListBean.setWenhao(jobject.optString("wenhao"));
                        faguiList.add(faguiListBean);
                    }
                }

            }
            resultnumcount += faguiList.size();

            searchInfoBean.setFaguiList(faguiList);

            // qateacherList
            JSONArray qateacherListArry = resultObj.optJSONArray("qateacherList");
            if (qateacherListArry != null) {
                if (qateacherListArry.length() > 0) {

                    // Added after the question tab, so when both lists are non-empty
                    // removeDuplicateTypes drops this later entry; if only qateacherList has
                    // items, this entry remains as the Q&A tab.
                    SearchTypeBean typeBean = new SearchTypeBean();
                    typeBean.setName("问答");
                    typeBean.setModule("7");
                    typeBean.setType(5);
                    typeList.add(typeBean);

                    for (int i = 0; i < qateacherListArry.length(); i++) {
                        JSONObject jobject = (JSONObject) qateacherListArry.get(i);
                        QateacherListBean qateacherListBean = new QateacherListBean();

                        qateacherListBean.setAttentionCount(jobject
                                .optString("attentionCount"));
                        qateacherListBean
                                .setHeadUrl(jobject.optString("headUrl"));
                        qateacherListBean.setIntroduce(jobject
                                .optString("introduce"));
                        qateacherListBean.setIsProfessor(jobject
                                .optString("isProfessor"));
                        qateacherListBean.setIsVIP(jobject.optString("isVIP"));

                        qateacherListBean.setIsVipFree(jobject
                                .optString("isVipFree"));
                        qateacherListBean.setMyAttentionCount(jobject
                                .optString("myAttentionCount"));
                        qateacherListBean.setNickName(jobject.optString("nickName"));
                        qateacherListBean.setPayMoney(jobject.optString("payMoney"));
                        qateacherListBean.setRealName(jobject.optString("realName"));

                        qateacherListBean.setRecommendFlag(jobject
                                .optString("recommendFlag"));
                        qateacherListBean.setSimpleIntroduce(jobject
                                .optString("simpleIntroduce"));
                        qateacherListBean.setTopicNameStr(jobject
                                .optString("topicNameStr"));
                        qateacherListBean.setTypeFlag(jobject.optString("typeFlag"));
                        qateacherListBean.setUserID(jobject.optString("userID"));
                        qateacherList.add(qateacherListBean);
                    }
                }

            }
            resultnumcount += qateacherList.size();
            // Logs the summed total before deduplication, which does not change counts, only tabs.
            Logger.log("SearchWord", "=全部的结果数=>" + resultnumcount);
            // Stored as a string; for example 2 points, 3 news items and 1 book give "6".
            searchInfoBean.setResultNum(String.valueOf(resultnumcount));
            // Runs after every section has added its tab, so each type is compared against all the
            // others; earlier entries win.
            removeDuplicateTypes(typeList);
            searchInfoBean.setQateacherList(qateacherList);

            searchInfoBean.setTypeList(typeList);

            // Reached only if every section parsed, so a failure in any category drops the whole
            // bean and returns an empty list instead of partial results.
            searchInfoList.add(searchInfoBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchInfoList;
    }

    /**
     * 解析搜索提示词
     */
    public List<SearchKeyWordBean> parsePromptWords(String objStr) {
        // Holds at most one bean; empty when objStr or its promptWordList cannot be parsed.
        List<SearchKeyWordBean> searchKeyWordList = new ArrayList<>();

        List<String> promptWordList = new ArrayList<>();
        SearchKeyWordBean searchKeyWordBean = new SearchKeyWordBean();

        try {
            JSONObject obj = new JSONObject(objStr);
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            // Read as text and reparsed below, which accepts either a JSON array or a string
            // containing one.
            String promptWords = obj.optString("promptWordList");
            searchKeyWordBean.setMsg(msg);
            searchKeyWordBean.setCode(code);

            // A missing promptWordList is "", which throws JSONException here, so the bean with
            // code and msg already set is not returned.
            JSONArray promptWordsarry = new JSONArray(promptWords);
            if (promptWordsarry.length() > 0) {
                for (int i = 0; i < promptWordsarry.length(); i++) {
                    // optString converts non-string entries to text, so a numeric entry such as 12
                    // becomes "12" instead of failing.
                    promptWordList.add(promptWordsarry.optString(i));
                }

            }
            searchKeyWordBean.setPromptWordList(promptWordList);
            searchKeyWordList.add(searchKeyWordBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchKeyWordList;

    }

    /**
     * 解析热词
     */
    public List<SearchHotBean> parseHotWords(String objStr) {
        // Holds at most one bean; empty if any step of parsing throws.
        List<SearchHotBean> searchHotList = new ArrayList<>();

        List<SearchHotWordListBean> searchHotWordList = new ArrayList<>();
        SearchHotBean searchHotBean = new SearchHotBean();
        try {
            JSONObject obj = new JSONObject(objStr);
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            // Like the prompt words, the hot-word array is taken as text and reparsed, so a
            // missing key leads to a JSONException and an empty result.
            String hotwords = obj.optString("hotWordList");

            searchHotBean.setMsg(msg);
            searchHotBean.setCode(code);

            JSONArray hotwordsarry = new JSONArray(hotwords);
            if (hotwordsarry.length() > 0) {
                for (int i = 0; i < hotwordsarry.length(); i++) {
                    SearchHotWordListBean searchHotWordListBean = new SearchHotWordListBean();
                    // Unlike the prompt words, each entry must be an object; a plain string entry
                    // throws JSONException and the whole result, including earlier words, is
                    // discarded.
                    JSONObject hotWordJson = hotwordsarry.getJSONObject(i);

                    searchHotWordListBean.setName(hotWordJson.optString("name"));
                    // Sort is kept as a string, so any ordering by it is left to the caller and
                    // would compare as text, where "10" comes before "9".
                    searchHotWordListBean.setSort(hotWordJson.optString("sort"));
                    searchHotWordList.add(searchHotWordListBean);

                }

            }

            // Set even when the array is empty, so a parsed bean always has a non-null hot-word
            // list.
            searchHotBean.setSearchHotWordList(searchHotWordList);
            searchHotList.add(searchHotBean);

        } catch (JSONException e) {
            // Only JSONException is caught; any other exception from this method reaches the
            // caller.
            e.printStackTrace();
        }

        return searchHotList;
    }

}

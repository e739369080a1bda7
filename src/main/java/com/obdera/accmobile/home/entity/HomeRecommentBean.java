/*
 * Turns a home-feed recommendation response from an org.json JSONObject into a bean holding the
 * status fields and a list of HomeRecommentResult sections. The outer constructor reads errorCode,
 * success, errorMsg and retry, then builds one HomeRecommentResult for each element of the
 * "result" array. Each section reads its name and tagDec. Based on that tag, it parses its "data"
 * member through GsonHelper into either a single HomeRecommentItem or a list of course, live or
 * teacher items. All parsing happens in the JSON constructors, and the setters only write fields.
 */
package com.obdera.accmobile.home.entity;

import com.obdera.common.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommentBean implements Serializable {

    private String errorCode;
    private String errorMsg;
    private boolean retry;
    private boolean success;
    private List<HomeRecommentResult> result;

    /**
     * A null json leaves every field at its default: null strings and list, and false flags.
     * Missing keys come back from optString as "" and from optBoolean as false, so a partial
     * response still builds.
     */
    public HomeRecommentBean(JSONObject json) {
        if (null != json) {
            setErrorCode(json.optString("errorCode"));
            setSuccess(json.optBoolean("success"));
            setErrorMsg(json.optString("errorMsg"));
            setRetry(json.optBoolean("retry"));

            JSONArray array = json.optJSONArray("result");
            // A missing, non-array or empty "result" leaves result null rather than an empty list,
            // so getResult returns null when there are zero sections. For a three-element array,
            // three sections are built and each one that succeeds is added in array order.
            if (null != array && array.length() != 0) {
                result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // An exception from one section is printed and that element is skipped, so the
                    // list can end up shorter than the array.
                    try {
                        HomeRecommentResult homeRecommentResult = new HomeRecommentResult(array.optJSONObject(i));
                        result.add(homeRecommentResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // result was already assigned directly above; this call stores the same list again
                // through the setter.
                setResult(result);
            } else {
                result = null;
            }
        }
    }


    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<HomeRecommentResult> getResult() {
        return result;
    }

    /**
     * Both flags come from optBoolean, so they read false when the key was absent or the json was
     * null.
     */
    public boolean getRetry() {
        return retry;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(List<HomeRecommentBean.HomeRecommentResult> result) {
        this.result = result;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * A single recommendation section. At most one of data, courseList, liveList and
     * famousTeacherList is filled, chosen by tagDec, and the others stay null.
     */
    public static class HomeRecommentResult implements Serializable {
        private List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> courseList;
        private HomeRecommentItem data;
        private List<FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem> famousTeacherList;
        private List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> liveList;
        private String name;
        private List<HomeRecommentItem> newsList;
        private String tagDec;

        /**
         * A null json leaves all fields null. tagDec comes from optString, so a missing key gives
         * "", which matches none of the four tags and leaves only name set.
         */
        public HomeRecommentResult(JSONObject json) {
            if (null != json) {
                setName(json.optString("name"));
                String tagDesc = json.optString("tagDec");
                setTagDec(tagDesc);
                // For "NEWS_N", "data" is an object; it is turned back into a string and parsed as
                // one HomeRecommentItem. A parse failure is printed and data stays null.
                if (tagDesc.equals("NEWS_N")) {
                    String str = json.optJSONObject("data").toString();
                    try {
                        setData(GsonHelper.getInstance().fromJson(HomeRecommentItem.class, str));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The other three tags expect "data" to be an array, and each element is
                    // parsed on its own into the matching item type.
                    if (tagDesc.equals("COURSE_C")) {
                        List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> courseList = new ArrayList<>();
                        JSONArray array = json.optJSONArray("data");
                        // The list is stored only when the array is present and non-empty, so an
                        // empty "data" leaves courseList null. Example: two objects where the
                        // second fails to parse give a stored list of one item.
                        if (null != array && array.length() != 0) {
                            int i = 0;
                            for (; i < array.length(); ++i) {
                                try {
                                    // For a non-object element, optJSONObject returns null, so
                                    // toString throws inside the try and that element is skipped.
                                    String str = array.optJSONObject(i).toString();
                                    courseList.add(GsonHelper.getInstance().fromJson(FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem.class, str));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setCourseList(courseList);
                        }
                    } else if (tagDesc.equals("LIVE_L")) {
                        List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> liveList = new ArrayList<>();
                        JSONArray array = json.optJSONArray("data");
                        if (null != array && array.length() != 0) {
                            for (int i = 0; i < array.length(); ++i) {
                                try {
                                    String str = array.optJSONObject(i).toString();
                                    liveList.add(GsonHelper.getInstance().fromJson(FeedsTabLiveInfo.FeedsTabLiveInfoItem.class, str));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Same rule as the course branch: the list is stored only for a
                            // non-empty array, and failed elements are dropped.
                            setLiveList(liveList);
                        }
                    } else if (tagDesc.equals("TEACHER_T")) {
                        List<FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem> famousTeacherList = new ArrayList<>();
                        JSONArray array = json.optJSONArray("data");
                        // As with courses and live items, an absent or empty array leaves
                        // famousTeacherList null.
                        if (null != array && array.length() != 0) {
                            for (int i = 0; i < array.length(); ++i) {
                                try {
                                    String str = array.optJSONObject(i).toString();
                                    famousTeacherList.add(GsonHelper.getInstance().fromJson(FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem.class, str));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setFamousTeacherList(famousTeacherList);
                        }
                    }
                }
            }

        }

        /**
         * Builds a section that carries only a tag; every other field stays null.
         */
        public HomeRecommentResult(String tagDec) {
            this.tagDec = tagDec;
        }

        public List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> getCourseList() {
            return this.courseList;
        }

        public HomeRecommentItem getData() {
            return this.data;
        }

        public List<FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem> getFamousTeacherList() {
            return this.famousTeacherList;
        }

        public List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> getLiveList() {
            return this.liveList;
        }

        public String getName() {
            return this.name;
        }

        public List<HomeRecommentItem> getNewsList() {
            return this.newsList;
        }

        public String getTagDec() {
            return this.tagDec;
        }

        public void setCourseList(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> courseList) {
            this.courseList = courseList;
        }

        public void setData(HomeRecommentItem data) {
            this.data = data;
        }

        public void setFamousTeacherList(List<FeedsTabFamousTeacherInfo.FeedsTabFamousTeacherInfoItem> famousTeacherList) {
            this.famousTeacherList = famousTeacherList;
        }

        public void setLiveList(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> liveList) {
            this.liveList = liveList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewsList(List<HomeRecommentItem> newsList) {
            this.newsList = newsList;
        }

        public void setTagDec(String tagDec) {
            this.tagDec = tagDec;
        }
    }
}

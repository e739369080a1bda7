/*
 * Turns a JSON response of the user's live courses into one flat list of WebCastBean objects.
 * parse reads two arrays from the same response in a fixed order, followed courses first and then
 * the user's other live classes, and copies the same set of fields from each entry. Entries from
 * the first array are marked as followed, while those from the second keep the bean's default
 * follow value. The result is null unless the response is non-empty and carries code 1.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的直播课程解析
 */
public class FollowedWebCastParser<S> extends ResponseParser<S> {


    @Override
    public List<S> parse(BuildResult<S> buildResult, String domain) {
        // Stays null for an empty response, a code other than 1, or a parse error before the code
        // check, so callers must handle null as well as an empty list.
        List<S> webCastBeans = null;
        try {
            if (!TextUtils.isEmpty(domain)) {
                JSONObject object = new JSONObject(domain);
                // optInt gives 0 when "code" is absent or not numeric, so only an explicit 1
                // counts as success. The list is created inside this branch, so a successful
                // response with both arrays empty yields an empty list rather than null.
                if (object.optInt("code") == 1) {
                    webCastBeans = new ArrayList<S>();
                    WebCastBean webCastBean;
                    JSONObject array;
                    int count;
                    // If this key is missing, no followed entries are added and the second array
                    // is still read.
                    JSONArray root = object.optJSONArray("followZBCourseList");
                    count = root == null ? 0 : root.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            webCastBean = new WebCastBean();
                            array = root.getJSONObject(i);
                            webCastBean.setId(array.optInt("id"));
                            webCastBean.setCourseName(array.optString("title"));
                            webCastBean.setTeacherName(array.optString("name"));
                            webCastBean.setImageurl(array.optString("imageurl"));
                            webCastBean.setIsFree(array.optInt("isFree"));
                            webCastBean.setPlayFlag(array.optInt("playFlag"));
                            // Only this loop sets the follow flag, to the string "1". After the
                            // two groups are merged, this flag is how a caller tells them apart.
                            webCastBean.setIsFollow("1");
                            webCastBean.setIsOpen(array.optInt("isOpen"));
                            webCastBean.setIsSale(array.optInt("isSale"));
                            webCastBean.setMobileVideoUrl(array.optString("mobileVideoUrl"));
                            webCastBean.setPrice(array.optString("price"));
                            webCastBean.setRoomNum(array.optString("roomNum"));
                            webCastBean.setRownum(array.optInt("rownum"));
                            webCastBean.setSelcourseId(array.optString("selcourseId"));
                            webCastBean.setTutorshipId(array.optInt("tutorshipId"));
                            webCastBean.setStarttime(array.optString("starttime"));
                            webCastBean.setEndtime(array.optString("endtime"));
                            webCastBean.setZbCode(array.optString("zbCode"));
                            // S is erased at runtime, so this cast checks nothing, and the
                            // caller's element type has to accept WebCastBean.
                            webCastBeans.add((S) webCastBean);
                        }
                    }
                    // This array is read after the followed loop, so its entries come after all
                    // followed ones. For example, with 2 followed and 3 live entries the list
                    // holds 5 items, and only indices 0 and 1 are flagged as followed.
                    root = object.optJSONArray("myliveClassList");
                    count = root.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            webCastBean = new WebCastBean();
                            array = root.getJSONObject(i);
                            webCastBean.setId(array.optInt("id"));
                            webCastBean.setCourseName(array.optString("title"));
                            webCastBean.setTeacherName(array.optString("name"));
                            webCastBean.setImageurl(array.optString("imageurl"));
                            webCastBean.setIsFree(array.optInt("isFree"));
                            webCastBean.setIsOpen(array.optInt("isOpen"));
                            webCastBean.setIsSale(array.optInt("isSale"));
                            webCastBean.setMobileVideoUrl(array.optString("mobileVideoUrl"));
                            webCastBean.setPlayFlag(array.optInt("playFlag"));
                            webCastBean.setPrice(array.optString("price"));
                            webCastBean.setRoomNum(array.optString("roomNum"));
                            webCastBean.setRownum(array.optInt("rownum"));
                            webCastBean.setSelcourseId(array.optString("selcourseId"));
                            webCastBean.setTutorshipId(array.optInt("tutorshipId"));
                            webCastBean.setStarttime(array.optString("starttime"));
                            webCastBean.setEndtime(array.optString("endtime"));
                            webCastBean.setZbCode(array.optString("zbCode"));
                            webCastBeans.add((S) webCastBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webCastBeans;
    }
}

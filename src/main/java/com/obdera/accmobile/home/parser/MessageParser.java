/*
 * Converts JSON response bodies into entity beans, returning them in a list cast to the caller's
 * element type. Most methods check an envelope whose code must be 1 or "1" before mapping one bean
 * per element of a named array. The Gson-based ones instead map the whole body to one object. On
 * failure, methods differ in what they return: null, an empty list, or a list holding a null
 * element. Read flags come from AppPreferences, and the bottom-menu method replaces both the
 * stored menus and their image folder.
 */
package com.obdera.accmobile.home.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.cache.BottomMenuDao;
import com.obdera.accmobile.home.entity.AdPopBean;
import com.obdera.accmobile.home.entity.BtmConcrolBean;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.FamousTeacher;
import com.obdera.accmobile.home.entity.HomeBackgroundFunctionBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.entity.TutorShip;
import com.obdera.accmobile.home.entity.WeChatZBEntity;
import com.obdera.accmobile.home.entity.gson.FourLevelUpdateBean;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息解析工具类
 */
public class MessageParser<S> {

    /** 
     * 解析制定消息列表
     * 
     * @param httpJson
     */
    public <S> List<S> parseSpecMessageList(String httpJson) {
        // Stays null unless the body is non-empty, code is 1 and specMessageList has at least one
        // element. An exception during the loop returns the items built so far.
        List<S> newsList = null;
        try {
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObj = new JSONObject(httpJson);
                // optInt also converts a numeric string, so both 1 and "1" count as success.
                if (jsonObj.optInt("code") == 1) {
                    JSONArray array1 = jsonObj.optJSONArray("specMessageList");
                    if (array1 != null && array1.length() > 0) {
                        newsList = new ArrayList<S>();

                        String newsID;
                        for (int i = 0; i < array1.length(); i++) {

                            // 填充信息实体
                            InforBean infoItem = new InforBean();
                            JSONObject obj = array1.getJSONObject(i);
                            infoItem.setImgType(obj.optString("imgType"));
                            infoItem.setImg(obj.optString("img"));
                            infoItem.setImgUrl(obj.optString("imgUrl"));
                            // This list names its fields name and url; they fill the same title
                            // and file path that parseNewsList reads from newsTitle and
                            // newsFilepath.
                            infoItem.setNewsTitle(obj.optString("name"));
                            infoItem.setNewsUptime(obj.optString("newsUptime"));
                            infoItem.setNewsUser(obj.optString("newsUser"));
                            infoItem.setNewsFilepath(obj.optString("url"));
                            infoItem.setFlag(obj.optString("messageFlag"));
                            infoItem.setNewsID(obj.optString("newsID"));
                            infoItem.setDisplayID(obj.optString("displayID"));
                            infoItem.setPicType(obj.optString("picType"));
                            infoItem.setIntroUrl(obj.optString("introUrl"));
                            infoItem.setColumnType(obj.optString("columnType", ""));
                            newsID = infoItem.getNewsID();
                            // Marks items that AppPreferences records as read, looked up by
                            // newsID; items without a record keep the bean's default.
                            if (AppPreferences.getInstance2().isNewsRead(newsID)) {
                                infoItem.setIsRead(true);
                            }
                            newsList.add((S) infoItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 解析新闻列表,通知列表
     *
     * @param httpJson
     * @param isContentList
     * @return
     */
    public List<S> parseNewsList(String httpJson, boolean isContentList) {
        // Returns null for an empty body, a failure code or an empty array, and also when parsing
        // throws before the first item.
        List<S> newsList = null;
        try {
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObj = new JSONObject(httpJson);
                // Content lists and notice lists share one item shape and differ only in the array
                // key.
                String key = isContentList ? "newsContentList" : "disMessageList";
                if (jsonObj.optInt("code") == 1) {
                    JSONArray array1 = jsonObj.optJSONArray(key);
                    int len = array1.length();
                    if (len > 0) {
                        newsList = new ArrayList<>();

                        String newsID;
                        for (int i = 0; i < len; i++) {
                            // 填充信息实体
                            InforBean infoItem = new InforBean();
                            JSONObject obj = array1.getJSONObject(i);

                            infoItem.setNewsID(obj.optString("newsID"));
                            infoItem.setNewsTitle(obj.optString("newsTitle"));
                            infoItem.setNewsUser(obj.optString("newsUser"));
                            newsID = infoItem.getNewsID();
                            infoItem.setNewsUptime(obj.optString("newsUptime"));
                            infoItem.setImgType(obj.optString("imgType"));
                            infoItem.setImgUrl(obj.optString("imgUrl"));
                            infoItem.setNewsFilepath(obj.optString("newsFilepath"));
                            infoItem.setNewsClassname(obj.optString("newsClassname"));
                            infoItem.setFlag(obj.optString("messageFlag"));
                            // Uses the same newsID-based read flag as parseSpecMessageList.
                            if (AppPreferences.getInstance2().isNewsRead(newsID)) {
                                infoItem.setIsRead(true);
                            }
                            newsList.add((S) infoItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 随机新闻
     *
     * @param httpJson
     * @return
     */
    public <S> List<S> parseRandomMessages(String httpJson) {
        List<S> newsList = null;
        try {
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObj = new JSONObject(httpJson);
                if (jsonObj.optInt("code") == 1) {
                    JSONArray array1 = jsonObj.optJSONArray("randomMessageList");
                    // Same null rules as parseSpecMessageList: only a success code with a
                    // non-empty randomMessageList yields a list.
                    if (array1 != null && array1.length() > 0) {
                        newsList = new ArrayList<S>();
                        for (int i = 0; i < array1.length(); i++) {
                            // 填充信息实体
                            InforBean infoItem = new InforBean();
                            JSONObject obj = array1.getJSONObject(i);

                            infoItem.setImgType(obj.optString("imgType"));
                            infoItem.setImg(obj.optString("img"));
                            infoItem.setImgUrl(obj.optString("imgUrl"));
                            infoItem.setNewsTitle(obj.optString("name"));
                            infoItem.setNewsUptime(obj.optString("newsUptime"));
                            infoItem.setNewsUser(obj.optString("newsUser"));
                            infoItem.setNewsFilepath(obj.optString("url"));
                            infoItem.setNewsID(obj.optString("newsID"));
                            infoItem.setPicType(obj.optString("picType"));
                            // Maps the same name and url fields as the special list and adds
                            // rowNum, but sets no read flag.
                            infoItem.setRowNum(obj.optString("rowNum"));
                            infoItem.setDisplayID(obj.optString("displayID"));
                            newsList.add((S) infoItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 解析首页动态设置栏目
     *
     * @param httpJson
     * @return
     */
    public <S> List<S> parseEsselItems(String httpJson) {
        List<S> newsList = null;
        try {
            if (!TextUtils.isEmpty(httpJson)) {
                JSONObject jsonObj = new JSONObject(httpJson);
                // The whole body is logged on every call, whatever its code.
                Logger.log("httpJson", httpJson);
                if (jsonObj.optInt("code") == 1) {
                    JSONArray array1 = jsonObj.optJSONArray("esselItemList");
                    int len = array1.length();
                    if (len > 0) {
                        newsList = new ArrayList<S>();
                        for (int i = 0; i < len; i++) {
                            // 填充信息实体
                            ColunmBean infoItem = new ColunmBean();
                            JSONObject obj = array1.getJSONObject(i);

                            // Items keep the server's order; the sort value is stored but not
                            // applied here.
                            infoItem.setDisID(obj.optString("disID"));
                            infoItem.setDisItemName(obj.optString("disItemName"));
                            infoItem.setDisImg(obj.optString("disImg"));
                            infoItem.setDisUrl(obj.optString("disUrl"));
                            infoItem.setDisplay(obj.optString("display"));
                            infoItem.setPicType(obj.optString("picType"));
                            infoItem.setDescription(obj.optString("description"));
                            // A missing or non-numeric sort becomes 0.
                            infoItem.setSort(obj.optInt("sort"));
                            infoItem.setSticky(obj.optString("sticky"));
                            infoItem.setColumnType(obj.optString("columnType"));
                            infoItem.setNewFlag(obj.optString("newFlag"));
                            infoItem.setNewsUser(obj.optString("newsUser"));
                            // The server's createTime is stored as the bean's update time.
                            infoItem.setUpdateTime(obj.optString("createTime"));
                            infoItem.setCategoryID(obj.optString("categoryID"));
                            infoItem.setThumbnail(obj.optString("thumbnail"));
                            newsList.add((S) infoItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 四级版本更新
     *
     * @param httpJson
     * @return
     */
    public List<S> parseFourLevelUpdate(String httpJson) {
        // The list is created first, so a failed parse returns it empty rather than null. Gson
        // returns null for a null or empty body, which then becomes a single null element.
        List<S> mList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            mList.add((S) gson.fromJson(httpJson, FourLevelUpdateBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 解析问题是否被收藏
     *
     * @param httpJson
     * @return
     */
    public List<S> parseIsCollection(String httpJson) {
        List<S> mList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Same single-object pattern as parseFourLevelUpdate, but a failure is only logged
            // under the MessageParseUtils tag.
            mList.add(((S) gson.fromJson(httpJson, IsCollection.class)));
        } catch (Exception e) {
            Logger.log("MessageParseUtils", "解析异常");
        }
        return mList;
    }

    /**
     * 收藏问题返回结果
     *
     * @param httpJson
     * @return
     */
    public List<S> parseCommonRes(String httpJson) {
        List<S> mList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Same pattern again, for the common result type.
            mList.add(((S) gson.fromJson(httpJson, GsonCommonRes.class)));
        } catch (Exception e) {
            Logger.log("MessageParseUtils", "解析异常");
        }
        return mList;
    }

    /**
     * 解析底部菜单
     *
     * @param httpJson
     * @return
     */
    public <S> List<S> parseBottomMenu(String httpJson) {
        List<S> btmList = null;
        try {
            // The body is not checked for emptiness first, so an empty body makes the JSONObject
            // constructor throw a JSONException, and null is returned.
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            // Old menus are dropped only after a success code, but before the array is checked. So
            // a successful response with no items leaves no stored menus and returns null.
            if ("1".equals(code)) {
                JSONArray btmControlList = jsonObj.optJSONArray("botControlList");
                // 清空底部菜单图片文件夹
                GlideImageUtil.deleteRecursively(ModelApplication.getInstance().getFilesDir().getAbsoluteFile() + "/bottomImg/");
                // 清空原来的菜单
                BottomMenuDao.clearMenus();
                if (null != btmControlList && btmControlList.length() > 0) {
                    btmList = new ArrayList<S>();
                    for (int i = 0; i < btmControlList.length(); i++) {
                        JSONObject btmObj = btmControlList.getJSONObject(i);
                        // 将数据填充到实体类中
                        BtmConcrolBean btmConcrolBean = new BtmConcrolBean();
                        // sort becomes 0 when absent; the other fields are copied as strings.
                        btmConcrolBean.setBottomName(btmObj.optString("bottomName"));
                        btmConcrolBean.setBotType(btmObj.optString("botType"));
                        btmConcrolBean.setImg(btmObj.optString("img"));
                        btmConcrolBean.setSort(btmObj.optInt("sort"));
                        btmConcrolBean.setUrl(btmObj.optString("url"));
                        btmConcrolBean.setSelimg(btmObj.optString("selimg"));

                        // Each menu is saved as soon as it is parsed, so a JSON error partway
                        // leaves the earlier menus stored and returns them.
                        BottomMenuDao.saveMenu(btmConcrolBean);
                        btmList.add((S) btmConcrolBean);
                    }
                    // Returns here on success; every other path falls through, logs msg with the
                    // failure text, and returns null.
                    return btmList;
                }
            }
            Logger.log("获取底部菜单失败", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return btmList;
    }

    /** 
     * 解析微信直播列表数据 
     *
     * @param httpJson
     * @return
     */
    public <S> List<S> parseWeChatZb(String httpJson) {

        try {
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            if ("1".equals(code)) {
                WeChatZBEntity zbListEntity;
                JSONArray ZbList = jsonObj.optJSONArray("ZbList");
                // With a success code this list is returned even when empty; any other code or a
                // JSON error returns null.
                List<S> mzbList = new ArrayList<S>();
                if (null != ZbList && ZbList.length() > 0) {
                    for (int i = 0; i < ZbList.length(); i++) {
                        JSONObject item = ZbList.optJSONObject(i);
                        // Every field, including times, flags and maxNumber, is copied as a
                        // string.
                        zbListEntity = new WeChatZBEntity();
                        zbListEntity.setBeginTime(item.optString("beginTime"));
                        zbListEntity.setEndTime(item.optString("endTime"));
                        zbListEntity.setHeadImgUrl(item.optString("headImgUrl"));
                        zbListEntity.setIsHandOver(item.optString("isHandOver"));
                        zbListEntity.setIsOnline(item.optString("isOnline"));
                        zbListEntity.setIsOver(item.optString("isOver"));
                        zbListEntity.setIsStopSpeak(item.optString("isStopSpeak"));
                        zbListEntity.setLiveDescription(item.optString("liveDescription"));
                        zbListEntity.setLiveType(item.optString("liveType"));
                        zbListEntity.setMainSpeaker(item.optString("mainSpeaker"));
                        zbListEntity.setMainSpeakerDescription(item.optString("mainSpeakerDescription"));
                        zbListEntity.setMaxNumber(item.optString("maxNumber"));
                        zbListEntity.setRoomId(item.optString("roomId"));
                        zbListEntity.setTitle(item.optString("title"));
                        zbListEntity.setTopicId(item.optString("topicId"));
                        zbListEntity.setUserId(item.optString("userId"));
                        mzbList.add((S) zbListEntity);
                    }
                }
                return mzbList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

/**
 * 解析广告
 * @param httpJson
 * @param <S>
 * @return
 */
    public <S> List<S> parseAdPop(String httpJson) {
        try {
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            AdPopBean adPopBean = new AdPopBean();
            List<S> mAdPopList = new ArrayList<S>();
            // The ad fields sit at the top level of the body, so at most one bean is produced.
            if ("1".equals(code)) {
                // code and msg are copied into the bean too, so callers can read them from the
                // returned item.
                adPopBean.setCode(jsonObj.optString("code"));
                adPopBean.setMsg(jsonObj.optString("msg"));
                adPopBean.setPopup(jsonObj.optString("popup"));
                adPopBean.setPopupClick(jsonObj.optString("popupClick"));
                adPopBean.setPopupImg(jsonObj.optString("popupImg"));
                adPopBean.setPopupLimit(jsonObj.optString("popupLimit"));
                adPopBean.setPopupTime(jsonObj.optString("popupTime"));
                adPopBean.setPopupType(jsonObj.optString("popupType"));
                adPopBean.setPopupUrl(jsonObj.optString("popupUrl"));
                mAdPopList.add((S) adPopBean);
            }
            // A non-success code gives an empty list, while a JSON error gives null.
            return mAdPopList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析首页后台功能列表
     * @param httpJson
     * @param <S>
     * @return
     */
    public <S> List<S> parseBackgroundFunctions(String httpJson) {
        // Unlike the other array parsers here, an empty body is rejected up front with null.
        if(StringUtil2.isEmpty(httpJson)){
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            // An empty list means success with no functions or a non-success code; null means an
            // empty body or a JSON error.
            List<S> mHomeBackgroundFunctionList = new ArrayList<S>();
            if ("1".equals(code)) {
                JSONArray backgroundFunctionList = jsonObj.optJSONArray("backgroundFunctionList");
                if (null != backgroundFunctionList && backgroundFunctionList.length() > 0) {
                    for (int i = 0; i < backgroundFunctionList.length(); i++) {
                        JSONObject item = backgroundFunctionList.optJSONObject(i);
                        HomeBackgroundFunctionBean beanItem = new HomeBackgroundFunctionBean();
                        beanItem.setFunctionName(item.optString("functionName"));
                        beanItem.setImage(item.optString("image"));
                        // A missing sort becomes 0.
                        beanItem.setSort(item.optInt("sort"));
                        beanItem.setTypeName(item.optString("typeName"));
                        beanItem.setDisplay(item.optString("display"));
                        beanItem.setLinkUrl(item.optString("linkurl"));
                        mHomeBackgroundFunctionList.add((S) beanItem);
                    }
                }
            }
            return mHomeBackgroundFunctionList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析名师展播（名师风采）
     * @param httpJson
     * @return
     */
    public <S> List<S> parseFamousTeachers(String httpJson) {
        try {
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            // Created before the code check, so a non-success code returns an empty list and only
            // a JSON error returns null.
            List<S> mFamousTeachers = new ArrayList<S>();
            if ("1".equals(code)) {
                JSONArray teacherList = jsonObj.optJSONArray("teacherList");
                if (null != teacherList && teacherList.length() > 0) {
                    for (int i = 0; i < teacherList.length(); i++) {
                        JSONObject item = teacherList.optJSONObject(i);
                        FamousTeacher teacher = new FamousTeacher();
                        teacher.setImage(item.optString("image"));
                        teacher.setName(item.optString("name"));
                        teacher.setRowNum(item.optInt("rowRum"));
                        teacher.setTeacherId(item.optString("teacherId"));
                        teacher.setUrl(item.optString("url"));
                        mFamousTeachers.add((S) teacher);
                    }
                }
            }
            return mFamousTeachers;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析专业列表
     * @param httpJson
     * @param <S>
     * @return
     */
    public <S> List<S> parseTutorShips(String httpJson) {
        try {
            JSONObject jsonObj = new JSONObject(httpJson);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            List<S> mTutorShipList = new ArrayList<S>();

            // An entry named 全部 with empty IDs always comes first, even when the code is not
            // success. So the result is never empty unless parsing throws.
            TutorShip selectAll = new TutorShip();
            selectAll.setTutorshipId("");
            selectAll.setTutorshipName("全部");
            // Subject is an inner class, so each instance is created from the TutorShip that owns
            // it.
            TutorShip.Subject selectAllSub = selectAll.new Subject();
            selectAllSub.setTutorshipName("");
            selectAllSub.setTutorshipId("");
            selectAllSub.setSubjectName("全部");
            selectAllSub.setSubjectId("");
            List<TutorShip.Subject> selectAllSubList = new ArrayList<TutorShip.Subject>();
            selectAllSubList.add(selectAllSub);
            selectAll.setSubjects(selectAllSubList);
            mTutorShipList.add((S) selectAll);

            if ("1".equals(code)) {
                JSONArray majorList = jsonObj.optJSONArray("majorList");
                if (null != majorList && majorList.length() > 0) {
                    for (int i = 0; i < majorList.length(); i++) {
                        JSONObject item = majorList.optJSONObject(i);
                        TutorShip majorEntity = new TutorShip();
                        majorEntity.setTutorshipId(item.optString("tutorshipId"));
                        majorEntity.setTutorshipName(item.optString("tutorshipName"));
                        JSONArray subjectList = item.optJSONArray("subjectList");
                        // A major without subjects gets no subject list set. One with subjects
                        // gets a leading 全部 subject that carries the major's IDs but an empty
                        // subject ID.
                        if (null != subjectList && subjectList.length() > 0) {

                            List<TutorShip.Subject> subList = new ArrayList<TutorShip.Subject>();
                            // 加入“全部”
                            TutorShip.Subject totalSub = majorEntity.new Subject();
                            totalSub.setSubjectId("");
                            totalSub.setSubjectName("全部");
                            totalSub.setTutorshipId(majorEntity.getTutorshipId());
                            totalSub.setTutorshipName(majorEntity.getTutorshipName());
                            subList.add(totalSub);
                            // Example: a major with subjects A and B yields subjects [全部, A, B],
                            // each tagged with the major's tutorship ID and name.
                            for (int j = 0; j < subjectList.length(); j++) {
                                JSONObject subItem = subjectList.optJSONObject(j);
                                TutorShip.Subject subject = majorEntity.new Subject();
                                subject.setSubjectId(subItem.optString("subjectId"));
                                subject.setSubjectName(subItem.optString("subjectName"));
                                subject.setTutorshipId(majorEntity.getTutorshipId());
                                subject.setTutorshipName(majorEntity.getTutorshipName());
                                subList.add(subject);
                            }
                            majorEntity.setSubjects(subList);
                        }
                        mTutorShipList.add((S) majorEntity);
                    }
                }
            }
            // Order: the 全部 entry first, then majors in server order.
            return mTutorShipList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return null;
    }
}

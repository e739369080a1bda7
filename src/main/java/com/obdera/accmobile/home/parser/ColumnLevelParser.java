/*
 * Turns one column-level response into LevelBean objects, saving each through LevelDao while also
 * returning them to the request framework. The request's name picks the level, first to fourth.
 * That level fixes the JSON array key, the item and parent ID fields, the level type and the
 * one-letter prefixes passed to LevelDao. Second-level responses also carry recommendation and
 * type fields and keep the stored order of recommended columns up to date. Items tied to a course
 * education ID are also passed to MajorDao.
 */
package com.obdera.accmobile.home.parser;

import com.obdera.accmobile.course.cache.LevelDao;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.course.cache.MajorDao;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目解析
 */

public class ColumnLevelParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> result, String httpJson) {
        String key = "";
        int keyCode = -1;
        String tagetId = "";
        String parentTagetId = "";
        String shortParentId = "";
        String shortId = "";
        String levelType = "";
        boolean isFirst = true;
        // A name that matches none of these cases leaves keyCode at -1 and key empty, so a
        // successful response then fails at getJSONArray; the JSONException is caught and the
        // method returns null.
        switch (params.name()) {
            case "GET_FIRST_COLUMN":
                keyCode = 0;
                break;
            case "GET_SECOND_COLUMN":
                keyCode = 1;
                break;
            case "GET_THIRD_COLUMN":
                keyCode = 2;
                break;
            case "GET_FORTH_COLUMN":
                keyCode = 3;
                break;
        }
        // The fourth level leaves shortId empty and the first level leaves the parent field and
        // parent prefix empty, and these empty values are what saveLevel receives.
        switch (keyCode) {
            case 0:
                key = "firstColumnList";
                levelType = "1";
                shortId = "f";
                tagetId = "columnID";
                break;
            case 1:
                key = "secondColumnList";
                levelType = "2";
                shortId = "s";
                shortParentId = "f";
                tagetId = "secondColumnID";
                parentTagetId = "firstColumnID";
                // Only the second-level request clears the level users and the network second
                // columns once the column array has been read; it also decides whether the
                // recommend order is built from scratch.
                break;
            case 2:
                shortId = "t";
                shortParentId = "s";
                key = "thirdColumnList";
                tagetId = "thirdColumnID";
                parentTagetId = "secondColumnID";
                levelType = "3";
                break;
            case 3:
                shortParentId = "t";
                key = "fourthColumnList";
                tagetId = "fourthColumnID";
                parentTagetId = "thirdColumnID";
                levelType = "4";
                break;
        }
        // Stays null for an empty body, a code other than "1" or a missing array. Once the loop
        // has started, a JSON error returns the items built so far, which are already saved.
        List<S> mlevelList = null;
        if (!StringUtil2.isEmpty(httpJson)) {
            try {
                JSONObject jsonObj = new JSONObject(httpJson);
                if ("1".equals(jsonObj.optString("code"))) {
                    JSONArray levelArray = jsonObj.getJSONArray(key);
                    if (levelArray != null && levelArray.length() >= 0) {
                        if (keyCode == 1) {
                            LevelDao.deleteLevelUsers();
                            // isFirst is true when LevelDao reports no stored second columns;
                            // recommended items are then numbered from scratch, otherwise the
                            // stored entries are reused.
                            isFirst = LevelDao.isSecondColumnEmpty();
                            if (!isFirst) {
                                LevelDao.deleteNetSecondColumns();
                            }
                        }
                        LevelBean levelInfo;
                        JSONObject obj;
                        mlevelList = new ArrayList<S>();
                        // Example for a first fill: with items A (isRecom "1"), B ("0") and C
                        // ("1"), A is saved at 0 and C at 1, and B gets no sort entry.
                        int weight = 0; // 权重
                        for (int i = 0; i < levelArray.length(); i++) {
                            obj = levelArray.getJSONObject(i);
                            levelInfo = new LevelBean();
                            levelInfo.setCourseEduID(obj.optString("courseEduID"));
                            // optString returns an empty string for a missing field, so absent
                            // values reach the bean as empty strings, not null.
                            levelInfo.setParentID(obj.optString(parentTagetId));
                            levelInfo.setLevelID(obj.optString(tagetId));
                            levelInfo.setColumnFlag(obj.optString("columnFlag"));
                            levelInfo.setColumnType(obj.optString("columnType"));
                            levelInfo.setColumnUrl(obj.optString("columnUrl"));
                            levelInfo.setColumnImg(obj.optString("columnImg"));
                            levelInfo.setColumnName(obj.optString("columnName"));
                            levelInfo.setLevelType(levelType);
                            // Same condition as keyCode == 1, since that code is set only from
                            // this name.
                            if ("GET_SECOND_COLUMN".equals(params.name())) {
                                levelInfo.setShortTitle(obj.optString("shortTitle"));
                                levelInfo.setIsRecom(obj.optString("isRecom"));
                                levelInfo.setTypeID(obj.optString("typeID"));
                                levelInfo.setTypeName(obj.optString("typeName"));
                                levelInfo.setTypeOrder(obj.optInt("typeOrder"));
                                levelInfo.setTypeInnerOrder(obj.optInt("typeInnerOrder"));

                                if (isFirst) {
                                    if ("1".equals(levelInfo.getIsRecom())) {
                                        LevelDao.saveSecondColumnSort(shortId + levelInfo.getLevelID(), weight++, "1", "1");
                                    }
                                } else {
                                    // A column already stored locally keeps its stored isRecom
                                    // value, overriding the one sent by the server.
                                    if (LevelDao.hasSecondColumn(shortId + levelInfo.getLevelID())) {
                                        levelInfo.setIsRecom(LevelDao.getIsRecom(shortId + levelInfo.getLevelID()));
                                    } else {
                                        if ("1".equals(levelInfo.getIsRecom())) {
                                            // A new recommended column takes the current count as
                                            // its position: with three recommended columns
                                            // counted, it is saved at 3.
                                            int seq = LevelDao.countRecommendedColumns();
                                            LevelDao.saveSecondColumnSort(shortId + levelInfo.getLevelID(), seq, "1", "1");
                                        }
                                    }
                                }
                            }
                            // Every item is stored, whatever its level, before it is added to the
                            // returned list.
                            LevelDao.saveLevel(levelInfo, shortId, shortParentId);
                            mlevelList.add((S) levelInfo);
                            // Only items with a non-empty courseEduID are passed on to MajorDao.
                            if (!StringUtil2.isEmpty(levelInfo.getCourseEduID())) {
                                MajorDao.updateMajorSecondColumn(levelInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mlevelList;
    }
}

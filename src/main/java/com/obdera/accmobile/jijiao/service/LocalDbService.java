/*
 * Static helpers store and read back login accounts, provinces, regions and cached home-page JSON
 * in a local SQLite database, reached through DatabaseManager.getInstance(); one helper also
 * blanks the current account kept in JijiaoPreferences. Provinces, regions and the home cache are
 * saved by trying an update on their key and inserting only when no row changed.
 * updateLoginAccount replaces an account by deleting on uid and areaId, then inserting.
 * getProvinces calls getRegions once per province row, so each Province comes back with its
 * regions attached. Every database call catches and prints its exceptions, so on failure callers
 * see only null, "", false or no effect.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no state; every member is static and shares the single DatabaseManager instance.
 */
public class LocalDbService {

    /**
     * 清除当前账号：偏好中保存的 uid、userID、memberID、areaId
     */
    public static void clearCurrentAccount() {
        // Each of the four values is saved as an empty string, so later readers of these
        // preferences get "" after this call.
        JijiaoPreferences preferences = JijiaoPreferences.getInstance3();
        preferences.saveUid("");
        preferences.saveUserId("");
        preferences.saveMemberId("");
        preferences.saveAreaId("");
    }

    /**
     * 保存登陆用户
     */
    public static void insertLoginAccount(LoginAccount obj) {
        // Placeholders bind by position: the 18 column names here must stay in the same order as
        // the 18 values in bindArgs. For example, updateTime is filled from getUpdate() as the
        // 15th value. Adding a column means adding it at the same position in both lists.
        String sql = "insert into loginAccount(faceLoginStatus,faceStatus,isOpenAllFuncs, agentId ,areaId ,code ,isPay ,memberId ,openCourse ,title ,uid ,userId,provinceId,provinceName,updateTime,LockScreenSecond,isSimulation,isExam) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            // No existence check is made here. Calling this twice with the same uid and areaId
            // leaves two rows unless the caller deletes first, as updateLoginAccount does.
            Object[] bindArgs = {obj.getFaceLoginStatus(), obj.getFaceStatus(),
                    obj.getIsOpenAllFuncs(), obj.getAgentId(), obj.getAreaId(),
                    obj.getCode(), obj.getIsPay(), obj.getMemberId(),
                    obj.getOpenCourse(), obj.getTitle(), obj.getUid(),
                    obj.getUserId(), obj.getProvinceId(),obj.getProvinceName(),obj.getUpdate(),obj.getLockScreenSecond(),obj.getIsSimulation(),obj.getIsExam() };
            // A failed insert is only printed. The caller gets no signal and the account is simply
            // not stored.
            DatabaseManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns accounts newest first by updateTime. The result is null, not an empty list, when the
     * table is empty, the cursor is null or the query throws.
     */
    public static List<LoginAccount> getLoginAccounts() {
        List<LoginAccount> accounts = null;
        Cursor cursor = null;
        try {
            // Sorting relies on updateTime being text that SQLite's date() and time() can parse.
            // For values they cannot parse, both functions yield NULL, and those rows have no
            // defined order among themselves.
            cursor = DatabaseManager
                    .getInstance()
                    .query("select * from loginAccount order by date(updateTime) desc,time(updateTime) desc",
                            null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    accounts = new ArrayList<LoginAccount>();
                    while (cursor.moveToNext()) {
                        LoginAccount account = new LoginAccount();
                        account.setIsOpenAllFuncs(cursor.getString(cursor
                                .getColumnIndex("isOpenAllFuncs")));
                        // These parseInt calls throw on a null or non-numeric column. That
                        // exception reaches the outer catch and ends the loop, so with three rows
                        // and a bad second row only the first account is returned.
                        account.setAgentId(Integer.parseInt(cursor
                                .getString(cursor.getColumnIndex("agentId"))));
                        account.setAreaId(Integer.parseInt(cursor
                                .getString(cursor.getColumnIndex("areaId"))));
                        account.setCode(Integer.parseInt(cursor
                                .getString(cursor.getColumnIndex("code"))));
                        account.setIsPay(Integer.parseInt(cursor
                                .getString(cursor.getColumnIndex("isPay"))));
                        account.setMemberId(cursor.getString(cursor.getColumnIndex("memberId")));
                        account.setOpenCourse(Integer.parseInt(cursor.getString(cursor.getColumnIndex("openCourse"))));
                        account.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        account.setUid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("uid"))));
                        account.setUserId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("userId"))));
                        account.setProvinceId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("provinceId"))));
                        account.setLockScreenSecond(cursor.getString(cursor
                                .getColumnIndex("LockScreenSecond")));
                        account.setProvinceName(cursor.getString(cursor.getColumnIndex("provinceName")));
                        account.setUpdate(cursor.getString(cursor.getColumnIndex("updateTime")));
                        account.setFaceLoginStatus((cursor.getString(cursor
                                .getColumnIndex("faceLoginStatus"))));
                        account.setFaceStatus((cursor.getString(cursor
                                .getColumnIndex("faceStatus"))));
                        // isSimulation and isExam sit in their own try so that a bad value there
                        // still lets the account be added. Because they share one try, a failure
                        // on isSimulation also leaves isExam unset.
                        try {
                            account.setIsSimulation(Integer.parseInt(cursor.getString(cursor
                                    .getColumnIndex("isSimulation"))));
                            account.setIsExam(Integer.parseInt(cursor.getString(cursor
                                    .getColumnIndex("isExam"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        accounts.add(account);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            // Closing in finally releases the cursor even when parsing threw partway through the
            // rows.
            if(cursor !=null && !cursor.isClosed()){
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return accounts;
    }

    /**
     * Returns the userId of the first row matching both uid and areaId. It returns "" when nothing
     * matches, the query fails or the cursor is null (the resulting NullPointerException is
     * caught), so callers cannot tell these cases apart.
     */
    public static String findUserId(String uid, String areaId) {
        String userId = "";
        String sql = "select userId from loginAccount where uid=? and areaId=?";
        String[] selectArgs = {uid, areaId};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor.moveToNext()) {
                userId = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userId;
    }

    /**
     * Returns true when at least one row has this uid and areaId, duplicates included. It returns
     * false on a null cursor or any error.
     */
    public static boolean hasLoginAccount(String uid, String areaId) {
        String exist = "select * from loginAccount where uid=? and areaId=?";
        String[] selectArgs = {uid, areaId};
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(exist, selectArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * 保存省份信息
     */
    public static void saveProvince(Province province) {
        // The province id is the key. The update runs first, and only when it touches zero rows is
        // a new row inserted.
        String[] whereArgs = new String[]{province.getId()};
        ContentValues insertValues = new ContentValues();
        insertValues.put("pid", province.getId());
        insertValues.put("code", province.getCode());
        insertValues.put("position", province.getPosition());
        insertValues.put("title", province.getTitle());
        insertValues.put("exam", province.getIsExam());
        insertValues.put("simulation", province.getIsSimulation());

        try {
            int result = DatabaseManager.getInstance().update("BASE_PROVINCE", insertValues,
                    "pid= ?", whereArgs);
            // Example: for a pid not yet stored, update returns 0 and the insert runs. For a
            // stored pid it returns 1 and no insert happens, so repeated saves do not duplicate
            // rows.
            if (result <= 0) {
                DatabaseManager.getInstance().insert("BASE_PROVINCE", null, insertValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存地区信息
     */
    public static void saveRegion(Region region) {
        // Regions are keyed by the pid and rid pair, so the same rid saved under two different
        // pids becomes two separate rows.
        String[] whereArgs = new String[]{region.getPid(), region.getId()};
        ContentValues insertValues = new ContentValues();
        insertValues.put("pid", region.getPid());
        insertValues.put("rid", region.getId());
        insertValues.put("code", region.getCode());
        insertValues.put("title", region.getTitle());
        insertValues.put("IsShowReg", region.getIsShowReg());
        insertValues.put("isOpenAllFuncs", region.getIsOpenAllFuncs());
        insertValues.put("LockScreenSecond", region.getLockScreenSecond());
        insertValues.put("isFree", region.getIsFree());
        insertValues.put("areaId", region.getAreaId());
        insertValues.put("exam", region.getIsExam());
        insertValues.put("simulation", region.getIsSimulation());

        // These column names must match the ones read back in getRegions and findRegion; a rename
        // on only one side leaves that field null when read.
        insertValues.put("FaceStatus", region.getFaceStatus());
        insertValues.put("FaceLocation", region.getFaceLocation());
        insertValues.put("SuccessMemo", region.getSuccessMemo());
        insertValues.put("ErrorMemo", region.getErrorMemo());
        insertValues.put("LoginMemo", region.getLoginMemo());
        insertValues.put("ExamMemo", region.getExamMemo());
        insertValues.put("ExamShowInterval", region.getExamShowInterval());
        insertValues.put("BindingPhone",region.getBindingPhone());
        insertValues.put("FaceMaxCount",region.getFaceMaxCount());
        insertValues.put("FaceMaxSecond",region.getFaceMaxSecond());
        insertValues.put("ExamNumMin",region.getExamNumMin());
        insertValues.put("ExamNumMax",region.getExamNumMax());
        insertValues.put("ExamFloatFace",region.getExamFloatFace());
        insertValues.put("OutLine",region.getOutLine());
        insertValues.put("TimeoutMemo",region.getTimeoutMemo());
        try {
            int result = DatabaseManager.getInstance().update("BASE_REGION", insertValues,
                    "pid= ? and rid = ?", whereArgs);
            // Same update-then-insert step as saveProvince. If the update itself throws, the
            // insert is skipped and the region is not saved.
            if (result <= 0) {
                DatabaseManager.getInstance().insert("BASE_REGION", null, insertValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存首页签名数据
     */
    public static void saveHomeCache(String signId, String json) {
        // Upsert keyed by signID: an existing row gets its json replaced, otherwise a new row is
        // inserted.
        ContentValues insertValues = new ContentValues();
        String where = "signID = ? ";
        String[] whereArgs = {signId};
        insertValues.put("signID", signId);
        insertValues.put("json", json);
        try {
            int result = DatabaseManager.getInstance().update("home_cache", insertValues, where, whereArgs);
            if (result <= 0) {
                DatabaseManager.getInstance().insert("home_cache", null,
                        insertValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首页签名和数据
     */
    public static String getHomeCache(String signId) {
        // Returns "" both when no cache row exists for signId and when the query fails, so an
        // empty result only tells the caller there is nothing usable.
        String json = "";
        String sql = "select json from home_cache where signID =? ";
        String[] selectArgs = {signId};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor.moveToNext()) {
                json = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * 获取所有省份列表
     */
    public static List<Province> getProvinces() {
        // Returns provinces ordered by position. The result is null when the table is empty or an
        // error occurs; a failure after some rows keeps the provinces already built.
        List<Province> provinces = null;
        List<Region> regions;
        String sql = "select * from BASE_PROVINCE order by position asc";
        Cursor c = null;
        try {
            c = DatabaseManager.getInstance().query(sql, null);
            // moveToFirst returns false on an empty result, so the list is never created and null
            // is returned.
            if (c.moveToFirst()) {
                if (c.getCount() > 0) {
                    provinces = new ArrayList<Province>();
                    do {
                        Province p = new Province();
                        String pid = c.getString(c.getColumnIndex("pid"));
                        p.setId(pid);
                        p.setCode(c.getString(c.getColumnIndex("code")));
                        p.setPosition(c.getString(c.getColumnIndex("position")));
                        p.setTitle(c.getString(c.getColumnIndex("title")));
                        p.setIsExam(c.getString(c.getColumnIndex("exam")));
                        p.setIsSimulation(c.getString(c.getColumnIndex("simulation")));
                        // Runs one extra query per province while this cursor is still open. A
                        // province with no stored regions gets a null regions list, not an empty
                        // one.
                        regions = getRegions(pid);
                        p.setRegions(regions);
                        provinces.add(p);
                    } while (c.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return provinces;
    }

    /**
     * 更新登陆信息
     */
    public static void updateLoginAccount(LoginAccount obj) {
        // The delete and the insert run as two separate statements, with no transaction in this
        // method. If the insert fails, the old row stays deleted and the account is gone from the
        // table.
        deleteLoginAccount(String.valueOf(obj.getUid()),
                String.valueOf(obj.getAreaId()));
        insertLoginAccount(obj);
    }

    /**
     * 修改登录时间
     */
    public static void updateLoginTime(String uid) {
        // Matches on uid only, so every stored row with this uid is stamped, whatever its areaId.
        // This moves those rows to the top of getLoginAccounts.
        String sql = "update loginAccount set updateTime=? where uid=?";
        try {
            String time = DateUtil.formatDateTime(new Date());
            Object[] bindArgs = {time, uid};
            DatabaseManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rows are keyed by pid and rid, so several rows may match a rid; the value comes from
     * whichever row the query returns first. Returns "" when there is no match or on error.
     */
    public static String getRegionLockScreenSecond(String rid) {
        String second = "";
        String sql = "select LockScreenSecond from BASE_REGION where rid =? ";
        String[] selectArgs = {rid};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    second = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return second;
    }

    /**
     * Reads the value from the first loginAccount row with this agentId. The query sets no order,
     * so which row wins among several is not fixed. Returns "" when nothing is found.
     */
    public static String getAgentLockScreenSecond(String agentId) {
        String second = "";
        String sql = "select LockScreenSecond from loginAccount where agentId =? ";
        String[] selectArgs = {agentId};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    second = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return second;
    }

    /**
     * 删除地区信息
     */
    public static void clearRegions() {
        // Removes every region but no provinces. getProvinces called afterwards returns provinces
        // whose regions list is null until regions are saved again.
        String sql = "delete from BASE_REGION";
        try {
            DatabaseManager.getInstance().execSql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除登陆记录
     */
    public static void deleteLoginAccount(String uid, String areaId) {
        // Removes every row matching both uid and areaId, so duplicate rows left by repeated
        // inserts all go together.
        String sql = "delete from loginAccount where uid =? and areaId=?";
        Object[] bindArgs = {uid, areaId};
        try {
            DatabaseManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地区
     */
    public static List<Region> getRegions(String pid) {
        Cursor cursor = null;
        List<Region> regions = null;
        // SQLite column names are case-insensitive, so pId here matches the pid column written by
        // saveRegion. The pid itself is not copied into each Region; within getProvinces it is
        // known from the enclosing Province.
        String sql = "select * from BASE_REGION where pId=?";
        String[] selectArgs = {pid};
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor != null) {
                // An empty result makes moveToFirst return false, leaving regions null. A column
                // error partway through returns the regions collected so far.
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        regions = new ArrayList<Region>();
                        do {
                            Region region = new Region();
                            region.setId(cursor.getString(cursor.getColumnIndex("rid")));
                            region.setCode(cursor.getString(cursor.getColumnIndex("code")));
                            region.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                            region.setIsShowReg(cursor.getString(cursor.getColumnIndex("IsShowReg")));
                            region.setIsOpenAllFuncs(cursor.getString(cursor.getColumnIndex("isOpenAllFuncs")));
                            region.setLockScreenSecond((cursor.getString(cursor.getColumnIndex("LockScreenSecond"))));
                            region.setIsExam(cursor.getString(cursor.getColumnIndex("exam")));
                            region.setIsSimulation(cursor.getString(cursor.getColumnIndex("simulation")));
                            region.setIsFree(cursor.getString(cursor.getColumnIndex("isFree")));
                            region.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));

                            region.setFaceStatus(cursor.getString(cursor.getColumnIndex("FaceStatus")));
                            region.setFaceLocation(cursor.getString(cursor.getColumnIndex("FaceLocation")));
                            region.setSuccessMemo(cursor.getString(cursor.getColumnIndex("SuccessMemo")));
                            region.setErrorMemo(cursor.getString(cursor.getColumnIndex("ErrorMemo")));
                            region.setLoginMemo(cursor.getString(cursor.getColumnIndex("LoginMemo")));
                            region.setExamMemo(cursor.getString(cursor.getColumnIndex("ExamMemo")));
                            region.setExamShowInterval(cursor.getString(cursor.getColumnIndex("ExamShowInterval")));
                            region.setBindingPhone(cursor.getString(cursor.getColumnIndex("BindingPhone")));
                            region.setFaceMaxCount(cursor.getString(cursor.getColumnIndex("FaceMaxCount")));
                            region.setFaceMaxSecond(cursor.getString(cursor.getColumnIndex("FaceMaxSecond")));
                            region.setExamNumMin(cursor.getString(cursor.getColumnIndex("ExamNumMin")));
                            region.setExamNumMax(cursor.getString(cursor.getColumnIndex("ExamNumMax")));
                            region.setExamFloatFace(cursor.getString(cursor.getColumnIndex("ExamFloatFace")));
                            region.setOutLine(cursor.getString(cursor.getColumnIndex("OutLine")));
                            region.setTimeoutMemo(cursor.getString(cursor.getColumnIndex("TimeoutMemo")));
                            regions.add(region);
                        } while (cursor.moveToNext());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return regions;
    }

    /**
     * 获取地区信息
     */
    public static Region findRegion(String areaId) {
        // Fills only the face, memo and exam-interval fields from the first row with this areaId;
        // id, title and the other columns stay unset. Returns null when no row matches or the
        // query fails.
        Region region = null;
        Cursor cursor = null;
        String sql = "select * from BASE_REGION where areaId=?";
        String[] selectArgs = {areaId};
        try {
            cursor = DatabaseManager.getInstance().query(sql, selectArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    region = new Region();
                    region.setFaceStatus(cursor.getString(cursor.getColumnIndex("FaceStatus")));
                    region.setFaceLocation(cursor.getString(cursor.getColumnIndex("FaceLocation")));
                    region.setSuccessMemo(cursor.getString(cursor.getColumnIndex("SuccessMemo")));
                    region.setErrorMemo(cursor.getString(cursor.getColumnIndex("ErrorMemo")));
                    region.setLoginMemo(cursor.getString(cursor.getColumnIndex("LoginMemo")));
                    region.setExamMemo(cursor.getString(cursor.getColumnIndex("ExamMemo")));
                    region.setExamShowInterval(cursor.getString(cursor.getColumnIndex("ExamShowInterval")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return region;
    }
}

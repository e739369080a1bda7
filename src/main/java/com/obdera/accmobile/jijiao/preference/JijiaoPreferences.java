/*
 * Adds this module's keys to the prefs store inherited from AppPreferences: area, user, member and
 * uid values, login state, the save-password flag, the last agent id, and per-user login type and
 * first-run flags whose keys begin with the user id. Every save writes through its own editor and
 * commits at once. getInstance3 creates one shared instance on its first call and keeps it in a
 * static field.
 */
package com.obdera.accmobile.jijiao.preference;

import android.content.SharedPreferences;

import com.obdera.framework.dialog.AppPreferences;

public class JijiaoPreferences extends AppPreferences {
    protected static JijiaoPreferences instance3;

    public static JijiaoPreferences getInstance3() {
        // Only the first call constructs an instance; later calls return the same object.
        if (instance3 == null) {
            instance3 = new JijiaoPreferences();
        }
        return instance3;
    }


    public void saveAreaId(String areaId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("areaId", areaId);
        editor.commit();
    }





    public void saveLoginTypeId(String userid,String loginTypeID) {
        SharedPreferences.Editor editor = prefs.edit();
        // The key is the user id followed by LoginTypeID, so each user has a separate value; for
        // example, id u1 gives the key u1LoginTypeID.
        editor.putString(userid + "LoginTypeID", loginTypeID);
        editor.commit();

    }


    public void saveFirstFlag(String uid, boolean isFirst){
        SharedPreferences.Editor editor = prefs.edit();
        // The key is uid followed by IsFirst, so the flag is stored per user.
        editor.putBoolean(uid + "IsFirst", isFirst);
        editor.commit();
    }
    public boolean isFirstFlag(String uid){
        // A uid that was never saved counts as first, because the default is true.
        return prefs.getBoolean(uid + "IsFirst", true);
    }


    public void saveLoginState(boolean state) {
        // The local editor shares the field's name, so this.prefs is needed to reach the stored
        // preferences.
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putBoolean("isLogin", state);
        prefs.commit();
    }

	public String getLastAgentId() {
		// Gives an empty string until saveLastAgentId has stored a value.
		return prefs.getString("last_agentid","");
	}

    public void saveUid(String uid) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putString("uid", uid);
        prefs.commit();
    }

    public void saveIsSavePassword(boolean isSavePassword) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putBoolean("isSavePassword", isSavePassword);
        prefs.commit();
    }

    public int getMediaCheck(){
        // Gives 0 when the key has never been written.
        return prefs.getInt("mediacheck", 0);
    }




    public void saveUserId(String userId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userID", userId);
        editor.commit();

    }
    public void saveMemberId(String memberId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("memberID", memberId);
        editor.commit();

    }

    public boolean isSavePassword() {
        // Defaults to true, so saving the password counts as on until the user turns it off.
        return prefs.getBoolean("isSavePassword", true);
    }


    /**
     * 保存上一次的agentId
     * 
     * @param agentId
     */
    public void saveLastAgentId(String agentId) {
        // The boolean that commit returns is ignored, so a failed write is not reported to the
        // caller.
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putString("last_agentid", agentId);
        prefs.commit();
    }


}

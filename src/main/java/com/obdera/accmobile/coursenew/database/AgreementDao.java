/*
 * Reads and writes rows of the agreement table through the shared AgreementDbManager instance,
 * keyed by the pair of userID and eduSubjectID. saveAgreement writes a full row: it updates any
 * rows for the pair first and inserts only when none changed. updateAgreementFlag rewrites just
 * the flag of existing rows and never inserts. queryAgreements reads back the distinct code, msg,
 * flag and url combinations for a pair.
 */
package com.obdera.accmobile.coursenew.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.coursenew.entity.AgreementBean;

import java.util.ArrayList;
import java.util.List;

public class AgreementDao {
    public static List<AgreementBean> queryAgreements(String userID, String eduSubjectID) {
            // Stays null unless at least one row comes back, so a pair with no rows gives callers
            // null rather than an empty list.
            List<AgreementBean> agreements = null;
            // DISTINCT collapses rows that repeat all four columns, so two saved copies with equal
            // values yield one bean.
            String sql = "select DISTINCT code,msg,flag,url from agreement  where userID = ? and eduSubjectID = ? ";
            Cursor cursor = AgreementDbManager.getInstance().query(sql, new String[]{userID, eduSubjectID});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            agreements = new ArrayList<AgreementBean>();
            do {
                AgreementBean agreement = new AgreementBean();
                agreement.setCode(cursor.getString(cursor.getColumnIndex("code")));
                agreement.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                agreement.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                agreement.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                agreements.add(agreement);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return agreements;
    }

    public static void saveAgreement(String userID, String eduSubjectID, AgreementBean agreement) {
            if (agreement != null) {
                ContentValues values = new ContentValues();
                String[] whereArgs = new String[]{userID, eduSubjectID};
                values.put("userID", userID);
                values.put("eduSubjectID", eduSubjectID);
                values.put("code", agreement.getCode());
                values.put("msg", agreement.getMsg());
                values.put("flag",agreement.getFlag());
            values.put("url",agreement.getUrl());
            // update returns the number of rows changed, and zero means the pair has no row yet,
            // so the insert below adds one; every existing row for the pair is overwritten.
            if (AgreementDbManager.getInstance().update("agreement", values, "userID = ? and eduSubjectID = ?", whereArgs) <= 0) {
                AgreementDbManager.getInstance().insert("agreement", null, values);
            }
        }
    }

    public static void updateAgreementFlag(String userID, String eduSubjectID, String flag) {
       if (flag!=null) {
            ContentValues values = new ContentValues();
            String[] whereArgs = new String[]{userID, eduSubjectID};
            values.put("userID", userID);
            values.put("eduSubjectID", eduSubjectID);
            values.put("flag", flag);
           AgreementDbManager.getInstance().update("agreement", values, "userID = ? and eduSubjectID = ?", whereArgs);
        }
    }
}

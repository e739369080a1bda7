/*
 * Saves user notes into cware_user_note through CourseDatabaseManager, one at a time. A note is
 * identified by its CwareID, VideoID, NodeID and UserID. saveNote checks exists first: a matching
 * row gets its title and content updated, otherwise a new row is inserted. Errors are printed and
 * caught inside each method, so one failing note does not stop saveAll.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.database.Cursor;

import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.entity.Note;

import java.util.List;

public class NoteDao {

    public static void saveAll(List<Note> list) {
        // A null list does nothing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Note note = list.get(i);
                saveNote(note);
            }
        }
    }

    public static boolean exists(Note note) {
        try {
            String sql = "select * from cware_user_note where CwareID=? and VideoID =? and NodeID=? and UserID = ?";
            String[] args = {note.getCwareID(), note.getVideoID(), note.getNodeID(), note.getUserid()};
            Cursor c = CourseDatabaseManager.getInstance().query(sql, args);
            // Any matching row counts as existing, and the cursor is closed on both return paths.
            if (c != null && c.getCount() > 0) {
                c.close();
                return true;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveNote(Note note) {
        if (exists(note)) {
            updateNote(note);
            return;
        }
        // Column order matches the args below: the four key fields, then title and content.
        String sql = "insert into cware_user_note(CwareID,VideoID,NodeID,UserID,title,content)  values (?,?,?,?,?,?)";
        try {
            String[] args = new String[]{note.getCwareID(), note.getVideoID(), note.getNodeID(), note.getUserid(),
                    note.getTitle(), note.getContent()};
            CourseDatabaseManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateNote(Note note) {
        // Only title and content change. The four key columns in the where clause are the same
        // ones that exists checks.
        String sql = "update cware_user_note set title =?,content=? where CwareID = ? and VideoID=? and NodeID=? "
                + "and UserID=?";
        try {
            String[] args = new String[]{note.getTitle(), note.getContent(), note.getCwareID(), note.getVideoID(),
                    note.getNodeID(), note.getUserid()};
            CourseDatabaseManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

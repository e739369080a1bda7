/*
 * Parses a note list response into Note objects and passes the whole batch to NoteDao.saveAll. The
 * raw text is logged first. The list is empty for empty text, a missing or non-"1" code, or an
 * array that is absent. Any exception is printed and the notes built so far are returned.
 */
package com.obdera.accmobile.hlsplayer.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.hlsplayer.cache.NoteDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteParser extends ResponseParser<Note> {
    @Override
    public List<Note> parse(BuildResult<Note> buildResult, String t) {
        ArrayList<Note> list = new ArrayList<>();
        JSONObject jsonObject;
        // Logging comes before the emptiness check, so empty or malformed responses are logged as
        // well.
        Logger.log("request", t);

        if (!TextUtils.isEmpty(t)) {
            try {
                jsonObject = new JSONObject(t);
                // The has check is needed because getString throws when code is absent.
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONArray noteArray = jsonObject.optJSONArray("cwareVideoList");
                        if (noteArray != null) {
                            for (int i = 0; i < noteArray.length(); i++) {
                                // A non-object element throws here. The catch then returns the
                                // notes built so far, and saveAll is never reached for them.
                                JSONObject object = (JSONObject) noteArray.get(i);
                                Note note = new Note();
                                note.setCwareID(object.optString("cwareid"));
                                note.setUserid(object.optString("userid"));
                                // Only nodeid is trimmed. The other fields are stored as received.
                                note.setNodeID(object.optString("nodeid").trim());
                                note.setTitle(object.optString("nodetitle"));
                                note.setContent(object.optString("nodecontent"));
                                String videoID = object.optString("videoid");
                                // three-digit video IDs get a leading zero
                                if (videoID != null && !"".equals(videoID) && videoID.length() == 3) {
                                    videoID = "0" + videoID;
                                }
                                note.setVideoID(videoID);
                                list.add(note);
                            }

                            // saveAll runs once after the loop. It also runs when the array is
                            // present but empty.
                            NoteDao.saveAll(list);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}

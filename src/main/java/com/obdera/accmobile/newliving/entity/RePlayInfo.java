/*
 * Holds the replay information the server returns for one video: a status code with its message,
 * and the room. The room carries schedule and teacher texts, a platform code and, for CC, the IDs
 * and token needed to log in to the replay. DialogUtils.checkReplay reads it: code 1 with a room
 * means usable, the platform code picks the CC path, and the nested CC block feeds
 * CcReplayLauncher. Most room texts have setters but no getters, so nothing in these files reads
 * them back.
 */
package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RePlayInfo as the server sends it and the screens read it.
 */
public class RePlayInfo implements Serializable {

    /**
     * Only 1 counts as usable; any other value makes checkReplay show msg as a toast.
     */
    private int code;
    private String msg;
    /**
     * When this is null, checkReplay treats the answer as failed even if the code is 1.
     */
    private RoomBean room;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public static class RoomBean implements Serializable {
        private CcBean cc;
        private String cover;
        private String endTime;
        private String intro;
        private String name;
        /**
         * Compared with DialogUtils.DEFAULT_VALUE. Only a match, together with a non-null cc
         * block, opens the CC replay.
         */
        private String platformCode;
        private String startTime;
        private String syllabus;
        private String teacherIntro;
        private String teacherName;

        public CcBean getCc() {
            return cc;
        }

        public void setCc(CcBean cc) {
            this.cc = cc;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSyllabus(String syllabus) {
            this.syllabus = syllabus;
        }

        public void setTeacherIntro(String teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Login data for the CC replay. checkReplay passes userID, roomID, liveID, recordID and
         * viewerToken to CcReplayLauncher in that order. authType and viewerCustomUA are only
         * stored.
         */
        public static class CcBean implements Serializable {
            private String authType;
            private String liveID;
            private String recordID;
            private String roomID;
            private String userID;
            private String viewerCustomUA;
            /**
             * Goes to the login as the viewer token. The viewer name sent beside it is the app's
             * own user ID from UserSession, not userID from this block.
             */
            private String viewerToken;

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public String getLiveID() {
                return liveID;
            }

            public void setLiveID(String liveID) {
                this.liveID = liveID;
            }

            public String getRecordID() {
                return recordID;
            }

            public void setRecordID(String recordID) {
                this.recordID = recordID;
            }

            public String getRoomID() {
                return roomID;
            }

            public void setRoomID(String roomID) {
                this.roomID = roomID;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public void setViewerCustomUA(String viewerCustomUA) {
                this.viewerCustomUA = viewerCustomUA;
            }

            public String getViewerToken() {
                return viewerToken;
            }

            public void setViewerToken(String viewerToken) {
                this.viewerToken = viewerToken;
            }

        }

    }

}

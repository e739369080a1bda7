/*
 * Keeps the live room's session in static fields that any screen reads and writes directly; no
 * method here resets them. String fields start empty except sharePreferenceName, which has a fixed
 * value, and docUrl and docName, which start null; numbers and flags start at zero or false.
 */
package com.obdera.webcast.consts;

import com.obdera.webcast.vo.NetLineItemVO;

/**
 * The state of the live classroom that its screens share: the user, the room, the chosen line, the
 * document shown and the screen size.
 */
public class Global {
	public static String userId = "";
	public static String userName = "";
	public static String userNick = "";
	public static String course_code = "";
	public static String sid = "";
	public static String JSESSIONID = "";
	public static String androidJsonStr = "";
	public static String sharePreferenceName = "webcast";

	public static String roomId = "";
	/** 0 in class, 1 at rest. */
	public static int classRest;
	public static int room_mode;
	public static int onlineNum;
	public static boolean teacher_online;
	public static String teacherId = "";
	public static String teacherFlag = "";
	/** 0 may chat, otherwise muted. */
	public static int shutuptag;
	public static long useTotalTime;

	/**
	 * Null until set, so readers must check it.
	 */
	public static NetLineItemVO videoPlayUrl;
	public static String currentIp = "";
	public static String urlplaykey = "";
	public static int videoWidth;
	public static int videoHeight;
	public static int screenW;
	public static int screenH;

	public static int docId;
	public static String docUrl;
	public static int docPage;
	public static String docName;
}

/*
 * Derives every server address by appending a fixed path to SERVER, so moving to another host
 * takes one setServer call. SOCKET_API, GETSERVICETIME and GETLISTENURL are never rebuilt.
 */
package com.obdera.webcast.consts;

/**
 * Addresses of the live-cast server. They all stand on SERVER, which setServer changes (for
 * another site, or a server on this machine).
 */
public class UrlDefine {
	public static String SERVER = "http://live.example";
	/** The socket-server allocation API, on its own host. */
	public static String SOCKET_API = "http://socket.example/api/";

	public static String REQUEST;
	public static String GETSERVICETIME = "api/getServerTime";
	public static String GETLISTENURL = "getListenUrl";
	public static String ROOMINFO;
	public static String COURSEINFO_URL;
	public static String playUrls;
	public static String CHATUPLOADIMG;
	public static String CHATIMGLOAD;
	public static String UPLOAD_MEDIA;
	public static String PLAY_MEDIA;
	public static String gotoURL;

	static {
		// Static code runs in order, so SERVER already holds its default here.
		setServer(SERVER);
	}

	public static void setServer(String server) {
		// Pass the host without a trailing slash, or every derived path gets a double slash.
		SERVER = server;
		REQUEST = server + "/";
		ROOMINFO = server + "/api/roomInfo";
		COURSEINFO_URL = server + "/api/courseInfo";
		playUrls = server + "/api/playUrls";
		CHATUPLOADIMG = server + "/chat/uploadImg";
		CHATIMGLOAD = server + "/chat/img/";
		// The #...# tokens are left in place for the caller to replace before uploading.
		UPLOAD_MEDIA = server + "/chat/uploadMedia?csid=#CSID#&username=#USERNAME#&nickname=#NICKNAME#&msgtype=#MSGTYPE#&key=#KEY#";
		PLAY_MEDIA = server + "/chat/media/";
		gotoURL = server + "/live/index";
	}
}

/*
 * Holds one reading record, such as a mark, highlight, image or note, with its book, chapter and
 * position fields. It can be filled from a database row through a Cursor. Its jsonText is split
 * into a start label and offset and an end label and offset. Static helpers map the type codes
 * between the local set and the server set.
 */
package com.obdera.accmobile.ebook.entity;

import android.database.Cursor;

import com.obdera.framework.util.StringUtil2;

public class ReadAction {
	public String actionId;
	public String section_id;
	public String note_id;

	public String book_id;
	public String chapter_name;
	public String sectionName;
	public String chapter_id;
	public String ebookInnerId;

	public String pid;
	public String sid;
	public String oid;
	public String date;
	public String user_id;
	public String piece_id;
	public String piece_name;
	/**
	 * 第几页的htm
	 */
	public int htmlIndex;
	public String position;
	public String signContent;
	/**
	 * 绑定到标签上的范围
	 */
	public String jsonText;
	/**
	 * 历史记录类型
	 */
	public int type = -1;
	/**
	 * 是否要同步到服务器上
	 */
	public int isSyncs;

	/**
	 * 本地表中的笔记内容
	 */
	public String noteContent;

	public String progressStr;

	/**
	 * 书名
	 */
	public String bookName;
	/**
	 * 执行标志
	 */
	public int execFlag;
	public String deleteOid;

	public String startLabel;
	public String endLabel;
	public int startOffSet;
	public int endOffSet;
	
	/**
	 * The text after the first "<gg>" becomes the quoted content; for example, "a<gg>b" gives "b".
	 * Text without the marker is kept whole. For null or empty input signContent is left
	 * unchanged.
	 */
	public void setnoteQuoteContent(String string){
		if (StringUtil2.isNotEmpty(string)) {
			String[] tempStrings=string.split("<gg>");
			if(tempStrings.length>1){
				signContent=tempStrings[1];
			}else{
				signContent=string;
			}
		}
	}

	/**
	 * These are the style names matching the CODE_OF_WAVE, CODE_OF_LINE and CODE_OF_IMPORTANT
	 * codes.
	 */
	public static final String STYLE_OF_RECORD_WAVE = "wave";
	public static final String STYLE_OF_RECORD_LINE = "line";
	public static final String STYLE_OF_RECORD_IMPORTANT = "important";
	public static final int CODE_OF_MARK = 1;
	public static final int CODE_OF_WAVE = 2;
	public static final int CODE_OF_IMPORTANT = 3;
	public static final int CODE_OF_LINE = 4;
	public static final int CODE_OF_IMG = 5;
	public static final int CODE_OF_PAPER = 6;
	public static final int CODE_OF_QUESTION = 7;
	public static final int CODE_OF_ASK = 8;
	public static final int CODE_OF_VIDEO = 9;
	public static final int CODE_OF_RECORD_VIDEO = 10;
	public static final int CODE_OF_SPEECH = 11;
	/**
	 * 未同步
	 */

	public static int NO_SYNCS = 0;
	/**
	 * 同步
	 */
	public static int YES_SYNCS = 1;

	/**
	 * 本地添加
	 */
	public static int EXECFLAG_INSERT = 1;
	/**
	 * 本地修改
	 */
	public static int EXECFLAG_UPDATE = 2;
	/**
	 * 本地删除
	 */
	public static int EXECFLAG_DELETE = 3;
	
	/**
	 * Maps local codes 1 to 4 onto server codes, with 1→4, 2→1, 3→2 and 4→3, and returns -1 for
	 * any other code. ServiceTonativeServiceformatType undoes it for 1 to 4.
	 */
	public static int nativeToServiceformatType(int type){
		switch (type) {
		case 1:
			return 4;
		case 2:
			return 1;
		case 3:
			return 2;
		case 4:
			return 3;
		default:
			break;
		}
		return -1;
	}
	/**
	 * This is the reverse of nativeToServiceformatType: 1→2, 2→3, 3→4, 4→1. An unknown code gives
	 * 0, not -1.
	 */
	public static int ServiceTonativeServiceformatType(int type){
		switch (type) {
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 1;
		default:
			break;
		}
		return 0;
	}
	public ReadAction() {
		super();
	}

	/**
	 * A null cursor leaves every field at its default. Otherwise the columns are read from the
	 * cursor's current row, so the caller must first move the cursor onto a row.
	 */
	public ReadAction(Cursor cursor) {
		if (cursor != null) {
			pid=cursor.getString(cursor.getColumnIndex("pid"));
			jsonText=cursor.getString(cursor.getColumnIndex("jsonText"));
			sid=cursor.getString(cursor.getColumnIndex("sid"));
			oid=cursor.getString(cursor.getColumnIndex("oid"));
			date = cursor.getString(cursor.getColumnIndex("date"));
			chapter_name = cursor.getString(cursor.getColumnIndex("chapter_name"));
			chapter_id = cursor.getString(cursor.getColumnIndex("chapter_id"));
			user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			book_id = cursor.getString(cursor.getColumnIndex("book_id"));
			// The page_index column holds the section index, not a page index.
			htmlIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
			position = cursor.getString(cursor.getColumnIndex("position"));
			signContent = cursor.getString(cursor.getColumnIndex("content"));
			type = cursor.getInt(cursor.getColumnIndex("type"));
			piece_id = cursor.getString(cursor.getColumnIndex("piece_id"));
			piece_name = cursor.getString(cursor.getColumnIndex("piece_name"));
			// jsonText is read as "startLabel:startOffset;endLabel:endOffset". For example,
			// "p3:5;p4:12" gives start p3 at 5 and end p4 at 12.
			if(StringUtil2.isNotEmpty(jsonText)){
				String[] tempStrings=jsonText.split(";");
				String[] strings=tempStrings[0].split(":");
				String[] strings1=tempStrings[1].split(":");
				startLabel=strings[0];
				startOffSet=Integer.parseInt(strings[1]);
				endLabel=strings1[0];
				endOffSet=Integer.parseInt(strings1[1]);
			}
		}
	}

	@Override
	public String toString() {
		return "ReadAction [pid=" + pid + ", oid=" + oid + ", sid=" + sid + ", chapter_name=" + chapter_name + ", chapter_id=" + chapter_id
				+ ", section_id=" + section_id + ", date=" + date + ", user_id=" + user_id + ", book_id=" + book_id + ", piece_id=" + piece_id
				+ ", piece_name=" + piece_name + ", htmlIndex=" + htmlIndex + ", position=" + position + ", signContent=" + signContent
				+ ", jsonText=" + jsonText + ", type=" + type + ", noteContent=" + noteContent + ", startLabel=" + startLabel + ", startOffSet="
				+ startOffSet + ", endLabel=" + endLabel + ", endOffSet=" + endOffSet + ", deleteOid=" + deleteOid + "]";
	}

	
}

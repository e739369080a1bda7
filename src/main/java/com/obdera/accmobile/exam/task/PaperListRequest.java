/*
 * Volley request whose parse step hands the response body to a background thread, which rebuilds
 * the stored paper list for one exam center and reports to a Handler. parsePapers replaces the
 * center's papers in the local database inside one transaction and returns the parsed list. The
 * thread sends message 2 with the list and the center ID, or -2 with only the center ID when
 * nothing was parsed. The value Volley delivers is always false, so real results arrive only
 * through the Handler.
 */
package com.obdera.accmobile.exam.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaperListRequest extends Request {

	private Handler handler;
	private String centerId;
	private Context context;

	protected PaperListRequest(Handler handler, Context context, String centerId) {
		super(null, null);
		this.handler = handler;
		this.context = context;
		this.centerId = centerId;
	}

	/**
	 * Empty hook that subclasses can override to receive the Boolean from deliverResponse, which
	 * here is always false.
	 */
	protected void deliverResult(Boolean isupdate) {

	}

	@Override
	protected void deliverResponse(Object obj) {
		deliverResult((Boolean) obj);
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The body is decoded with the charset named in the response headers, and parsing and
			// database writes then run off the Volley thread in the new Thread below.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			new Thread() {
				@Override
				public void run() {
					ArrayList<Paper> paperList = parsePapers(parsed, context,
							centerId);
					// A null list (code not "1" or a parse error) and an empty list both lead to
					// message -2.
					if (paperList != null && !paperList.isEmpty()) {
						Message msg = new Message();
						msg.what = 2;
						Bundle data = new Bundle();
						data.putString("centerID", centerId);
						msg.setData(data);
						msg.obj = paperList;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = -2;
						Bundle data = new Bundle();
						data.putString("centerID", centerId);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Response.success(false,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 从返回的JSON串中解析试卷列表，并保存到数据库
	 */
	public static ArrayList<Paper> parsePapers(String resultJSON, Context context, String centerId) {
		// Stays null unless the top-level code is "1"; with code "1" but no papers it is an empty
		// list.
		ArrayList<Paper> paperList = null;
		ExamDatabaseManager.getInstance().beginTransaction();
		try {
			JSONObject jso = new JSONObject(resultJSON);
			if ("1".equals(jso.optString("code"))) {
				paperList = new ArrayList<Paper>();
				JSONArray paperArray = jso.optJSONArray("centerPaperList");

				// Old papers of this center are deleted only when the response carries at least
				// one paper, so an empty list keeps the stored ones.
				if (paperArray != null && paperArray.length() > 0) {
					// 删除该考试中心下的试卷
					ExamDbSaver.deletePapersOfCenter(centerId);

					for (int i = 0; i < paperArray.length(); i++) {
						Paper paper = new Paper();
						JSONObject paperJso = paperArray.getJSONObject(i);
						paper.setPaperID(paperJso.optInt("paperID"));
						paper.setPaperCatID(paperJso.optString("paperCatID"));
						paper.setPaperYear(paperJso.optInt("paperYear"));
						paper.setPaperName(paperJso.optString("paperName"));
						paper.setTotalScore(paperJso.optString("totalScore"));
						paper.setCreateTime(paperJso.optString("createTime"));
						paper.setCourseID(paperJso.optInt("courseID"));
						paper.setChapter(paperJso.optString("chapter"));
						paper.setSuitNum(paperJso.optString("suitNum"));
						paper.setStatus(paperJso.optString("status"));
						paper.setCreator(paperJso.optString("creator"));
						paper.setChapterID(paperJso.optInt("chapterID"));
						paper.setPaperViewID(paperJso.optString("paperViewID"));
						paper.setPaperViewName(paperJso.optString("paperViewName"));
						paper.setPaperOpenStatus(paperJso.optString("paperOpenStatus"));
						paper.setSequence(paperJso.optInt("sequence"));
						paper.setQuesNum(paperJso.optInt("quesNum"));
						paper.setContestTimes(paperJso.optInt("contestTimes"));
						// 将返回的信息存到本地数据库
						ExamDbSaver.savePaper(paper, centerId);
						// 添加这一次数据到试题做过的题数表
						try {
							// The done-times row is inserted only once per paper and center; a
							// centerId that is not an integer throws here, which is caught so the
							// paper is still added to the list.
							if (!ExamDbQuery.hasDoneTimes(paper.getPaperID(),
									Integer.parseInt(centerId))) {
								ExamDbQuery.insertDoneTimes(
										paper.getPaperID(),
										Integer.parseInt(centerId));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						paperList.add(paper);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is marked successful in finally, so writes made before any parse
			// error are committed rather than rolled back.
			ExamDatabaseManager.getInstance().setTransactionSuccessful();
			ExamDatabaseManager.getInstance().endTransaction();
		}
		return paperList;
	}
}

/*
 * Turns server JSON responses for exam papers into local database rows through ExamDbSaver, with
 * each parse inside one ExamDatabaseManager transaction. parseQuestionResult checks a status code,
 * decodes the encoded paramValue payload and walks three lists in order: questions, then their
 * options, then the links between papers and questions. For question content, answers, analyses
 * and options it fetches every image URL that replaceImageLinks finds, using HttpDownloader. The
 * two paper-part parsers read part lists straight from the response. JSON errors are printed
 * rather than thrown, and parseQuestionResult reports success through its boolean result.
 */
package com.obdera.accmobile.exam.api;

import android.os.Environment;
import android.util.Log;

import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.entity.PaperQuestion;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析器
 */
public class ExamJsonParser {

	/**
	 * 解析试卷各部分
	 */
	public static void parsePaperParts(String json) {
		try {
			// The transaction is marked successful in finally whatever happens, so parts saved
			// before a malformed entry stay committed and later entries are lost.
			ExamDatabaseManager.getInstance().beginTransaction();

			// A null or empty json, a code other than "1", or a missing or empty paperPartsList
			// saves nothing and commits an empty transaction.
			if (!StringUtil2.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				String code = object.optString("code");
				if ("1".equals(code)) {
					JSONArray array = object.optJSONArray("paperPartsList");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							PaperPart part = new PaperPart();
							// optString returns an empty string for absent keys, so a part with
							// missing fields is still saved with blanks instead of being rejected.
							String partId = obj.optString("partID");
							part.setPartId(partId);
							part.setPaperId(obj.optString("paperID"));
							part.setPartName(obj.optString("partName"));
							part.setSequence(obj.optString("sequence"));
							part.setCreateTime(obj.optString("createTime"));
							part.setCreator(obj.optString("creator"));
							part.setQuesViewType(obj.optString("quesViewType"));
							new ExamDbSaver();
							ExamDbSaver.savePaperPart(part);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ExamDatabaseManager.getInstance().setTransactionSuccessful();
			ExamDatabaseManager.getInstance().endTransaction();
		}
	}

	/**
	 * 解析试题的返回结果
	 */
	public static boolean parseQuestionResult(String json, String centerId) {
		// flag becomes true only after all three lists are saved. Any thrown exception, or a code
		// other than "1", leaves it false.
		boolean flag = false;
		try {
			ExamDatabaseManager.getInstance().beginTransaction();
			// Images go below the external storage root in the directory named by the imagepath
			// property, for example <storage>/<imagepath>/<md5>.gif.
			String imagePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ AssetConfig.getInstance().getProperties()
							.getProperty("imagepath");

			// An exception thrown here or later skips setTransactionSuccessful, so the
			// transaction opened above is rolled back.
			JSONObject object = new JSONObject(json);

			// getString throws when code is absent, which ends in rollback and false. A code other
			// than "1" instead commits an empty transaction and returns false.
			String code = object.getString("code");
			if ("1".equals(code)) {
				String info = object.optString("paramValue");
				// The payload in paramValue must be decoded by RequestCodec before it can be read
				// as JSON, and the decoded text is logged in full.
				String dycrip = RequestCodec.decodeRequestData(info);
				Log.d("Parse", "parseQuestionResult: " + dycrip);
				JSONObject infoJson = new JSONObject(dycrip);
				// 一、解析试题信息
				JSONArray array = infoJson.getJSONArray("questionInfoList");

				// Questions are saved before options and paper links, and all three lists share
				// the one open transaction.
				int length = array.length();
				for (int i = 0; i < length; i++) {
					Question question = new Question();
					JSONObject obj = array.getJSONObject(i);

					question.setId(obj.getString("questionID"));
					question.setParentID(obj.getString("parentID"));
					question.setQuesTypeID(obj.getInt("quesTypeID"));
					question.setQuesViewType(obj.getString("quesViewType"));

					// 替换内容中的图片链接
					HashMap<String, Object> map = replaceImageLinks(
							obj.getString("content"), imagePath);
					// Only the "map" entry of the replaceImageLinks result is read here. The
					// content stored is the text as received, and each URL found is fetched to its
					// hashed local path.
					question.setContent(obj.getString("content"));

					// 下载图片
					HashMap<String, String> urlMap = (HashMap<String, String>) map
							.get("map");
					for (Map.Entry<String, String> entry : urlMap.entrySet()) {
						String url = entry.getKey();
						String savePath = entry.getValue();
						// Each download runs on the calling thread before the next field is
						// parsed, while the transaction stays open.
						HttpDownloader.downloadFile(url, savePath);
					}

					// 替换答案中的图片链接
					map = replaceImageLinks(obj.getString("answer"), imagePath);
					question.setAnswer(obj.getString("answer"));

					// 下载图片
					urlMap = (HashMap<String, String>) map.get("map");
					for (Map.Entry<String, String> entry : urlMap.entrySet()) {
						String url = entry.getKey();
						String savePath = entry.getValue();
						HttpDownloader.downloadFile(url, savePath);
					}

					// 替换解析中的图片链接
					map = replaceImageLinks(obj.getString("analysis"),
							imagePath);
					question.setAnalysis(obj.getString("analysis"));

					// 下载图片
					urlMap = (HashMap<String, String>) map.get("map");
					for (Map.Entry<String, String> entry : urlMap.entrySet()) {
						String url = entry.getKey();
						String savePath = entry.getValue();
						HttpDownloader.downloadFile(url, savePath);
					}
					// limitMinute, score, status and modifyStatus are optional: a failure is
					// printed and the field is left unset. Missing required keys such as
					// createTime or creator abort the whole parse.
					try {
						question.setLimitMinute(obj.getString("limitMinute"));

					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreateTime(obj.getString("createTime"));
					try {
						// score and splitScore share one try, so a bad score skips splitScore as
						// well. An absent splitScore gives an empty string, which Float.valueOf
						// rejects, so score is set and splitScore stays unset.
						question.setScore(Float.valueOf(obj.getString("score")));
						question.setSplitScore(Float.valueOf(obj
								.optString("splitScore")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(obj.getString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(obj.getString("creator"));
					try {
						question.setModifyStatus(obj.getString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					ExamDbSaver.saveQuestion(question);

				}

				// 二、解析选项信息
				JSONArray optionarray = infoJson
						.getJSONArray("questionOptionList");
				int optionLength = optionarray.length();
				for (int i = 0; i < optionLength; i++) {

					QuestionOption option = new QuestionOption();
					JSONObject obj = optionarray.getJSONObject(i);
					// Options are tied to their question only through this questionID string.
					String questionId = obj.getString("questionID");
					option.setQuestionId(questionId);
					// 替换选项中的图片链接
					HashMap<String, Object> map = replaceImageLinks(
							obj.getString("quesOption"), imagePath);
					option.setQuesOption(obj.getString("quesOption"));
					// 下载图片
					HashMap<String, String> urlMap = (HashMap<String, String>) map
							.get("map");
					for (Map.Entry<String, String> entry : urlMap.entrySet()) {
						String url = entry.getKey();
						String savePath = entry.getValue();
						HttpDownloader.downloadFile(url, savePath);
					}

					option.setSequence(obj.getString("sequence"));
					option.setQuesValue(obj.getString("quesValue"));
					ExamDbSaver.saveQuestionOption(option);
				}

				// 三、解析试卷中试题信息
				JSONArray questionArray = infoJson
						.getJSONArray("paperQuestionList");
				int questionLength = questionArray.length();
				for (int i = 0; i < questionLength; i++) {
					PaperQuestion question = new PaperQuestion();
					JSONObject obj = questionArray.getJSONObject(i);

					// Only the first entry's paperID drives the delete, which clears that paper's
					// existing links for this centerId before the new ones are inserted. An empty
					// list deletes nothing.
					if (i == 0) {
						String paperId = obj.getString("paperID");
						ExamDbSaver.deletePaperQuestions(paperId, centerId);
					}

					question.setQuestionID(obj.getString("questionID"));
					question.setPaperID(obj.getString("paperID"));
					question.setPartID(obj.getString("partID"));
					question.setParentID(obj.getString("parentID"));
					question.setLimitMinute(obj.getString("limitMinute"));
					question.setScore(obj.getString("score"));
					question.setSequence(obj.getString("sequence"));
					question.setCreateTime(obj.getString("createTime"));
					question.setSplitScore(obj.getString("splitScore"));
					question.setCreator(obj.getString("creator"));
					// centerID comes from the caller, not from the JSON entry.
					question.setCenterID(centerId);

					ExamDbSaver.savePaperQuestion(question);
				}
				flag = true;
			}

			ExamDatabaseManager.getInstance().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ExamDatabaseManager.getInstance().endTransaction();
		}

		return flag;
	}

	/**
	 * 把html中的http图片链接替换为本地路径，返回"html"(替换后的内容)和"map"(链接到本地路径)
	 */
	public static HashMap<String, Object> replaceImageLinks(String html,
			String imagepath) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> urlMap = new HashMap<String, String>();
		Pattern pattern = Pattern
				.compile("[\"|\']((http://)([^\"|^\']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|\']");
		// The matcher keeps scanning the original text, so replacing into html below does not
		// shift later matches.
		Matcher matcher = pattern.matcher(html);
		while (matcher.find()) {
			String url = matcher.group(1);
			String filePath;
			// A repeated URL reuses its stored path, so each distinct URL gets one map entry and
			// one download.
			if (urlMap.get(url) == null || urlMap.get(url) == "") {
				filePath = imagepath + "/" + Md5Util.md5Utf8Hex(url) + ".gif";
				urlMap.put(url, filePath);
			} else {
				filePath = urlMap.get(url);
			}
			// replace swaps every occurrence of the URL in one step.
			html = html.replace(matcher.group(1), filePath);
		}
		map.put("html", html);
		map.put("map", urlMap);
		return map;
	}

	/**
	 * Like parsePaperParts, but it reads "paperPartList" with getString, so any missing field
	 * throws and rolls back the whole batch. It also stores randomNum.
	 */
	public static void parsePaperPartList(String json) {
		try {
			ExamDatabaseManager.getInstance().beginTransaction();
			JSONObject object = new JSONObject(json);
			String code = object.optString("code");
			if ("1".equals(code)) {
				List<PaperPart> parts = new ArrayList<PaperPart>();
				JSONArray array = object.getJSONArray("paperPartList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						PaperPart part = new PaperPart();
						part.setCreateTime(obj.getString("createTime"));
						part.setCreator(obj.getString("creator"));
						part.setPaperId(obj.getString("paperID"));
						part.setPartId(obj.getString("partID"));
						part.setPartName(obj.getString("partName"));
						part.setQuesViewType(obj.getString("quesViewType"));
						part.setRandomNum(obj.getString("randomNum"));
						part.setSequence(obj.getString("sequence"));
						ExamDbSaver.savePaperPart(part);
					}
				}
			}

			// A JSONException skips the commit and the transaction is rolled back. Any other
			// exception propagates.
			ExamDatabaseManager.getInstance().setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			ExamDatabaseManager.getInstance().endTransaction();
		}
	}

}

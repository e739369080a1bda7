/*
 * Entry screen for one exam paper: it shows the time limit and either the remaining attempts or a
 * mock-exam hint, then prepares the questions before the start button can be used. If a saved
 * progress cache exists, the exam resumes from it. Otherwise a UrlCache expiry check chooses
 * between a network request and rebuilding the questions from ExamDao. A network response is
 * parsed as XML, each question is saved through ExamDao and turned into a QuestionBean, and a
 * success is recorded in UrlCache. The flags downloading, downloadSuccess and canResumeExam are
 * shared between these callbacks and the click handler to gate the start button. Starting reuses
 * the launching intent to open StartExamActivity, carrying either the cache or the fresh list, and
 * then finishes this screen.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.cache.QuestionCacheStore;
import com.obdera.accmobile.jijiao.exam.cache.RequestParams;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.db.QuestionUtils;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBeanCache;
import com.obdera.accmobile.jijiao.exam.net.GetExamTikuRequest;
import com.obdera.accmobile.jijiao.util.TouchUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.UrlCache;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExamBaseCenterActivity extends BaseModelActivity implements View.OnClickListener {

	// 控件
	private TextView limitTimeText;
	private TextView descriptionText;
	private TextView startText;
	private TextView noExamText;
	private RelativeLayout containerLayout;
	/**
	 * Only read in findViews and never changed here, so the container is shown and the no-exam
	 * text is hidden.
	 */
	private boolean showContainer = true;

	// 逻辑
	private boolean downloadSuccess = false;
	/**
	 * Set true when preparation begins and cleared by every completion path (error, response, or a
	 * local load that succeeds). While it is true, tapping start only shows a wait toast.
	 */
	private boolean downloading = false;
	// 是否 做过考试的标示(这次考试是否做过)
	private boolean hasDoneExam = false;
	// 能不能继续考试
	private boolean canResumeExam = false;
	/**
	 * Set from PageExtra in initData. findViews uses it for the cache lookup and the UrlCache key,
	 * so initData must run first.
	 */
	private String userId;
	private ExamPaper examPaper;
	private List<QuestionBean> questionBeans;
	private int remainingExamCount;
	/**
	 * Filled by loadCachedQuestions and passed unchanged to StartExamActivity when resuming.
	 */
	private QuestionBeanCache questionCache;
	private String sessionId;

	class QuestionErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Logger.debug(tag, "onErrorResponse");
			// Leaves downloadSuccess false, so the next tap on start goes back through
			// downloadQuestions.
			downloadSuccess = false;
			downloading = false;
		}

	}

	class QuestionResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Logger.debug(tag, "response=" + response);
			parseQuestionXml(response);
			// Counts as success only for a non-empty list whose first element is not null. A parse
			// failure leaves questionBeans null.
			if (questionBeans != null && questionBeans.size() > 0 && questionBeans.get(0) != null) {
				// 将标识符设置为true
				UrlCache.save("http://exam.example/mobileApi/JxjyExam/GetExamTikuContent" + userId
						+ examPaper.getExamID());
				downloadSuccess = true;
			} else {
				downloadSuccess = false;
			}
			if (downloadSuccess) {
				// Only the type "正式考试" gets the exam label; any other type gets the mock-exam
				// label.
				if ("正式考试".equals(examPaper.getExamType())) {
					startText.setText("点击开始考试");
				} else {
					startText.setText("点击开始模考");
				}
			} else {
				startText.setText("下载试题失败  点击重试");
			}
			Logger.debug(tag, "isDownLoadSueecess=" + downloadSuccess);
			downloading = false;
		}

	}

	private void showRemainingCount(int remainCount) {
		// 设置考试开始按钮
		startText.setBackgroundResource(R.drawable.ji_exam_btn);
		// Html.fromHtml renders the count in red, e.g. "您还有 3 次考试机会" with 3 highlighted.
		String content = "您还有 <font color=red>" + remainCount + "</font> 次考试机会";
		descriptionText.setText(Html.fromHtml(content));
		// A maximum above 500 hides the line. The same 500 threshold elsewhere lets start proceed
		// even with no attempts left.
		if (Integer.parseInt(examPaper.getExamMaxNum()) > 500) {
			descriptionText.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析问题
	 */
	private void parseQuestionXml(String response) {
		try {

			ByteArrayInputStream responseStream = new ByteArrayInputStream(response.getBytes());
			// 解析试卷的xml
			// 实例化解析器工厂
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			// 获取解析器
			XmlPullParser parser = factory.newPullParser();
			// 指定解析数据源
			parser.setInput(responseStream, "utf-8");

			// 当前试卷的所有问题
			questionBeans = new ArrayList<QuestionBean>();
			// 记录问题出现的位置
			int initQuesPos = 0;
			// 当前问题
			Question question = null;
			String tag;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName returns null for non-tag events; the checks call equals on the constant,
				// so null never matches.
				tag = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("Question".equals(tag)) {
						question = new Question();
						question.setPaperId(examPaper.getExamID());
					} else if ("QID".equals(tag)) {
						// Child tags assume a Question start tag came earlier. Otherwise question
						// is null, and the exception goes to the catch below, failing the load.
						// nextText leaves the parser on this element's END_TAG, which
						// parser.next() then steps past.
						question.setId(parser.nextText());
					} else if ("QType".equals(tag)) {
						question.setQuesTypeID(Integer.parseInt(parser.nextText()));
					} else if ("QScore".equals(tag)) {
						question.setScore(Integer.parseInt(parser.nextText()));
					} else if ("QContent".equals(tag)) {
						question.setContent(parser.nextText());
					} else if ("OptionNum".equals(tag)) {
						question.setOptNum(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// On each closing Question tag, the question is saved to the database and also
					// added to the in-memory list.
					if ("Question".equals(tag)) {
						// 保存题目
						ExamDao.saveQuestion(question);
						// 把question转成questionbean添加到questionbeans中
						QuestionBean questionBean = new QuestionBean.Builder().question(question, userId).build();
						// 记录问题位置
						questionBean.setPosition(initQuesPos);
						questionBeans.add(questionBean);
						initQuesPos++;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error, including a non-numeric QType or QScore, ends parsing. Questions
			// gathered so far are dropped, so the response listener counts the load as failed.
			questionBeans = null;
			downloadSuccess = false;
		}
	}

	/**
	 * 从本地加载缓存
	 * 
	 * @return 是否有缓存
	 */
	private boolean loadCachedQuestions() {
		// The cache is looked up by user and exam, so each user keeps separate progress per paper.
		QuestionCacheStore manager = new QuestionCacheStore(userId, examPaper.getExamID(), context);

		questionCache = manager.loadCache();

		// A cache whose question list is null counts as no saved progress.
		return questionCache != null && questionCache.getQuestions() != null;
	}

	/**
	 * 下载问题
	 */
	private void downloadQuestions() {
		startText.setText("试题下载中...");
		downloading = true;
		// 判断本地是否有缓存
		boolean result = UrlCache.isExpired(1,
				"http://exam.example/mobileApi/JxjyExam/GetExamTikuContent" + userId + examPaper.getExamID());

		// An expired key means a fresh network request; otherwise the local path is tried, which
		// itself falls back to the network.
		if (result) {
			// 从网络获取
			requestQuestions();
		} else {
			// 加载本地缓存
			loadLocalQuestions();
		}

	}

	private void onStartClicked() {
		// A network connection is required even when the questions are already held locally.
		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.showShort(context, "需要联网后才能使用");
			return;
		}
		if (downloadSuccess) {
			// 判断是否继续考试
			if (canResumeExam) {
				// 跳转到开始考试
				Intent intent = getIntent();
				// Reuses the launching intent, so its original extras also reach
				// StartExamActivity.
				intent.setClass(this, StartExamActivity.class);
				intent.putExtra("QuestionBeanCache", questionCache);
				intent.putExtra("ExamPaper", examPaper);
				intent.putExtra("sid", sessionId);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			} else {
				// 跳转到开始考试
				startExamActivity();
			}
		} else {
			// Start was tapped without a successful load, so preparation starts again.
			downloadQuestions();
		}
	}

	/**
	 * 显示模考提示
	 */
	private void showMockHint() {
		// 设置考试开始按钮
		startText.setBackgroundResource(R.drawable.ji_formalexamination__button);
		descriptionText.setText("模考为了更好的通过正式考试");
	}

	/**
	 * 加载数据
	 */
	private void requestQuestions() {
		String agentid = PageExtra.getAgentID();
		String ptime = DateUtil.formatDateTime(new Date());
		// Pkey is the MD5 hex of a fixed prefix, agentid, userId and ptime joined in that order.
		// Ptime is sent with the exact value that was hashed.
		String pkey = Md5Util.md5Hex("YOUR_PKEY_SALT" + agentid + userId + ptime);
		Map<String, String> params = RequestParams.getBaseParams(null);
		params.put("Pkey", pkey);
		params.put("Ptime", ptime);
		params.put("agentID", agentid);
		params.put("uid", userId);
		params.put("examID", examPaper.getExamID());
		GetExamTikuRequest request = new GetExamTikuRequest(new QuestionResponseListener(), new QuestionErrorListener(),
				params);
		request.setTag(tag);
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/**
	 * 本地加载试题
	 */
	private void loadLocalQuestions() {
		Logger.debug(tag, "hasDoneExam --------" + hasDoneExam);
		// Saved progress takes priority: no questions are built, and start switches to resume
		// mode.
		if (hasDoneExam) {
			downloadSuccess = true;
			canResumeExam = true;
			startText.setText("继续考试");
			downloading = false;
			return;
		}
		// 从本地缓存里去题目
		questionBeans = QuestionUtils.buildQuestionBeans(this, ExamDao.getQuestionIds(examPaper.getExamID()), userId);

		// A null or empty result counts as a failure and falls through to a network request.
		downloadSuccess = false;
		if (questionBeans != null) {
			int count = questionBeans.size();
			if (count < 1) {
				downloadSuccess = false;
			} else {
				downloadSuccess = true;
			}
		}
		if (downloadSuccess) {
			Logger.debug(tag, "本地加载成功");
			downloading = false;
			if ("正式考试".equals(examPaper.getExamType())) {
				startText.setText("点击开始考试");
			} else {
				startText.setText("点击开始模考");
			}
		} else {
			requestQuestions();
		}

	}

	/**
	 * 开始考试界面
	 */
	private void startExamActivity() {
		Intent intent = getIntent();
		intent.setClass(this, StartExamActivity.class);
		// Wrapping the list in an ArrayList gives it the Serializable type that putExtra needs.
		intent.putExtra("questions", new ArrayList<QuestionBean>(questionBeans));
		intent.putExtra("ExamPaper", examPaper);
		intent.putExtra("sid", sessionId);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	@Override
	protected void findViews() {
		// 填充信息
		titleBar.getRight_button().setText("考试说明");
		// 实例化控件
		limitTimeText = (TextView) findViewById(R.id.tv_limit_time);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		startText = (TextView) findViewById(R.id.tv_start);
		noExamText = (TextView) findViewById(R.id.tv_no_exam);
		containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
		containerLayout.setVisibility(showContainer ? View.VISIBLE : View.GONE);
		noExamText.setVisibility(showContainer ? View.GONE : View.VISIBLE);
		Intent intent = getIntent();
		sessionId = intent.getStringExtra("sid");
		examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");
		titleBar.getTitle_text().setText(examPaper.getTitle());
		limitTimeText.setText(examPaper.getExamTotalTime() + "′");
		// 判断以前有没有缓存(初始化考试信息和本地缓存)
		hasDoneExam = loadCachedQuestions();
		Logger.debug(tag, "hasDoneExam" + hasDoneExam);
		// Example: a maximum of 3 with 1 already used gives 2.
		remainingExamCount = Integer.parseInt(examPaper.getExamMaxNum()) - Integer.parseInt(examPaper.getUserExamNum());

		// 设置提示
		if ("正式考试".equals(examPaper.getExamType())) {
			showRemainingCount(remainingExamCount);
		} else {
			showMockHint();
		}
		// 如果没考试次数了.
		if (remainingExamCount <= 0) {
			if (Integer.parseInt(examPaper.getExamMaxNum()) > 500) {
			} else {
				startText.setText("你已经没有考试机会了");
			}
		}

		// 下载试题
		if (!(remainingExamCount <= 0 && (Integer.parseInt(examPaper.getExamMaxNum()) <= 500)))
			downloadQuestions();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe-back gesture closes the screen the same way the left button does.
		if (TouchUtils.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
		startText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userId = PageExtra.getUid();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.bar_left_btn:
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			break;
		case R.id.bar_right_btn:
			Intent intent = new Intent(this, ExamDecriptionActivity.class);
			intent.putExtra("ExamPaper", examPaper);
			startActivity(intent);
			overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			break;
		case R.id.tv_start:
			// Same guard as in findViews: with no attempts left and a maximum of 500 or less,
			// start does nothing.
			if (remainingExamCount <= 0 && Integer.parseInt(examPaper.getExamMaxNum()) <= 500) {
				return;
			}
			if (downloading) {
				ToastUtil.showShort(context, "试题正在加载中,请耐心等待！");
				return;
			}
			onStartClicked();
			break;
		default:
			break;
		}

	}

	protected void resetState() {
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_activity_exam_center);
	}

}

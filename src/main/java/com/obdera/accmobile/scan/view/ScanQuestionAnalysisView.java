/*
 * Builds the analysis page for one scanned question: the constructor inflates the layout and wires
 * option clicks, and loadQuestion asks a ScanQuestionLoader for the question's full data when the
 * device is online. The loader reports back through listener, which closes the loading dialog and,
 * on code 0, stores the returned question and its related points before showing them. showQuestion
 * fills the stem, answer, analysis, statistics and option list from that stored question, so it
 * runs only after a successful load. Tapping an option row opens ScanPointDetailActivity with the
 * point at the same position.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.scan.adapter.ScanOptionAdapter;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.request.ScanQuestionLoader;
import com.obdera.accmobile.scan.ui.ScanPointDetailActivity;
import com.obdera.accmobile.scan.view.dialog.LoadingView2;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 扫描 的 试题解析页 View
 */
public class ScanQuestionAnalysisView {

	/** 试题内容 */
	private SearchExamContentView contentView;

	/**
	 * Shows the correct answer, or a placeholder when the answer is blank or the literal text
	 * null.
	 */
	private SearchExamContentView correctAnswerView;

	private SearchExamContentView analysisView;

	/** 作答人数 */
	private TextView respondCountText;

	/** 正确率 */
	private TextView percentCorrectText;

	/** 易错项 */
	private TextView easyWrongOptionText;

	/** 试题选项 */
	private ListView optionListView;

	private ScanOptionAdapter optionAdapter;

	/**
	 * Related points of the loaded question, set only on a successful load; the option adapter is
	 * built from this list, so there is one entry per option row.
	 */
	private List<ScanPoint> points;

	private LoadingView2 loadingView;

	private View view;

	/**
	 * Created on the first online load and reused for later loads, always reporting to listener.
	 */
	private ScanQuestionLoader loader;

	private Context context;

	/**
	 * Kept from the last loadQuestion call with a non-null question, even when the device is
	 * offline and nothing is loaded.
	 */
	ScanResult scanResult;

	/**
	 * Question returned by the loader, which replaces the one passed to loadQuestion; null until
	 * the first load succeeds.
	 */
	private ScanQuestion question;

	/**
	 * 请求试题结果回调
	 */
	private LoadResponseListener listener = new LoadResponseListener() {

		@Override
		public void onLoadResponse(Message msg) {
			// The dialog is closed for every result code, so a failed load does not leave it on
			// screen.
			loadingView.dismiss();
			switch (msg.what) {
			// Codes -1 and -2 only show a toast and keep whatever question was shown before.
			case -1:
				ToastUtil.showToast(context, "没有最新数据！", 0);
				break;
			case -2:
				ToastUtil.showToast(context, "请求网络异常！", 0);
				break;
			case 0:
				// Code 0 carries the full question in obj; points must be set before showQuestion
				// because refreshOptions hands them to the adapter.
				question = (ScanQuestion) msg.obj;
				points = question.getRalatePoint();
				showQuestion();
				break;
			default:
				break;
			}
		}

	};

	public ScanQuestionAnalysisView(Context context) {
		this.context = context;
		this.loadingView = new LoadingView2(context);
		initViews();
		initListeners();
	}

	private void initViews() {
		// Inflated with no parent, so the host must add getView() to its own layout.
		view = LayoutInflater.from(context).inflate(R.layout.view_scan_question_analysis, null);
		
		contentView = (SearchExamContentView) view.findViewById(R.id.question_content_view);
		correctAnswerView = (SearchExamContentView) view.findViewById(R.id.correct_answer_view);
		analysisView = (SearchExamContentView) view.findViewById(R.id.answer_analysis_view);
		
		respondCountText = (TextView) view.findViewById(R.id.respond_count_txt);
		percentCorrectText = (TextView) view.findViewById(R.id.percent_correct_txt);
		easyWrongOptionText = (TextView) view.findViewById(R.id.easywrong_option_txt);
		optionListView = (ListView) view.findViewById(R.id.scan_option_listView);
	}

	private void initListeners() {
		optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				ViewClickTracker.onItemClick(this, parent, itemView, position, id);
				// position maps straight into points, since the adapter was built from the same
				// list.
				ScanPoint point = points.get(position);
				Intent intent = new Intent(context, ScanPointDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("scanPoint", point);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}


	private void showQuestion() {
		// 显示试题题干 如果含有父题 > 显示父题内容<br/>如果不含父题 则跳过
		contentView.setContent(buildQuestionText());

		// 显示正确答案
		String answer = question.getAnswer().trim();
		// Blank text and the literal string null in any letter case, such as NULL, both become the
		// placeholder.
		if(StringUtil2.isEmpty(answer) || "null".equals(answer.toLowerCase())){
			answer = "暂无内容";
		}
		correctAnswerView.setContent(answer);

		// 显示答案解析
		String answerText = question.getAnalysis().trim();
		if(StringUtil2.isEmpty(answerText) || "null".equals(answerText.toLowerCase())){
			answerText = "暂无内容";
		}
		analysisView.setContent(answerText);
		
		// 显示作答人数
		respondCountText.setText(question.getDoQuestionCount() + "");
		// 显示正确率
		percentCorrectText.setText(question.getAccuracy());
		// 显示易错项
		String fallibilityOption = question.getFallibilityOption();	if (StringUtil2.isEmpty(fallibilityOption)) {
			// An empty option shows a short placeholder instead of a blank field.
			easyWrongOptionText.setText("暂无");
		} else {
			easyWrongOptionText.setText(question.getFallibilityOption());
		}
		// 刷新试题选项
		refreshOptions();
	}

	/**
	 * <根据是否含有父题组装题干>
	 */
	private String buildQuestionText() {
		String parentQuestion = question.getParentQuestion().trim();
		String content = question.getContent().trim();

		String text = "";

		// Worked example: parent P and content C give P<br/>C; an empty parent gives C alone;
		// empty or null content gives only the placeholder, dropping the parent text too.
		if (!StringUtil2.isEmpty(parentQuestion) && !"null".equals(parentQuestion.toLowerCase())) {
			text = text + parentQuestion + "<br/>";
		}
		if (!StringUtil2.isEmpty(content) && !"null".equals(content.toLowerCase())) {
			text = text + content;
		}else{
			text = "暂无内容";
		}
		return text;
	}

	private void refreshOptions() {
		// The adapter is built once; later loads swap its data and notify it, so the ListView
		// keeps the same adapter.
		if (optionAdapter == null) {
			optionAdapter = new ScanOptionAdapter(points, context);
			optionListView.setAdapter(optionAdapter);
		} else {
			optionAdapter.setData(points);
			optionAdapter.notifyDataSetChanged();
		}
	}

	public View getView() {
		return view;
	}

	public void loadQuestion(ScanQuestion question, ScanResult result) {
		// A null question is ignored without showing the dialog or a toast.
		if (question == null) {
			return;
		}
		this.scanResult = result;
		if (NetworkUtil.isNetworkAvailable(context)) {
			// 在线状态
			loadingView.show(R.string.data_loading);
			if (loader == null) {
				loader = new ScanQuestionLoader(listener);
			}
			loader.setQuestion(question);
			// The result arrives in listener, which dismisses the dialog shown above.
			loader.load();
		} else {
			// 离线状态
			ToastUtil.showShort(context, R.string.please_online_fault);
		}
	}

	public ScanQuestion getQuestion() {
		return question;
	}

}

/*
 * Shows one review row per question: its HTML stem, whether the user's answer matched, in a right
 * or wrong color, and the correct answer. Rows are recycled through a holder stored as the view's
 * tag.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;

import java.util.List;

public class AnswerDescriptionAdapter extends BaseAdapter {
	private List<QuestionBean> questions;
	private Context context;

	public AnswerDescriptionAdapter(Context context, List<QuestionBean> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		DescriptionHolder holder = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_answer_description, null);
			holder = new DescriptionHolder();
			holder.resultText = (TextView) view.findViewById(R.id.answer_result);
			holder.correctAnswerText = (TextView) view.findViewById(R.id.correct_answer);
			holder.contentWebView = (WebView) view.findViewById(R.id.webview_content);
			holder.examContentText = (TextView) view.findViewById(R.id.tv_exam_content);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (DescriptionHolder) view.getTag();
		}

		QuestionBean bean = questions.get(position);
		// The stem is HTML, so it is converted to styled text rather than shown with its tags.
		holder.examContentText.setText(Html.fromHtml(bean.content));
		// Correctness is an exact, case-sensitive String.equals between the stored answer and the
		// user's answer, so getAnswer must not return null here.
		if (bean.getAnswer().equals(bean.getUserAnswer())) {
			holder.resultText.setText("你回答正确");
			holder.resultText.setTextColor(context.getResources().getColor(R.color.answer_right));
		} else {
			holder.resultText.setText("你回答错误");
			holder.resultText.setTextColor(context.getResources().getColor(R.color.answer_wrong));
		}
		// The correct answer is filled in whether or not the user was right.
		holder.correctAnswerText.setText(bean.getAnswer());
		return view;
	}

	class DescriptionHolder {
		TextView resultText;
		TextView correctAnswerText;
		WebView contentWebView;
		TextView examContentText;
	}
}

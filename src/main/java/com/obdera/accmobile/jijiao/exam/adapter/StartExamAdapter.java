/*
 * Builds one page per exam question: the HTML stem, a row of option buttons generated from the
 * question's option count, and a description view shown or hidden by a shared flag. Option taps
 * record the choice on the QuestionBean and call back into StartExamActivity, which must be the
 * context: types 1 and 3 advance with nextQuestion, other types refresh counts with countAnswered.
 * Taps are ignored once StartExamActivity.submitted is set.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;

import java.util.List;

public class StartExamAdapter extends BaseAdapter {
	private List<QuestionBean> questions;
	private Context context;
	/**
	 * Starts true, so descriptions stay hidden until setHideDescription(false); any option tap
	 * sets it back to true, which takes effect on the next bind.
	 */
	private boolean hideDescription = true;

	public StartExamAdapter(Context context, List<QuestionBean> questions) {
		this.context = context;
		this.questions = questions;
	}

	/**
	 * 根据下标返回选项的英文字母
	 * 
	 * @param index
	 *            选项下标
	 * @param quesType
	 *            题目类型：单选1、多选2、判断3
	 * @return 选项的英文字母
	 */
	private String getOptionLabel(int index, int quesType) {
		// Indices above 23 return "" before either table is read, so Y and Z in the letter table
		// are never returned. Index 2 of type 1 gives "C", index 0 of type 3 gives "Y", and any
		// type other than 1, 2 or 3 gives "".
		String[] optionsAB = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };
		String[] optionsTF = { "Y", "N" };
		if (index < 0 || index > 23)
			return "";
		switch (quesType) {
		case 1:
		case 2:
			return optionsAB[index];
		case 3:
			return optionsTF[index];
		}
		return "";
	}

	public void setHideDescription(boolean hideDescription) {
		this.hideDescription = hideDescription;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		StartExamHolder holder = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_start_exam, null);
			holder = new StartExamHolder();
			holder.contentWebView = (WebView) view.findViewById(R.id.webview_content);
			holder.optionsContainer = (ViewGroup) view.findViewById(R.id.tv_options);
			holder.examContentText = (TextView) view.findViewById(R.id.tv_exam_content);
			// WebView settings are applied once per inflated row; recycled rows keep them.
			holder.contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
			holder.contentWebView.getSettings().setUseWideViewPort(true);
			holder.descriptionView = view.findViewById(R.id.tv_exam_description);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (StartExamHolder) view.getTag();
		}
		// Options are rebuilt on every bind, so the old ones are cleared first; otherwise a
		// recycled page would stack the previous question's buttons under the new ones.
		holder.optionsContainer.removeAllViews();

		final QuestionBean bean = questions.get(position);
		holder.examContentText.setText(Html.fromHtml(bean.content));
		final int optionNum = bean.getOptionNum();
		final int quesType = bean.getQuesType();
		for (int i = 0; i < optionNum; i++) {
			View optionview = View.inflate(this.context, R.layout.ji_answer_opion_item, null);
			// Weight 1 gives each option an equal share of the container when it is a
			// LinearLayout.
			optionview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			final RelativeLayout optionBackground = (RelativeLayout) optionview.findViewById(R.id.option_background);
			TextView optionText = (TextView) optionview.findViewById(R.id.answer_option);
			switch (quesType) {
			case 1:
			case 3:
				optionBackground.setBackgroundResource(R.drawable.ji_exam_option);
				break;
			case 2:
				optionBackground.setBackgroundResource(R.drawable.ji_exam_check_option);
				break;
			}
			optionText.setTextColor(Color.parseColor("#008ee8"));
			optionText.setText(getOptionLabel(i, quesType));
			// The view id holds the option index and the tag holds the bean, so the click handler
			// reads both from v rather than from loop variables.
			optionText.setId(i);
			final TextView temp = optionText;
			optionText.setTag(bean);
			// select must have at least optionNum entries; a true entry draws the button in its
			// selected style so earlier answers reappear on rebind.
			if (bean.select[i]) {
				temp.setSelected(true);
				switch (quesType) {
				case 1:
				case 3:
					optionBackground.setBackgroundResource(R.drawable.ji_judge_no_selected);
					break;
				case 2:
					optionBackground.setBackgroundResource(R.drawable.ji_checkbox_a_selected);
					break;
				}
				temp.setTextColor(Color.WHITE);
			}
			optionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// Once submitted is set, taps change neither selection nor the bean.
					if (StartExamActivity.submitted)
						return;// 已提交，不允许答题
					QuestionBean question = (QuestionBean) v.getTag();
					// Selection toggles, and setChoice receives the option index from the view id;
					// how the bean merges it is decided there.
					v.setSelected(!v.isSelected());
					question.setChoice(v.getId());
					// Types 1 and 3 draw the tapped button as selected and move to the next
					// question; other types draw it per the toggled state and recount answered
					// questions first.
					switch (question.quesType) {
					case 1:
					case 3:
						optionBackground.setBackgroundResource(R.drawable.ji_judge_no_selected);
						temp.setTextColor(Color.WHITE);
						((StartExamActivity) context).nextQuestion();
						break;
					default:
						((StartExamActivity) context).countAnswered();
						if (v.isSelected()) {
							optionBackground.setBackgroundResource(R.drawable.ji_checkbox_a_selected);
							temp.setTextColor(Color.WHITE);
						} else {
							optionBackground.setBackgroundResource(R.drawable.ji_checkbox_a);
							temp.setTextColor(Color.parseColor("#008ee8"));
						}
						break;
					}
					hideDescription = true;
				}
			});
			holder.optionsContainer.addView(optionview);
		}
		// Visibility is set on every bind so a recycled page never keeps the previous question's
		// setting.
		if (!hideDescription)
			holder.descriptionView.setVisibility(View.VISIBLE);
		else
			holder.descriptionView.setVisibility(View.GONE);
		return view;
	}

	class StartExamHolder {
		WebView contentWebView;
		ViewGroup optionsContainer;
		TextView examContentText;
		View descriptionView;
	}
}

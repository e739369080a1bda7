/*
 * Fills a grid of numbered circles, one per question, whose look follows each question's state
 * code, and reports taps through an ItemCallback. Each cell captures its layout's default
 * backgrounds and text colors when first inflated; every bind restores those before applying state
 * styling, so a recycled cell does not keep another question's colors. A tap passes the question's
 * own position field with an extra argument of 1.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.exam.callback.ItemCallback;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;

import java.util.List;

public class ExamIndexAdapter extends BaseAdapter {
	private List<QuestionBean> questions;
	private Context context;
	private ItemCallback<Integer> listener;

	public ExamIndexAdapter(Context context, List<QuestionBean> questions, ItemCallback<Integer> listener) {
		this.context = context;
		this.questions = questions;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		ExamIndexHolder holder = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_exam_index, null);
			holder = new ExamIndexHolder();
			holder.circleText = (TextView) view.findViewById(R.id.tv_circle);
			holder.indexLayout = (LinearLayout) view.findViewById(R.id.ll_exam_index);
			holder.cardBackground = (RelativeLayout) view.findViewById(R.id.card_bg);
			// These defaults are read before any state styling is applied, so they hold the
			// layout's own look and serve as reset values for every later bind of this cell.
			holder.defaultCircleBg = holder.circleText.getBackground();
			holder.defaultCardBg = holder.cardBackground.getBackground();
			holder.defaultTextColors = holder.circleText.getTextColors();
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (ExamIndexHolder) view.getTag();
		}
		QuestionBean bean = questions.get(position);
		// Labels are one-based and come from the bean's position field, not the grid index: a bean
		// with position 4 shows "5" wherever it sits in the grid.
		holder.circleText.setText(bean.position + 1 + "");
		final int questionPosition = bean.position;
		// Reset first; without it, a cell recycled from a state-3 question would keep the
		// right-answer style when bound to a question whose state has no case below.
		holder.circleText.setBackgroundDrawable(holder.defaultCircleBg);
		holder.cardBackground.setBackgroundDrawable(holder.defaultCardBg);
		holder.circleText.setTextColor(holder.defaultTextColors);
		// 按题目状态设置背景和文字颜色，其他状态保持默认
		switch (bean.getState()) {

		// States 3 and 4 mark right and wrong, 0 and 2 get their own styles; any other state
		// keeps the layout's default styling.
		case 3:
			holder.circleText.setBackgroundResource(R.drawable.ji_answer_right);
			holder.circleText.setTextColor(context.getResources().getColor(R.color.white));
			break;

		case 4:
			holder.circleText.setBackgroundResource(R.drawable.ji_answer_error);
			holder.circleText.setTextColor(context.getResources().getColor(R.color.white));
			break;

		case 0:
			holder.cardBackground.setBackgroundResource(R.drawable.ji_judge_yes);
			holder.circleText.setTextColor(Color.parseColor("#008ee8"));
			break;

		case 2:
			holder.circleText.setBackgroundResource(R.drawable.ji_judge_no_selected);
			holder.circleText.setTextColor(context.getResources().getColor(R.color.white));
			break;
		}

		// A new listener is set on each bind so the captured questionPosition always matches the
		// bean now shown in this cell.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ViewClickTracker.onClick(v);
				// Reports the captured bean position, not the adapter position, after the click
				// tracker has seen the view.
				listener.onResult(questionPosition, 1);
			}
		});
		return view;
	}

	static class ExamIndexHolder {
		TextView circleText;
		LinearLayout indexLayout;
		RelativeLayout cardBackground;
		Drawable defaultCircleBg;
		Drawable defaultCardBg;
		ColorStateList defaultTextColors;
	}
}

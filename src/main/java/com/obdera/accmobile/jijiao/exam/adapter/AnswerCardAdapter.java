/*
 * Renders an answer card as a list of sections, one per question type, each with a numbered
 * Chinese heading and a grid of question numbers backed by a nested ExamIndexAdapter. Taps in a
 * grid arrive through that adapter's callback and are forwarded to the listener given here, so the
 * caller learns which question was chosen without knowing which section held it.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.callback.ItemCallback;
import com.obdera.accmobile.jijiao.exam.entity.AnswercardBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
	private Context context;
	private List<AnswercardBean> answerCards;
	private ItemCallback<Integer> listener;

	public AnswerCardAdapter(Context context, List<AnswercardBean> answerCards, ItemCallback<Integer> listener) {
		this.context = context;
		this.answerCards = answerCards;
		this.listener = listener;
	}

	/**
	 * Maps 0 to 12 to Chinese numerals from the table; anything outside that range, such as 13 or
	 * -1, falls back to its decimal digits, giving "13" or "-1".
	 */
	public static String toChineseNumber(int num) {
		String[] units = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九","十", "十一", "十二" };
		if (num >= 0 && num < units.length) {
			return units[num];
		}
		return num + "";
	}

	@Override
	public int getCount() {
		return answerCards.size();
	}

	@Override
	public Object getItem(int position) {
		return answerCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		CardHolder holder = null;
		View view = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_answercard, null);
			holder = new CardHolder();
			holder.typeText = (TextView) view.findViewById(R.id.tv_question_type);
			holder.indexGrid = (GridView) view.findViewById(R.id.gv_question_index);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (CardHolder) view.getTag();
		}
		AnswercardBean card = answerCards.get(position);
		List<QuestionBean> data = card.getQuestions();
		// Sections are numbered from one: position 0 calls toChineseNumber(1), so the heading
		// reads "一、" followed by the type name.
		holder.typeText.setText(toChineseNumber(position + 1) + "、" + card.getTypeName());
		// A grid adapter is attached only when the section has at least one question.
		if (null != data && data.size() != 0) {
			holder.indexGrid.setAdapter(new ExamIndexAdapter(context, data, new ItemCallback<Integer>() {
				@Override
				public void onResult(Integer position, int... args) {
					Logger.log("AnswerCardAdapter", "点击的试题索引" + position);
					// This position is the question's own position field passed up by
					// ExamIndexAdapter, not this row's index; the extra args are dropped and 0 is
					// sent instead.
					listener.onResult(position, 0);//获取了点击位置
				}
			}));
		}
		return view;
	}

	static class CardHolder {
		TextView typeText;
		GridView indexGrid;
	}
}

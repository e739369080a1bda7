/*
 * Lists exam papers for selection, showing each paper's title, how many times the user has taken
 * it and its attempt limit. The list can be swapped with setPapers, and getItem and getView check
 * the position against the list size before indexing.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.framework.util.ListUtil;

import java.util.List;

public class SelectExamAdapter extends BaseAdapter {
	private int accentColor = Color.parseColor("#1196EA");
	private int grayColor = Color.parseColor("#666666");
	private Context context;
	private List<ExamPaper> papers;

	public SelectExamAdapter(Context context, List<ExamPaper> papers) {
		this.context = context;
		this.papers = papers;
	}

	/**
	 * Only replaces the reference; rows change on their next bind, such as after
	 * notifyDataSetChanged.
	 */
	public void setPapers(List<ExamPaper> papers) {
		this.papers = papers;
	}

	@Override
	public int getCount() {
		return ListUtil.size(papers);
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position < ListUtil.size(papers) ? papers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		SelectExamHolder holder = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_select_exam, null);
			holder = new SelectExamHolder();
			holder.examNameText = (TextView) view.findViewById(R.id.exam_name);
			holder.alreadyTimesText = (TextView) view.findViewById(R.id.tv_already_times);
			holder.totalCountText = (TextView) view.findViewById(R.id.tv_total_count);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (SelectExamHolder) view.getTag();
		}
		// When the list is empty or the position is out of range, the row is returned with
		// whatever text it already held.
		if (!ListUtil.isEmpty(papers) && position < ListUtil.size(papers)) {
			ExamPaper paper = papers.get(position);
			holder.examNameText.setText(paper.getTitle());
			holder.alreadyTimesText.setText(paper.getUserExamNum() + "次");
			// examMaxNum is a numeric string: "600" exceeds 500 and shows "不限次数" (no limit), while
			// "3" shows "3次"; a non-numeric value makes parseInt throw NumberFormatException.
			if (Integer.parseInt(paper.getExamMaxNum()) > 500) {//不限次数
				holder.totalCountText.setText("不限次数");
			} else {
				holder.totalCountText.setText(paper.getExamMaxNum() + "次");
			}
		}
		return view;
	}

	class SelectExamHolder {
		TextView examNameText;
		TextView alreadyTimesText;
		TextView totalCountText;
	}
}

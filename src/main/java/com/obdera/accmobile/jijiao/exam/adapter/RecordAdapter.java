/*
 * Binds exam records to list rows showing time, exam type, score, correct rate, time spent and
 * exam name. The type code picks between a formal-exam and a mock-exam look, with label text,
 * label color and icon switching together. Rows are recycled through a holder stored as the view's
 * tag.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.entity.RecordBean;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	/**
	 * Public and static, so shared by every instance and changeable from outside; the formal color
	 * applies when the type is 1, the mock color otherwise.
	 */
	public static int formalExamColor = Color.parseColor("#00ca6b");
	public static int mockExamColor = Color.parseColor("#008ee8");
	private List<RecordBean> records;
	private Context context;

	public RecordAdapter(Context context, List<RecordBean> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		RecordHolder holder = null;
		if (convertview == null) {
			view = View.inflate(context, R.layout.ji_item_record, null);
			holder = new RecordHolder();
			holder.timePointText = (TextView) view.findViewById(R.id.tv_time_point);
			holder.examTypeText = (TextView) view.findViewById(R.id.tv_exam_type);
			holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
			holder.correctRateText = (TextView) view.findViewById(R.id.tv_correct_rate);
			holder.costTimeText = (TextView) view.findViewById(R.id.tv_cost_time);
			holder.examNameText = (TextView) view.findViewById(R.id.tv_exam_name);
			holder.examTypeIcon = (ImageView) view.findViewById(R.id.iv_exam_type);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (RecordHolder) view.getTag();
		}

		RecordBean bean = records.get(position);
		holder.timePointText.setText(bean.getTimePoint());
		// Only type 1 counts as formal; any other value, including 0 or an unknown code, gets the
		// "模考" label, the mock color and the normal icon.
		boolean isFormalExam = bean.getType() == 1;
		holder.examTypeText.setText(isFormalExam ? "正式考试" : "模考");
		holder.examTypeText.setTextColor(isFormalExam ? formalExamColor : mockExamColor);
		// The icon follows the same flag as the label, so the two always agree.
		holder.examTypeIcon
				.setImageResource(isFormalExam ? R.drawable.ji_examinationrecords_roundbg_highlight
					: R.drawable.ji_examinationrecords_roundbg_normal);
		// The remaining fields are shown as the bean returns them; no formatting is added here.
		holder.scoreText.setText(bean.getScore());
		holder.correctRateText.setText(bean.getCorrectRate());
		holder.costTimeText.setText(bean.getCostTime());
		holder.examNameText.setText(bean.getExamName());
		return view;
	}

	/**
	 * Caches the seven views looked up once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class RecordHolder {
		TextView timePointText;
		TextView examTypeText;
		TextView scoreText;
		TextView correctRateText;
		TextView costTimeText;
		TextView examNameText;
		ImageView examTypeIcon;
	}
}

/*
 * Shows one related knowledge point as a row: its name, a star rating and a circular mastery
 * percentage. init inflates the row's layout into this view and keeps references to the three
 * child views. loadData fills them from a bean. The mastery string is scaled to a whole-number
 * percentage and falls back to 15 when it cannot be parsed.
 */
package com.obdera.accmobile.newexam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.framework.util.StringUtil2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RelatedPointView extends RelativeLayout
{
	private TextView tv_pointName;
	private RatingBar star;
	private LoadingCircleView masterPercent;

	public RelatedPointView(Context context)
	{
		super(context);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void init()
	{
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.newexam_view_related_point,this,true);
		tv_pointName = ((TextView)findViewById(R.id.related_point_name));
		star = ((RatingBar)findViewById(R.id.related_point_star));
		masterPercent = ((LoadingCircleView)findViewById(R.id.related_master_level));
		//字体的大小
		masterPercent.setTextSize(24);
	}

	/**
	 * Rounds half up to a whole number: 45.5 gives 46, and 44.4 gives 44.
	 */
	public int format(double d) {
		return Integer.parseInt(new BigDecimal(d).setScale(0, RoundingMode.HALF_UP).toString());
	}

	public void loadData(InvolvedTestBean.JsonArrayListBean info)
	{
		if(info!=null){
			tv_pointName.setText(info.getPointName());
			// An empty level leaves the rating bar at whatever value it already had.
			if(StringUtil2.isNotEmpty(info.getPointLevel())){
				star.setRating(Float.parseFloat(info.getPointLevel()));
			}
			// 15 is shown whenever the mastery string is missing or cannot be parsed, because the
			// exception is caught and only logged.
			int masterProgress = 15;
			try {
				masterProgress=format(Double.parseDouble(info.getBeforeMastery())*100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			masterPercent.setText(masterProgress + "%");
			masterPercent.setProgress(masterProgress);
		}
	}
}

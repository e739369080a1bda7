/*
 * Builds the scan result page: the constructor inflates the layout and installs click handlers on
 * two lists, and setResult fills the page from one ScanResult. setResult shows the scan count with
 * the number highlighted, the page index and progress, up to three paper names or else the book
 * name, then the question and point lists. Those lists are kept in fields because the click
 * handlers look rows up by position and send the item plus the whole result to a detail activity.
 * Both handlers open the detail page only for a logged-in user and otherwise open the login page.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.scan.adapter.ScanPointAdapter;
import com.obdera.accmobile.scan.adapter.ScanQuestionAdapter;
import com.obdera.accmobile.scan.entity.ScanPaper;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.ui.ScanPointDetailActivity;
import com.obdera.accmobile.scan.ui.ScanQuestionDetailActivity;
import com.obdera.startup.theme.ThemeColors;

import java.util.List;

public class ScanResultView {

	/**
	 * Section headers shown or hidden together with their lists; chapterNameLayout receives the
	 * paper or book name rows.
	 */
	private LinearLayout scanQuestionTitle, chapterNameLayout, scanPointTitle;
	
	private ListView scanQuestionListView;
	
	private ScanQuestionAdapter scanQuestionAdapter;
	
	private ScrollView scrollView;

	private ListView scanPointListView;

	private ScanPointAdapter scanPointAdapter;

	private CycleBgView progressView;
	
	private TextView scanCountText;

	private TextView  pageIndexText;

    private View view;
    
    private Context context;
    
    private List<ScanQuestion> questions;
    
    private List<ScanPoint> points;
	
	private List<ScanPaper> papers;
	
	/**
	 * Last result given to setResult, sent as the scanResult extra to both detail pages.
	 */
	private ScanResult result;
    
	public ScanResultView(Context context) {
		this.context = context;
		initViews();
		initListeners();
	}

	private void initViews() {
		view = LayoutInflater.from(context).inflate(R.layout.view_scan_data, null);
		scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
		scrollView.smoothScrollTo(0, 20);
		scanCountText = (TextView) view.findViewById(R.id.scanCountView);
		pageIndexText = (TextView) view.findViewById(R.id.page_index_txt);
		chapterNameLayout = (LinearLayout) view.findViewById(R.id.chapterNameLay);
		scanQuestionListView = (ListView)view.findViewById(R.id.scan_question_listView);
		progressView = (CycleBgView) view.findViewById(R.id.pageProgress);
		scanQuestionTitle = (LinearLayout) view.findViewById(R.id.scan_question_title);
		scanPointTitle = (LinearLayout) view.findViewById(R.id.scan_point_title);
		scanPointListView = (ListView)view.findViewById(R.id.scan_point_listView);
	}

	private void initListeners() {
		scanQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int posion,
					long id) {
				ViewClickTracker.onItemClick(this, parent, itemView, posion, id);
				// posion indexes questions, the same list the adapter was given, so rows and items
				// line up.
				ScanQuestion question = questions.get(posion);
				Bundle bundle = new Bundle();
				bundle.putSerializable("scanQuestion", question);
				bundle.putSerializable("scanResult", result);
				// 登录
				if (UserSession.isLoggedIn()) {
					// The row is recoloured right away to mark it as opened; this needs the
					// row tag ScanQuestionAdapter stores (its QuestionHolder), and a missing tag or
					// title is skipped.
					ScanQuestionAdapter.QuestionHolder holder = (ScanQuestionAdapter.QuestionHolder) itemView.getTag();
					if (holder != null&&holder.contentText != null) {
						holder.contentText.setTextColor(context.getResources().getColor(R.color.scan_result_question_item));
					}
					Intent intent = new Intent(context,ScanQuestionDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {//未登录
					// Without a login the row keeps its colour and no detail page opens.
					LoginHelper.openLoginPage(context);
				}
				
			}
		});
		
		scanPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				ViewClickTracker.onItemClick(this, parent, itemView, position, id);
				// Both extras are packed before the login check and go unused when the login page
				// opens instead.
				Bundle bundle = new Bundle();
				bundle.putSerializable("scanPoint", points.get(position));
				bundle.putSerializable("scanResult", result);
				if(UserSession.isLoggedIn()){//已登录
					Intent intent = new Intent(context, ScanPointDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{//未登录 
					LoginHelper.openLoginPage(context);
				}
			}
		});
	}
	

	private void showQuestions() {
		// A null or empty list hides both title and list and returns before any adapter is created
		// or updated.
		if (questions == null || questions.size() == 0) {
			scanQuestionTitle.setVisibility(View.GONE);
			scanQuestionListView.setVisibility(View.GONE);
			return;
		} else {
			scanQuestionListView.setVisibility(View.VISIBLE);
			scanQuestionTitle.setVisibility(View.VISIBLE);
		}
		// The adapter is created for the first non-empty list and reused afterwards through
		// setData plus notify.
		if (scanQuestionAdapter == null) {
			scanQuestionAdapter = new ScanQuestionAdapter(questions, context);
			scanQuestionListView.setAdapter(scanQuestionAdapter);
		} else {
			scanQuestionAdapter.setData(questions);
			scanQuestionAdapter.notifyDataSetChanged();
		}
	}

 	private void showPoints() {
 		// Same rule as showQuestions: title and list are hidden together when there are no points.
 		if (points == null || points.size() == 0) {
 			scanPointTitle.setVisibility(View.GONE);
 			scanPointListView.setVisibility(View.GONE);
 			return;
		} else {
			scanPointTitle.setVisibility(View.VISIBLE);
 			scanPointListView.setVisibility(View.VISIBLE);
		}
 		if (scanPointAdapter == null) {
 			scanPointAdapter = new ScanPointAdapter(points,context);
 			scanPointListView.setAdapter(scanPointAdapter);
		} else {
			scanPointAdapter.setData(points);
			scanPointAdapter.notifyDataSetChanged();
		}
	}

	public View getView() {
		return view;
	}
	
	public void setResult(ScanResult result){
		// A null result changes nothing, so the page keeps its previous content.
		if (result == null) {
			return;
		}
		this.result = result;
		String text = "您是第" + result.getScanningCount() + "次扫描的学员，继续加油！";
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeColors.primaryColor);
		// Worked example: count 5 gives 您是第5次扫描的学员，继续加油！; 第 is at index 2 and 次 at 4, so the span
		// runs from 3 up to 4 and colours only the 5, and longer counts widen it the same way.
		builder.setSpan(colorSpan,text.indexOf("第") + 1, text.indexOf("次"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		scanCountText.setText(builder);
		pageIndexText.setText(result.getPage() + "");
		// Page 3 of 10 gives 0.3; a page count of 0 skips the update rather than passing an
		// infinite or NaN ratio, leaving the previous progress.
		if(result.getPageCount()!=0){
			progressView.setProgress((float) result.getPage()/result.getPageCount());			
		}
		papers = result.getPaperList();
		if (papers != null && papers.size() > 0) {
			// At most the first three papers get a row; five papers still yield three.
			int length = papers.size() > 3 ? 3 : papers.size();
			for (int i = 0; i < length; i++) {
				TextView nameView = new TextView(context);
				nameView.setSingleLine(true);
				nameView.setEllipsize(TextUtils.TruncateAt.END);
				nameView.setTextSize(15);
				nameView.setTextColor(context.getResources().getColor(R.color.black));
				nameView.setText(papers.get(i).getPaperViewName());
				// Each row is appended after any children chapterNameLayout already holds.
				chapterNameLayout.addView(nameView);
			}
		} else  {
			// With no papers a single, smaller row shows the book name.
			TextView nameView = new TextView(context);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			nameView.setTextSize(12);
			nameView.setTextColor(context.getResources().getColor(R.color.black));
			nameView.setText(result.getBookName());
			chapterNameLayout.addView(nameView);
		}
		// questions and points are stored before each show call because the click handlers read
		// them by position.
		questions = result.getQuestionList();
		showQuestions();
		points = result.getPointList();
		showPoints();
	}

	public static class ItemViewHolder {
		public TextView titleView;
	}
}

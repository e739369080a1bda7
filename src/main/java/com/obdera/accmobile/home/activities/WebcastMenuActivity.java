/*
 * Shows the course entries passed in the "menuList" extra as a four-column grid and opens
 * LiveClassActivity for the tapped entry. initData reads the list, and findViews builds the grid
 * and adapter, then fills it through refreshMenuList, which does nothing when the list is null or
 * empty.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.CourseEduAdapter;
import com.obdera.accmobile.home.entity.CourseEduBean;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class WebcastMenuActivity extends BaseModelActivity {
	private RecyclerView recyclerView;
	
	private CourseEduAdapter adapter;

	/**
	 * Starts empty. initData replaces it with the extra, which is null when the extra is absent.
	 */
	private ArrayList<CourseEduBean> menuList = new ArrayList<CourseEduBean>();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.webcast_menu_layout);
	}

	private void refreshMenuList() {

		// A null or empty list leaves the grid unfilled.
		if (menuList != null && menuList.size() > 0) {

			adapter.setCourses(menuList);
			adapter.notifyDataSetChanged();
		}
	}

	private CourseEduAdapter.OnCourseClickListener clickListener=new CourseEduAdapter.OnCourseClickListener(){
		@Override
		public void onCourseClick(ArrayList<CourseEduBean> courses, CourseEduBean bean) {
			// Null entries are ignored. Otherwise a tracking event is logged with the page "更多"
			// and the button's course name, then the live class page opens with that course's ID
			// and name.
			if(bean!=null) {
				Map<String, String> propertyMap = ZhuGeTracker.buildPageMap("更多", "", "", "", "", "");
				propertyMap.put("按钮名称", bean.getCourseEduName());
				ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", propertyMap);
				Intent intent=new Intent(context,LiveClassActivity.class);
				intent.putExtra("courseEduID",bean.getCourseEduID());
				intent.putExtra("courseName",bean.getCourseEduName());
				context.startActivity(intent);
			}
		}
	};
	@Override
	protected void findViews() {
		recyclerView = (RecyclerView) findViewById(R.id.menu_recler);
		// Four columns per row.
		DLGridLayoutManager layoutManager = new DLGridLayoutManager(this, 4);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CourseEduAdapter("tab_all");
		adapter.setOnCourseClickListener(clickListener);
		recyclerView.setAdapter(adapter);
		titleBar.getTitle_text().setText("更多");
		
		this.refreshMenuList();
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewClickTracker.recordViewClick(arg0);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The cast assumes the extra was put as an ArrayList of CourseEduBean.
		menuList = (ArrayList<CourseEduBean>) this.getIntent()
				.getSerializableExtra("menuList");
	}

	@Override
	protected void loadData() {

	}

}

/*
 * Lists the user's subjects and hands the tapped row's position back to the caller. The "category"
 * extra picks the mode: "1" fills the rows from the subjects in SubjectUserDao and titles the page
 * for subjects, while any other value uses the tutoring title, shows the logo block and builds no
 * rows. onResume rebuilds the rows every time the page returns, so subjects added on
 * CareSubjectExpandActivity, opened from the list footer, appear when the user comes back. A row
 * tap sets result 1 or 2 with the position and finishes. Back sets result 1, compares the current
 * list with the first one loaded, then finishes.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.SubjectUserDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.PublicObject;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.home.adapter.PublicObjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectActivity extends BaseModelActivity implements
		View.OnClickListener {
	private RelativeLayout logoLayout;
	private RelativeLayout addLayout;
	private RelativeLayout subscribeLayout;
	private boolean hasAnim = false;
	private ListView subjectListView;
	private ListView subscribeListView;
	private PublicObjectAdapter adapter;
	/**
	 * Rows given to the adapter. This one instance is cleared and refilled, never replaced.
	 */
	private List<PublicObject> publicObjects = new ArrayList<PublicObject>();
	private List<CourseSubject> subjectList;
	/**
	 * The list returned by the first load, kept as the baseline that checkDataChanged compares
	 * later loads against.
	 */
	private List<CourseSubject> originalSubjectList;
	private ArrayList<Major> majorList;
	private ArrayList<Major> originalMajorList;

	private String[] tabNames = { "兴趣课程推荐", "复习经验", "答疑精华" };
	/** 判断是否是第一次加载数据 */
	private boolean firstLoad = true;
	/** 判断数据是否变化 **/
	private boolean dataChanged = false;
	/**
	 * "1" shows the subscribe block.
	 */
	private String flag;
	/**
	 * "1" selects subject mode. Any other value, null included, selects the major/tutoring mode.
	 */
	private String category;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_subject_select_layout);
	}

	/**
	 * 构建实体集合
	 */
	private void buildPublicObjects() {
		// Cleared first so that repeated calls from onResume and onActivityResult do not add
		// duplicate rows.
		publicObjects.clear();
		if (category != null && "1".equals(category)) {
			subjectList = SubjectUserDao.loadSubjects();
			// Only the first load becomes the baseline. Later reloads replace subjectList but
			// leave originalSubjectList alone.
			if (firstLoad) {
				firstLoad = false;
				originalSubjectList = subjectList;
			}
			// Each subject becomes one row: its edu subject ID, its name, and its topic ID stored
			// as the course ID.
			for (CourseSubject subject : subjectList) {
				PublicObject object = new PublicObject();
				object.setSubjectID(subject.getEduSubjectID());
				object.setSubjectName(subject.getEduSubjectName());
				object.setCourseID(subject.getTopicid());
				publicObjects.add(object);
			}
		}
	}

	/**
	 * 检查数据是否变化，然后关闭页面
	 */
	private void checkDataChanged() {
		// A change means a different length or a different ID at any index, so a reorder counts:
		// [A,B] against [B,A] sets dataChanged at i = 0. If either list is null the flag is left
		// as it was.
		if (category != null && "1".equals(category)) {

			if (subjectList != null && originalSubjectList != null) {
				int originalSize = originalSubjectList.size();
				if (subjectList.size() == originalSize) {
					for (int i = 0; i < originalSize; i++) {
						if (!subjectList.get(i).getEduSubjectID()
								.equals(originalSubjectList.get(i).getEduSubjectID())) {
							dataChanged = true;
							break;
						}
					}
				} else {
					dataChanged = true;
				}
			}
		} else {

			// Same rule for majors, compared by getId.
			if (majorList != null && originalMajorList != null) {
				int originalSize = originalMajorList.size();
				if (majorList.size() == originalSize) {
					for (int i = 0; i < originalSize; i++) {
						if (!majorList.get(i).getId()
								.equals(originalMajorList.get(i).getId())) {
							dataChanged = true;
							break;
						}
					}
				} else {
					dataChanged = true;
				}
			}
		}
		// Closes the page whatever the comparison found.
		finish();
	}

	@Override
	protected void findViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
		subscribeLayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
		subjectListView = (ListView) findViewById(R.id.subject_listview);
		subscribeListView = (ListView) findViewById(R.id.subscribe_listview);
		if (flag != null && "1".equals(flag)) {
			subscribeLayout.setVisibility(View.VISIBLE);
		}
		if (category != null && "1".equals(category)) {
			titleBar.getTitle_text().setText("科目选择");
		} else {
			titleBar.getTitle_text().setText("辅导选择");
			logoLayout.setVisibility(View.VISIBLE);
		}
		// The add button lives in a footer view. The footer takes the position after the last row,
		// which is why item clicks check the position against the list size.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.add_bottom_layout, null);
		addLayout = (RelativeLayout) view.findViewById(R.id.add_layout);
		addLayout.setOnClickListener(this);
		subjectListView.addFooterView(view);
	}

	@Override
	public void finish() {
		super.finish();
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
		flag = getIntent().getStringExtra("flag");
		category = getIntent().getStringExtra("category");
		hasAnim = getIntent().getBooleanExtra("hasAnim", false);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the add screen triggers a reload. The adapter already exists here, because
		// onResume created it before the add screen could be opened.
		if (resultCode == 1) {
			buildPublicObjects();
			adapter.updatePublicObjects(publicObjects);
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.recordViewClick(v);
		switch (v.getId()) {
		// Result 1 with no data, then compare and close.
		case R.id.leftButton:
			setResult(1, null);
			checkDataChanged();
			break;

		case R.id.add_layout:
			// Request code 1. A returned result code of 1 refreshes the rows in onActivityResult.
			Intent caredMajorIntent = new Intent(this,
					CareSubjectExpandActivity.class);
			startActivityForResult(caredMajorIntent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听系统返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit as the left button. Returning true consumes the key, so the default back
			// handling does not run as well.
			setResult(1, null);
			checkDataChanged();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		buildPublicObjects();
		// 设置ListView
		if (publicObjects != null || publicObjects.size() > 0) {
			// The adapter is created on the first resume only. Later resumes push the rebuilt rows
			// into it.
			if (adapter == null) {
				adapter = new PublicObjectAdapter(this, publicObjects);
				subjectListView.setAdapter(adapter);
			} else {
				adapter.setPublicObjects(publicObjects);
				adapter.notifyDataSetChanged();
			}

			// Re-registered on every resume, replacing the previous listener.
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ViewClickTracker.onItemClick(this, parent, view, position, id);
					// Taps at or past the end return without a result. For example, with 3
					// subjects the footer sits at position 3 and is ignored here.
					if (category != null && "1".equals(category) && subjectList != null) {
						if (position >= subjectList.size()) {
							return;
						}
					} else {
						if (publicObjects != null) {
							if (position >= publicObjects.size()) {
								return;
							}
						}
					}
					// 返回选中的位置
					Intent intent = new Intent();
					intent.putExtra("position", position);
					// The caller tells the modes apart by result code: 1 for subjects, 2
					// otherwise.
					if (category != null && "1".equals(category)) {
						setResult(1, intent);
					} else {
						setResult(2, intent);
					}

					finish();
				}
			});
		}

	}
}

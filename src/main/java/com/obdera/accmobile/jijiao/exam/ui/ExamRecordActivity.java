/*
 * Lists the user's exam history for one subject. initData takes the subject id from the intent.
 * loadData shows a progress dialog and starts a background thread that queries ExamDao by user id
 * and subject id into records, then posts message 1 to the main-thread handler. The handler
 * dismisses the dialog, counts official and mock attempts, hides empty sections and binds the list
 * to a RecordAdapter.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.RecordAdapter;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.entity.RecordBean;
import com.obdera.accmobile.jijiao.util.TouchUtils;

import java.util.List;

public class ExamRecordActivity extends BaseModelActivity {

	/** 虚拟考试的次数 */
	private TextView virtualTimesView;
	/** 正式考试的次数 */
	private TextView officialTimesView;
	/** 考试记录 */
	private List<RecordBean> records;
	private ListView listView;
	private String sid;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_activity_exam_record);
	}

	@Override
	protected void findViews() {
		titleBar.getTitle_text().setText(R.string.jxjy_exam_record);
		titleBar.getRight_button().setVisibility(View.GONE);
		virtualTimesView = ((TextView) findViewById(R.id.tv_virtual_times));
		officialTimesView = ((TextView) findViewById(R.id.tv_offical_times));
		listView = ((ListView) findViewById(R.id.lv_record));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (TouchUtils.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0,
					R.anim.ji_anim_right_in);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
				overridePendingTransition(0,
						R.anim.ji_anim_right_in);
			}
		});
	}

	@Override
	protected void initData() {
		// A missing extra leaves sid null, and it is passed to the record query unchanged.
		sid = getIntent().getStringExtra("sid");
	}

	protected void onReady() {

	}

	/** 显示加载框并开启线程加载考试记录 */
	@Override
	protected void loadData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.jxjy_exam_record_loading));
		// An exception from show() is only printed, so the load thread still starts.
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new RecordLoadTask()).start();
	}

	/** Handler 显示 数据 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null or empty records hide the count header, divider and list, and show the
				// no-data view instead.
				if (records == null || records.size() == 0) {
					showNoData();
					return;
				}
				// Type 1 counts as official and every other type counts as mock. For example, 5
				// records with two of type 1 show 2 official and 3 mock.
				int offical = 0, virtual = 0;
				for (RecordBean b : records) {
					if (b.getType() == 1) {
						++offical;
					}
				}
				virtual = records.size() - offical;
				// A zero count hides that entry's row, but its text is still set below.
				if (offical == 0)
					hideOfficialEntry();
				if (virtual == 0)
					hideVirtualEntry();
				officialTimesView.setText(offical + "");
				virtualTimesView.setText(virtual + "");
				RecordAdapter adapter = new RecordAdapter(ExamRecordActivity.this, records);
				listView.setAdapter(adapter);
			}
		}
	};

	private ProgressDialog progressDialog;

	/** 加载 数据的线程 */
	class RecordLoadTask implements Runnable {

		@Override
		public void run() {
			// Runs off the main thread. records is assigned here and is read only after the
			// handler receives message 1.
			records = ExamDao.getRecords(PageExtra.getUid(), sid);
			handler.sendEmptyMessage(1);
		}
	}

	private void showNoData() {
		findViewById(R.id.line_vertical).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		findViewById(R.id.no_data).setVisibility(View.VISIBLE);
	}

	private void hideOfficialEntry() {
		findViewById(R.id.tv_offical_lay).setVisibility(View.GONE);
	}

	private void hideVirtualEntry() {
		findViewById(R.id.tv_virtual_lay).setVisibility(View.GONE);
	}
}

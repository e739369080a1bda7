/*
 * Lists the current user's bookmarks for the book in ReadActivity.bookId and returns the chosen
 * one's position to the calling activity as a result. setupList loads the list from BookDao, binds
 * it to BookmarkAdapter and shows the empty-state layout when nothing is left. Tapping a row
 * parses its stored pid and offset into the result intent. Long press and the edit button drive
 * the adapter's per-row delete state, and each deletion goes to BookDao before the row leaves the
 * in-memory list. Back key, back button and row selection all finish through finishWithAnimation.
 */
package com.obdera.accmobile.ebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

import java.util.List;

public class BookmarkActivity extends BaseActivity {

	private ImageView editButton;
	private ImageView backButton;
	private ListView bookmarkList;
	/**
	 * Shared by the adapter and the click handlers; ListView positions index straight into it.
	 */
	private List<Bookmark> bookmarks;
	private BookmarkAdapter bookmarkAdapter;
	private ModelApplication app;
	private LinearLayout noDataLayout;

	@Override
	protected void findViews() {
		bookmarkList = (ListView) findViewById(R.id.mark_list);
		backButton = (ImageView) findViewById(R.id.back);
		editButton = (ImageView) findViewById(R.id.right);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_lay);
	}

	/**
	 * Reads getPidAndOffset, whose first ';'-separated part holds pid and offset joined by ':';
	 * for example "a:40;b:9" gives pid "a" and offset "40".
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ViewClickTracker.onItemClick(this, parent, view, position, id);
			String pid = null;
			String offset = "0";
			// pid is assigned before offset, so a part without ':' keeps its pid with the default
			// offset "0". A null value leaves pid null, and the catch keeps whatever was already
			// set.
			try {
				pid = bookmarks.get(position).getPidAndOffset().split(";")[0]
						.split(":")[0];
				offset = bookmarks.get(position).getPidAndOffset().split(";")[0]
						.split(":")[1];
			} catch (Exception e) {
				// 书签位置格式不符时保持默认值
			}
			Intent intent = new Intent();

			// The caller receives pid, the bookmark's section index as pageIndex and the offset as
			// an int, all under RESULT_OK.
			intent.putExtra("pid", pid);
			intent.putExtra("pageIndex", bookmarks.get(position)
					.getSectionIndex());
			// A non-numeric offset makes parseInt throw a NumberFormatException here, outside the
			// try block.
			intent.putExtra("offset", Integer.parseInt(offset));
			BookmarkActivity.this.setResult(Activity.RESULT_OK, intent);
			finishWithAnimation();
		}
	};

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(backClickListener);
		editButton.setOnClickListener(editClickListener);
		bookmarkList.setOnItemClickListener(itemClickListener);
		bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press marks the row and shows its delete button straight away, without
				// waiting for a data change. Returning true consumes the press so no click follows.
				bookmarkAdapter.markChecked(position);
				view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				return true;
			}

		});
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			finishWithAnimation();
		}
	};
	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// Both branches clear the adapter's per-row states before flipping editMode and
			// swapping the icon, so a row checked by long press never carries over between modes;
			// notifyDataSetChanged then redraws every row under the new mode.
			if (bookmarkAdapter.editMode) {
				bookmarkAdapter.resetStates();
				editButton.setBackgroundResource(R.drawable.read_btn_delete);
				bookmarkAdapter.editMode = false;
			} else {
				bookmarkAdapter.resetStates();
				editButton.setBackgroundResource(R.drawable.read_btn_check);
				bookmarkAdapter.editMode = true;
			}
			bookmarkAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void initData() {
		app = (ModelApplication) this.getApplication();
	}

	@Override
	protected void release() {
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_read_bookmark);
	}

	/**
	 * overridePendingTransition comes right after finish so the exit uses activity_anim and
	 * out_to_left instead of the default transition.
	 */
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.activity_anim, R.anim.out_to_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupList dereferences bookmarkList and noDataLayout, so both views must already be
		// found when it runs.
		setupList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back key returns RESULT_OK with an empty intent, so the caller sees success but no pid
		// extra; returning true keeps the default back handling from finishing again.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finishWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setupList() {
		loadBookmarks();
		bookmarkAdapter = new BookmarkAdapter(bookmarks);
		bookmarkAdapter
				.setDeleteListener(new BookmarkAdapter.OnBookmarkDeleteListener() {

					@Override
					public void onDelete(int position) {
						// The order matters. The DAO marks the bookmark while position still
						// points at it, and the adapter's state entry is removed before the row so
						// both stay indexed alike. The empty check then repeats the visibility
						// rule from setupList.
						BookDao.getInstance().markBookmarkDeleted(
								bookmarks.get(position));
						bookmarkAdapter.removeState(position);
						bookmarks.remove(position);
						bookmarkAdapter.notifyDataSetChanged();
						if (bookmarks == null || bookmarks.size() == 0) {
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							noDataLayout.setVisibility(View.INVISIBLE);
						}
					}

				});
		bookmarkList.setAdapter(bookmarkAdapter);
		if (bookmarks == null || bookmarks.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the empty layout's space reserved while rows are
			// shown.
			noDataLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void loadBookmarks() {
		// The book comes from the static ReadActivity.bookId rather than from this activity's
		// intent; setupList treats a null result the same as an empty list for the empty view.
		bookmarks = BookDao.getInstance().getBookmarks(UserSession.getUid(),
				ReadActivity.bookId);
	}

	@Override
	public TitleBarView getTitleBar() {
		return null;
	}

	@Override
	public BottomBarView createBottomBar() {
		return null;
	}

	@Override
	public TitleTextView createTitleTextView() {
		return null;
	}
}

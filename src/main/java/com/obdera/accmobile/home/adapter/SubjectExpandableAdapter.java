/*
 * Shows majors as group headers and their topics as checkable children in an ExpandableListView.
 * Group headers are plain TextViews built in code. Child rows come from a layout and are recycled
 * through ChildViewHolder. A tap on a child flips its mark, updates the Topic, and stores the
 * change through SubjectUserDao: save with the major's sequence when checked, markFinished when
 * unchecked. The mark's tag string, not the Topic, decides which way a tap flips.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.cache.SubjectUserDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.Topic;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class SubjectExpandableAdapter extends BaseExpandableListAdapter {
	List<Major> majors;
	Context context;

	public SubjectExpandableAdapter(List<Major> majors, Context context) {
		this.majors = majors;
		this.context = context;
	}

	/**
	 * Only swaps the list; the caller must notify the list view.
	 */
	public void setMajors(List<Major> majors) {
		this.majors = majors;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.majors.get(groupPosition).getTopics().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ChildViewHolder();
			view = View.inflate(this.context, R.layout.care_subjects_list_item, null);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.line = view.findViewById(R.id.line);
			holder.mark = (ImageView) view.findViewById(R.id.iv_mark);
			holder.layout = (RelativeLayout) view.findViewById(R.id.exam_item_layout);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ChildViewHolder) view.getTag();
		}

		// isCheck sets both the mark icon and its tag string, so the click handler starts from the
		// same state the row shows.
		Topic t = this.majors.get(groupPosition).getTopics().get(childPosition);
		holder.name.setText(t.getTname());
		// The divider line is hidden under the last child of each group.
		holder.line.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
		if (t.isCheck()) {

			holder.mark.setImageResource(R.drawable.list_btn_duoxuan_s);
			holder.mark.setTag("checked");

		} else {
			holder.mark.setImageResource(R.drawable.list_btn_duoxuan_uns);
			holder.mark.setTag("unchecked");

		}

		// A new listener on every bind ties the row to this major and topic and replaces the one
		// from the row's previous use.
		holder.layout.setOnClickListener(new TopicClickListener(this.majors.get(groupPosition), t));

		return view;
	}

	private class TopicClickListener implements View.OnClickListener {
		Major major;
		Topic topic;

		public TopicClickListener(Major major, Topic mTopic) {
			this.major = major;
			this.topic = mTopic;
		}

		@Override
		public void onClick(View v) {
            ViewClickTracker.onClick(v);
			// The cast holds because the listener is set on exam_item_layout, a RelativeLayout
			// that contains the mark.
			RelativeLayout subLayout = (RelativeLayout) v;
			ImageView mark = (ImageView) subLayout.findViewById(R.id.iv_mark);
			// Reads the tag written during binding: checked becomes unchecked and unchecked
			// becomes checked.
			if ("checked".equals(mark.getTag().toString())) {
				mark.setImageResource(R.drawable.list_btn_duoxuan_uns);
				mark.setTag("unchecked");
				topic.setCheck(false);
				SubjectUserDao.markFinished(topic);
			} else {
				mark.setImageResource(R.drawable.list_btn_duoxuan_s);
				mark.setTag("checked");
				topic.setCheck(true);
				// The major's sequence is passed as a string; sequence 3 becomes "3".
				SubjectUserDao.save(topic, major.getSeqence() + "");
			}

		}

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null or empty major list; otherwise that major's topic list must be
		// non-null.
		if (majors == null || majors.size() == 0) {
			return 0;
		}
		return this.majors.get(groupPosition).getTopics().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.majors.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.majors.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			// Group rows are built in code: a full-width TextView with 15, 10, 0 and 5 dp of left,
			// top, right and bottom padding and 11sp text, in grey on a light grey background.
			convertView = new TextView(context);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView;
			holder.title.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			int paddingLeft = AppStatus.dp2px(15);
			int paddingTop = AppStatus.dp2px(10);
			int paddingRight = AppStatus.dp2px(0);
			int paddingBottom = AppStatus.dp2px(5);
			holder.title.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			holder.title.setTextSize(11);
			holder.title.setBackgroundColor(Color.parseColor("#f4f6f7"));
			holder.title.setTextColor(Color.parseColor("#888888"));
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		holder.title.setText(majors.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, so they are not declared stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves selectable; the tap itself is handled by the row's own click
		// listener.
		return true;
	}

	private class ChildViewHolder {
		private RelativeLayout layout;
		private TextView name;
		private View line;
		private ImageView mark;
	}

	private class GroupViewHolder {
		private TextView title;
	}
}

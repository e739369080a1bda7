/*
 * Shows course rows whose only bound behaviour is a tap on the root layout, forwarded to the item
 * click listener with the row position; no course fields are written into the views.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageCourseEntity;

import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter<PersonalPageCourseEntity.CourseListBean, CourseAdapter.CourseHolder> {

	@Override
	protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
		return inflater.inflate(ResourceIds.Layout2.mine_item_personal_course, parent, false);
	}

	@Override
	public CourseHolder newViewHolder(View root, int viewType) {
		return new CourseHolder(root);
	}

	public CourseAdapter(Context context, List<PersonalPageCourseEntity.CourseListBean> items) {
		super(context, items);
	}

	@Override
	protected void bindItem(CourseHolder holder, final int position) {
		final PersonalPageCourseEntity.CourseListBean bean = items.get(position);
		holder.itemRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap is ignored.
				if (itemClickListener == null) {
					return;
				} else {
					itemClickListener.onItemClick(v, position);
				}
			}
		});
	}

	/**
	 * Holds only the root layout, the one view that bindItem touches.
	 */
	static class CourseHolder extends BaseViewHolder {

		RelativeLayout itemRoot;

		public CourseHolder(View root) {
			super(root);
			itemRoot = (RelativeLayout) root.findViewById(ResourceIds.Id.rl_root);
		}

	}
}

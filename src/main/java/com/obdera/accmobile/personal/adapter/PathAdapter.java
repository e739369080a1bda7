/*
 * Lists path strings for a PathActivity, one row per path with a checkbox. Any change of a
 * checkbox's state, checked or unchecked, hands that row's path to activity.finishWithPath. Rows
 * are recycled through a PathViewHolder stored in each row's tag.
 */
package com.obdera.accmobile.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.activity.PathActivity;

import java.util.List;

public class PathAdapter extends BaseAdapter {
	
	private List<String> paths;
	private PathActivity activity;
	
	public PathAdapter(PathActivity activity, List<String> paths) {
		this.paths = paths;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int arg0) {
		return paths.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		PathViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.path_item, null);
			holder = new PathViewHolder();
			holder.folderName = (TextView) convertView.findViewById(R.id.folderItemTextView);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.pathcheckbox);
			// The checkbox tag holds this adapter; nothing shown here reads it back.
			holder.checkBox.setTag(this);
			convertView.setTag(holder);
		} else {
			holder = (PathViewHolder) convertView.getTag();
		}
		// The full path string is shown as the folder name.
		holder.folderName.setText(paths.get(position));
		// The listener is replaced on every bind so that the callback uses the current position.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView , boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this,buttonView,isChecked);
				// paths is read when the callback fires, so the path passed on is whatever sits at
				// the captured position at that moment.
				activity.finishWithPath(paths.get(position));
			}
		});
		return convertView;
	}
	
	class PathViewHolder {
		public TextView folderName;
		public CheckBox checkBox;
	}
	
}

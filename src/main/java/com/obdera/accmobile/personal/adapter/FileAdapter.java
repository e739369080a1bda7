/*
 * Lists CdelFiles entries for an AdapterView, showing each entry's name with an icon. The icon
 * depends on whether the entry is a folder and, if it is not, on its file type. The list is
 * supplied through setFiles after construction, and getCount reads it directly, so setFiles has to
 * be called before the adapter is attached.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.bean.CdelFiles;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CdelFiles> files;

	public void setFiles(ArrayList<CdelFiles> files) {
		this.files = files;
	}

	public FileAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.flie_item_layout, null);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		// This guards an empty list; when entries exist, position indexes straight into files.
		if (files.size() > 0) {
			CdelFiles item = files.get(postion);
			if (item.getIsFolder()) {
				setFolderBackground(tv_desc, R.drawable.folder);
			} else {
				// File types 0 to 3 each map to one built-in Android drawable. Any other type sets
				// no background, so the row keeps whatever the inflated layout defines.
				if (item.getFiletype() == 0) {
					setFolderBackground(tv_desc,
							android.R.drawable.ic_menu_slideshow);
				} else if (item.getFiletype() == 1) {
					setFolderBackground(tv_desc,
							android.R.drawable.ic_menu_save);
				} else if (item.getFiletype() == 2) {
					setFolderBackground(tv_desc,
							android.R.drawable.ic_menu_sort_alphabetically);
				} else if (item.getFiletype() == 3) {
					setFolderBackground(tv_desc,
							android.R.drawable.ic_media_play);
				}
			}
			tv_content.setText(item.getFileName());
		}
		return convertView;
	}

	/**
	 * The icon is set as the TextView's background, not as an image or compound drawable.
	 */
	private void setFolderBackground(TextView tvDesc, int folder) {
		tvDesc.setBackgroundResource(folder);
	}

}

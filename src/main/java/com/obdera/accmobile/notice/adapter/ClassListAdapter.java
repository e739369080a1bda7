/*
 * Fills a list with one row per class, showing the class name and a select mark on the selected
 * ones. getView reuses recycled rows through a holder stored in the row's tag, so each view lookup
 * happens once per inflated row.
 */
package com.obdera.accmobile.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.entity.ClassBean;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

	private List<ClassBean> classes;
	private Context context;
	public ClassListAdapter(Context context, List<ClassBean> classes) {
		this.context = context;
		this.classes = classes;
	}
	public void updateClasses(List<ClassBean> classes) {
		if (classes!=null&&classes.size()>0) {
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return classes==null? 0:classes.size();
	}
	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassViewHolder holder ;
		// A new row is inflated only when there is nothing to recycle. Its holder is stored in the
		// tag so later calls can skip findViewById.
		if (convertView==null) {
			holder = new ClassViewHolder();
			convertView = View.inflate(context, R.layout.myclass_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.selectIcon= (ImageView) convertView.findViewById(R.id.select_img);
			convertView.setTag(holder);
		}else{
			holder = (ClassViewHolder) convertView.getTag();
		}
		// position must be within getCount, because the list is indexed directly.
		ClassBean classBean = classes.get(position);
		holder.nameView.setText(classBean.getClassName());
		if (classBean.isSelected()) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else{
			// Both branches set the visibility, so a recycled row never keeps the previous row's
			// mark. INVISIBLE keeps the icon's space, so names stay aligned.
			holder.selectIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ClassViewHolder {
		TextView nameView;
		ImageView selectIcon;
	}

}

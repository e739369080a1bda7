/*
 * Lists subjects as recycled rows showing the study name. A check mark appears on the row whose
 * study name equals the selected subject's, and the text is gray or black depending on
 * DateUtils2.isDueForSync. selected is set only in the constructor, so moving the mark needs a new
 * adapter.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.school.util.DateUtils2;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Subject> subjects;
    /**
     * May be null, and then no row shows the mark.
     */
    private Subject selected;

    public SubjectAdapter(Context context, Subject selected, List<Subject> subjects) {
        this.inflater = LayoutInflater.from(context);
        this.subjects = subjects;
        this.selected = selected;
    }

    public Subject getSubjectAt(int position) {
        // Only the upper bound is checked; positions past the end give null.
        if (position < subjects.size()) {
            return subjects.get(position);
        }
        return null;
    }


    @Override
    public int getCount() {
        // subjects must be non-null.
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubjectAt(position);
    }

    @Override
    public long getItemId(int position) {
        if (position < subjects.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ji_select_year_item, null);
        }
        // The holder is created from the tag, not from convertView being null, so any reused view
        // without a tag still gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.year_selected);
            convertView.setTag(holder);
        }
        Subject subject = subjects.get(position);
        // Rows are matched by study name, not by object identity, so every subject with an equal
        // name shows the mark.
        holder.selectedImage.setVisibility((selected!=null)&&(selected.getStudyName()).equals(subject.getStudyName())?View.VISIBLE:View.GONE);

        // Text is gray when isDueForSync returns false and black when it returns true.
        if (!DateUtils2.isDueForSync(subject)) {
            holder.titleText.setTextColor(Color.GRAY);
        } else {
            holder.titleText.setTextColor(Color.BLACK);
        }

        holder.titleText.setText(subject.getStudyName());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Adds nothing to the base class behaviour.
        super.notifyDataSetChanged();
    }

    /**
     * Cached in the row's tag so the two child views are looked up only once per inflated row.
     */
    final class ViewHolder {// 用来优化性能的类
        public TextView titleText;
        public ImageView selectedImage;
    }


}

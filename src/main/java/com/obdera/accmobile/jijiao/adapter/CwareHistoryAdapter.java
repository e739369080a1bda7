/*
 * Lists study-history courseware in a ListView, one recycled row per Cware. Each row shows the
 * name and the total studied minutes. When StudyRecordUtil holds a local record for the PageExtra
 * uid and the cware's id, the row also shows that record's unsynced minutes. setCwares swaps the
 * backing list without notifying, so the caller triggers the redraw.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.StudyRecordUtil;

import java.util.ArrayList;

/**
 * 学习记录list适配器
 */

public class CwareHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Cware> cwares;


    public CwareHistoryAdapter(Context context, ArrayList<Cware> cwares) {
        this.inflater = LayoutInflater.from(context);
        this.cwares = cwares;

    }

    /**
     * Only the reference changes; no notifyDataSetChanged is issued here.
     */
    public void setCwares(ArrayList<Cware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public int getCount() {
        return (cwares == null) ? 0 : cwares.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list; positions at or past the end give null.
        if (position < cwares.size()) {
            return cwares.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < cwares.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its four child views in the tag; recycled
        // rows reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ji_history_item, null);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.imageViewLeft);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.totalText = (TextView) convertView.findViewById(R.id.mTotal);
            holder.localStudyTimeText = (TextView) convertView.findViewById(R.id.localStudyTimeTextView);
            convertView.setTag(holder);
        }
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }

        Cware cware = cwares.get(position);

        holder.nameText.setText(cware.getCwareName());//课件名

        // Both branches set the icon and the visibility, because a recycled row still carries the
        // previous row's state. A record count of 5 shows 未同步时长：5分钟.
        if (StudyRecordUtil.containsRecord(PageExtra.getUid(), cware.getCwId())) {
            holder.leftImage.setImageResource(R.drawable.ji_record_image_bg_normal);
            int recordCount = StudyRecordUtil.getRecordCount(PageExtra.getUid(), cware.getCwId());
            holder.localStudyTimeText.setVisibility(View.VISIBLE);
            holder.localStudyTimeText.setText("未同步时长：" + recordCount + "分钟");
        } else {
            holder.leftImage.setImageResource(R.drawable.ji_record_image_bg_hight);
            holder.localStudyTimeText.setVisibility(View.GONE);
        }

        // getStudyTime must be a numeric string or parseInt throws. "12" shows 已学12分钟, while "0"
        // or a negative value shows the under-one-minute text.
        if (Integer.parseInt(cware.getStudyTime()) > 0) {
            holder.totalText.setText("已学" + cware.getStudyTime() + "分钟");// 所学时长的总时长
        } else {
            holder.totalText.setText("已学不足1分钟");
        }
        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs only when a row is first inflated.
     */
    final class ViewHolder {// 用来优化性能的类
        public TextView nameText;
        public ImageView leftImage;
        public TextView totalText;
        public TextView localStudyTimeText;
    }
}
